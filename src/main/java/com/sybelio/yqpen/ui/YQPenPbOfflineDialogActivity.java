/*
 * Shows a progress screen while pen stroke data is first stored and then uploaded, and closes
 * itself when the upload is done. Event 888003 sets the state to 1 and starts a save check that
 * repeats every 10 seconds until YQPenWriteTaskHelper reports its task ended. The state then moves
 * to 2 and an upload check repeats until YQPenDatabase has no local data. If data is still there
 * on the third upload check, the state moves to 3 and a confirm button is shown. Event 888004 only
 * replaces the title with progress text. Every delayed check goes through one main-thread handler,
 * so clearing that handler cancels whichever loop is pending.
 */
package com.sybelio.yqpen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sybelio.library.yqpensdk.cache.YQPenUploadDBCache;
import com.sybelio.library.yqpensdk.core.YQPenWriteTaskHelper;
import com.sybelio.library.yqpensdk.db.YQPenDatabase;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.manager.EventCenterManager;
import com.sybelio.yqpen.R;

public class YQPenPbOfflineDialogActivity extends Activity implements EventCenterManager.OnHandleEventListener {

    public static final String TAG_EXIT = "exit";
    public static final String TAG_EXIT_NAME = "name";
    private TextView tv_title;
    private ProgressBar progress_bar;
    private TextView tv_content;
    private View btn;
    private String name = "";
    private String titleStr = "";
    private int state = 0;
    private int saveTimes = 0, uploadTimes = 0;
    /**
     * One handler on the main looper runs both polling loops, so the polled callbacks and UI
     * updates stay on the main thread. A single removeCallbacksAndMessages(null) cancels whatever
     * is pending.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private void addEventListener() {
        EventCenterManager.addEventListener(888003, this);
        EventCenterManager.addEventListener(888004, this);
    }

    private void deleteEventListener() {
        EventCenterManager.deleteEventListener(888003, this);
        EventCenterManager.deleteEventListener(888004, this);
    }

    @Override
    public void onBackPressed() {
        // Skips the default back handling when the activity is already finishing or destroyed,
        // because the polling loops can call this a second time after the screen has begun
        // closing.
        if (!isFinishing() && !isDestroyed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yqpen_offline_show_tips_layout);
        // Is null when the intent has no such extra. The field is only stored here.
        name = getIntent().getStringExtra(TAG_EXIT_NAME);
        tv_title = findViewById(R.id.yqpen_tv_progress);
        progress_bar = findViewById(R.id.progress_bar);
        tv_content = findViewById(R.id.tv_tip_msg);
        btn = findViewById(R.id.yqpen_tip_confirm);
        // Listeners are registered before the first render, so an event arriving right after
        // creation is not missed. onDestroy removes them.
        addEventListener();
        // The button is only visible in state 3. Tapping it asks the upload cache to check and
        // upload again, then closes the screen without waiting for the result.
        findViewById(R.id.yqpen_tip_confirm).setOnClickListener(v -> {
            YQPenUploadDBCache.getInstance().checkAndUpload();
            onBackPressed();
        });
        findViewById(R.id.closeBtn).setOnClickListener(v -> {
            onBackPressed();
        });
        setText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending checks are dropped first, so no delayed callback runs against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        deleteEventListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only redraws the current state. The new intent's extras are not read.
        setText();
    }

    /**
     * Renders the UI from state. State 0 keeps the layout's own title and shows only the tip.
     * States 1 and 2 show the progress bar. State 3 swaps the bar for the confirm button. Any
     * other value changes nothing.
     */
    private void setText() {
        if (state == 0) {
            btn.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            tv_content.setText("建议您等待传输完成后再使用智慧笔批改");
        } else if (state == 1) {
            btn.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            tv_title.setText("正在存储笔迹数据");
            tv_content.setText("笔迹存储中，请等待传输完成后再使用智慧笔批改");
        } else if (state == 2) {
            btn.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            tv_title.setText("正在上传笔迹数据");
            tv_content.setText("笔迹上传中，请等待传输完成后再使用智慧笔批改");
        } else if (state == 3) {
            progress_bar.setVisibility(View.GONE);
            btn.setVisibility(View.VISIBLE);
            tv_title.setText("笔迹数据上传异常");
            tv_content.setText("笔迹上传失败，请手动点击完成上传");
        }
    }

    @Override
    public void onHandleEvent(EventCenterManager.EventMessage eventData) {
        int mEvent = eventData.mEvent;
        // Cancels any pending check before starting a new save loop, so a repeated 888003 event
        // restarts polling instead of running two loops side by side.
        if (mEvent == 888003) {
            state = 1;
            setText();
            saveTimes = 0;
            handler.removeCallbacksAndMessages(null);
            checkSaveFinish();
        } else if (mEvent == 888004) {
            PenLog.i("YQBlueToothDelegate_PG", "传输进度：" + eventData.mObject.toString());
            // The progress text stays in the title only until the next setText call in states 1 to
            // 3 overwrites it. mObject must be non-null, or toString throws.
            titleStr = eventData.mObject.toString();
            tv_title.setText(titleStr);
        }
    }

    private void checkSaveFinish() {
        saveTimes++;
        // The first check runs at once, and later ones run 10 seconds apart until the write task
        // ends. The upload loop then starts in the same call.
        if (YQPenWriteTaskHelper.getInstance().isTaskEnd()) {
            uploadTimes = 0;
            state = 2;
            setText();
            checkUploadFinish();
        } else {
            handler.postDelayed(() -> {
                checkSaveFinish();
            }, 10 * 1000);
        }
    }

    private void checkUploadFinish() {
        uploadTimes++;
        // Reads the database flag directly. While it stays true, the loop keeps counting tries.
        boolean hasLocalData = YQPenDatabase.Companion.getInstance().hasLocalData;
        if (!hasLocalData) {
            // Finishes as soon as no local data is left, whatever try this is.
            onBackPressed();
        } else {
            // uploadTimes is 1 on the first check. Checks 1 and 2 reschedule, and the third check,
            // about 20 seconds after the first, switches to state 3 and stops polling.
            if (uploadTimes < 3) {
                handler.postDelayed(() -> {
                    checkUploadFinish();
                }, 10 * 1000);
            } else {
                state = 3;
                setText();
            }
        }
    }
}
