/*
 * Runs one Robolectric test against a backend started once for the class, with a student signed in
 * before each test. The test binds a device through the API singleton, opens the device management
 * screen and polls until its list fills. It then checks the single row's serial and the visible
 * unbind control, clicks unbind, waits for the screen to finish and asks the API for the list
 * again. idleUntil does the polling and returns quietly after twenty seconds, so a timeout
 * surfaces as the next assertion failing.
 */
package com.sybenor.sybenor.ixdavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.start.Backend;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The scanning-device job: a device bound by its six-digit code shows on the device screen with its serial number,
 * and "unbind" there frees it, so the student's list is empty again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class IxdavioDeviceManageTest {

    @BeforeClass
    public static void backend() throws Exception {
        // As a @BeforeClass method this runs before every @Before, so the sign-in below has the
        // backend up.
        Backend.startForRun();
    }

    @Before
    public void signIn() {
        SignedInStudent.signIn();
    }

    /**
     * Each round moves the main looper's clock on by 50 ms and sleeps 10 ms of real time, so work
     * on other threads can post back; it ends when done holds or 20 s of wall clock pass, without
     * throwing.
     */
    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void aBoundDeviceShowsAndIsUnbound() throws Exception {
        // Bound before the screen opens, so the screen's first load already sees the device.
        assertTrue(IxdavioDeviceApi.INSTANCE.bindDevice(482913).getSuccess());

        ActivityController<IxdavioDeviceManageActivity> c = Robolectric.buildActivity(IxdavioDeviceManageActivity.class).setup();
        IxdavioDeviceManageActivity screen = c.get();
        ViewGroup list = screen.findViewById(R.id.deviceListContainer);
        idleUntil(() -> list.getChildCount() > 0);
        // Waiting only for a non-empty list and then asserting exactly one row also catches a
        // device listed twice.
        assertEquals(1, list.getChildCount());
        assertEquals("YT20240001", ((TextView) list.getChildAt(0).findViewById(R.id.deviceSnValueView)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.unbindButtonContainer).getVisibility());

        screen.findViewById(R.id.unbindButton).performClick();
        // Finishing the screen is the only sign the test reads that the unbind went through.
        idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // Checked through the API, not the screen, so the unbind is confirmed on the backend's
        // side.
        assertTrue(IxdavioDeviceApi.INSTANCE.listDevices().getDevices().isEmpty());
    }
}
