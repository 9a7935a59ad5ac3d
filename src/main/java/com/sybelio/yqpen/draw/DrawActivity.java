/*
 * Runs one pen-grading session screen and takes its updates through the DrawDataListener callbacks
 * of the CorrectDataManager singleton. The manager delivers page info, live pen messages, judged
 * question scores, page and student changes, pen state, and the AI-explain share info that ends
 * the session. Two panes take turns on screen: a score list built on ScoreAdapter, and a drawing
 * area where a PhotoView shows the paper image and passes its display matrix to DrawView so
 * strokes follow zoom and pan. onResume asks for initial data, using the intent's pageId once.
 * Each end button calls endCorrect, whose reply opens a result dialog that clears manager data,
 * tries pending score uploads and finishes.
 */
package com.sybelio.yqpen.draw;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.sybelio.immersivebar.StatusBarUtil;
import com.sybelio.library.yqpensdk.bean.YQPenPenInfo;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.core.MsgPb;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.library.yqpensdk.utils.TTSManager;
import com.sybelio.library.yqpensdk.utils.YQPenClickUtil;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;
import com.sybelio.yqpen.R;
import com.sybelio.yqpen.YQPenProxy;
import com.sybelio.yqpen.YQPenRecordActivity;
import com.sybelio.yqpen.draw.adapter.ScoreAdapter;
import com.sybelio.yqpen.draw.db.ScoreDataManager;
import com.sybelio.yqpen.draw.model.PageInfoModel;
import com.sybelio.yqpen.draw.model.QuestionScoreModel;
import com.sybelio.yqpen.draw.model.StrokePoint;
import com.sybelio.yqpen.ui.PenLoadingDialog;
import com.sybelio.yqpen.utils.PenDialogUtils;
import com.sybelio.yqpen.utils.YQCorrectToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawActivity extends AppCompatActivity implements CorrectDataManager.DrawDataListener {

    /**
     * Created on first use by showLoadingView, then reused; hideLoadingView dismisses it only if
     * it exists.
     */
    PenLoadingDialog dialog;
    private final String TAG = "DrawActivity_PG";

    private RecyclerView recyclerView;
    private DrawView drawView;
    private View draw_empty;
    private TextView btnStop;
    private ImageView iv_paper;
    private FrameLayout drawing_area;
    private FrameLayout score_area;
    private TextView tv_view_note;
    private ImageView tv_feedback;
    private Switch switchStrokeZoom;
    private TextView tv_view_scan;

    //工具栏
    private ImageView btn_record, btn_close;
    private TextView tv_name, tv_battery;
    private ImageView iv_connection_status;
    private TextView tv_connection_status;
    private View rl_disconnect;

    private ScoreAdapter scoreAdapter;
    private CorrectDataManager dataManager;
    /**
     * Local score list, appended from onDataPageInfoInit when native correction is on and cleared
     * in place on page or student change; the same instance is handed to DrawView and the adapter.
     */
    private List<QuestionScoreModel> questionScores = new ArrayList<>();
    /**
     * Every raw pen message seen on this screen, both live ones and the history from page init;
     * its emptiness blocks toggleView and drives the empty placeholder.
     */
    private List<MsgPb.Msg> lineList = new ArrayList<>();

    private boolean isShowingDrawView = false;  // 当前显示状态：false=批改结果，true=笔迹
    /**
     * Incremented once for each student switch with a non-empty name, then shown in the result
     * dialog.
     */
    private int correctionCount = 0;
    /**
     * pageId from the launching or new intent; onResume uses it for one getInitData call and then
     * sets it to "".
     */
    private String startPage;
    private long startTime;
    /**
     * Stays false until onDataPageInfoInit runs; until then each live pen message triggers another
     * getInitData("").
     */
    private boolean hasInit = false;
    private boolean enableStrokeZoom = false;
    /**
     * Whole minutes since onCreate, floored by integer division in endCorrect, for example 150000
     * ms gives 2.
     */
    private long correctionDuration = 0;
    private String mPage;
    private String pageUrl;
    /**
     * paperWidth, paperHeight, mPage and strokes come from the page info and reach DrawView only
     * through showDrawView.
     */
    private double paperWidth;
    private double paperHeight;
    private List<List<StrokePoint>> strokes;

    //错误页面
    private View errorView;
    private TextView tvErrorMessage;
    private Button btnRetry;
    /**
     * Static, so the flag is shared by every instance and read by other code through
     * isActivityActive.
     */
    private static boolean isActive = false;

    public static boolean isActivityActive() {
        return isActive;
    }

    public static void setActivityActive(boolean active) {
        isActive = active;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Session start used by endCorrect to work out the grading time.
        startTime = System.currentTimeMillis();
        if (getIntent() != null) {
            startPage = getIntent().getStringExtra("pageId");
        }
        StatusBarUtil.with(this)
                .statusBarDarkFont(true)
                .navigationBarEnable(false)
                .init();
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.yqpen_activity_draw);

        // Keeps the display awake while grading; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 初始化画板视图
        drawView = findViewById(R.id.draw_view);
        draw_empty = findViewById(R.id.draw_empty);
        iv_paper = findViewById(R.id.iv_paper);
        drawing_area = findViewById(R.id.drawing_area);
        recyclerView = findViewById(R.id.recycler_scores);
        tv_view_note = findViewById(R.id.tv_view_note);
        tv_feedback = findViewById(R.id.tv_feedback);
        switchStrokeZoom = findViewById(R.id.switch_stroke_zoom);
        tv_view_scan = findViewById(R.id.tv_view_scan);

        initStrokeZoomSwitch();

        btnStop = findViewById(R.id.btn_stop);
        btn_record = findViewById(R.id.btn_record);
        btn_close = findViewById(R.id.btn_close);

        tv_name = findViewById(R.id.tv_name);
        rl_disconnect = findViewById(R.id.rl_disconnect);
        tv_battery = findViewById(R.id.tv_battery);
        iv_connection_status = findViewById(R.id.iv_connection_status);
        tv_connection_status = findViewById(R.id.tv_connection_status);
        score_area = findViewById(R.id.score_area);

        // The same view as iv_paper, typed as PhotoView to reach its zoom API.
        PhotoView imageView = findViewById(R.id.iv_paper);
        // On every zoom, pan or fling, the current display matrix is copied into DrawView so the
        // drawn strokes stay aligned with the paper image.
        imageView.setOnMatrixChangeListener(rect -> {
            Matrix currentMatrix = new Matrix();
            imageView.getDisplayMatrix(currentMatrix);
            drawView.setMatrix(currentMatrix);
        });

        // Caps pinch zoom at 5x.
        imageView.setMaximumScale(5.0f);

        initScoreAdapter();

        if (YQPenTools.YQPenShowAnnotationState)
            btn_record.setVisibility(View.VISIBLE);
        else
            btn_record.setVisibility(View.GONE);

        //录制讲解
        btn_record.setOnClickListener(v -> {
            if (YQPenClickUtil.isFastDoubleClick())
                return;
            // Recording is refused with a toast unless a pen is connected.
            if (YQPenTools.isPenConnected()){
                Intent intent = new Intent(this, YQPenRecordActivity.class);
                startActivity(intent);
            }else {
                YQZYToast.getCustomToast("未找到智慧笔，请先完成智慧笔连接，然后进行讲解录制").show();
            }
        });

        // Without native correction the score pane is not used: the drawing pane is shown at once
        // and the toggle button is hidden.
        if (!YQPenTools.nativeCorrect) {
            PenLog.i(TAG, "显示笔迹页面");
            isShowingDrawView = true;
            tv_view_note.setVisibility(View.GONE);
            showDrawView();
        }

        findViewById(R.id.btn_close).setOnClickListener(v -> {
            endCorrect();
        });

        // Each end-session button is debounced with isFastDoubleClick and goes to endCorrect,
        // which starts the result-dialog flow.
        btn_close.setOnClickListener(v -> {
            if (YQPenClickUtil.isFastDoubleClick()) {
                return;
            }
            endCorrect();
        });

        btnStop.setOnClickListener(v -> {
            if (YQPenClickUtil.isFastDoubleClick()) {
                return;
            }
            endCorrect();
        });

        tv_feedback.setOnClickListener(v -> {
            if (YQPenClickUtil.isFastDoubleClick()) {
                return;
            }
            YQPenProxy.getInstance().goFeedback();
        });

        tv_view_note.setOnClickListener(v -> {
            if (YQPenClickUtil.isFastDoubleClick()) {
                return;
            }
            // Switching panes is only allowed with native correction, where both panes have
            // content.
            if (YQPenTools.nativeCorrect)
                toggleView();
        });

        // The reconnect button on the disconnect banner also ends the session rather than
        // reconnecting here.
        findViewById(R.id.btn_reconnect).setOnClickListener(v -> {
            if (YQPenClickUtil.isFastDoubleClick()) {
                return;
            }
            endCorrect();
        });

        // 添加完成按钮点击事件
        findViewById(R.id.btn_finish_correction).setOnClickListener(v -> {
            if (YQPenClickUtil.isFastDoubleClick()) {
                return;
            }
            endCorrect();
        });

        // 显示电量
        YQPenPenInfo penInfo = YQPenTools.mPenInfo;
        // A missing pen info becomes -1; only a level above 0 is shown, so 0 and -1 leave the
        // layout's default text.
        int battery;
        if (penInfo == null) {
            battery = -1;
        } else {
            battery = penInfo.getmPenBattery();
        }
        if (battery > 0) {
            showBattery(battery);
        }

        // From here on the manager calls back into this activity; onDestroy detaches it with
        // setListener(null).
        dataManager = CorrectDataManager.getInstance();
        dataManager.setListener(this);

        errorView = findViewById(R.id.error_view);
        tvErrorMessage = findViewById(R.id.tv_error_message);
        btnRetry = findViewById(R.id.btn_retry);
        isActive = true;

        String shenguo_event_key = "tea_correct_page_load";
        // Reports the page-load statistics event with the key and flag given here and no extra
        // parameters.
        YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", shenguo_event_key, true, null);
    }

    /**
     * The switch starts from enableStrokeZoom, which is false; toggling it sets the flag that
     * onDataMessageReceived reads before auto-zooming.
     */
    private void initStrokeZoomSwitch() {
        switchStrokeZoom.setChecked(enableStrokeZoom);
        switchStrokeZoom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                enableStrokeZoom = isChecked;
                YQZYToast.getCustomToast(enableStrokeZoom ? "笔迹缩放已开启" : "笔迹缩放已关闭").show();
                applyStrokeZoomSetting();
            }
        });
    }


    private void applyStrokeZoomSetting() {
    }

    public void setStrokeZoomEnabled(boolean enable) {
        this.enableStrokeZoom = enable;
    }

    public boolean isStrokeZoomEnabled() {
        return enableStrokeZoom;
    }


    /**
     * Logs the result event with the connected pen MAC, stores the elapsed minutes and asks the
     * manager for AI-explain status; the dialog only appears when onAiExplainStatusReceived fires.
     */
    private void endCorrect() {
        Map<String, String> params = new HashMap<>();
        params.put("pen_mac_str", YQPenTools.connect_mac);
        String shenguo_event_key = "page_doodling_btn_result_native";
        YQPenProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", shenguo_event_key, true, params);

        long endTime = System.currentTimeMillis();
        // Integer division floors to minutes, so 59 seconds gives 0, which the dialog later shows
        // as 1.
        long duration = (endTime - startTime) / 60000;
        dataManager.loadAiExplainStatus();
        correctionDuration = duration;
    }

    /**
     * Flips isShowingDrawView and shows the matching pane; with no pen messages the state is left
     * as it is and a toast asks the user to write first.
     */
    private void toggleView() {
        // 如果没有笔迹数据，提示用户
        if (lineList == null || lineList.size() == 0) {
            YQZYToast.getCustomToast("请先书写后再查看").show();
            return;
        }

        isShowingDrawView = !isShowingDrawView;

        if (isShowingDrawView) {
            showDrawView();
        } else {
            hideDrawView();
        }
    }

    /**
     * Score pane: hides the drawing area and its zoom switch, and relabels the toggle so it offers
     * the handwriting view.
     */
    private void hideDrawView() {
        PenLog.i(TAG, "hideDrawView");
        switchStrokeZoom.setVisibility(View.GONE);
        tv_view_scan.setVisibility(View.GONE);
        drawing_area.setVisibility(View.GONE);
        score_area.setVisibility(View.VISIBLE);
        tv_view_note.setText("查看笔迹");

    }

    /**
     * Drawing pane: updates the empty placeholder, pushes paper size, page strokes, scores and pen
     * messages into DrawView, then loads or clears the paper image.
     */
    private void showDrawView() {
        PenLog.i(TAG, "showDrawView");
        switchStrokeZoom.setVisibility(View.VISIBLE);
        tv_view_scan.setVisibility(View.VISIBLE);
        drawing_area.setVisibility(View.VISIBLE);
        score_area.setVisibility(View.GONE);
        showDrawEmptyView();
        tv_view_note.setText("批改结果");
        drawView.setPaperSize(paperWidth, paperHeight, mPage);
        // Whole collections are passed each time, so showDrawView must run again whenever page
        // data changes.
        drawView.addRequestLineList(strokes, questionScores, lineList);
        // With no URL the pending Glide request is cleared so the previous page's image cannot
        // stay visible.
        if (Utils.isStringEmpty(pageUrl)) {
            iv_paper.setVisibility(View.GONE);
            Glide.with(this).clear(iv_paper);
        } else {
            iv_paper.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(pageUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(iv_paper);
        }


    }

    private void showEmptyView() {
        showErrorView("", true);
    }

    @Override
    public void onDataError(String msg, boolean reGetPageInfo) {
        hideLoadingView();
        showErrorView(msg, reGetPageInfo);
    }

    /**
     * A null message keeps the previous text, while "" clears it. The button either retries the
     * page-info request or becomes a "查看笔迹" shortcut to the handwriting view.
     */
    private void showErrorView(String message, boolean reGetPageInfo) {
        if (errorView != null) {
            // 显示错误提示
            errorView.setVisibility(View.VISIBLE);
        }

        // 设置错误信息
        if (tvErrorMessage != null && message != null) {
            tvErrorMessage.setText(message);
        }

        if (reGetPageInfo) {
            btnRetry.setVisibility(View.VISIBLE);
            btnRetry.setText("重试");
            // Retry hides the error, shows the loading dialog, and waits for onDataPageInfoInit or
            // onDataError to dismiss it.
            btnRetry.setOnClickListener(v -> {
                hideErrorView();
                showLoadingView();
                dataManager.reGetPageInfo();
            });
        } else {
            btnRetry.setVisibility(View.VISIBLE);
            btnRetry.setText("查看笔迹");
            btnRetry.setOnClickListener(v -> toggleView());
        }
    }

    private void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    private void showLoadingView() {
        if (dialog == null)
            dialog = new PenLoadingDialog(this);
        dialog.show();
    }

    private void hideLoadingView() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Selecting a score sends that question back to the manager for identification, and undo
     * forwards the item to the manager.
     */
    private void initScoreAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        scoreAdapter = new ScoreAdapter();

        scoreAdapter.setOnScoreSelectedListener(new ScoreAdapter.OnScoreSelectedListener() {
            @Override
            public void onScoreSelected(QuestionScoreModel model) {
                handleScoreSelection(model);
            }

            @Override
            public void onUndoQuestion(QuestionScoreModel item) {
                dataManager.undoQuestion(item);
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // 5 dp above and below each item gives 10 dp between neighbouring rows.
                outRect.top = Utils.dip2px(5);
                outRect.bottom = Utils.dip2px(5);
            }
        });

        recyclerView.setAdapter(scoreAdapter);
    }

    private void handleScoreSelection(QuestionScoreModel model) {
        // Wraps the single selection in a one-element list; the false flag is passed as it stands.
        dataManager.onIdentifyQuestion(Collections.singletonList(model), false);
    }

    /* 执行笔迹缩放
     * @param strokeBounds 笔迹的边界矩形
     */
    private void performStrokeZoom(RectF strokeBounds) {
        PhotoView imageView = findViewById(R.id.iv_paper);
        if (imageView == null || strokeBounds == null) {
            return;
        }

        try {

            // 计算笔迹中心点
            float strokeCenterX = strokeBounds.centerX();
            float strokeCenterY = strokeBounds.centerY();

            // 计算屏幕中心点
            int screenCenterX = imageView.getWidth() / 2;
            int screenCenterY = imageView.getHeight() / 2;

            // 设置缩放比例
            float scaleFactor = 2.0f;
            // Not animated, so the matrix read right after already holds the new scale and not a
            // mid-animation state.
            imageView.setScale(scaleFactor, strokeCenterX, strokeCenterY, false);

            //  立即获取缩放后的 Matrix
            Matrix scaledMatrix = new Matrix();
            imageView.getDisplayMatrix(scaledMatrix);

            float[] values = new float[9];
            scaledMatrix.getValues(values);
            // Maps the stroke centre to screen space using only the scale and translate parts of
            // the matrix.
            float targetX = strokeCenterX * values[Matrix.MSCALE_X] + values[Matrix.MTRANS_X];
            float targetY = strokeCenterY * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];

            // 计算需要的平移量
            float translateX = screenCenterX - targetX;
            float translateY = screenCenterY - targetY;

            // 在缩放结果基础上添加平移
            Matrix finalMatrix = new Matrix(scaledMatrix);
            finalMatrix.postTranslate(translateX, translateY);

            // 应用到 PhotoView
            imageView.setDisplayMatrix(finalMatrix);

        } catch (Exception e) {
            PenLog.e(TAG, "performStrokeZoom error: " + e.getMessage());
        }
    }


    /**
     * True only when both hold: scoreStep parses to a value below -100, and scoreFirst is
     * non-empty, not the literal "null", and parses to non-zero. A
     * null or empty step gives false, and an unparseable step returns false at once.
     */
    private boolean isKouFen(String scoreStep, String scoreFirst) {
        try {
            boolean hasValidStep = false;
            boolean hasValidScoreFirst = false;

            if (scoreStep != null && !scoreStep.isEmpty()) {
                try {
                    double step = Double.parseDouble(scoreStep);
                    if (step < -100) {
                        hasValidStep = true;
                    }
                } catch (NumberFormatException e) {
                    return false;
                }
            }

            if (scoreFirst != null && !scoreFirst.equals("null") && !scoreFirst.isEmpty()) {
                try {
                    double first = Double.parseDouble(scoreFirst);
                    hasValidScoreFirst = (first != 0);
                } catch (NumberFormatException e) {
                    hasValidScoreFirst = false;
                }
            }

            // 同时满足两个条件
            return hasValidStep && hasValidScoreFirst;

        } catch (Exception e) {
            PenLog.e(TAG, "isKouFen异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * Replaces the adapter's list, highlights the latest item, and for a new judgement speaks and
     * toasts the result. An empty history shows the error view with retry and hides the list.
     */
    @Override
    public void onDataJudgeReceived(List<QuestionScoreModel> allHistoryScores, QuestionScoreModel latestScore) {
        if (allHistoryScores != null && allHistoryScores.size() != 0) {
            hideErrorView();
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            showErrorView("暂无题目信息", true);
            recyclerView.setVisibility(View.GONE);
        }

        scoreAdapter.setQuestionScores(allHistoryScores);

        if (latestScore != null && scoreAdapter != null) {
            scoreAdapter.setHighlightedItem(latestScore.getId());
        }

        // A null latest score, as passed from page init, only refreshes the list without speech or
        // toast.
        if (latestScore == null) {
            return;
        }

        // 播报音效和toast
        String scoreLevel = "";
        if ("SCORE".equals(latestScore.getJudge())) {
            double level = latestScore.getLevelOrScore();
            // Deduction mode speaks the points taken off as score minus level. For example, score
            // "10" and level 8 give "扣2分", and level 7.5 gives "扣2.5分".
            boolean isKouFen = isKouFen(latestScore.getScoreStep(), latestScore.getScore());
            if (isKouFen) {
                double add = Double.parseDouble(latestScore.getScore()) - level;
                int addScore = (int) add;
                scoreLevel = (add == addScore) ? "扣" + addScore + "分" : "扣" + add + "分";
            } else {
                // Otherwise the level itself is spoken: 8.0 becomes "8分" and 8.5 becomes "8.5分".
                int s = (int) level;
                scoreLevel = (level == s) ? s + "分" : level + "分";
            }
        } else if ("TRUE".equals(latestScore.getJudge())) {
            scoreLevel = "对";
        } else if ("FALSE".equals(latestScore.getJudge())) {
            scoreLevel = "错";
        } else if ("A_HALF".equals(latestScore.getJudge())) {
            scoreLevel = "半对";
        }
        if (!TextUtils.isEmpty(scoreLevel)) {
            // Full marks are prefixed with "满分"; an unknown judge type leaves the text empty, so
            // nothing is spoken.
            TTSManager.getInstance().speak(latestScore.getCorrectState() ? "满分" + scoreLevel : scoreLevel);
        }

        // The toast is shown even when scoreLevel is empty.
        YQCorrectToastUtil.showScoreToast(this, latestScore, scoreLevel);
    }

    @Override
    public void onAiExplainStatusReceived(CorrectDataManager.ShareInfo shareInfo) {
        // Uses the minutes stored by endCorrect just before it requested this status.
        showCorrectionResultDialog(correctionDuration, shareInfo);
    }

    /**
     * The placeholder replaces DrawView only when both the page strokes and the pen messages are
     * null or empty.
     */
    private void showDrawEmptyView() {
        PenLog.i(TAG, "showDrawEmptyView");
        boolean stokeEmpty = true;
        boolean scoreEmpty = true;
        if (strokes != null && !Utils.isArrayEmpty(strokes.toArray()))
            stokeEmpty = false;
        if (lineList != null && !Utils.isArrayEmpty(lineList.toArray()))
            scoreEmpty = false;
        if (stokeEmpty && scoreEmpty) {
            draw_empty.setVisibility(View.VISIBLE);
            drawView.setVisibility(View.GONE);
        } else {
            draw_empty.setVisibility(View.GONE);
            drawView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow)
            showLoadingView();
        else
            hideLoadingView();
    }

    @Override
    public void showTotalScore(String totalScore) {
        // The total is shown through the score toast with no question model.
        YQCorrectToastUtil.showScoreToast(this, null, totalScore);
    }

    /**
     * Asks the teacher to confirm the current student. A null name falls back to the toolbar name,
     * and an empty name switches to a generic reminder to mark the student card first.
     */
    @Override
    public void tipNoCheckUser(String smartUserName) {
        String name = smartUserName;
        if (smartUserName == null) {
            name = tv_name.getText().toString();
        }
        String title;
        String content;
        if (!Utils.isStringEmpty(name)) {
            title = "当前批改学生是否为" + name + "？";
            content = "如不是 请点击当前学生名片并重新批改";
        } else {
            title = "是否已经在批改下一位学生的作业了";
            content = "批改每一位学生作业前，都需要勾画学生名片卡哦。";
        }
        // QUEUE_ADD lets the prompt play after any speech already queued, such as a score
        // announcement, instead of cutting it off.
        TTSManager.getInstance().speak(title, TextToSpeech.QUEUE_ADD);
        PenDialogUtils.showConfirmCancelDialog(this,
                title, content,
                "是，继续批改", "不是，去点名片",
                () -> {},
                () -> {});
    }

    /**
     * Offline strokes are not drawn: this screen shows the live writing, as the simple pen views do.
     */
    @Override
    public void onDataMessageReceivedOffline(MsgPb.Msg msg) {
    }

    /**
     * Every message is kept in lineList so it can be replayed later, but it is drawn right away
     * only while the drawing pane is visible.
     */
    @Override
    public void onDataMessageReceived(MsgPb.Msg msg) {
        if (!hasInit) {
            dataManager.getInitData("");
        }
        lineList.add(msg);
        if (isShowingDrawView) {
            RectF strokeBounds = drawView.addPenMessages(msg);

            // Auto-zoom needs both the switch on and non-null bounds from DrawView.
            if (enableStrokeZoom && strokeBounds != null) {
                performStrokeZoom(strokeBounds);
            }
        }
    }

    /**
     * Merges history into local state, picks the pane, then stores paper size, strokes, page id
     * and image URL for drawing.
     */
    @Override
    public void onDataPageInfoInit(PageInfoModel pageInfo, String paperImageUrl, List<QuestionScoreModel> questionScores, List<MsgPb.Msg> msgList, boolean smartCorrection) {
        hasInit = true;
        hideLoadingView();
        hideErrorView();
        if (msgList != null) {
            // Appends, so live messages that came before init stay ahead of the history.
            lineList.addAll(msgList);
        }
        if (YQPenTools.nativeCorrect) {
            if (questionScores != null) {
                this.questionScores.addAll(questionScores);
            }
            // A null latest score refreshes the list without announcing anything.
            onDataJudgeReceived(this.questionScores, null);
        } else {
            // Without native correction the pane choice below is skipped, because onCreate has
            // already fixed the drawing pane.
            smartCorrection = false;
        }
        if (smartCorrection) {
            // When scores exist the score pane is shown; otherwise the handwriting is.
            if (this.questionScores == null || this.questionScores.size() == 0) {
                isShowingDrawView = true;
                showDrawView();
            } else {
                isShowingDrawView = false;
                hideDrawView();
            }
        }
        // A missing page info becomes an empty model, so the fields below get its defaults.
        if (pageInfo == null)
            pageInfo = new PageInfoModel("");

        mPage = pageInfo.getPageId();
        paperWidth = pageInfo.getPaperWidth();
        paperHeight = pageInfo.getPaperHeight();
        strokes = pageInfo.getStrokes();
        if (!TextUtils.isEmpty(paperImageUrl)) {
            pageUrl = paperImageUrl;
        } else {
            pageUrl = "";
        }
        // Redraws with the freshly stored paper fields, because any showDrawView call above ran
        // before they were set.
        if (isShowingDrawView) showDrawView();
    }


    /**
     * Empties the lists in place, including the strokes list owned by the old page info, and
     * points DrawView at the new page.
     */
    @Override
    public void onDataChangePage(String pageId) {
        if (strokes != null)
            strokes.clear();
        if (questionScores != null)
            questionScores.clear();
        if (lineList != null)
            lineList.clear();
        this.mPage = pageId;
        drawView.setPage(pageId);
        clearData(2);
    }


    /**
     * Refreshes the adapter with the now-empty list, drops the paper image and URL, and clears
     * DrawView; any exception is only logged.
     */
    private void clearData(int type) {
        try {
            scoreAdapter.setQuestionScores(questionScores);
            pageUrl = "";
            Glide.with(this).clear(iv_paper);
            iv_paper.setVisibility(View.GONE);
            drawView.clear();
            showDrawEmptyView();
        } catch (Exception e) {
            PenLog.i(TAG, "clearData   error " + e.getMessage());
        }
    }

    /**
     * After clearing, the error view with retry stays up until new page info arrives. An empty
     * name only updates the toolbar, without counting a student or showing a toast.
     */
    @Override
    public void onDataChangeUser(String userName) {
        if (strokes != null)
            strokes.clear();
        if (questionScores != null)
            questionScores.clear();
        if (lineList != null)
            lineList.clear();
        clearData(1);
        showErrorView("", true);
        tv_name.setText(userName);
        if (Utils.isStringEmpty(userName))
            return;
        correctionCount++;
        YQCorrectToastUtil.showUserToast(this, userName);
    }

    /**
     * Shows the disconnect banner whenever the pen is offline; a battery level of 0 or below shows
     * "电量 --".
     */
    @Override
    public void onDataPenState(boolean isConnected, int batteryLevel) {
        // 更新连接状态
        iv_connection_status.setBackgroundResource(
                isConnected ? R.drawable.yqpen_draw_connect
                        : R.drawable.yqpen_draw_disconnect);
        tv_connection_status.setText(isConnected ? "已连接" : "未连接");
        tv_connection_status.setTextColor(isConnected ? Color.parseColor("#FF30BF78") : Color.parseColor("#FF666666"));
        rl_disconnect.setVisibility(isConnected ? View.GONE : View.VISIBLE);

        // 更新电量
        if (batteryLevel > 0) {
            showBattery(batteryLevel);
        } else {
            tv_battery.setText("电量 --");
        }
    }

    /**
     * The colour goes by thresholds: above 30 is grey, 11 to 30 is yellow, and 10 or below is red,
     * so 25 shows yellow.
     */
    private void showBattery(int level) {
        tv_battery.setText("电量 " + level + "%");
        tv_battery.setTextColor(Color.parseColor(
                level > 30 ? "#FF666666" : level > 10 ? "#FFCC00" : "#FF3B30"));
    }

    /**
     * Releases views and lists and detaches from the manager so its callbacks no longer reach this
     * activity.
     */
    @Override
    protected void onDestroy() {
        // 取消屏幕常亮标志
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (drawView != null) {
            drawView.clear();
            drawView = null;
        }
        if (lineList != null) {
            lineList.clear();
        }

        if (questionScores != null) {
            questionScores.clear();
        }

        if (strokes != null) {
            strokes.clear();
        }

        if (scoreAdapter != null) {
            scoreAdapter.setOnScoreSelectedListener(null);
        }

        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            recyclerView.setAdapter(null);
        }

        dataManager.setListener(null);
    }

    private void showCorrectionResultDialog(long duration, CorrectDataManager.ShareInfo shareInfo) {
        // 加载自定义布局
        View dialogView = getLayoutInflater().inflate(R.layout.yqpen_dialog_correction_result, null);

        TextView tvMessage = dialogView.findViewById(R.id.tv_message);
        Button btnClose = dialogView.findViewById(R.id.btn_close);
        Button btnShare = dialogView.findViewById(R.id.btn_share);

        // Shows at least 1 minute, so a 0 from floor division reads as "1分钟".
        long minutes = duration > 0 ? duration : 1;
        String message;
        if (correctionCount > 0) {
            message = String.format("批改 %d份作业用了 %d分钟", correctionCount, minutes);
        } else {
            message = String.format("批改 作业用了 %d分钟", minutes);
        }
        tvMessage.setText(message);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        // Not cancelable, so only the dialog's buttons can close it and end the session.
        dialog.setCancelable(false);

        // 控制分享按钮显示和关闭按钮样式
        if (shareInfo == null || !shareInfo.canShare || Utils.isStringEmpty(shareInfo.htmlUrl)) {
            btnShare.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnClose.getLayoutParams();
            params.leftMargin = 0;
            btnClose.setLayoutParams(params);
        } else {
            btnShare.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnClose.getLayoutParams();
            params.leftMargin = 8;
            btnClose.setLayoutParams(params);

            // Share opens the URL first, then does the same cleanup as close: dismiss, clear
            // manager data, try pending uploads, finish.
            btnShare.setOnClickListener(v -> {
                YQPenProxy.getInstance().goWebPageByUrl(this, shareInfo.htmlUrl);
                dialog.dismiss();
                dataManager.clearData();
                ScoreDataManager.getInstance().tryUploadPendingData();
                finish();
            });
        }

        btnClose.setOnClickListener(v -> {
            dialog.dismiss();
            dataManager.clearData();
            ScoreDataManager.getInstance().tryUploadPendingData();
            finish();
        });

        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pageId from the intent is used once and then cleared, so later resumes request data
        // with "".
        if (!Utils.isStringEmpty(startPage)) {
            dataManager.getInitData(startPage);
            startPage = "";
        } else
            dataManager.getInitData("");
        isActive = true;
    }

    /**
     * Only stores the new pageId; the onResume that follows a new intent sends it to the manager.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            startPage = intent.getStringExtra("pageId");
        }
    }

}
