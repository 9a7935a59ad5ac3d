/*
 * Checks that tapping the use-time row on HealthEyeActivity schedules an alarm about twenty
 * minutes ahead, that the alarm's PendingIntent targets AlarmService, and that starting that
 * service with the same intent adds a fragment tagged "kick_off" to the activity that is still
 * open. The shadow alarm manager exposes the scheduled alarm and its saved intent, so the test
 * replays the intent by hand instead of letting time pass.
 */
package com.sybenor.sybenor.mine.eye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.ixdavio.SignedInStudent;
import com.sybenor.sybenor.start.Backend;
import com.sybenor.sybenor.utils.alarm.AlarmService;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Eye health: the screen-time switch sets the 20-minute alarm, and when the alarm fires (AlarmService) the reminder
 * shows over the screen that is open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EyeHealthReminderTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.startForRun();
    }

    @Test
    public void theSwitchSetsTheAlarmAndItsReminderShowsOverTheOpenScreen() {
        SignedInStudent.signIn();
        FragmentActivity screen = Robolectric.buildActivity(HealthEyeActivity.class).setup().get();
        screen.findViewById(R.id.rl_mine_use_time).performClick();

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // getNextScheduledAlarm returns the earliest pending alarm, or null if the click scheduled
        // none, hence the null check.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        // The expected gap is 20 × 60 × 1000 = 1,200,000 ms; the 5,000 ms delta absorbs the time
        // between scheduling and this read of the clock.
        assertEquals(20 * 60 * 1000L, alarm.getTriggerAtMs() - System.currentTimeMillis(), 5_000L);

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmService.class.getName(), fired.getComponent().getClassName());
        // The service is created and given one start command (flags 0, startId 1) with the intent
        // the alarm would have delivered.
        Robolectric.buildService(AlarmService.class, fired).create().startCommand(0, 1);
        // Idling the main looper runs anything the service queued there, so the reminder fragment
        // is committed before the lookup by tag.
        ShadowLooper.idleMainLooper();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("kick_off"));
    }
}
