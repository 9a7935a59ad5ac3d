/*
 * Shows a question text inside a framed panel whose content box is laid out against a 1078×608
 * design reference. When the view's size changes, onSizeChanged posts fitLayout, which scales the
 * content box and text margins by the width and height ratios to that reference. setContentTv
 * sizes the text by its length, sets it, and applies the panel, label and content backgrounds.
 */
package com.sybelio.library.liveroom.os.green.feature.voicescore.view.newview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.utils.Utils;

public class LiveRoomVoiceScoreQuesView extends FrameLayout {

    /**
     * fitLayout divides the real size by the first two and scales the others, and the 140, 100 and
     * 55 margins, by the results.
     */
    private static final int BG_WIDTH = 1078; // 背后大背景的宽度
    private static final int BG_HEIGHT = 608; // 背景的高度
    private static final int BG_CONTENT_WIDTH = 794; // 背景内容的宽度
    private static final int BG_CONTENT_HEIGHT = 290; // 背景内容的高度


    private ImageView mBgImg;
    private ImageView mLabelImg;
    private FrameLayout mLabelLayout;

    private ImageView mContentBgImg; // 背景内容
    private FrameLayout mContentLayout;
    private TextView mContentTv;

    private float mScale = 1.0f;

    private float mMeasureWidth = 0;
    private float mMeasureHeight = 0;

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
    public LiveRoomVoiceScoreQuesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_os_green_voice_score_quest_layout, this, true);

        mBgImg = findViewById(R.id.liveroom_voice_score_ques_view_bg_img);
        mLabelImg = findViewById(R.id.liveroom_voice_score_ques_view_label_img);
        mLabelLayout = findViewById(R.id.liveroom_voice_score_ques_view_label_layout);
        mContentBgImg = findViewById(R.id.liveroom_voice_score_ques_view_content_bg_img);
        mContentLayout = findViewById(R.id.liveroom_voice_score_ques_view_content_layout);
        mContentTv = findViewById(R.id.liveroom_voice_score_ques_view_content_tv);


    }

    /**
     * Width and height scale separately, so a different aspect ratio stretches the box. E.g.
     * 539×304 gives ratios 0.5 and 0.5: a 397×145 content box at left 70 and top 50, with 27px
     * side margins on the centered text.
     */
    public void fitLayout(float width, float height) {
        // 宽度和高度相对背景尺寸的比例
        float sw = width / (BG_WIDTH * 1.0f);
        float sh = height / (BG_HEIGHT * 1.0f);
        // 调整文本内容的宽度和高度
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (BG_CONTENT_WIDTH * sw),
                                                                       (int) (BG_CONTENT_HEIGHT * sh));
        params.leftMargin = (int) (140 * sw);
        params.topMargin = (int) (100 * sh);
        if (mContentLayout != null) {
            mContentLayout.setLayoutParams(params);
            // Makes sure the content box is visible once it has its fitted size.
            if (mContentLayout.getVisibility() != VISIBLE) {
                mContentLayout.setVisibility(VISIBLE);
            }
        }

        // 调整textview的margin
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.leftMargin = params.rightMargin = (int) (55 * sw);
        if (mContentTv != null) {
            mContentTv.setLayoutParams(params);
        }
    }



    /**
     * On pad layouts, over 60 characters gives 22, 20 or fewer gives 46, otherwise 30. On phones,
     * over 60 gives 14, 21 to 60 gives 20, and 20 or fewer gives 30.
     */
    public float fitTextSize(int count){
        float textSize = 30f;
        if(LiveCourseGlobalConfig.isPadLayout()){
            if(count > 60){
                textSize =22f;
            }else if(count <= 20){
                textSize = 46f;
            }

        }else{
            if(count > 60){
                textSize = 14f;
            }else if(count > 20){
                textSize = 20f;
            }

        }
        return textSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Sizes arrive as ints but are kept as floats; fitLayout is posted so the new layout
        // params are applied after the current layout pass rather than during it.
        if (mMeasureWidth != w || mMeasureHeight != h) {

            mMeasureWidth = w;
            mMeasureHeight = h;
            post(new Runnable() {
                @Override
                public void run() {
                    fitLayout(mMeasureWidth, mMeasureHeight);
                }
            });
        }
    }

    public void setContentTv(String result) {
        // A null or empty string changes nothing, including the backgrounds.
        if (mContentTv != null && !TextUtils.isEmpty(result)) {
            float textSize = fitTextSize(result.length());
            // setTextSize(float) takes scaled pixels (sp).
            mContentTv.setTextSize(textSize);
            mContentTv.setText(result);
            ImageSupport.setBackgroundResource(mBgImg,R.drawable.live_os_common_voice_score_ques_bg);
            ImageSupport.setBackgroundResource(mLabelImg,R.drawable.live_os_common_voice_score_ques_label);
            // padding
            int padding = Utils.dip2px(getContext(),  6);
            mLabelLayout.setPadding(padding, padding, 0, 0);
            // Pad layouts enlarge the label 1.45 times from its top-left corner, so it grows right
            // and down; scaling does not change the space it takes in layout.
            if(LiveCourseGlobalConfig.isPadLayout()){
                // 适配宽度的比例
                mLabelLayout.setPivotX(0);
                mLabelLayout.setPivotY(0);
                mLabelLayout.setScaleX(1.45f);
                mLabelLayout.setScaleY(1.45f);
            }
            ImageSupport.setBackgroundResource(mContentBgImg, R.drawable.live_os_common_voice_score_content_text_bg);

        }

    }


}
