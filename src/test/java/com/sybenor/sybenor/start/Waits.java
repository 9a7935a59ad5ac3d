package com.sybenor.sybenor.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** For the tests: runs the main looper's due work until done holds (15 s at most); the backend answers on other threads. */
public final class Waits {
    private Waits() {
    }

    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        boolean held;
        // done is asked once a round: some conditions take what they look at (the next started activity)
        while (!(held = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return held;
    }
}
