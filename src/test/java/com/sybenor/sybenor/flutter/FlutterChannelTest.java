/*
 * Robolectric tests that send method calls onto the plugin channel of the cached Flutter engine
 * "yqx_main_engine", as the Dart side would, and check both the answers and what the app does
 * next: routing, sign-out, the update dialog and install, the update re-offer and the avatar
 * upload. The backend is started once for the class. Each test first marks the licences as shown,
 * runs the third-party setup, signs a student in, and only then takes the engine from
 * FlutterEngineCache. The call helper turns the channel's asynchronous reply into a string that a
 * test can compare.
 */
package com.sybenor.sybenor.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.sybenor.sybenor.start.Waits.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import com.sybelio.download.update.config.AppBaseLayoutConfig;
import com.sybelio.download.update.manager.AppBaseUpdateManager;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.NativeUtil;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.flutter.boost.SchemeRouter;
import com.sybenor.sybenor.flutter.new_.FlutterBoostTranActivity;
import com.sybenor.sybenor.helper.ActivityStack;
import com.sybenor.sybenor.ixdavio.SignedInStudent;
import com.sybenor.sybenor.main.MainActivity;
import com.sybenor.sybenor.signin.SignInComponentActivity;
import com.sybenor.sybenor.signin.utils.LoginUtils;
import com.sybenor.sybenor.start.Backend;
import com.sybenor.sybenor.takeimage.CropImageActivity;
import com.sybenor.sybenor.utils.SDKInitRepository;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.AppConfigStore;

/** The Flutter pages' engine after consent: the settings route opens on it, and its channel answers the Dart side. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FlutterChannelTest {
    /**
     * Runs once before any test in the class, so every call the app makes to the backend reaches
     * the same running instance.
     */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.startForRun();
    }

    /** What the channel answered: "success:VALUE", "error:CODE" or "notImplemented". */
    private static String call(FlutterEngine engine, String method, Map<String, Object> args) throws InterruptedException {
        // The reply arrives inside an anonymous Result, so a one-slot array holds it where a plain
        // local could not be assigned.
        String[] answer = new String[1];
        // The MethodCall is handed in on the plugin's channel name as if Dart had sent it, and the
        // handler's reply reaches the Result below.
        engine.getDartExecutor().handleMessageFromDart("com.sybenor.sybenor/yqx_flutter_plugin", new MethodCall(method, args),
                new MethodChannel.Result() {
                    public void success(Object r) { answer[0] = "success:" + r; }
                    public void error(String code, String message, Object details) { answer[0] = "error:" + code; }
                    public void notImplemented() { answer[0] = "notImplemented"; }
                });
        // The return value of waitFor is ignored here, so if no reply comes in time this returns
        // null and the caller's assertion fails on that.
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void theEngineAnswersTheChildsDataAfterConsent() throws Exception {
        // The consent flags are set before init3rdPrivatePolicy and the sign-in comes last; the
        // test expects the cached engine to exist only once all of these steps have run.
        AppConfigStore.setLicenceShown(true);
        AppConfigStore.setYoungLicence(true);
        SDKInitRepository.Companion.init3rdPrivatePolicy(RuntimeEnvironment.getApplication());
        SignedInStudent.signIn();
        FlutterEngine engine = FlutterEngineCache.getInstance().get("yqx_main_engine");
        assertNotNull(engine);

        // getSig answers with NativeUtil.md5 of the exact params string, so the same input
        // ("a=1&b=2") must give the same answer on both sides.
        assertEquals("success:" + LoginUtils.INSTANCE.getStudentId(), call(engine, "getStudentId", null));
        assertEquals("success:" + NativeUtil.md5("a=1&b=2"), call(engine, "getSig", Collections.singletonMap("params", "a=1&b=2")));
        // The grade list comes back as a printed list of maps, so its text starts "[{" and
        // includes the serverGrade key.
        String grades = call(engine, "getGradeList", new HashMap<>());
        assertTrue(grades, grades.startsWith("success:[{") && grades.contains("serverGrade"));
        // A method name the handler does not know is answered as notImplemented, not as an error.
        assertEquals("notImplemented", call(engine, "noSuchMethod", null));

        Activity current = ActivityStack.getInstance().currentActivity();
        // routeCommonPath returns true when it handles the path; the intent it starts is then read
        // from the shadow application.
        assertTrue(SchemeRouter.routeCommonPath(current, "common/setting"));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FlutterBoostTranActivity.class.getName(), page.getComponent().getClassName());
        // The extra names the same cached engine, so the settings page runs on the engine the
        // calls above went to rather than on a new one.
        assertEquals("yqx_main_engine", page.getStringExtra("cached_engine_id"));
    }

    /** The settings page's log-out: Dart calls logOut (no answer), the app signs the user out and opens sign-in. */
    @Test
    public void logOutSignsOutAndOpensSignIn() throws Exception {
        AppConfigStore.setLicenceShown(true);
        AppConfigStore.setYoungLicence(true);
        SDKInitRepository.Companion.init3rdPrivatePolicy(RuntimeEnvironment.getApplication());
        SignedInStudent.signIn();
        FlutterEngine engine = FlutterEngineCache.getInstance().get("yqx_main_engine");
        // logOut sends no reply, so a null Result is passed, and the test watches for the started
        // activity instead of waiting for an answer.
        engine.getDartExecutor().handleMessageFromDart("com.sybenor.sybenor/yqx_flutter_plugin", new MethodCall("logOut", null), null);
        Intent[] next = new Intent[1];
        // Each poll removes the next started intent from the queue; the loop ends on the first one
        // that is not null.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(SignInComponentActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(LoginUtils.INSTANCE.isLoggedIn());
    }

    /**
     * Holds the consent and sign-in steps shared by the later tests; the engine it returns is not
     * checked for null here.
     */
    private static FlutterEngine signedInEngine() {
        AppConfigStore.setLicenceShown(true);
        AppConfigStore.setYoungLicence(true);
        SDKInitRepository.Companion.init3rdPrivatePolicy(RuntimeEnvironment.getApplication());
        SignedInStudent.signIn();
        return FlutterEngineCache.getInstance().get("yqx_main_engine");
    }

    /** The eye-health switch of the Flutter settings answers Dart, turned on and off. */
    @Test
    public void theEyeHealthSwitchAnswersOnAndOff() throws Exception {
        FlutterEngine engine = signedInEngine();
        assertEquals("success:true", call(engine, "switchScreenUseTimeNotifyState", Collections.singletonMap("message", true)));
        // Both the on and the off call are answered "success:true", so the stored flag is what
        // shows the last call took effect.
        assertEquals("success:true", call(engine, "switchScreenUseTimeNotifyState", Collections.singletonMap("message", false)));
        assertFalse(AppConfigStore.isUseTimeSwitcher());
    }

    /** A handler that throws (a grade without its comma) is answered with an error, and the channel goes on answering. */
    @Test
    public void aFailingCallIsAnsweredWithAnError() throws Exception {
        FlutterEngine engine = signedInEngine();
        // The handler throws on a grade with no comma, and the channel turns that into an "error:"
        // reply; the getStudentId call that follows shows the channel still answers.
        assertTrue(call(engine, "eventBusGrade", Collections.singletonMap("message", "三年级")).startsWith("error:"));
        assertEquals("success:" + LoginUtils.INSTANCE.getStudentId(), call(engine, "getStudentId", null));
    }

    /**
     * 检测更新, then 立即升级: the job the app enqueues runs (the host's system runs it), downloads the
     * release's package from the backend and hands the system its install.
     */
    @Test
    public void theUpdateDownloadsTheReleaseAndAsksForItsInstall() throws Exception {
        FlutterEngine engine = signedInEngine();
        // as MainActivity does once the storage permissions are granted (the update's notices open it)
        AppBaseLayoutConfig.initMainActivity(MainActivity.class);
        // The reply is compared to the exact string "success:3", and the update dialog is expected
        // to open after it.
        assertEquals("success:3", call(engine, "checkNew", Collections.singletonMap("message", true)));
        Dialog[] dialog = new Dialog[1];
        // The latest dialog is read again on each poll until it is a showing AlertDialog, which is
        // then the update offer.
        waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && dialog[0].isShowing());
        ((AlertDialog) dialog[0]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        // Each poll removes one started intent, so intents with another type are passed over until
        // one with the package-archive type turns up.
        assertTrue(waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && "application/vnd.android.package-archive".equals(install[0].getType())));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
    }

    /**
     * A new release cancelled once is offered again after the interval, though the one before it was
     * cancelled three times (three cancels of the same release end its offers).
     */
    @Test
    public void aNewReleaseCancelledOnceIsOfferedAgainAfterTheInterval() throws Exception {
        FlutterEngine engine = signedInEngine();
        AppBaseLayoutConfig.initMainActivity(MainActivity.class);
        // Stored as an earlier release that was cancelled three times, so the release the backend
        // offers now is a different version with its own cancel count.
        SharedPreferencesManager.putString("shared_preferences_set", "shared_preferences_app_update_version", "1.0.15.0");
        SharedPreferencesManager.putInt("shared_preferences_set", "shared_preferences_update_cancle_num", 3);
        assertEquals("success:3", call(engine, "checkNew", Collections.singletonMap("message", true)));
        Dialog[] dialog = new Dialog[1];
        waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && dialog[0].isShowing());
        ((AlertDialog) dialog[0]).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the cancel button's main-thread work run, so its stored cancel state exists before
        // the time is moved back.
        shadowOf(Looper.getMainLooper()).idle();
        // a day later
        SharedPreferencesManager.putString("shared_preferences_set", "shared_preferences_update_time", "" + (System.currentTimeMillis() - 24L * 3600 * 1000));
        // With the stored time a full day ago, the interval has passed and the single cancel of
        // this release does not stop the offer.
        assertTrue(AppBaseUpdateManager.getInstance().isNeedUpdateDialog());
    }

    /** The Flutter profile's avatar: startAlbum from the Flutter page, a picture picked and cropped, uploaded as the avatar. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAlbumPictureBecomesTheAvatar() throws Exception {
        FlutterEngine engine = signedInEngine();
        String before = LoginUtils.INSTANCE.getProfile().avatar;
        // The page that receives the pick and crop results, as the Flutter page would.
        Activity page = Robolectric.buildActivity(FlutterBoostTranActivity.class).setup().get();
        // The read permission is granted before startAlbum, so the album pick is started rather
        // than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        engine.getDartExecutor().handleMessageFromDart("com.sybenor.sybenor/yqx_flutter_plugin", new MethodCall("startAlbum", null), null);

        // A plain 300×300 picture saved as PNG in the cache folder stands as the image the user
        // picks.
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(40, 120, 200));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the picked file to the page as the album's result, which then starts the crop
        // screen.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity cropping = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // Waits until the crop frame has loaded the picture, so the confirm below has an image to
        // crop.
        waitFor(() -> ((com.sybenor.sybenor.takeimage.CropFrameView) cropping.findViewById(R.id.crop_frame_view)).getImage() != null);
        cropping.findViewById(R.id.crop_confirm).performClick();
        waitFor(cropping::isFinishing);
        // Hands the crop screen's own result code and intent back to the page, which starts the
        // upload.
        shadowOf(page).receiveResult(crop, shadowOf(cropping).getResultCode(), shadowOf(cropping).getResultIntent());

        // the upload's answer sets the avatar
        assertTrue(waitFor(() -> !java.util.Objects.equals(before, LoginUtils.INSTANCE.getProfile().avatar)));
    }
}
