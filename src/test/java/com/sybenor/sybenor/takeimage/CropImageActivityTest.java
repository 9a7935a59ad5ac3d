/*
 * Drives the crop screen under Robolectric with native graphics. Each test writes a single-colour
 * PNG to the cache directory, starts the activity with that file's path, and polls the main looper
 * until the decoded picture reaches the crop view. The confirm test compares the written file's
 * size with the frame rectangle read before the tap. The rotate test reads the view's image sizes,
 * and the cancel test checks only the result code. The decode and the finish after confirming can
 * arrive later, so the helpers alternate looper idling with real sleeps instead of idling once.
 */
package com.sybenor.sybenor.takeimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.sybenor.sybenor.R;

/**
 * The crop screen of the take-image flow: an album picture is shown in the crop frame, "完成" writes the part inside
 * the frame (the middle 80 % at first) and hands its path back; "旋转" turns the picture a quarter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    /**
     * Fills the whole bitmap with one colour, so only the sizes matter. The file name carries the
     * sizes, so two calls with the same sizes overwrite one file.
     */
    private File picture(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 40, 40));
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album_" + w + "x" + h + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Polls at most 200 rounds, each idling the main looper for 10 ms and sleeping 10 ms of real
     * time, so the background decode can post its result. It returns even if the picture never
     * arrived and leaves that check to the test.
     */
    private ActivityController<CropImageActivity> open(File f) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra(CropImageActivity.EXTRA_IMAGE_PATH, f.getAbsolutePath());
        ActivityController<CropImageActivity> c = Robolectric.buildActivity(CropImageActivity.class, intent).setup();
        // The picture is decoded off the main thread; wait for it to reach the view.
        CropFrameView view = c.get().findViewById(R.id.crop_frame_view);
        for (int i = 0; i < 200 && view.getImage() == null; i++) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            try { Thread.sleep(10); } catch (InterruptedException ignored) { }
        }
        return c;
    }

    /**
     * Uses the same polling as open and stops once the activity is finishing. It does not fail by
     * itself, so the caller asserts isFinishing right after.
     */
    private void waitFinished(Activity a) {
        for (int i = 0; i < 200 && !a.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            try { Thread.sleep(10); } catch (InterruptedException ignored) { }
        }
    }

    @Test
    public void confirmWritesTheFramedPart() throws Exception {
        ActivityController<CropImageActivity> c = open(picture(400, 300));
        CropImageActivity a = c.get();
        CropFrameView view = a.findViewById(R.id.crop_frame_view);
        assertNotNull("picture shown", view.getImage());
        // The rectangle is in picture pixels and is read before the tap, so it can be compared
        // with the written file's size.
        Rect rect = view.cropRect();
        assertNotNull(rect);
        // The frame starts on the middle 80 %: about 320 x 240 of the 400 x 300 picture.
        assertTrue("frame width " + rect.width(), Math.abs(rect.width() - 320) <= 2);
        assertTrue("frame height " + rect.height(), Math.abs(rect.height() - 240) <= 2);

        a.findViewById(R.id.crop_confirm).performClick();
        waitFinished(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String out = shadowOf(a).getResultIntent().getStringExtra(CropImageActivity.EXTRA_IMAGE_PATH);
        assertNotNull(out);
        Bitmap cropped;
        try (FileInputStream in = new FileInputStream(out)) {
            cropped = BitmapFactory.decodeStream(in);
        }
        assertNotNull("cropped file decodes", cropped);
        // The sizes must be exactly equal: the written file is the frame at the picture's own
        // scale, for example 320 x 240.
        assertEquals(rect.width(), cropped.getWidth());
        assertEquals(rect.height(), cropped.getHeight());
    }

    @Test
    public void rotateTurnsThePicture() throws Exception {
        ActivityController<CropImageActivity> c = open(picture(400, 300));
        CropImageActivity a = c.get();
        CropFrameView view = a.findViewById(R.id.crop_frame_view);
        // This is checked straight after the click with no polling, so the turn must reach the
        // view's image on the main thread: 400 x 300 becomes 300 x 400.
        a.findViewById(R.id.crop_rotate).performClick();
        assertEquals(300, view.getImage().getWidth());
        assertEquals(400, view.getImage().getHeight());
    }

    @Test
    public void cancelGivesNoPicture() throws Exception {
        ActivityController<CropImageActivity> c = open(picture(200, 200));
        CropImageActivity a = c.get();
        // There is no waitFinished here, so cancel must finish the activity within the click
        // itself. No result intent is checked.
        a.findViewById(R.id.crop_cancel).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
