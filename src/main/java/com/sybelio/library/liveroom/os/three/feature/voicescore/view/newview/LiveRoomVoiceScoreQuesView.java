/*
 * Shows a question text box over background art, sizing the text area against a fixed reference
 * background of 1078x608 px, or 960x720 in three-screen mode. When the size changes, onSizeChanged
 * queues fitLayout. fitLayout scales the content box's size and margins by separate width and
 * height ratios and centres the text in the box. setContentTv picks a text size from the text's
 * length, sets the text and applies the background images.
 */
package com.sybelio.library.liveroom.os.three.feature.voicescore.view.newview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.support.image.ImageSupport;

public class LiveRoomVoiceScoreQuesView extends FrameLayout {

    /**
     * Reference pixel sizes of the background art. All margins and the content box are scaled from
     * these.
     */
    private static final int BG_WIDTH = 1078;
    private static final int BG_HEIGHT = 608;
    private static final int BG_CONTENT_WIDTH = 794;
    private static final int BG_CONTENT_HEIGHT = 290;
    private static final int BG_WIDTH_3S = 960;
    private static final int BG_HEIGHT_3S = 720;
    private float mScale = 1.0f;

    private ImageView mBgImg;
    private ImageView mLabelImg;
    private FrameLayout mLabelLayout;
    private ImageView mContentBgImg;
    private FrameLayout mContentLayout;
    private TextView mContentTv;

    private float mMeasureWidth = 0,mMeasureHeight = 0;

    public LiveRoomVoiceScoreQuesView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LiveRoomVoiceScoreQuesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveRoomVoiceScoreQuesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveRoomVoiceScoreQuesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.live_os_three_voice_score_quest_layout, this, true);
        mBgImg = (ImageView) findViewById(R.id.liveroom_voice_score_ques_view_bg_img);
        mLabelImg = (ImageView) findViewById(R.id.liveroom_voice_score_ques_view_label_img);
        mLabelLayout = (FrameLayout) findViewById(R.id.liveroom_voice_score_ques_view_label_layout);
        mContentBgImg = (ImageView) findViewById(R.id.liveroom_voice_score_ques_view_content_bg_img);
        mContentLayout = (FrameLayout) findViewById(R.id.liveroom_voice_score_ques_view_content_layout);
        mContentTv = (TextView) findViewById(R.id.liveroom_voice_score_ques_view_content_tv);
    }

    public void fitLayout(float measureWidth, float measureHeight){
        // The scale factors are per axis, so the box stretches with the view's aspect ratio. In
        // normal mode, a 539x304 view gives 0.5 on both axes: a 397x145 box, 70px from the left
        // and 50px from the top.
        float maxScaleX = measureWidth / BG_WIDTH;
        float maxScaleY = measureHeight / BG_HEIGHT;
        if(LiveCourseGlobalConfig.isThreeScreen()){
            maxScaleX = measureWidth / BG_WIDTH_3S;
            maxScaleY = measureHeight / BG_HEIGHT_3S;
        }
        //设置内容大小
        FrameLayout.LayoutParams contentTvParams = new FrameLayout.LayoutParams(
                (int)(BG_CONTENT_WIDTH * maxScaleX),
                (int)(BG_CONTENT_HEIGHT * maxScaleY)
        );
        if(LiveCourseGlobalConfig.isThreeScreen()){
            contentTvParams.leftMargin = (int) (80 * maxScaleX);
            contentTvParams.topMargin = (int)(150 * maxScaleY);
        }else{
            contentTvParams.leftMargin = (int) (140 * maxScaleX);
            contentTvParams.topMargin = (int)(100 * maxScaleY);
        }

        if(mContentLayout != null){
            mContentLayout.setLayoutParams(contentTvParams);
            // The content box is shown once it has been sized, if it wasn't visible already.
            if(mContentLayout.getVisibility() != View.VISIBLE){
                mContentLayout.setVisibility(View.VISIBLE);
            }
        }
        //设置文本内容
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The text sits centred in the box with 55 reference pixels of side margin, scaled only by
        // the horizontal factor.
        layoutParams.leftMargin = layoutParams.rightMargin = (int) (55 * maxScaleX);
        if(mContentTv != null){
            mContentTv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Longer text gets a smaller size. On pad layouts, up to 20 characters gives 46, 21-60 gives
     * 30 and over 60 gives 22. Otherwise the sizes are 30, 20 and 14. setTextSize(float) reads the
     * value as sp.
     */
    public float fitTextSize(int length){
        float mTextSize = 30.0f;
        if(LiveCourseGlobalConfig.isPadLayout()){
            mTextSize = 46.0f;
            if(length > 60){
                mTextSize = 22.0f;
            }else {
                if(length > 20){
                    mTextSize = 30.0f;
                }
            }
        }else{
            mTextSize = 30.0f;
            if(length > 60){
                mTextSize = 14.0f;
            }else {
                if(length > 20){
                    mTextSize = 20.0f;
                }
            }
        }
        return mTextSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a real size change triggers a relayout. post runs fitLayout after the current
        // layout pass, so its new layout params apply in a later pass, not during the one that
        // reported the size.
        if(mMeasureWidth != w || mMeasureHeight != h){
            mMeasureWidth = w;
            mMeasureHeight = h;
            post(new Runnable() {
                @Override
                public void run() {
                    //居中排版
                    //1.计算背景图片和宽度来决定左右位置
                    //2.按比例放置放大,放大，宽度和高度都有一定的大小,矩形居左，文字在布局里面垂直
                    fitLayout(mMeasureWidth, mMeasureHeight);
                }
            });
        }
    }

    public void setContentTv(String content){
        if (mContentTv == null) return;
        // A null or empty string leaves the text, size and backgrounds unchanged.
        if(!TextUtils.isEmpty(content)){
            float textSize = fitTextSize(content.length());
            mContentTv.setTextSize(textSize);
            mContentTv.setText(content);
            //3s
            ImageSupport.setBackgroundResource(mBgImg, R.drawable.live_os_three_voice_score_ques_bg_3s);
            ImageSupport.setBackgroundResource(mLabelImg, R.drawable.live_os_three_voice_score_ques_label_3s);
            if (LiveCourseGlobalConfig.isPadLayout()) {
                // With a top-left pivot, the 1.45x scale grows the label right and down while its
                // top-left corner stays put. Scaling does not change its layout size.
                mLabelLayout.setPivotX(0);
                mLabelLayout.setPivotY(0);
                mLabelLayout.setScaleX(1.45f);
                mLabelLayout.setScaleY(1.45f);
            }
            ImageSupport.setBackgroundResource(mContentBgImg, R.drawable.live_os_common_voice_score_content_text_bg);
        }
    }
}
