package com.sybenor.sybenor.ixdavio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** For the capture tests: photographed homework pages (the file the camera hands on), and waiting for the app. */
public final class Pages {
    private Pages() {
    }

    /**
     * A white page of `questions` question blocks, three printed lines each; the first `answered` have a blue answer
     * written under them. `grain` adds the noise of a real photo (a larger JPEG).
     */
    public static String page(String name, int questions, int answered, boolean grain) throws Exception {
        int scale = grain ? 3 : 1;
        Bitmap b = Bitmap.createBitmap(600 * scale, (260 * questions + 60) * scale, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Canvas c = new Canvas(b);
        c.scale(scale, scale);
        Paint ink = new Paint();
        Paint pen = new Paint();
        pen.setColor(Color.rgb(20, 40, 230));
        pen.setStrokeWidth(6);
        for (int q = 0; q < questions; q++) {
            int top = 60 + q * 260;
            for (int line = 0; line < 3; line++) c.drawRect(60, top + line * 40, 540, top + line * 40 + 14, ink);
            for (int i = 0; q < answered && i < 6; i++) c.drawLine(120 + i * 50, top + 116, 150 + i * 50, top + 146, pen);
        }
        if (grain) {
            int[] px = new int[b.getWidth() * b.getHeight()];
            b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            Random r = new Random(7);
            for (int i = 0; i < px.length; i++) {
                int d = r.nextInt(60);
                px[i] = Color.rgb(Math.max(0, Color.red(px[i]) - d), Math.max(0, Color.green(px[i]) - d), Math.max(0, Color.blue(px[i]) - d));
            }
            b.setPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 92, out);
        }
        return f.getAbsolutePath();
    }

    /** Runs the main looper (its clock as well) until done, at most `seconds` of real time. */
    public static void await(Callable<Boolean> done, long seconds) throws Exception {
        long end = System.nanoTime() + seconds * 1_000_000_000L;
        while (!done.call()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
