/*
 * Two Robolectric tests feed pages drawn by Pages.page into the single-page and multi-page grading
 * screens through their launch extras. The runner uses native graphics, so the bitmaps are really
 * drawn and encoded as JPEG. gradeOn waits for the recognition title to match, starts grading,
 * waits for the result dialog and returns its subtitle, right count and wrong count in that order.
 * The expected counts follow from page's arguments: of the questions drawn, the answered ones are
 * graded right and the rest wrong.
 */
package com.sybenor.sybenor.ixdavio;

import static com.sybenor.sybenor.ixdavio.Pages.await;
import static com.sybenor.sybenor.ixdavio.Pages.page;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.ixdavio.capture.homework.ui.IxdavioGradingPipelineActivity;
import com.sybenor.sybenor.ixdavio.capture.homework.ui.IxdavioMultiPageGradingActivity;
import com.sybenor.sybenor.start.Backend;
import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * The Kati homework grading job, from the shutter on: the photographed pages go to the grading screens as the capture
 * camera hands them on (IxdavioCaptureCameraActivity.launchNextStep); each page is uploaded, straightened and split
 * into questions by the server replacement, and grading marks a question with handwriting in its answer area right.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KatiGradingTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.startForRun();
    }

    @Before
    public void signIn() {
        SignedInStudent.signIn();
    }

    /**
     * Returns an empty string for a missing view, so an await condition built on it keeps polling
     * instead of throwing.
     */
    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    /** Recognition, then 开始批改 and the result dialog's texts (title line, right count, wrong count). */
    private static String[] gradeOn(Activity a, String recognized) throws Exception {
        // Pages.await throws "timed out" after 60 s of real time if the title never matches.
        await(() -> recognized.equals(text(a, R.id.tvRecognitionTitle)), 60);
        a.findViewById(R.id.btnRecognitionStart).performClick();
        // Both checks are needed: a dialog without the correct-count view does not count as the
        // result dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvGradingCorrectCount) != null, 60);
        Dialog d = ShadowDialog.getLatestDialog();
        // The array's order must match the expected lists in both tests.
        return new String[] {((TextView) d.findViewById(R.id.tvGradingResultSubtitle)).getText().toString(),
                ((TextView) d.findViewById(R.id.tvGradingCorrectCount)).getText().toString(),
                ((TextView) d.findViewById(R.id.tvGradingWrongCount)).getText().toString()};
    }

    @Test
    public void onePageOfFourQuestionsIsGraded() throws Exception {
        // A single path string under the pipeline's key; the multi-page screen takes a list under
        // its own key.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IxdavioGradingPipelineActivity.class)
                .putExtra("kaola_grading_pipeline_local_path", page("one.jpg", 4, 2, false));
        Activity a = Robolectric.buildActivity(IxdavioGradingPipelineActivity.class, i).setup().get();
        // page("one.jpg", 4, 2, false) draws 4 question blocks, with strokes under the first 2, so
        // 2 are graded right and 2 wrong.
        assertEquals(Arrays.asList("共1页，4道题", "答对2题", "答错2题"), Arrays.asList(gradeOn(a, "共识别到1页，4道题")));
    }

    @Test
    public void twoPagesAreGradedTogether() throws Exception {
        // p1 has 4 questions with 2 answered and p2 has 4 with 1 answered.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IxdavioMultiPageGradingActivity.class)
                .putStringArrayListExtra("kaola_multi_page_grading_local_paths",
                        new ArrayList<>(Arrays.asList(page("p1.jpg", 4, 2, false), page("p2.jpg", 4, 1, false))));
        Activity a = Robolectric.buildActivity(IxdavioMultiPageGradingActivity.class, i).setup().get();
        // Totals are summed over both pages: 4+4 = 8 questions, 2+1 = 3 right, 8−3 = 5 wrong.
        assertEquals(Arrays.asList("共2页，8道题", "答对3题", "答错5题"), Arrays.asList(gradeOn(a, "共识别到2页，8道题")));
    }
}
