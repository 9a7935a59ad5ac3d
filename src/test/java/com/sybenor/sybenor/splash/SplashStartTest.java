/*
 * Drives the app's start path under Robolectric the way a launcher would: launch() resolves the
 * manifest's single MAIN/LAUNCHER activity, starts it and runs the main looper. Each test then
 * clicks through the licence screens and checks which activity the splash starts next, which it
 * reads from the application shadow. The tests share process-wide state (AppConfigStore flags,
 * LoginUtils, the Flutter engine cache and SDKInitRepository's static flag), so a test that needs
 * a first run resets that state itself. The backend replacement is started once for the class
 * before any activity is launched.
 */
package com.sybenor.sybenor.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.sybenor.sybenor.start.Waits.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import app.prefs.AppConfigStore;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.main.MainActivity;
import com.sybenor.sybenor.signin.SignInComponentActivity;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.signin.viewmodel.SignInViewModel;
import com.sybenor.sybenor.start.Backend;
import com.sybenor.sybenor.utils.SDKInitRepository;
import com.sybelio.utils.NativeUtil;
import com.sybelio.utils.SharedPreferencesManager;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.lang.reflect.Field;
import java.util.Collections;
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

/**
 * The start path: the manifest's launcher activity, the privacy licence, where agreeing leads a new user, and the
 * privacy-gated start that consent runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SplashStartTest {

    @BeforeClass
    public static void backend() throws Exception {
        // startForRun returns the URL it already set when the system property exists, so calling
        // it here as well as from the run listener starts no second server.
        Backend.startForRun();
    }

    /** Starts the MAIN/LAUNCHER activity of the manifest, as the launcher does. */
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Limiting the query to this app's package keeps other installed activities from matching.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // The manifest must declare exactly one launcher activity; zero or several fail here
        // instead of launching an arbitrary one.
        assertEquals(1, found.size());
        main.setClassName(app, found.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        // setup() takes the activity through create, start, resume and its first layout; idling
        // the looper then runs the tasks those steps posted.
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
        // a first run: no privacy-gated start and no Flutter engine yet in this process
        Field started = SDKInitRepository.class.getDeclaredField("initialized");
        // The field is static, hence set(null, ...); a renamed field makes getDeclaredField throw
        // and fails the test.
        started.setAccessible(true);
        started.set(null, false);
        // With the cached engine removed and the flag cleared, whatever ran earlier in this
        // sandbox looks like a fresh first run.
        FlutterEngineCache.getInstance().remove("yqx_main_engine");
        Activity activity = launch();
        // Precondition: before consent no engine may be cached under this key.
        assertNull(FlutterEngineCache.getInstance().get("yqx_main_engine"));
        View licence = activity.findViewById(R.id.licenceView);
        licence.findViewById(R.id.ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, licence.getVisibility());

        // The child-privacy dialog is found by its fragment tag once the licence's ok button has
        // been clicked and the looper idled.
        DialogFragment young = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("YoungLicenceDialog");
        assertNotNull("the child-privacy dialog follows the licence", young);
        young.getDialog().findViewById(R.id.ok_btn).performClick();
        // Idling three seconds of looper time lets delayed posts, such as a navigation scheduled
        // after consent, run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // getNextStartedActivity removes the intent it returns, so it is read only once here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("agreeing leads on", next);
        assertEquals(SignInComponentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // the privacy-gated start ran on consent: the Flutter engine with the app's method channel (it answers while
        // a page is up: the sign-in page here), the image domain
        Robolectric.buildActivity(SignInComponentActivity.class, next).setup();
        FlutterEngine engine = FlutterEngineCache.getInstance().get("yqx_main_engine");
        assertNotNull(engine);
        String[] sig = new String[1];
        // The method call is delivered straight to the engine's handler for the app's channel; its
        // reply lands in a one-element array because the anonymous Result can only write through
        // an effectively final reference.
        engine.getDartExecutor().handleMessageFromDart("com.sybenor.sybenor/yqx_flutter_plugin",
                new MethodCall("getSig", Collections.singletonMap("params", "a=1")), new MethodChannel.Result() {
                    public void success(Object result) { sig[0] = (String) result; }
                    public void error(String code, String message, Object details) { }
                    public void notImplemented() { }
                });
        // getSig's answer must equal NativeUtil.md5 of the "params" value, "a=1" here.
        assertEquals(NativeUtil.md5("a=1"), sig[0]);
        // The image domain is stored asynchronously, so the test waits until the preference is
        // non-empty and then expects it to equal the backend replacement's URL.
        waitFor(() -> !SharedPreferencesManager.getString("shared_preferences_set", "img_domain_path", "").isEmpty());
        assertEquals(System.getProperty("sybenor.server"), SharedPreferencesManager.getString("shared_preferences_set", "img_domain_path", ""));
    }

    @Test
    public void disagreeingKeepsTheAppOnTheSplash() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.cancel_btn).performClick();
        // Five seconds of looper time let any delayed reaction to the refusal run before the
        // checks.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertNotNull("the app asks once more", ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("licenceConfirm"));
        assertFalse(AppConfigStore.isLicenceShown());
        // Null means the splash started no activity at all after the refusal.
        assertNull("nothing leads on", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signedInUserGoesToMainActivity() throws Exception {
        // a user who agreed before, then signs in with the app's own sign-in against the backend replacement
        AppConfigStore.setLicenceShown(true);
        // With both flags set, the splash shows neither licence and goes straight to routing the
        // user.
        AppConfigStore.setYoungLicence(true);
        new SignInViewModel().signInByMobilePwd("13800000001", "Abc12345");
        waitFor(LoginUtils.INSTANCE::isLoggedIn);
        assertTrue(LoginUtils.INSTANCE.isLoggedIn());

        Activity splash = launch();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // Each non-null result is kept in next[0] in the same step, because a second call would
        // return the following intent, not this one.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull("the splash leads on", next[0]);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Runs the main looper until the condition holds (the app's requests and tasks run on other threads). */}
