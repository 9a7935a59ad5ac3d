package com.sybenor.sybenor.start;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.sybelio.imageselect.ImageSelector;
import com.sybelio.imageselect.ui.SelectorActivity;
import com.sybenor.sybenor.arouter.RouterPaths;
import com.sybenor.sybenor.main.SchemeActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app under Robolectric (the host), SybeNorApp first, then the manifest's launcher
 * activity, prints the screen's view tree (class, id name, text, visibility) and writes a PNG of it, then takes the
 * steps given in -Dstart.steps (separated by ';'):
 *   tap:ID_NAME | tap:"TEXT" | tap:"TEXT"#N | tap:@X,Y | type:ID_NAME=TEXT | ime:ID_NAME | back | wait:MILLIS
 *   | link:URL | allow | install:PACKAGE | js:NAME.METHOD|ARG|... | dart:[CHANNEL#]METHOD|KEY=VALUE|... | pick:FILE
 *   | push:open|EXTRAS | push:message|TEXT|EXTRAS | alarm | code:ID_NAME=PHONE | code:ID_NAME
 * (tap:@X,Y taps that point of the screen, in the PNG's pixels; link: hands a deep link, or a bare route that takes
 * the app's scheme prefix, to the app as a push or an H5 page does: main.SchemeActivity with load_url; allow: the
 * user allows what the system's permission dialog, the all-files or the notification access page asks; ime: the keyboard's action key; install: another app on the
 * device; js: a call of the page in the top screen's WebView on the object the app gave it; dart: a call of a Flutter
 * page on the app's channel; pick: a picture of the host chosen where the app asks for one, in its own album or the
 * gallery; push: the push service's broadcast of a tapped notice or a message to the app's receiver; alarm: the
 * device's clock reaching the next alarm the app set; code: types into the field what the user reads, the last SMS code
 * the backend replacement sent to PHONE or, without one, the last captcha picture it drew) and prints the screen
 * after each (and the toasts shown on the way), following any
 * activity the app starts; a notice the app posts goes to its notification listeners the user switched on, and those
 * they cancel are cleared.
 * Run: mvn -q -Pstart -DskipTests test -Dsteps='tap:ok_btn;tap:"监护人同意";wait:3000'
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) throws Exception {
        String missing = Screens.missingStartClasses();
        if (missing != null) {
            System.out.println("start: " + missing + " is not in the build yet; nothing to start.");
            return;
        }
        Backend.startForRun();
        Result r = new JUnitCore().run(Start.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // as on a device, an animation takes its time: a frame comes when the clock moves (a step's frame, wait:), not at
        // once for each frame asked (Robolectric's default, which ran a running animation to its end within a step)
        ShadowChoreographer.setPaused(true);
        Screens screens = new Screens();
        screens.launch();
        String out = System.getProperty("start.png", "target/start");
        screens.print("start", out + "-0.png");
        String steps = System.getProperty("start.steps", "");
        int n = 0;
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            n++;
            screens.step(step);
            screens.print("after step " + n + ": " + step, out + "-" + n + ".png");
        }
    }

    /** The app's screens as a person sees them: the activity stack and the windows on top. */
    public static class Screens {
        final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        static final String PERMISSIONS_DIALOG = "android.content.pm.action.REQUEST_PERMISSIONS";
        static final String ALL_FILES_ACCESS = "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION";
        static final String NOTIFICATION_ACCESS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
        static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
        static final List<String> PICKERS = java.util.Arrays.asList(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT,
                Intent.ACTION_OPEN_DOCUMENT, android.provider.MediaStore.ACTION_PICK_IMAGES);
        /** The permission request the system shows now (an activity's request; a fragment's, or the all-files
         *  access page, as an intent). */
        ShadowActivity.PermissionsRequest answered;
        final List<Intent> asking = new ArrayList<>();
        Activity askedBy;
        /** The picture the app asks another app for (the gallery, the photo picker), and the screen that asks. */
        Intent picking;
        Activity pickingFor;
        int toastsSeen;
        String scriptSeen;
        /** The address each WebView last loaded, as printed. */
        final java.util.Map<android.webkit.WebView, String> pagesSeen = new java.util.WeakHashMap<>();

        /** Checked outside the sandbox: the application and launcher classes named by the manifest. */
        static String missingStartClasses() {
            for (String name : new String[] {"com.sybenor.sybenor.SybeNorApp", "com.sybenor.sybenor.splash.SplashActivity"}) {
                try {
                    Class.forName(name, false, Start.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    return name;
                }
            }
            return null;
        }

        public Activity current() {
            return stack.isEmpty() ? null : stack.peek().get();
        }

        /** Opens the manifest's MAIN/LAUNCHER activity, as the launcher does. */
        public Activity launch() throws Exception {
            // the storage is mounted and reports free room, as a device's does (the app refuses downloads and
            // recordings on a full or missing one), and the microphone hears as a device's does
            DeviceStorage.mounted();
            DeviceMicrophone.on();
            // Bluetooth on, with the seed's pens, pen stand and robot nearby (start/DeviceBluetooth)
            DeviceBluetooth.nearby();
            Context ctx = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
            List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            open(main.setClassName(ctx, found.get(0).activityInfo.name));
            return current();
        }

        @SuppressWarnings("unchecked")
        void open(Intent intent) throws Exception {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            if (!stack.isEmpty()) stack.peek().pause().stop();
            turnFor(intent.getComponent());
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            settle();
        }

        /**
         * The screen turns as the device's does for the activity coming on top: landscape for one the manifest holds
         * landscape (the live and playback rooms), portrait for the others, as the device is held.
         */
        static void turnFor(android.content.ComponentName activity) {
            int o;
            try {
                o = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(activity, 0).screenOrientation;
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                o = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
            boolean land = o == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || o == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    || o == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || o == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
            Configuration c = RuntimeEnvironment.getApplication().getResources().getConfiguration();
            if (land == (c.orientation == Configuration.ORIENTATION_LANDSCAPE)) return;
            // the screen's sides swap (720x1280 to 1280x720 and back)
            RuntimeEnvironment.setQualifiers("+w" + c.screenHeightDp + "dp-h" + c.screenWidthDp + "dp-" + (land ? "land" : "port"));
        }

        /** Runs what is due on the main looper, then follows started and finished activities. */
        public void settle() throws Exception {
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                // the frames asked (a layout, an animation) come a frame apart, for a second at most: a longer animation
                // goes on with the next steps
                long frame = ShadowChoreographer.getFrameDelay().toMillis();
                for (long t = 0; ShadowChoreographer.getNextVsyncTime() != 0 && t < 1000; t += frame) {
                    ShadowLooper.idleMainLooper(frame, java.util.concurrent.TimeUnit.MILLISECONDS);
                }
                Application app = RuntimeEnvironment.getApplication();
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && (PERMISSIONS_DIALOG.equals(next.getAction()) || ALL_FILES_ACCESS.equals(next.getAction())
                        || NOTIFICATION_ACCESS.equals(next.getAction()))) {
                    System.out.println("start: the system asks for " + (ALL_FILES_ACCESS.equals(next.getAction()) ? "all-files access"
                            : NOTIFICATION_ACCESS.equals(next.getAction()) ? "notification access"
                            : java.util.Arrays.toString(next.getStringArrayExtra(PERMISSION_NAMES))));
                    asking.add(next);
                    askedBy = current();
                    continue;
                }
                if (next != null && next.getComponent() != null) {
                    System.out.println("start: the app opens " + next.getComponent().getClassName());
                    open(next);
                    continue;
                }
                if (next != null) {
                    // an intent for another app (open with, share, dial): the device's chooser would take it
                    System.out.println("start: the app hands the system " + next.getAction() + " " + next.getDataString() + " " + next.getType());
                    Intent asked = Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
                    if (asked != null && PICKERS.contains(asked.getAction())) {
                        picking = next;
                        pickingFor = current();
                    }
                    continue;
                }
                // an activity that finished under the one it started (the splash under sign-in) goes away
                for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                    if (c != stack.peek() && c.get().isFinishing()) {
                        System.out.println("start: " + c.get().getClass().getName() + " finishes");
                        stack.remove(c);
                        c.destroy();
                    }
                }
                Activity top = current();
                if (top != null && top.isFinishing()) {
                    System.out.println("start: " + top.getClass().getName() + " finishes");
                    stack.pop().pause().stop().destroy();
                    if (!stack.isEmpty()) {
                        turnFor(current().getComponentName());
                        stack.peek().restart().start();
                        // what it set with setResult goes back to the screen that started it for a result, as the system does
                        Object asked = ((java.util.Map<?, ?>) ReflectionHelpers.getField(Shadow.extract(ReflectionHelpers.callInstanceMethod(
                                RuntimeEnvironment.getActivityThread(), "getInstrumentation")), "intentRequestCodeMap"))
                                .get(new Intent.FilterComparison(top.getIntent()));
                        if (asked != null && (int) ReflectionHelpers.getField(asked, "requestCode") >= 0) {
                            shadowOf(current()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                            // what the result handed a page, before the screen's resume hands it more
                            android.webkit.WebView web = first(current().getWindow().getDecorView(), android.webkit.WebView.class);
                            String script = web == null ? null : shadowOf(web).getLastEvaluatedJavascript();
                            if (script != null && !script.equals(scriptSeen)) System.out.println("start: the app hands the page " + (scriptSeen = script));
                        }
                        stack.peek().resume();
                    }
                    continue;
                }
                return;
            }
        }

        public void step(String step) throws Exception {
            if (step.startsWith("code:")) {
                int eq = step.indexOf('=');
                String code = Backend.code(eq < 0 ? null : step.substring(eq + 1));
                if (code == null) throw new IllegalArgumentException("no code sent or drawn: " + step);
                System.out.println("start: the backend's last " + (eq < 0 ? "captcha" : "SMS code to " + step.substring(eq + 1)) + ": " + code);
                step = "type:" + step.substring(5, eq < 0 ? step.length() : eq) + "=" + code;
            }
            if (step.equals("back")) {
                View root = topWindow();
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (step.startsWith("wait:")) {
                ShadowLooper.idleMainLooper(Long.parseLong(step.substring(5)), java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(Math.min(Long.parseLong(step.substring(5)), 2000));
            } else if (step.startsWith("tap:@")) {
                // a point of the screen, in the PNG's pixels, as a finger taps it (the class calendar draws its days)
                String[] xy = step.substring(5).split(",");
                float px = Float.parseFloat(xy[0]), py = Float.parseFloat(xy[1]);
                // the top-most window the point falls in, or one that takes every touch (a pop-up that is not focusable does not)
                View w = null;
                float[] at = null;
                for (View c : windows()) {
                    float[] o = origin(c, windows().get(0));
                    int f = c.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) c.getLayoutParams()).flags : 0;
                    boolean modal = (f & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
                    if (modal || px >= o[0] && px < o[0] + c.getWidth() && py >= o[1] && py < o[1] + c.getHeight()) { w = c; at = o; }
                }
                float x = px - at[0], y = py - at[1];
                long t = SystemClock.uptimeMillis();
                w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                w.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
            } else if (step.startsWith("tap:")) {
                View v = find(step.substring(4));
                while (v != null && !v.isClickable() && v.getParent() instanceof View) {
                    // a row of a ListView or GridView is tapped through its list, as by a finger
                    if (v.getParent() instanceof AdapterView) break;
                    v = (View) v.getParent();
                }
                if (v == null) throw new IllegalArgumentException("nothing to tap: " + step);
                if (v.getParent() instanceof AdapterView && !v.isClickable()) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                } else if (!v.isEnabled()) {
                    // a disabled view takes a finger's touch and clicks nothing
                    System.out.println("start: " + step.substring(4) + " is disabled: the tap does nothing");
                } else {
                    v.performClick();
                }
            } else if (step.startsWith("link:")) {
                // a bare route (study_calendar, common/yq_message_list?...) takes the app's own scheme prefix
                String url = step.substring(5).contains("://") ? step.substring(5) : RouterPaths.SCHEME_PREFIX + "/" + step.substring(5);
                Intent link = new Intent(RuntimeEnvironment.getApplication(), SchemeActivity.class);
                open(link.putExtra("load_url", url).putExtra("from", "push"));
            } else if (step.equals("allow")) {
                Activity top = current();
                ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
                if (asking.isEmpty() && (asked == null || asked == answered)) throw new IllegalArgumentException("no permission asked: " + step);
                for (Intent ask : asking) {
                    if (ALL_FILES_ACCESS.equals(ask.getAction())) {
                        // the settings page for all-files access: the user switches it on and comes back
                        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
                        continue;
                    }
                    if (NOTIFICATION_ACCESS.equals(ask.getAction())) {
                        // the notification-access page: the user switches the app's notification listeners on and comes back
                        Application app = RuntimeEnvironment.getApplication();
                        List<String> on = new ArrayList<>();
                        for (ResolveInfo s : app.getPackageManager().queryIntentServices(new Intent(
                                android.service.notification.NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0)) {
                            on.add(new android.content.ComponentName(s.serviceInfo.packageName, s.serviceInfo.name).flattenToString());
                        }
                        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", String.join(":", on));
                        shadowOf(askedBy).receiveResult(ask, Activity.RESULT_CANCELED, null);
                        continue;
                    }
                    // a fragment's request: the system's dialog answers through the activity's result
                    String[] names = ask.getStringArrayExtra(PERMISSION_NAMES);
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                    Intent result = new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, new int[names.length]);
                    shadowOf(askedBy).receiveResult(ask, Activity.RESULT_OK, result);
                }
                asking.clear();
                if (asked != null && asked != answered) {
                    answered = asked;
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                    top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                            new int[asked.requestedPermissions.length]);   // all PERMISSION_GRANTED (0)
                }
            } else if (step.startsWith("pick:")) {
                // the user chooses a picture of the host (a file, or a test resource by name) where the app asks for
                // one: the app's own album (imageselect) answers with its path as its 完成 does, the gallery with its uri
                File f = new File(step.substring(5));
                if (!f.exists()) f = new File(Start.class.getResource("/" + step.substring(5)).toURI());
                Intent chosen = new Intent().setData(Uri.fromFile(f));
                if (current() instanceof SelectorActivity) {
                    picking = current().getIntent();
                    pickingFor = new ArrayList<>(stack).get(1).get();
                    chosen = new Intent().putStringArrayListExtra(ImageSelector.EXTRA_RESULT_SELECTION_PATH,
                            new ArrayList<>(List.of(f.getAbsolutePath())));
                    current().finish();
                }
                if (picking == null) throw new IllegalArgumentException("no picture asked: " + step);
                shadowOf(pickingFor).receiveResult(picking, Activity.RESULT_OK, chosen);
                picking = null;
            } else if (step.startsWith("type:")) {
                int eq = step.indexOf('=');
                View v = find(step.substring(5, eq));
                if (!(v instanceof EditText)) throw new IllegalArgumentException("no text field: " + step);
                v.requestFocus();
                ((EditText) v).setText(step.substring(eq + 1));
            } else if (step.startsWith("ime:")) {
                // the keyboard's action key (search, go, done) on a text field
                View v = find(step.substring(4));
                if (!(v instanceof EditText)) throw new IllegalArgumentException("no text field: " + step);
                ((EditText) v).onEditorAction(((EditText) v).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
            } else if (step.startsWith("install:")) {
                // another app on the device (a pay or share app), as the package manager lists it, signed by its own key
                android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
                p.packageName = step.substring(8);
                p.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature(p.packageName.getBytes())};
                p.applicationInfo = new android.content.pm.ApplicationInfo();
                p.applicationInfo.packageName = p.packageName;
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
            } else if (step.equals("alarm")) {
                // the device's clock reaches the next alarm the app set: its intent goes out, and a service it starts runs
                Application app = RuntimeEnvironment.getApplication();
                android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
                org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
                if (next == null) {
                    System.out.println("start: no alarm set");
                } else {
                    shadowOf(alarms).fireAlarm(next);
                    Intent fired = shadowOf(next.operation).getSavedIntent();
                    if (shadowOf(next.operation).isServiceIntent()) {
                        Robolectric.buildService(Class.forName(fired.getComponent().getClassName()).asSubclass(android.app.Service.class), fired)
                                .create().startCommand(0, 1);
                    }
                }
            } else if (step.startsWith("push:")) {
                // the push service hands the app's receiver a tapped notice (push:open|EXTRAS) or a message
                // (push:message|TEXT|EXTRAS), as the push SDK's broadcasts do; a notice the app posts is printed
                String[] p = step.substring(5).split("\\|", 3);
                Application app = RuntimeEnvironment.getApplication();
                boolean open = p[0].equals("open");
                Intent push = new Intent(open ? cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED
                        : cn.jpush.android.api.JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName()).setPackage(app.getPackageName());
                if (!open) push.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_MESSAGE, p[1]);
                app.sendBroadcast(push.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, p[open ? 1 : 2]));
                android.app.NotificationManager notices = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                int shown = shadowOf(notices).size();
                Waits.waitFor(() -> open || shadowOf(notices).size() > shown);
                for (android.app.Notification n : shadowOf(notices).getAllNotifications().subList(shown, shadowOf(notices).size())) {
                    System.out.println("start: notice " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
                }
            } else if (step.startsWith("js:")) {
                page(step.substring(3));
            } else if (step.startsWith("dart:")) {
                dart(step.substring(5));
            } else if (step.startsWith("teacher:")) {
                teacher(step.substring(8));
            } else {
                throw new IllegalArgumentException("unknown step: " + step);
            }
            settle();
            handNotices();
        }

        /** The keys of the notices handed to the notification listeners, and the listeners, each built once. */
        final java.util.Set<String> noticesHanded = new java.util.HashSet<>();
        final java.util.Map<String, android.service.notification.NotificationListenerService> listeners = new java.util.HashMap<>();

        /**
         * As the system does: a notice posted since the last step goes to each of the app's notification listeners the
         * user switched on (Settings' enabled_notification_listeners); the notices a listener cancels (Robolectric's
         * shadow drops them from its active notices) go from the device where they may be cleared, and are printed.
         */
        void handNotices() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            android.app.NotificationManager notices = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            String enabled = android.provider.Settings.Secure.getString(app.getContentResolver(), "enabled_notification_listeners");
            for (android.service.notification.StatusBarNotification posted : notices.getActiveNotifications()) {
                if (!noticesHanded.add(posted.getKey()) || enabled == null || enabled.isEmpty()) continue;
                for (String name : enabled.split(":")) {
                    android.content.ComponentName c = android.content.ComponentName.unflattenFromString(name);
                    if (c == null || !c.getPackageName().equals(app.getPackageName())) continue;
                    android.service.notification.NotificationListenerService listener = listeners.get(name);
                    if (listener == null) listeners.put(name, listener = Robolectric.buildService(Class.forName(c.getClassName())
                            .asSubclass(android.service.notification.NotificationListenerService.class)).create().get());
                    shadowOf(listener).addActiveNotification(posted);
                    List<String> held = new ArrayList<>();
                    for (android.service.notification.StatusBarNotification n : listener.getActiveNotifications()) held.add(n.getKey());
                    listener.onNotificationPosted(posted);
                    settle();
                    for (android.service.notification.StatusBarNotification n : listener.getActiveNotifications()) held.remove(n.getKey());
                    for (android.service.notification.StatusBarNotification n : notices.getActiveNotifications()) {
                        if (!held.contains(n.getKey()) || !n.isClearable()) continue;
                        notices.cancel(n.getTag(), n.getId());
                        System.out.println("start: " + c.getShortClassName() + " clears the notice "
                                + n.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TITLE));
                    }
                }
            }
        }

        /**
         * teacher:TYPE|BODY: the teacher's console has the live-room server send the room a message of that type (a
         * MsgType name, e.g. VOTE_START_BROADCAST), its body the JSON of that message's fields by their names (the
         * ResponseMessage field the room reads for that type: its lower-cased name, or the one SocketResponseMessageExport
         * maps it to); enums by name, lists as arrays. {backend} in the body is
         * the backend replacement's base URL (a picture the teacher shows, e.g. {backend}/liveroom/mall/jiayou.png).
         */
        @SuppressWarnings("unchecked")
        private void teacher(String message) throws Exception {
            String[] parts = message.split("\\|", 2);
            Class<?> wire = com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage.class;
            Field keys = com.sybelio.library.liveroom.os.socket.SocketResponseMessageExport.class.getDeclaredField("messageKeys");
            keys.setAccessible(true);
            Field field = wire.getField(((java.util.Map<Object, String>) keys.get(com.sybelio.library.liveroom.os.socket.SocketResponseMessageExport.getINSTANCE()))
                    .getOrDefault(com.sybelio.library.liveroom.os.socket.kodec.MsgType.valueOf(parts[0]), parts[0].toLowerCase()));
            com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage.Builder b = new com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage.Builder();
            b.getClass().getField(field.getName()).set(b, wireValue(field.getType(), field.getGenericType(), new org.json.JSONTokener(parts.length > 1 ? parts[1].replace("{backend}", System.getProperty("sybenor.server")) : "{}").nextValue()));
            byte[] body = com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage.ADAPTER.encode(b.build());
            int type = com.sybelio.library.liveroom.os.socket.kodec.MsgType.valueOf(parts[0]).getValue();
            int members = ((java.util.function.BiFunction<Integer, byte[], Integer>) System.getProperties().get(Backend.TEACHER)).apply(type, body);
            System.out.println("start: the teacher sends " + parts[0] + " to " + members + " in the room");
        }

        /** A JSON value as the Wire field of that type holds it: a message through its Builder's fields, by name. */
        private Object wireValue(Class<?> type, java.lang.reflect.Type generic, Object json) throws Exception {
            if (json == org.json.JSONObject.NULL) return null;
            if (List.class.isAssignableFrom(type)) {
                java.lang.reflect.Type item = ((java.lang.reflect.ParameterizedType) generic).getActualTypeArguments()[0];
                List<Object> out = new ArrayList<>();
                org.json.JSONArray a = (org.json.JSONArray) json;
                for (int i = 0; i < a.length(); i++) out.add(wireValue((Class<?>) item, item, a.get(i)));
                return out;
            }
            if (com.squareup.wire.Message.class.isAssignableFrom(type)) {
                Object builder = Class.forName(type.getName() + "$Builder").getConstructor().newInstance();
                org.json.JSONObject o = (org.json.JSONObject) json;
                for (java.util.Iterator<String> k = o.keys(); k.hasNext(); ) {
                    String name = k.next();
                    Field f = builder.getClass().getField(name);
                    f.set(builder, wireValue(f.getType(), f.getGenericType(), o.get(name)));
                }
                return builder.getClass().getMethod("build").invoke(builder);
            }
            if (type.isEnum()) return type.getMethod("valueOf", String.class).invoke(null, String.valueOf(json));
            if (type == String.class) return String.valueOf(json);
            if (type == Boolean.class || type == boolean.class) return (Boolean) json;
            if (type == Long.class || type == long.class) return ((Number) json).longValue();
            if (type == Float.class || type == float.class) return ((Number) json).floatValue();
            if (type == Double.class || type == double.class) return ((Number) json).doubleValue();
            return ((Number) json).intValue();
        }

        /**
         * js:NAME.METHOD|ARG|...: the page of the top screen's WebView calls the object the app gave it under NAME
         * (addJavascriptInterface), on a thread of its own as a WebView does; the host's WebView runs no script.
         */
        private void page(String call) throws Exception {
            String[] parts = call.split("\\|", -1);
            String name = parts[0].substring(0, parts[0].indexOf('.')), method = parts[0].substring(parts[0].indexOf('.') + 1);
            android.webkit.WebView web = null;
            // the top screen's page (the last window holding a WebView)
            for (View w : windows()) web = first(w, android.webkit.WebView.class) != null ? first(w, android.webkit.WebView.class) : web;
            Object bridge = web == null ? null : shadowOf(web).getJavascriptInterface(name);
            if (bridge == null) throw new IllegalArgumentException("no page object " + name + " on this screen");
            for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
                if (!m.getName().equals(method) || m.getParameterCount() != parts.length - 1
                        || !m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) continue;
                Object[] args = new Object[parts.length - 1];
                for (int i = 0; i < args.length; i++) {
                    Class<?> t = m.getParameterTypes()[i];
                    String a = parts[i + 1];
                    args[i] = t == long.class ? (Object) Long.parseLong(a) : t == int.class ? (Object) Integer.parseInt(a)
                            : t == boolean.class ? (Object) Boolean.parseBoolean(a) : a;
                }
                Object[] answer = new Object[1];
                Thread js = new Thread(() -> {
                    try {
                        answer[0] = m.invoke(bridge, args);
                    } catch (Exception e) {
                        answer[0] = e.getCause();
                    }
                }, "JavaBridge");
                js.start();
                js.join();
                System.out.println("start: the page calls " + call + " -> " + answer[0]);
                return;
            }
            throw new IllegalArgumentException("no page method " + call);
        }

        /**
         * dart:METHOD|KEY=VALUE|...: the Flutter side calls the app's channel yqx_flutter_plugin on the engine
         * yqx_main_engine, as a Dart page does; the answer is printed. dart:CHANNEL#METHOD|...: the call goes
         * on that channel of the engine (e.g. methodChannel/wisdom_pen, mqtt_channel).
         */
        private void dart(String call) {
            String[] parts = call.split("\\|");
            String channel = parts[0].contains("#") ? parts[0].substring(0, parts[0].indexOf('#')) : "com.sybenor.sybenor/yqx_flutter_plugin";
            parts[0] = parts[0].substring(parts[0].indexOf('#') + 1);
            // a call without KEY=VALUE sends no arguments (null), as a Dart invokeMethod(METHOD) does
            java.util.Map<String, Object> args = parts.length > 1 ? new java.util.HashMap<>() : null;
            for (int i = 1; i < parts.length; i++) {
                // true and false go as Dart's booleans (checkNew reads its message as one), b64:... as bytes (a pen's report),
                // anything else as a string
                String value = parts[i].split("=", 2)[1];
                args.put(parts[i].split("=", 2)[0], value.equals("true") || value.equals("false") ? (Object) Boolean.valueOf(value)
                        : value.startsWith("b64:") ? java.util.Base64.getDecoder().decode(value.substring(4)) : value);
            }
            io.flutter.embedding.engine.FlutterEngine engine =
                    io.flutter.embedding.engine.FlutterEngineCache.getInstance().get("yqx_main_engine");
            if (engine == null) {
                System.out.println("start: no engine yqx_main_engine: " + call + " gets no answer");
                return;
            }
            engine.getDartExecutor().handleMessageFromDart(channel,
                    new io.flutter.plugin.common.MethodCall(parts[0], args), new io.flutter.plugin.common.MethodChannel.Result() {
                        public void success(Object r) { System.out.println("start: dart " + parts[0] + " -> success " + r); }
                        public void error(String code, String m, Object d) { System.out.println("start: dart " + parts[0] + " -> error " + code + " " + m); }
                        public void notImplemented() { System.out.println("start: dart " + parts[0] + " -> notImplemented"); }
                    });
        }

        private static <T> T first(View v, Class<T> type) {
            if (type.isInstance(v)) return type.cast(v);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    T f = first(((ViewGroup) v).getChildAt(i), type);
                    if (f != null) return f;
                }
            }
            return null;
        }

        /** A view on the top-most window that holds it: by id name, or by its text when quoted. */
        public View find(String what) {
            List<View> windows = windows();
            // "TEXT"#N: the N-th view showing the text (rows of a list that show the same text)
            int hash = what.lastIndexOf("\"#");
            int nth = hash > 0 ? Integer.parseInt(what.substring(hash + 2)) : 1;
            if (hash > 0) what = what.substring(0, hash + 1);
            for (int i = windows.size() - 1; i >= 0; i--) {
                View v = null;
                if (what.startsWith("\"")) {
                    List<View> found = new ArrayList<>();
                    byText(windows.get(i), what.replace("\"", ""), found);
                    if (found.size() >= nth) v = found.get(nth - 1);
                } else {
                    v = byId(windows.get(i), what);
                }
                if (v != null) return v;
            }
            return null;
        }

        static View byId(View v, String name) {
            if (v.getVisibility() != View.VISIBLE) return null;
            if (name.equals(idName(v))) return v;
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    View f = byId(g.getChildAt(i), name);
                    if (f != null) return f;
                }
            }
            return null;
        }

        static void byText(View v, String text, List<View> found) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText().toString().trim())) found.add(v);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) byText(g.getChildAt(i), text, found);
            }
        }

        /** Every window's root view, bottom first: the activity, then its dialogs and pop-ups. */
        @SuppressWarnings("unchecked")
        public List<View> windows() {
            try {
                Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
                Object global = wmg.getMethod("getInstance").invoke(null);
                Field f = wmg.getDeclaredField("mViews");
                f.setAccessible(true);
                List<View> all = new ArrayList<>();
                for (View v : (List<View>) f.get(global)) if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) all.add(v);
                Activity top = current();
                if (top != null && !all.contains(top.getWindow().getDecorView())) all.add(0, top.getWindow().getDecorView());
                return all;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        View topWindow() {
            List<View> w = windows();
            return w.get(w.size() - 1);
        }

        public void print(String title, String png) throws Exception {
            Activity top = current();
            System.out.println("== " + title + " (" + (top == null ? "no activity" : top.getClass().getName()) + ")");
            // the toasts shown since the last screen (the host keeps them out of the windows)
            List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (Toast t : toasts.subList(Math.min(toastsSeen, toasts.size()), toasts.size())) {
                String text = ReflectionHelpers.getField(Shadow.extract(t), "text");
                System.out.println("toast" + (text != null ? " \"" + text + "\"" : ":"));
                if (text == null && t.getView() != null) dump(t.getView(), "  ");
            }
            toastsSeen = toasts.size();
            List<View> windows = windows();
            // what the app handed the page of the WebView since the last screen (its last script: a bridge call's answer)
            for (View w : windows) {
                android.webkit.WebView web = first(w, android.webkit.WebView.class);
                String script = web == null ? null : shadowOf(web).getLastEvaluatedJavascript();
                if (script != null && !script.equals(scriptSeen)) System.out.println("start: the app hands the page " + script);
                if (script != null) scriptSeen = script;
            }
            // the address each page of the screen loads (the host's WebView fetches and runs nothing)
            for (View w : windows) {
                android.webkit.WebView web = first(w, android.webkit.WebView.class);
                String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
                if (url != null && !url.equals(pagesSeen.put(web, url))) System.out.println("start: the page loads " + url);
            }
            for (View w : windows) dump(w, "");
            View base = windows.get(0);
            int width = Math.max(base.getWidth(), 1), height = Math.max(base.getHeight(), 1);
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            for (View w : windows) {
                // a window dims the ones below only when it asks to (a dialog's theme; not a pop-up such as the keyboard's measure)
                WindowManager.LayoutParams lp = w.getLayoutParams() instanceof WindowManager.LayoutParams ? (WindowManager.LayoutParams) w.getLayoutParams() : null;
                if (w != base && lp != null && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                float[] at = origin(w, base);
                // the frame's time, which the window's own draw (no surface here) would set first: a view's animation
                // (startAnimation, e.g. a panel fading in) is drawn as at this time instead of at its start
                Object attached = ReflectionHelpers.getField(w, "mAttachInfo");
                if (attached != null) ReflectionHelpers.setField(attached, "mDrawingTime", SystemClock.uptimeMillis());
                canvas.save();
                canvas.translate(at[0], at[1]);
                w.draw(canvas);
                canvas.restore();
            }
            try (FileOutputStream os = new FileOutputStream(png)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("screenshot " + width + "x" + height + " -> " + png);
        }

        /** Where a window stands on the screen (the activity's fills it; a dialog by its gravity). */
        static float[] origin(View w, View base) {
            if (w == base) return new float[] {0, 0};
            int gravity = w.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) w.getLayoutParams()).gravity : Gravity.CENTER;
            int width = Math.max(base.getWidth(), 1), height = Math.max(base.getHeight(), 1);
            float y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? height - w.getHeight()
                    : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? 0 : (height - w.getHeight()) / 2f;
            return new float[] {(width - w.getWidth()) / 2f, y};
        }

        static String idName(View v) {
            if (v.getId() == View.NO_ID) return null;
            try {
                return v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                return Integer.toHexString(v.getId());
            }
        }

        static void dump(View v, String indent) {
            String id = idName(v);
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            System.out.println(indent + v.getClass().getName() + (id == null ? "" : " #" + id) + text
                    + (v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " (gone)" : " (invisible)"));
            if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
