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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The wrong-question book from a photographed page (the capture camera's 错题录入): the page is recognised into its
 * questions, none is chosen at first, and submitting no question (after the submit's settings) is refused with
 * 请先选择题目.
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
}
