package com.sybenor.sybenor.ixdavio;

import static com.sybenor.sybenor.ixdavio.Pages.await;
import static com.sybenor.sybenor.ixdavio.Pages.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.photoupload.model.PhotoItem;
import com.sybenor.sybenor.photoupload.view.PhotoUploadPreviewActivity;
import com.sybenor.sybenor.start.Backend;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The book screen's capture result: the photos the capture hands back go to the upload page, are uploaded and committed. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CapturedPhotosUploadTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.startForRun();
    }

    @Before
    public void signIn() {
        SignedInStudent.signIn();
    }

    @Test
    public void capturedPhotosAreUploadedAndCommitted() throws Exception {
        IxdavioActivity book = Robolectric.buildActivity(IxdavioActivity.class).setup().get();
        String photo = page("captured.jpg", 1, 1, false);
        book.onActivityResult(IxdavioActivity.REQUEST_CODE_IXDAVIO_CAPTURE, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("kaola_capture_preview_photos", new ArrayList<>(List.of(photo))));
        ShadowActivity.IntentForResult[] upload = {null};
        await(() -> (upload[0] = shadowOf(book).getNextStartedActivityForResult()) != null, 20);
        assertEquals(PhotoUploadPreviewActivity.class.getName(), upload[0].intent.getComponent().getClassName());
        ArrayList<PhotoItem> photos = upload[0].intent.getParcelableArrayListExtra(PhotoUploadPreviewActivity.EXTRA_PHOTO_LIST);
        assertEquals(photo, photos.get(0).getLocalPath());

        // the page uploads the photo; 完成 hands its address back, which the book screen commits
        Activity page = Robolectric.buildActivity(PhotoUploadPreviewActivity.class, upload[0].intent).setup().get();
        await(() -> page.findViewById(R.id.btn_complete).isEnabled(), 30);
        page.findViewById(R.id.btn_complete).performClick();
        book.onActivityResult(upload[0].requestCode, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        await(() -> "照片上传成功 1 张".equals(ShadowToast.getTextOfLatestToast()), 20);
    }
}
