package com.sybenor.sybenor.ixdavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import app.homework.net.HomeworkApiImpl;
import app.ixdavio.preview.GradingStatistics;
import com.sybenor.sybenor.ixdavio.capture.core.polling.IxdavioAsyncTaskPoller;
import com.sybenor.sybenor.ixdavio.capture.homework.repo.HomeworkCaptureRepositoryImpl;
import com.sybenor.sybenor.ixdavio.capture.homework.util.IxdavioGradingPoller;
import com.sybenor.sybenor.ixdavio.capture.homework.vm.IxdavioGradingPipelineViewModel;
import com.sybenor.sybenor.start.Backend;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Kati homework grading job: a photographed page (two questions, one answered in blue ink, one left blank) is
 * uploaded through the OSS path, straightened and split into questions by the server replacement, submitted as a
 * paper, and the grading result comes back: one right, one wrong.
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

    /** A white page: two question blocks of printed lines; the first has a blue answer written under it. */
    private File page() throws Exception {
        Bitmap b = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Canvas c = new Canvas(b);
        Paint ink = new Paint();
        ink.setColor(Color.BLACK);
        for (int block = 0; block < 2; block++) {
            int top = 80 + block * 340;
            for (int line = 0; line < 3; line++) {
                c.drawRect(60, top + line * 40, 540, top + line * 40 + 14, ink);
            }
        }
        Paint pen = new Paint();
        pen.setColor(Color.rgb(20, 40, 230));
        pen.setStrokeWidth(6);
        for (int i = 0; i < 6; i++) {
            c.drawLine(120 + i * 50, 196, 150 + i * 50, 226, pen);
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "homework_page.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 92, out);
        }
        return f;
    }

    private static void await(Callable<Boolean> done, long seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void aPhotographedPageIsGraded() throws Exception {
        HomeworkCaptureRepositoryImpl repository = new HomeworkCaptureRepositoryImpl();
        IxdavioGradingPipelineViewModel vm = new IxdavioGradingPipelineViewModel(
                new HomeworkApiImpl(repository), new IxdavioAsyncTaskPoller(repository), new IxdavioGradingPoller(repository));
        vm.start(page().getAbsolutePath());
        await(() -> vm.getPipelineState().getValue() == IxdavioGradingPipelineViewModel.PipelineState.CONFIRM_EDIT
                || vm.getErrorText().getValue() != null, 60);
        assertNull(vm.getErrorText().getValue());
        assertTrue(vm.getCurrentImageUrl().getValue().contains("/capture/objects/"));
        assertEquals(2, vm.getQuestionBoxes().getValue().size());

        vm.submitGrading();
        await(() -> vm.getGradingComplete().getValue() != null || vm.getGradingError().getValue() != null
                || vm.getErrorText().getValue() != null, 60);
        assertNull(vm.getErrorText().getValue());
        GradingStatistics stats = vm.getGradingComplete().getValue();
        assertNotNull(vm.getGradingError().getValue(), stats);
        assertEquals(2, stats.getTotalCount());
        assertEquals(1, stats.getCorrectCount());
        assertEquals(1, stats.getWrongCount());
        assertEquals(IxdavioGradingPipelineViewModel.PipelineState.RESULT, vm.getPipelineState().getValue());
    }
}
