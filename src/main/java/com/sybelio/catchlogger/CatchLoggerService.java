/*
 * Runs a foreground service that shows captured log lines in a draggable overlay window and can
 * save them to files. Log lines arrive as start commands and feed a list adapter; while a
 * begin/end recording is active, each line is also written to a file logger. A background thread
 * checks the overlay permission and hands the result to the main thread. Only when the permission
 * is granted is the overlay built and a once-a-second main-thread check started. That check shows
 * the overlay while the app is in the foreground and hides it otherwise. Destruction stops the
 * thread and the polling, removes the window and flushes any recording.
 */
package com.sybelio.catchlogger;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.sybelio.download.update.manager.AppBaseUpdateManager;
import com.sybelio.framework.R;
import com.sybelio.logger.FileLogger;
import com.sybelio.logger.internal.LogLevel;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;

import java.util.List;

public class CatchLoggerService extends Service {
    public static final  String CHANNEL_ID = "17_catch_log_id";
    private static final int HANDLE_CHECK_ACTIVITY = 200;
    public static final String LOGINFO_LEVEL = "loginfo_level";
    public static final String LOGINFO_TIME = "loginfo_time";
    public static final String LOGINFO_TAG = "loginfo_tag";
    public static final String LOGINFO_MESSAGE = "loginfo_message";
    public static final String LOGGER_PATH="logger_path";
    private static final  String REMOTE_LOG_WINDOW_STATUS="remote_log_window_status";
    private static final  String SETTING_INFOS="setting";

    private static final String remote_log_save_toast_failed_checksdcard="保存日志失败,请检查SD卡";
    private static final String remote_log_save_toast_failed_nolog="保存日志失败,没有日志可保存";
    private static final String remote_log_save_toast_successful="保存日志成功";
    private static final String remote_log_save_toast_begin="保存日志开始...";
    private static final String remote_log_save_begin="SBegin";
    private static final String remote_log_save_end="SEnd";
    private static final String SAVEFILE_CURRENT_PREFIX = "remotelog_c_";
    /**
     * Both save loggers and the current-list query use verbose, so every captured level is kept.
     */
    private static final LogLevel SAVEFILE_CURREN_LEVEL = LogLevel.verbose;
    private static final String SAVEFILE_BEGINEND_PREFIX = "remotelog_be_";
    private static final LogLevel SAVEFILE_BEGINEND_LEVEL = SAVEFILE_CURREN_LEVEL;

    /**
     * Intent extra key that selects which of the OPERATION_* values onStartCommand handles; it
     * defaults to OPERATION_SHOW when absent.
     */
    public static final String OPERATION = "operation";
    public static final int OPERATION_SHOW = 100;
    public static final int OPERATION_HIDE = 101;
    public static final int OPERATION_LOG = 102;
    /**
     * Pixel distance on either axis beyond which a touch on the log button counts as a drag rather
     * than a click.
     */
    public static final int TOUCH_DIFF = 10;
    /**
     * Milliseconds between foreground checks in mHandler.
     */
    public static final int SCAN_DELAY = 1000;

    private LinearLayout mLinearLayout;
    private WindowManager mWindowsManager;

    private HorizontalScrollView mHorizontalScrollView;
    private ListView mLogListView;
    private Button mButtonLog;
    private Button mButtonFilter;
    private Button mButtonCurrentSave;
    private Button mButtonBeginEndSave;
    private WindowManager.LayoutParams mLayoutParams;

    /**
     * Tracks whether the overlay is currently visible; after the first add it is toggled by
     * visibility changes, not by attaching or detaching the window.
     */
    private boolean    mIsAdded   = false;
    /**
     * Set first in onDestroy so that runnables already queued on either thread return without
     * touching views.
     */
    private volatile boolean bIsDestroyed = false;
    private CatchLoggerAdapter mLogAdapter = null;
    private LogLevel mLevel = LogLevel.verbose;

    private FileLogger mCurrentSave = null;
    private FileLogger mBeginEndSave = null;
    /**
     * True between a "begin" and an "end" click; while true, each incoming log line is also
     * written to mBeginEndSave.
     */
    private boolean mBeginEndSaveStatus = false;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on the permission thread and read on the main thread, hence volatile; log input and
     * most UI helpers are skipped while it is false.
     */
    private volatile boolean mHasOverlayPermission = false;
    /**
     * Limits the denied-permission toast to one showing until the permission is seen as granted
     * again.
     */
    private volatile boolean mHasShownPermissionDeniedToast = false;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reposts itself every SCAN_DELAY ms, so the loop runs until removeMessages is called
            // in onStartCommand, onDestroy or on a denied permission check.
            if (msg.what == HANDLE_CHECK_ACTIVITY) {
                if (Utils.isRunningForeground(getApplicationContext())) {
                    if (!mIsAdded) {
                        mLinearLayout.setVisibility(View.VISIBLE);
                        mIsAdded = true;
                    }
                } else {
                    if (mIsAdded) {
                        mLinearLayout.setVisibility(View.GONE);
                        mIsAdded = false;
                    }
                }

                sendEmptyMessageDelayed(HANDLE_CHECK_ACTIVITY, SCAN_DELAY);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        bIsDestroyed = false;

        // From API 26 the service is made a foreground service with a minimum-priority
        // notification using id 1.
        if (Build.VERSION.SDK_INT >= 26) {
            android.app.Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentText("日志捕获服务正在运行")
                    .setAutoCancel(true)
                    .setSmallIcon(AppBaseUpdateManager.getInstance().getAppIcon())
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .setDefaults(0)
                    .build();
            startForeground(1,notification);
        }

        // Permission checks run on their own looper thread; the handler must exist before the
        // first refresh, because refreshOverlayPermissionAsync returns early while it is null.
        mPermissionThread = new HandlerThread("CatchLoggerPermission");
        mPermissionThread.start();
        mPermissionHandler = new Handler(mPermissionThread.getLooper());
        refreshOverlayPermissionAsync(true);
    }

    /**
     * Only reached after the permission is granted, which matters: updateScreenWidthHeight,
     * hideView and initButtonListener each return early without it, leaving sizes and listeners
     * unset. The stored window mode is applied before the listeners are attached, and the window
     * is added last.
     */
    private void createFloatView() {
        LayoutInflater inflate = LayoutInflater.from(getApplicationContext());
        mLinearLayout = (LinearLayout) inflate.inflate(R.layout.framework_remote_log_listview, null);

        mHorizontalScrollView = (HorizontalScrollView) mLinearLayout.findViewById(R.id.framework_log_horizontalscrollview);
        mLogListView = (ListView) mLinearLayout.findViewById(R.id.framework_log_listview);
        mButtonLog = (Button) mLinearLayout.findViewById(R.id.framework_button_log);
        mButtonFilter = (Button) mLinearLayout.findViewById(R.id.framework_button_filter);
        mButtonCurrentSave = (Button) mLinearLayout.findViewById(R.id.framework_button_save_current);
        mButtonBeginEndSave= (Button) mLinearLayout.findViewById(R.id.framework_button_save_beginend);

        mLayoutParams = new WindowManager.LayoutParams();
        mWindowsManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        updateScreenWidthHeight(SharedPreferencesManager.getBoolean(SETTING_INFOS, REMOTE_LOG_WINDOW_STATUS, true));

        mLogAdapter = new CatchLoggerAdapter(this);
        mLogAdapter.setLevel(mLevel);
        mLogListView.setAdapter(mLogAdapter);

        // The list is made three display widths wide inside the horizontal scroll view so long
        // lines can be scrolled sideways; a 1080-pixel display gives a 3240-pixel list.
        mLogListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        android.view.ViewGroup.LayoutParams lp = mLogListView.getLayoutParams();
        lp.width = 3 * mWindowsManager.getDefaultDisplay().getWidth();
        mLogListView.setLayoutParams(lp);

        mLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // Not touch-modal and not focusable, so touches outside the overlay and key input still go
        // to the app underneath.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        initButtonListener();
        addFloatView();
    }

    /**
     * Builds the overlay on first use (or again after a failed add) and restarts the foreground
     * check immediately; removing pending messages first keeps only one check loop running.
     */
    private void ensureFloatViewReady() {
        if (bIsDestroyed) {
            return;
        }
        if (mLinearLayout == null) {
            createFloatView();
        }
        if (mLinearLayout != null) {
            mHandler.removeMessages(HANDLE_CHECK_ACTIVITY);
            mHandler.sendEmptyMessage(HANDLE_CHECK_ACTIVITY);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // A missing operation extra is treated as a show request.
        int op = intent.getIntExtra(OPERATION, OPERATION_SHOW);
        switch (op) {
            case OPERATION_SHOW:
                // Each show request creates new file loggers for the given directory, replacing
                // earlier ones, then rechecks the permission, which may build the overlay.
                init(intent);
                refreshOverlayPermissionAsync(true);
                break;
            case OPERATION_HIDE:
                mHandler.removeMessages(HANDLE_CHECK_ACTIVITY);
                if (mLinearLayout != null && mIsAdded) {
                    mLinearLayout.setVisibility(View.GONE);
                    mIsAdded = false;
                }
                break;
            case OPERATION_LOG:
                // Lines are dropped without the permission or while no adapter exists, which
                // includes a failed window add.
                if (!mHasOverlayPermission || mLogAdapter == null) {// 没权限时过滤日志输入
                    break;
                }
                String level = intent.getStringExtra(LOGINFO_LEVEL);
                String time = intent.getStringExtra(LOGINFO_TIME);
                String tag = intent.getStringExtra(LOGINFO_TAG);
                String msg = intent.getStringExtra(LOGINFO_MESSAGE);

                CatchLoggerItem item = new CatchLoggerItem(level,time,tag,msg);
                mLogAdapter.addItem(item);

                if (mBeginEndSaveStatus) {
                    if (mBeginEndSave!=null) {
                        mBeginEndSave.write(LogLevel.getLogLevelByTag(item.getLevel()), item.getTime(), item.getTag(), item.getMessage());
                    }
                }
                break;
            default:
        }
        // A null intent, as on a restart with nothing to redeliver, returns START_NOT_STICKY;
        // every other request asks for redelivery.
        return START_REDELIVER_INTENT;
    }

    /**
     * The directory comes from the LOGGER_PATH extra; both loggers share it and differ only in
     * file prefix.
     */
    private void init(Intent intent) {
        String dir = intent.getStringExtra(LOGGER_PATH);
        mCurrentSave = new FileLogger(dir,SAVEFILE_CURRENT_PREFIX);
        mBeginEndSave = new FileLogger(dir,SAVEFILE_BEGINEND_PREFIX);
        mCurrentSave.setEnableLevel(SAVEFILE_CURREN_LEVEL);
        mBeginEndSave.setEnableLevel(SAVEFILE_BEGINEND_LEVEL);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Order matters: the destroyed flag is set before clearing the queues and quitting the
        // thread, so any runnable still running stops at its own check.
        bIsDestroyed = true;
        mHandler.removeMessages(HANDLE_CHECK_ACTIVITY);
        mMainHandler.removeCallbacksAndMessages(null);
        if (mPermissionHandler != null) {
            mPermissionHandler.removeCallbacksAndMessages(null);
        }
        if (mPermissionThread != null) {
            mPermissionThread.quitSafely();
            mPermissionThread = null;
            mPermissionHandler = null;
        }

        if (mLinearLayout != null && mLinearLayout.getParent() != null && mWindowsManager != null) {
            removeFloatView();
        }
        if (mBeginEndSave!=null) {
            // Flushes a recording left open so lines written since "begin" reach the file.
            mBeginEndSave.flush();
        }
        stopForeground(true);
        super.onDestroy();
    }

    private HandlerThread mPermissionThread;
    private Handler mPermissionHandler;

    /**
     * Reads the permission off the main thread, stores it, then continues on the main thread. If
     * granted, it builds or re-arms the overlay and resets the toast guard. If denied, it stops
     * the foreground check, and shows the toast only when asked and not already shown.
     */
    private void refreshOverlayPermissionAsync(final boolean showToastWhenDenied) {
        if (mPermissionHandler == null) {
            return;
        }
        mPermissionHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bIsDestroyed) {
                    return;
                }

                final boolean hasPermission = Settings.canDrawOverlays(getApplicationContext());
                mHasOverlayPermission = hasPermission;

                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bIsDestroyed) {
                            return;
                        }

                        if (hasPermission) {
                            mHasShownPermissionDeniedToast = false;
                            ensureFloatViewReady();
                        } else {
                            mHandler.removeMessages(HANDLE_CHECK_ACTIVITY);
                            if (!showToastWhenDenied || mHasShownPermissionDeniedToast) {
                                return;
                            }
                            mHasShownPermissionDeniedToast = true;
                            YQZYToast.getCustomToast(
                                    "浮窗没有获取权限,需要开启权限显示log浮窗。可以在设置－应用－权限中开启。").show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Normal mode gives full display width and half its height, for example 1080x2400 giving
     * 1080x1200. Compact mode wraps the content and hides everything except the log button.
     */
    private void updateScreenWidthHeight(boolean isNormal) {
        if (!mHasOverlayPermission) {
            return;
        }
        if (isNormal) {
            mLayoutParams.width = mWindowsManager.getDefaultDisplay().getWidth();
            mLayoutParams.height = mWindowsManager.getDefaultDisplay().getHeight() / 2;
        } else {
            mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        hideView(!isNormal);
    }

    private void initButtonListener() {
        if (!mHasOverlayPermission) {
            return;
        }
        // Drags the window by the log button. Down records the raw touch point and window origin;
        // each move sets the origin to the start plus the offset. For example, down at (100,200)
        // and move to (105,215) gives dy 15, which marks a drag. Up then returns true, consuming
        // the event so the click toggle does not fire.
        mButtonLog.setOnTouchListener(new View.OnTouchListener() {
            int lastX, lastY;
            int paramX, paramY;
            boolean bMark = false;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        bMark = false;
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        paramX = mLayoutParams.x;
                        paramY = mLayoutParams.y;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        if (Math.abs(dx) > TOUCH_DIFF || Math.abs(dy) > TOUCH_DIFF) {
                            bMark = true;
                        }
                        mLayoutParams.x = paramX + dx;
                        mLayoutParams.y = paramY + dy;
                        updateFloatViewLayout();

                        break;
                    case MotionEvent.ACTION_UP:
                        if (bMark) {
                            return true;
                        }
                        break;
                    default:
                }
                return false;
            }
        });

        mButtonLog.setOnClickListener(new View.OnClickListener() {
            // Initialised once from the stored mode when the listener is made. Each click flips
            // it, resizes, saves it and applies the new layout.
            private boolean bMark = SharedPreferencesManager.getBoolean(SETTING_INFOS, REMOTE_LOG_WINDOW_STATUS, true);

            @Override
            public void onClick(View v) {
                bMark = !bMark;
                updateScreenWidthHeight(bMark);

                SharedPreferencesManager.putBoolean(SETTING_INFOS, REMOTE_LOG_WINDOW_STATUS, bMark);
                updateFloatViewLayout();
            }
        });

        mButtonFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				CatchLoggerFilterDialog.Builder logcatFilterDialog = new CatchLoggerFilterDialog.Builder(getApplicationContext(), new CatchLoggerFilterDialog.Callback(){
					@Override
					public void onClick(LogLevel which)
					{
						// The dialog reads the current level through onCreate and reports the
						// chosen one through onClick, which updates the adapter filter and the
						// button text.
						mLevel = which;
						updateFilterText();
					}

					@Override
					public LogLevel onCreate()
					{
						return mLevel;
					}
				});

				logcatFilterDialog.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
						? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				logcatFilterDialog.show();
            }
        });
        
        mButtonCurrentSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts a new file, writes every captured line that the adapter's filter list
                // returns for verbose, then reports the flush status.
                List<CatchLoggerItem> list =  mLogAdapter.getLogFilterList().getLogListByLevel(SAVEFILE_CURREN_LEVEL);
                if (list!=null && mCurrentSave != null) {
                    mCurrentSave.initFileName();
                    for (CatchLoggerItem loggerItem : list) {
                        mCurrentSave.write(LogLevel.getLogLevelByTag(loggerItem.getLevel()), loggerItem.getTime(), loggerItem.getTag(), loggerItem.getMessage());
                    }
                    flushLogToast(mCurrentSave.flush());
                }
            }
        });
        
        mButtonBeginEndSave.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mBeginEndSave == null) {
                    return;
                }
                // The button text shows the next action. Ending flushes the file and reports the
                // result; beginning opens a new file name before any line is written.
                if (mBeginEndSaveStatus) {
                    mButtonBeginEndSave.setText(remote_log_save_begin);
                    flushLogToast(mBeginEndSave.flush());
                }else {
                    mButtonBeginEndSave.setText(remote_log_save_end);
                    mBeginEndSave.initFileName();
                    Toast.makeText(getApplicationContext(),remote_log_save_toast_begin,Toast.LENGTH_SHORT).show();
                }
                mBeginEndSaveStatus = !mBeginEndSaveStatus;
            }
        });
    }
    
    /**
     * Status -1, 0 and 1 select the three save-result toasts; any other value shows nothing.
     */
    private void flushLogToast(int status){
        if (!mHasOverlayPermission) {
            return;
        }
        switch (status) {
        case -1:
            Toast.makeText(getApplicationContext(),remote_log_save_toast_failed_checksdcard,Toast.LENGTH_SHORT).show();
            break;
        case 0:
            Toast.makeText(getApplicationContext(),remote_log_save_toast_failed_nolog,Toast.LENGTH_SHORT).show();
            break;
        case 1:
            Toast.makeText(getApplicationContext(),remote_log_save_toast_successful,Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }

    private void updateFloatViewLayout() {
        if (mWindowsManager != null && mLinearLayout != null && mLayoutParams != null) {
            try {
                // Layout failures are ignored so a drag or resize after the window is gone does
                // not crash.
                mWindowsManager.updateViewLayout(mLinearLayout, mLayoutParams);
            } catch (RuntimeException ignored) {
                // BadTokenException/IllegalStateException are both RuntimeException
            }
        }
    }

    private void updateFilterText()
    {
        if (!mHasOverlayPermission) {
            return;
        }
        if (mButtonFilter != null) {
            mLogAdapter.setLevel(mLevel);
            mButtonFilter.setText(mLevel.toString());  //设置过滤按钮显示日志等级
        }
    }

    /**
     * If adding the window fails, all view references and the adapter are cleared. This drops
     * incoming lines and lets ensureFloatViewReady rebuild everything on the next granted check.
     */
    private void addFloatView() {
        try {
            mWindowsManager.addView(mLinearLayout, mLayoutParams);
            mIsAdded = true;
        } catch (RuntimeException ignored) {
            mIsAdded = false;
            mLinearLayout = null;
            mHorizontalScrollView = null;
            mLogListView = null;
            mButtonLog = null;
            mButtonFilter = null;
            mButtonCurrentSave = null;
            mButtonBeginEndSave = null;
            mLogAdapter = null;
        }
    }

    private void removeFloatView() {
        try {
            mWindowsManager.removeView(mLinearLayout);
        } catch (RuntimeException ignored) {
            // BadTokenException/IllegalStateException are both RuntimeException
        } finally {
            // Cleared even when removal throws, so the flag never claims the overlay is shown
            // after destruction.
            mIsAdded = false;
        }
    }

    private void hideView(boolean isHide) {
        if (!mHasOverlayPermission) {
            return;
        }
        // The log button is left visible in every mode so compact mode can be toggled back.
        mButtonFilter.setVisibility(isHide ? View.GONE : View.VISIBLE);
        mButtonCurrentSave.setVisibility(isHide ? View.GONE : View.VISIBLE);
        mButtonBeginEndSave.setVisibility(isHide ? View.GONE : View.VISIBLE);
        mHorizontalScrollView.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }
}
