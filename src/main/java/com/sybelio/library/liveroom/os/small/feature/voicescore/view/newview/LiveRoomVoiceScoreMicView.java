/*
 * Draws a row of rounded vertical bars, centred on the view's mid-height, whose heights jitter
 * randomly with an incoming volume level. The bars exist only once the view size is known and a
 * positive resting value has been given. setDefaultValue either stores that value or, if the size
 * is known, builds the bars at once; otherwise onSizeChanged builds them later. Each
 * updateThreshold call turns the level into a fraction of mMaxValue, resizes the existing
 * rectangles in place through one of two generators chosen by the use_threshold attribute, and
 * requests a redraw. onDraw only paints the stored rectangles.
 */
package com.sybelio.library.liveroom.os.small.feature.voicescore.view.newview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.sybelio.library.liveroom.R;
import com.sybelio.utils.Utils;

import java.util.Random;

public class LiveRoomVoiceScoreMicView extends View {

	private Paint mPaint;
	/**
	 * One rectangle per bar in pixel coordinates; it stays null until initValue runs, and both
	 * generators and onDraw do nothing while it is null.
	 */
	private RectF[] mOriginLinesPos;
	
	// 每条线条的宽度
	private float mLineWidth = 5;
	// 每条线条之间的宽度
	private float mLineInterval = 20;
    // 最大值 
	private float mMaxValue = 100;
	// 默认值
	private float mDefaultValue = 0;
	// 默认值（未换算）
	private float mDefaultThreshold = 0;
	// 高度
	private float mMaxHeight = 0;
	
	// 视图的大小
    private int mMeasureWidth = 0;
    private int mMeasureHeight = 0;
	
    private final Random mRandom = new Random();
	// 线条的个数
	private int mLineCount = 0;
	// 是否需要反向绘制
	private boolean isReverseDraw = false;
	// 是否使用麦克风的threadhold扰动值
	private boolean isUserThreshold = false;
	
	public LiveRoomVoiceScoreMicView(Context context) {
		super(context);
		init(context, null);
	}
    
	public LiveRoomVoiceScoreMicView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public LiveRoomVoiceScoreMicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
	
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public LiveRoomVoiceScoreMicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}
	
	/**
	 * Reads bar count, reverse and use_threshold from XML and sets up a white anti-aliased fill
	 * paint; the bar width and gap in effect afterwards are the 3dp values assigned last.
	 */
	private void init(Context context, AttributeSet attrs) {
    	TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LiveRoomVoiceScoreMicView);
    	mLineWidth = array.getDimensionPixelSize(R.styleable.LiveRoomVoiceScoreMicView_line_width, 5);
    	mLineInterval = array.getDimensionPixelSize(R.styleable.LiveRoomVoiceScoreMicView_line_interval, 0);
    	mLineCount = array.getInteger(R.styleable.LiveRoomVoiceScoreMicView_line_count, 0);
    	isReverseDraw = array.getBoolean(R.styleable.LiveRoomVoiceScoreMicView_reverse, false);
    	isUserThreshold = array.getBoolean(R.styleable.LiveRoomVoiceScoreMicView_use_threshold, false);
    	array.recycle();
    	
    	mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	mPaint.setStyle(Paint.Style.FILL);
    	mPaint.setColor(Color.WHITE);
    	
    	mLineWidth = Utils.dip2px(context, 3);
    	mLineInterval = Utils.dip2px(context, 3);
	}
    
	/**
	 * Before the first size change the raw value is kept for onSizeChanged; afterwards it is
	 * converted and the bars are rebuilt at once, so mDefaultValue holds a raw value before
	 * conversion and a pixel height after.
	 */
	public void setDefaultValue(float value) {
		if (mMeasureWidth == 0 || mMeasureHeight == 0) {
			// 已经得到View的宽高再进行初始化
			mDefaultValue = value;
			mDefaultThreshold = value;
		} else {
			initValue(value);
		}
	}
	
	public void setMaxValue(float maxValue) {
		mMaxValue = maxValue;
	}
	
	/**
	 * Converts value to a pixel height as a share of the view height and builds every bar at that
	 * height, centred vertically. Example: height 100, mMaxValue 100, value 40 gives bars from y
	 * 30 to 70; with width 9 and gap 9, bar 2 spans x 36 to 45.
	 */
	private void initValue(float value) {
		mDefaultThreshold = value;
		float percent = value / mMaxValue;
	    mDefaultValue = mMeasureHeight * percent;
        
        if(mLineCount > 0) {
        	mOriginLinesPos = new RectF[mLineCount];
	        for(int i = 0; i < mLineCount; i++) {
				mOriginLinesPos[i] = new RectF(i * mLineWidth + i * mLineInterval, 
						 mMeasureHeight / 2f - mDefaultValue / 2f, 
						 (i + 1) * mLineWidth + i * mLineInterval, 
						 mMeasureHeight / 2f + mDefaultValue / 2f);
	        }
        }
	}

	// 根据音量的大概值测算下面线条波动的范围
	// 波动的规则从左到右规定
    float[] lineCountPer = new float[]{0.2f, 0.3f, 0.4f};
    /**
     * Height band per group, as fractions of view height added to the level: the first entry
     * bounds the top, the second the bottom.
     */
    float[][] deltaPer = new float[][]{
    	{0.1f, -0.1f},
    	{0.3f, 0.1f},
    	{0.2f, -0.1f}
    };
	/**
	 * Band for the bars left after the three groups, applied to a level raised to at least 0.4.
	 */
	float[] lastPer = new float[]{-0.2f, -0.4f};
    /**
     * Splits the bars into consecutive groups of 20%, 30% and 40% of mLineCount, truncated, plus
     * the remainder, and gives each bar a random height inside its group's band. Example with 10
     * bars: bars 0-1, 2-4, 5-8, then bar 9 alone. With reverse drawing the groups are walked from
     * the right end, so bar 0's band goes to bar 9.
     */
    private void generateValue(float percent) {
    	if(mOriginLinesPos == null) {
    		return;
    	}
    	
    	mMaxHeight = mMeasureHeight * percent;
    	int startCount = 0;
    	int endCount = (int)(lineCountPer[startCount] * mLineCount);
    	for(int i = 0; i < deltaPer.length; i++) {
    		for(int tempI = startCount; tempI < endCount; tempI++) {
    			int index = tempI;
    			float max = mMeasureHeight * (percent + deltaPer[i][0]);
    			float min = mMeasureHeight * (percent + deltaPer[i][1]);
    			float temHeight = (max - min) * mRandom.nextFloat()  + min;
    			RectF rectF =  mOriginLinesPos[index];
    			if(isReverseDraw) {
    				index = mLineCount - tempI -1;
    				rectF =  mOriginLinesPos[mLineCount - tempI -1];
    			}
    			
    			rectF.set(index * mLineWidth + index * mLineInterval, 
    					 mMeasureHeight / 2f - temHeight / 2f, 
    					(index + 1) * mLineWidth + index * mLineInterval, 
    					mMeasureHeight / 2f + temHeight / 2f);
    		} 
    		startCount = endCount;
    		// endCount is a running total, so each group starts where the previous one ended;
    		// after the last group it stays put, leaving startCount at the first ungrouped bar.
    		endCount = i + 1 < lineCountPer.length ? (int)(lineCountPer[i+1] * mLineCount) + endCount : endCount;
    	}
    	
    	for(int tempI = startCount; tempI < mLineCount; tempI++) {
    		int index = tempI;
    		
			// The 0.4 floor only affects this remainder loop, since the earlier groups are already
			// done.
			percent = Float.compare(percent, 0.4f) <= 0 ? 0.4f : percent;
			float max = mMeasureHeight * (percent + lastPer[0]);
			float min = mMeasureHeight * (percent + lastPer[1]);
			float temHeight = (max - min) * mRandom.nextFloat()  + min;
			RectF rectF =  mOriginLinesPos[index];
			if(isReverseDraw) {
				index = mLineCount - tempI -1;
				rectF =  mOriginLinesPos[mLineCount - tempI -1];
			}
			
			rectF.set(index * mLineWidth + index * mLineInterval, 
					 mMeasureHeight / 2f - temHeight / 2f, 
					(index + 1) * mLineWidth + index * mLineInterval, 
					mMeasureHeight / 2f + temHeight / 2f);
    	}
    	
    	// postInvalidate only schedules onDraw and may be called off the UI thread.
    	postInvalidate();
    } 
    
    /**
     * Every bar gets a random height between the resting height and the level's height; at level 0
     * or below, all bars return to the resting height. Example: resting 20px and level 0.5 of a
     * 100px view give heights in [20, 50).
     */
    private void generateValueDefault(float percent) {
		if(mOriginLinesPos == null) {
    		return;
    	}
		
		mMaxHeight = mMeasureHeight * percent;
		for(int i = 0; i < mLineCount; i++){
			float startHeight = mDefaultValue;
			
			float rateValue = mMaxHeight; 
			if(rateValue > 0) {
				// 有音量时，固定高度+随机音量
				startHeight = startHeight + (rateValue -startHeight)  * mRandom.nextFloat();
			}
			
			mOriginLinesPos[i].set(i * mLineWidth + i * mLineInterval, 
					 mMeasureHeight / 2f - startHeight / 2f, 
					(i + 1) * mLineWidth + i * mLineInterval, 
					mMeasureHeight / 2f + startHeight / 2f);
			
		}
		
		postInvalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
        if(mOriginLinesPos != null) {
        	int length = mOriginLinesPos.length;
        	// A corner radius of half the bar width rounds each bar's ends fully.
        	float round = mLineWidth / 2f;
        	for(int i = 0; i < length; i++) {
        		canvas.drawRoundRect(mOriginLinesPos[i], round, round, mPaint);
        	}
        }
    }
   
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// The width fits exactly the bars and the gaps between them, e.g. 10 bars of 9px with 9px
    	// gaps give 171px, while the height follows the parent's spec; with no bars the default
    	// measuring applies.
    	if(mLineCount > 0) {
    		setMeasuredDimension((int) (mLineCount * mLineWidth + (mLineCount - 1) * mLineInterval), 
	    	        getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    	} else {
    		super.onMeasure(widthMeasureSpec, heightMeasureSpec);	
    	}
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	// 初始化
    	if(mMeasureWidth == w && mMeasureHeight == h) {
    		return;
    	}
    	mMeasureHeight = h;
    	mMeasureWidth = w;
		if(mDefaultThreshold > 0){
			initValue(mDefaultThreshold);
		}
    }
    
    public void updateThreshold(float threshold) {
    	// The level becomes a fraction of mMaxValue, e.g. 30 of 100 gives 0.3, which both
    	// generators scale by the view height.
    	float percent = threshold / mMaxValue;
    	if(isUserThreshold) {
    		generateValue(percent);
    	} else {
    		generateValueDefault(percent);
    	}
    }
}
