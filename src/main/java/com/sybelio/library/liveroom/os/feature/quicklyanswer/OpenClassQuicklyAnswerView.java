/*
 * A countdown-then-buzz button for one quick-answer question. The view is built with its label and
 * button disabled. starCountDown runs a three-second countdown that shows the whole seconds left,
 * then enables both and labels the button 抢答. Three seconds after that it asks the listener to
 * dismiss it. Clicking the button also asks the listener to dismiss, and then submits the contest
 * for the stored question id through LiveSocketManager. The listener owns removal. releaseView
 * stops the countdown and clears the button background, and updateViewLayout places the view using
 * the shared course layout data.
 */
package com.sybelio.library.liveroom.os.feature.quicklyanswer;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.manager.countdown.CountDownManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.support.image.ImageSupport;

public class OpenClassQuicklyAnswerView extends BaseObserverView {
    private String questionId;
    /**
     * Owner that removes this view; it is called on click and when the buzz window after the
     * countdown ends.
     */
    private OpenClassQuicklyAnswerViewListener quicklyAnswerManager;
    /**
     * Assigned only in starCountDown, so releaseView skips it when the countdown was never
     * started.
     */
    private CountDownManager countDownManager;
    private Runnable dismissRunnable;

    private TextView tvQuicklyAnswer;
    private ImageView tvQuicklyAnswerBtn;

    public OpenClassQuicklyAnswerView (Context context, String questionId, OpenClassQuicklyAnswerViewListener
            quicklyAnswer) {
        super(context);
        this.questionId = questionId;
        this.quicklyAnswerManager = quicklyAnswer;
    }

    @Override
    public void init (Context context) {
        super.init(context);
        // Inflated against this view without attaching, then added at the end of init, so the
        // content is attached exactly once.
        View contentView = LayoutInflater.from(context).inflate(R.layout.live_os_common_quickly_answer, this, false);
        tvQuicklyAnswerBtn = (ImageView) contentView.findViewById(R.id.tv_quickly_answer_btn);
        tvQuicklyAnswer = (TextView) contentView.findViewById(R.id.tv_quickly_answer);
        tvQuicklyAnswer.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvQuicklyAnswerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                tvQuicklyAnswer.removeCallbacks(dismissRunnable);
                quicklyAnswerManager.dismissQuicklyAnswerView();
                LiveSocketManager.INSTANCE.submitContest(questionId);
            }
        });
        // Both start disabled so the button cannot be pressed until the finish listener enables
        // them.
        tvQuicklyAnswer.setEnabled(false);
        tvQuicklyAnswerBtn.setEnabled(false);
        ImageSupport.setBackgroundBitmapResource(tvQuicklyAnswerBtn, R.drawable.live_os_common_quickly_answer_btn);
        addView(contentView);
    }

    @Override
    public void releaseView () {
        if (null != countDownManager) {
            countDownManager.onDestroy();
        }
        if (null != tvQuicklyAnswer) {
            tvQuicklyAnswer.removeCallbacks(dismissRunnable);
        }
        if (null != tvQuicklyAnswerBtn) {
            tvQuicklyAnswerBtn.setBackground(null);
        }
        onDestroy();
    }

    /**
     * 开始抢答倒计时
     */
    public void starCountDown () {
        // A 3000 ms countdown: ticks update the label, then the finish listener opens the buzz
        // window.
        countDownManager = new CountDownManager(3000L);
        countDownManager.setOnTickListener(new CountDownManager.OnTickListener() {
            @Override
            public void onTick (long millisUntilFinished) {
                // Integer division shows whole seconds, for example 2600 ms left shows 2 and 999
                // ms shows 0.
                tvQuicklyAnswer.setText(millisUntilFinished / 1000 + "");
            }
        });
        countDownManager.setOnFinishListener(new CountDownManager.OnFinishListener() {
            @Override
            public void onFinish () {
                tvQuicklyAnswer.setText("抢答");
                tvQuicklyAnswer.setEnabled(true);
                tvQuicklyAnswerBtn.setEnabled(true);
                // The buzz window lasts 3000 ms, after which the listener is asked to dismiss the
                // view; QuicklyAnswerFeature ignores the call if the view is already gone.
                dismissRunnable = new Runnable() {
                    @Override
                    public void run () {
                        quicklyAnswerManager.dismissQuicklyAnswerView();
                    }
                };
                tvQuicklyAnswer.postDelayed(dismissRunnable, 3000L);
            }
        });
        countDownManager.startCountDown();
    }

    @Override
    public void updateViewLayout () {
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In full screen the view is simply centred in its parent.
        if (openClassLayoutData.isFullscrean()) {
            mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Measured with UNSPECIFIED specs first so getMeasuredWidth holds the content's
            // natural width before the margin uses it.
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec
                    .UNSPECIFIED));
            // Centres the view horizontally in the screen width left of the second column: for
            // width 1920, second width 480 and measured width 200, leftMargin is (1920 - 480 -
            // 200) / 2 = 620.
            mLayoutParams.leftMargin = (SystemUtil.getScreenWidth(getActivity()) - openClassLayoutData
                    .getLandscapeSecondWidth() - getMeasuredWidth()) / 2;
        }
        setLayoutParams(mLayoutParams);
    }


    public interface OpenClassQuicklyAnswerViewListener {

        void dismissQuicklyAnswerView ();
    }


}
