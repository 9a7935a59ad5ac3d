/*
 * Robolectric tests that play a web page: each test signs a student in, opens
 * CommonWebViewActivity on a page URL, and calls JsCallNativeBridge on its fragment with the JSON
 * strings a page would pass. The tests then check what came out: activities the application was
 * asked to start (collected through next), the last script the WebView evaluated, or the latest
 * toast. Every test builds the activity only after SignedInStudent.signIn, and all of them share
 * the backend started once in backend().
 */
package com.sybenor.sybenor.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.sybelio.download.CacheManager;
import com.sybelio.view.toast.BaseToast;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.ixdavio.SignedInStudent;
import com.sybenor.sybenor.media.CommonPlayerActivity;
import com.sybenor.sybenor.photo.PhotoViewerActivity;
import com.sybenor.sybenor.photoupload.PhotoUploadLauncher;
import com.sybenor.sybenor.photoupload.model.PhotoUploadResult;
import com.sybenor.sybenor.photoupload.view.PhotoUploadPermissionActivity;
import com.sybenor.sybenor.start.Backend;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;
import com.sybenor.sybenor.webkit.view.CommonWebViewFragment;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.urls.AppConfig;

/** A web page's calls to the app through its bridge (as the WebView's JavaScript interface hands them over). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebBridgeTest {
    /**
     * Runs once before any test of the class, so every test works against the one backend from
     * Backend.startForRun.
     */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.startForRun();
    }

    /**
     * Polls up to 500 rounds, idling the main looper and then sleeping 20 ms, so work posted from
     * other threads has about 10 s to start an activity; gives null when none was started.
     */
    private static Intent next(Application app) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // Idles first so tasks posted to the main thread since the last round run before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void pageCallsOpenTheAppsScreens() throws Exception {
        // Signed in before the activity is built; the getAppIsLogin assertion below depends on it.
        SignedInStudent.signIn();
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, CommonWebViewActivity.class).putExtra("load_url", AppConfig.wwwHost + "/study/pages/courses.html");
        // setup() takes the activity through create, start and resume, so the fragment under
        // R.id.fragment exists before the bridge is built on it.
        FragmentActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        // Built on the fragment directly, with its methods called from the test thread, as the
        // WebView's JavaScript interface would call them.
        JsCallNativeBridge page = new JsCallNativeBridge(
                (CommonWebViewFragment) web.getSupportFragmentManager().findFragmentById(R.id.fragment));

        // The bridge answers with the string "true", not a boolean.
        assertEquals("true", page.getAppIsLogin());

        // The first urlList entry becomes the player's play URL, and the numeric courseId 7
        // arrives as the string "7".
        page.playerVideo("{\"urlList\":[\"" + AppConfig.wwwHost + "/media/v1.mp4\"],\"courseId\":7}");
        Intent player = next(app);
        assertEquals(CommonPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(AppConfig.wwwHost + "/media/v1.mp4", player.getStringExtra(CommonPlayerActivity.playUrlKey));
        assertEquals("7", player.getStringExtra(CommonPlayerActivity.courseIdKey));

        // index 1 selects the second picture, so the viewer's url extra is "b.png"; the first
        // picture carries no title.
        page.showPhotoBrowser("{\"index\":1,\"pictures\":[{\"url\":\"a.png\"},{\"url\":\"b.png\",\"title\":\"B\"}]}");
        Intent photo = next(app);
        assertEquals(PhotoViewerActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("b.png", photo.getStringExtra("url"));

        // a second page (after the app's cookie check), closing this one as asked
        page.openSecondWebview("{\"url\":\"" + AppConfig.wwwHost + "/study/pages/second.html\",\"page_close\":true}");
        Intent second = next(app);
        assertNotNull(second);
        assertEquals(AppConfig.wwwHost + "/study/pages/second.html", second.getStringExtra("load_url"));
        // page_close true makes the opening activity finish once the second page is started.
        assertTrue(web.isFinishing());
    }

    /** openPhotoUpload: the photos the upload screens hand back (their addresses) go to the page's uploadPhotoCallback. */
    @Test
    public void uploadedPhotosGoBackToThePage() throws Exception {
        SignedInStudent.signIn();
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, CommonWebViewActivity.class).putExtra("load_url", AppConfig.wwwHost + "/study/pages/homework.html");
        FragmentActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        CommonWebViewFragment fragment = (CommonWebViewFragment) web.getSupportFragmentManager().findFragmentById(R.id.fragment);
        new JsCallNativeBridge(fragment).openPhotoUpload("{\"uploadUrl\":\"app/file/upload.vpage\",\"maxPhotoCount\":5}");
        Intent upload = next(app);
        // openPhotoUpload first goes to the permission screen, not straight to an upload screen.
        assertEquals(PhotoUploadPermissionActivity.class.getName(), upload.getComponent().getClassName());

        PhotoUploadResult result = new PhotoUploadResult(true, Arrays.asList("http://h/capture/objects/a.jpg", "http://h/capture/objects/b.jpg"), 0);
        // Hands the web activity the upload screen's RESULT_OK; the Parcelable cast selects that
        // putExtra overload for the result.
        shadowOf(web).receiveResult(upload, Activity.RESULT_OK, new Intent().putExtra(PhotoUploadLauncher.EXTRA_RESULT, (android.os.Parcelable) result));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the latest evaluated script is kept, so any script evaluated after the callback
        // would hide it.
        String script = shadowOf(fragment.getWebView()).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("vox.task.uploadPhotoCallback(") && script.contains("a.jpg")
                && script.contains("b.jpg"));
    }

    /** The page's voice panel (show:true) opens, records with the host's recorder, and its upload hands the page its callback. */
    @Test
    public void theVoicePanelRecordsAndItsUploadReachesThePage() throws Exception {
        SignedInStudent.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the voice panel can record without asking for the permission.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Intent open = new Intent(app, CommonWebViewActivity.class).putExtra("load_url", AppConfig.wwwHost + "/katiji/errorlist.html");
        FragmentActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        new JsCallNativeBridge((CommonWebViewFragment) web.getSupportFragmentManager().findFragmentById(R.id.fragment))
                .showVoicePanel("{\"show\":true,\"recordId\":\"r1\",\"recordMaxSize\":60000,\"recordMinSize\":1000}");
        shadowOf(Looper.getMainLooper()).idle();
        View record = web.findViewById(R.id.student_record_play_btn);
        // The first click starts recording; the click after the loop stops it.
        record.performClick();
        // 2.5 s of recording: the host's clock and the recorder's thread move on together
        for (int i = 0; i < 5; i++) {
            // Five rounds of 500 ms on both the looper clock and real time give 2.5 s, moving the
            // main thread and the recorder's thread together.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(500);
        }
        record.performClick();
        View upload = web.findViewById(R.id.student_ok_record_upload_btn);
        // The upload button is enabled only after the recording is done, so this polls up to 500
        // rounds of 20 ms.
        for (int i = 0; i < 500 && !upload.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        upload.performClick();
        // The WebView is taken as the container's first child.
        android.webkit.WebView page = (android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(R.id.container)).getChildAt(0);
        // String.valueOf turns a missing script (null) into "null", so indexOf gives -1 and the
        // loop keeps waiting instead of throwing.
        for (int i = 0; i < 500 && String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).indexOf("uploadVoiceCallback(") < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String callback = shadowOf(page).getLastEvaluatedJavascript();
        // The callback's JSON is itself a quoted string in the script, so recordId r1 appears with
        // escaped quotes, as photoId\":\"r1.
        assertTrue(callback, callback.contains("uploadVoiceCallback(") && callback.contains("photoId\\\":\\\"r1") && callback.contains("success"));
    }

    private static String toast() {
        // The cast expects the app's BaseToast, and String.valueOf makes a null text "null" rather
        // than throwing.
        return String.valueOf(((BaseToast) ShadowToast.getLatestToast()).message.getText());
    }

    /** A local save (shareFile, type local) copies the page's file in the app's cache to Downloads, and no file from elsewhere. */
    @Test
    public void aLocalSaveTakesThePagesFileFromTheCacheOnly() throws Exception {
        SignedInStudent.signIn();
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, CommonWebViewActivity.class).putExtra("load_url", AppConfig.wwwHost + "/study/pages/courses.html");
        FragmentActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        JsCallNativeBridge page = new JsCallNativeBridge((CommonWebViewFragment) web.getSupportFragmentManager().findFragmentById(R.id.fragment));
        // The PDF lies under the CacheManager's cache directory, in pdf/cache; the notes lie in
        // the app's files directory, outside that cache.
        File pdf = new File(CacheManager.getInstance().getCacheDirectory(), "pdf/cache/report.pdf");
        File notes = new File(app.getFilesDir(), "notes.txt");
        // Creates pdf/cache first, as Files.write does not create parent directories.
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        Files.write(notes.toPath(), "notes".getBytes());
        // The url is the file's absolute path as File.toString gives it.
        page.shareFile("{\"type\":\"local\",\"url\":\"" + pdf + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toast(), toast().startsWith("文件保存成功"));
        page.shareFile("{\"type\":\"local\",\"url\":\"" + notes + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // toast() reads only the latest toast, so this passes only if the refused save shows a
        // toast of its own; otherwise the earlier success toast would still be the latest.
        assertFalse(toast(), toast().startsWith("文件保存成功"));
    }
}
