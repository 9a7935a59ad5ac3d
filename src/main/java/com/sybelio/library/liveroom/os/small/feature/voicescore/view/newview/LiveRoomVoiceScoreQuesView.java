/*
 * Shows a question card made of a background, a label and a text box, inflated from a layout and
 * placed to match a fixed design background. Whenever the size changes, fitLayout is posted to
 * scale the text box's size and offsets from design pixels to the real width and height.
 * setContentTv fills the text with a size picked from its length and swaps in backgrounds for
 * small-class and pad layouts. Three-screen mode uses its own design size.
 */
package com.sybelio.library.liveroom.os.small.feature.voicescore.view.newview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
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

	// 背景
	private ImageView mBgImg;
	// 标签图片
	private ImageView mLabelImg;
	// 标签名字容器
	private FrameLayout mLabelLayout;
	// 内容文字的底部图片
	private ImageView mContentBgImg;
	// 内容图片的容器
	private FrameLayout mContentLayout;
	// 内容图片的显示Textview
	private TextView mContentTv;
	
	// 1078 608
	private static final int BG_WIDTH = 1078;
	/**
	 * Design size of the whole background, the reference for every offset in fitLayout.
	 */
	private static final int BG_HEIGHT =608;
	// 960 720
	private static final int BG_WIDTH_3S = 960;
	/**
	 * Design background size used instead in three-screen mode.
	 */
	private static final int BG_HEIGHT_3S = 720;
	
	// 794 290
	private static final int BG_CONTENT_WIDTH = 794;
	/**
	 * Design size of the text box inside the background.
	 */
	private static final int BG_CONTENT_HEIGHT = 290;
	
	// 视图的大小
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
	public LiveRoomVoiceScoreQuesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	/**
	 * Inflates the card layout into this view and binds the children that fitLayout and
	 * setContentTv adjust.
	 */
	private void init(Context context)	 {
	    LayoutInflater.from(context).inflate(R.layout.live_os_small_class_voice_score_quest_layout, this, true);
	    mBgImg = findViewById(R.id.liveroom_voice_score_ques_view_bg_img);
	    mLabelImg = findViewById(R.id.liveroom_voice_score_ques_view_label_img);
	    mLabelLayout = findViewById(R.id.liveroom_voice_score_ques_view_label_layout);
	    mContentBgImg = findViewById(R.id.liveroom_voice_score_ques_view_content_bg_img);
	    mContentLayout = findViewById(R.id.liveroom_voice_score_ques_view_content_layout);
	    mContentTv = findViewById(R.id.liveroom_voice_score_ques_view_content_tv);
	}

	private float mScale = 1.0f;
	/**
	 * Scales horizontal values by width over design width and vertical ones by height over design
	 * height, so the text box keeps its place on a stretched background. Example in normal mode:
	 * 539x304 gives scale 0.5, a 397x145 box at left 70 and top 50.
	 */
	public void fitLayout(float width, float height) {
		int bgWidth = LiveCourseGlobalConfig.isThreeScreen() ? BG_WIDTH_3S : BG_WIDTH;
		int bgHeight = LiveCourseGlobalConfig.isThreeScreen() ? BG_HEIGHT_3S : BG_HEIGHT;
		
		float currentWidthScale = width / (float)bgWidth;
		float currentHeightScale = height / (float)bgHeight;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (BG_CONTENT_WIDTH * currentWidthScale),
				(int) (BG_CONTENT_HEIGHT * currentHeightScale));
		if (LiveCourseGlobalConfig.isThreeScreen()) {
			params.leftMargin = (int) (80 * currentWidthScale);
			params.topMargin = (int) (150 * currentHeightScale);
		} else {
			params.leftMargin = (int) (140 * currentWidthScale);
			params.topMargin = (int) (100 * currentHeightScale);
		}
		
		if (mContentLayout != null) {
			mContentLayout.setLayoutParams(params);
			// The box is made visible only after it has been placed.
			if (mContentLayout.getVisibility() != VISIBLE) {
				mContentLayout.setVisibility(VISIBLE);
			}
		}
		
		// The text view is centred in the box with side margins scaled from 55 design pixels,
		// keeping lines off the box edges.
		FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		contentLp.gravity = Gravity.CENTER;
		contentLp.rightMargin = contentLp.leftMargin = (int) (55 * currentWidthScale);
		if (mContentTv != null) {
			mContentTv.setLayoutParams(contentLp);
		}
	}

	/**
	 * Longer text gets a smaller size. On pads: up to 20 characters 46, up to 60 characters 30,
	 * more 22. Otherwise: 30, 20 and 14 for the same ranges.
	 */
	public float fitTextSize(int length) {
		float textSize = 30;
		
		if (LiveCourseGlobalConfig.isPadLayout()) {
			if (length > 60) {
				textSize = 22f;
			} else if (length <= 20) {
				textSize = 46f;
			} else {
				textSize = 30f;
			}
		} else {
			if (length > 60) {
				textSize = 14f;
			} else if (length > 20) {
				textSize = 20f;
			} else {
				textSize = 30f;
			}
		}
		
		return textSize;
	}

	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				// 初始化
				if (mMeasureWidth == w && mMeasureHeight == h) {
					return;
				}
				mMeasureWidth = w;
				mMeasureHeight = h;
				post(new Runnable() {
					@Override
					public void run() {
						fitLayout(mMeasureWidth, mMeasureHeight);
					}
				});
    }
    
	public void setContentTv(String text) {
		// Null or empty text leaves the card unchanged; the one-argument setTextSize takes scaled
		// pixels.
		if (mContentTv != null && !TextUtils.isEmpty(text)) {
			float textSize = fitTextSize(text.length());
			mContentTv.setTextSize(textSize);
			mContentTv.setText(text);
			if (LiveCourseGlobalConfig.isSmallClass()) {
				ImageSupport.setBackgroundResource(mBgImg, R.drawable.live_os_common_voice_score_ques_bg);
				ImageSupport.setBackgroundResource(mLabelImg, R.drawable.live_os_common_voice_score_ques_label);
				int padding = Utils.dip2px(getContext(), 6);
				mLabelLayout.setPadding(padding, padding, 0, 0);
			}
			if (LiveCourseGlobalConfig.isPadLayout()) {
				// A pivot at the top-left corner keeps the enlarged label anchored where it was
				// placed.
				mLabelLayout.setPivotX(0);
				mLabelLayout.setPivotY(0);
				mLabelLayout.setScaleX(1.45f);
				mLabelLayout.setScaleY(1.45f);
			}
			ImageSupport.setBackgroundResource(mContentBgImg, R.drawable.live_os_common_voice_score_content_text_bg);
		}
	}

}
