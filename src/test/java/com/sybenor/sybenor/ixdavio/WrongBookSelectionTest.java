package com.sybenor.sybenor.ixdavio;

import static com.sybenor.sybenor.ixdavio.Pages.await;
import static com.sybenor.sybenor.ixdavio.Pages.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.sybelio.view.toast.BaseToast;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.ixdavio.capture.entry.model.CapturedPhoto;
import com.sybenor.sybenor.ixdavio.capture.entry.model.HomeworkPurpose;
import com.sybenor.sybenor.ixdavio.capture.homework.ui.IxdavioAsyncResultPreviewActivity;
import com.sybenor.sybenor.ixdavio.capture.homework.ui.IxdavioMultiPagePipelineLoadingActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The wrong-question book from a photographed page (the capture camera's 错题录入): the page is recognised into its
 * questions, none is chosen at first, and submitting no question (after the submit's settings) is refused with
 * 请先选择题目. The book screen uploads and commits the photos that its capture hands back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WrongBookSelectionTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.startForRun();
    }

    @Before
    public void signIn() {
        SignedInStudent.signIn();
    }

    @Test
    public void submittingNoQuestionIsRefused() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IxdavioMultiPagePipelineLoadingActivity.class)
                .putExtra("kaola_capture_preview_photos",
                        new ArrayList<>(List.of(new CapturedPhoto(page("book.jpg", 4, 2, false), 0L))))
                .putExtra("kaola_homework_purpose", HomeworkPurpose.WRONG_BOOK);
        Robolectric.buildActivity(IxdavioMultiPagePipelineLoadingActivity.class, i).setup();
        Intent[] preview = {null};
        await(() -> (preview[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && IxdavioAsyncResultPreviewActivity.class.getName().equals(preview[0].getComponent().getClassName()), 60);
        Activity a = Robolectric.buildActivity(IxdavioAsyncResultPreviewActivity.class, preview[0]).setup().get();
        assertEquals("已选 0/4 题", ((TextView) a.findViewById(R.id.tvPreviewSelection)).getText().toString());

        // the submit's settings (subject) come first, then the chosen questions are checked
        a.findViewById(R.id.btnPreviewSubmit).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.tvSubjectMath).performClick();
        settings.findViewById(R.id.btnConfirmSubmit).performClick();
        assertEquals("请先选择题目", ((BaseToast) ShadowToast.getLatestToast()).message.getText().toString());
    }

    /** The book screen's capture result: the photos the capture hands back go to the upload page, are uploaded and committed. */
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
