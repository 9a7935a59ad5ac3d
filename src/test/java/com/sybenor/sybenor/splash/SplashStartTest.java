package com.sybenor.sybenor.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.signin.SignInComponentActivity;
import com.sybenor.sybenor.start.Backend;
import com.sybenor.sybenor.start.DeviceProcess;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The start path: the manifest's launcher activity, the privacy licence, and where agreeing leads a new user. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = DeviceProcess.class, instrumentedPackages = "com.sybenor.sybenor.yiqixue.util")
public class SplashStartTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.startForRun();
    }

    /** Starts the MAIN/LAUNCHER activity of the manifest, as the launcher does. */
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        main.setClassName(app, found.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void launcherShowsSplashWithLicence() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof SplashActivity);
        assertEquals(Lifecycle.State.RESUMED, ((FragmentActivity) activity).getLifecycle().getCurrentState());
        View licence = activity.findViewById(R.id.licenceView);
        assertEquals(View.VISIBLE, licence.getVisibility());
        assertTrue(licence.findViewById(R.id.ok_btn).isShown());
    }

    @Test
    public void agreeingLeadsNewUserToSignIn() throws Exception {
        Activity activity = launch();
        View licence = activity.findViewById(R.id.licenceView);
        licence.findViewById(R.id.ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, licence.getVisibility());

        DialogFragment young = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("YoungLicenceDialog");
        assertNotNull("the child-privacy dialog follows the licence", young);
        young.getDialog().findViewById(R.id.ok_btn).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("agreeing leads on", next);
        assertEquals(SignInComponentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
