/*
 * Builds the header or footer view a pull-to-refresh widget shows while the user pulls: an image
 * with a small progress bar stacked over it, next to a column holding a main label and an optional
 * sub label. The constructor reads padding, gaps, labels, drawables and text styles from
 * PTRResources, picks start or end values by Mode and lays out the children by ScrollDirection.
 * Callers then drive the view through pullToRefresh, releaseToRefresh, refreshing and reset. Each
 * of these sets the main label, then either starts or stops a self-animating AnimationDrawable or
 * calls the matching subclass hook.
 */
package com.sybelio.library.pulltorefresh.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sybelio.library.pulltorefresh.PullToRefreshBase;

/**
 * The public state methods are final, so the label update and the intrinsic-animation check always
 * run before a subclass hook is reached.
 */
@SuppressLint("ViewConstructor")
public abstract class LoadingLayout extends RelativeLayout {

	static final String LOG_TAG = "PullToRefresh_LoadingLayout";
	static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
	/**
	 * Id given to the label column so that, for vertical scrolling, the image frame can be placed
	 * LEFT_OF it inside the same RelativeLayout.
	 */
	static final int REFRESHTEXTID = 123123;

	private RelativeLayout mFloatRelativeLayout = null;
	protected ImageView mRefreshImage = null;
	protected ProgressBar mRefreshProgress = null;
	protected boolean mRefreshProgressVisable = true;
	/**
	 * Read from refresh_progress_type; setProgressBarDrawable applies a drawable only when this is
	 * 1.
	 */
	protected int mRefreshProgressType = 0;
	
	private RotateableTextView mRefreshText = null;
	private RotateableTextView mSubRefreshText = null;
	/**
	 * Pixel values set in the constructor from the start or end attributes, according to mMode,
	 * and reused by getScrollPadding.
	 */
	private int mScrollPadding = 0;
	private int mScrollGap = 0;
	private Mode mMode;
	private PullToRefreshBase.ScrollDirection mScrollDirection;

	/**
	 * True only after setLoadingDrawable received an AnimationDrawable. Then refreshing and reset
	 * start or stop that drawable instead of calling their Impl hooks, and onPull skips
	 * onPullImpl.
	 */
	private boolean mUseIntrinisicAnimation;

	private String mPullLabel = "Pull to refresh...";
	private String mRefreshLabel = "Loading...";
	private String mReleaseLabel = "Release to refresh...";

	public LoadingLayout(Context context, final Mode mode, final PullToRefreshBase.ScrollDirection scrollDirection, final PTRResources resources) {
		super(context);

		mMode = mode;
		mScrollDirection = scrollDirection;

		// Values are read as dp integers and converted to pixels, rounded down. A missing
		// attribute reads as 0, which gives no padding or gap.
		UnitConvert uc = new UnitConvert(context.getResources().getDisplayMetrics());
		int start_padding= (int) Math.floor(uc.d2p(resources.getInt(Attrs.refresh_start_padding.getValue())));
		int end_padding= (int) Math.floor(uc.d2p(resources.getInt(Attrs.refresh_end_padding.getValue())));
		int start_gap = (int) Math.floor(uc.d2p(resources.getInt(Attrs.refresh_start_gap.getValue())));
		int end_gap = (int) Math.floor(uc.d2p(resources.getInt(Attrs.refresh_end_gap.getValue())));
                
		// In either mode the padding goes on the leading edge: left when scrolling horizontally,
		// top when vertically. Any mode other than PULL_FROM_START takes the end values.
		switch (mMode) {
			case PULL_FROM_START:
				switch (scrollDirection) {
					case HORIZONTAL_SCROLL:
						setPadding(start_padding, 0, 0, 0);
						break;
					case VERTICAL_SCROLL:
					default:
						setPadding(0, start_padding, 0, 0);
						break;
				}
				mScrollPadding = start_padding;
				mScrollGap = start_gap;
				break;
			case PULL_FROM_END:
			default:
				switch (scrollDirection) {
					case HORIZONTAL_SCROLL:
						setPadding(end_padding, 0, 0, 0);
						break;
					case VERTICAL_SCROLL:
					default:
						setPadding(0, end_padding, 0, 0);
						break;
				}
				mScrollPadding = end_padding;
				mScrollGap = end_gap;
		}

		Attrs attr = Attrs.refresh_progress_visable;
		if(resources.hasValue(attr.getValue())){
			mRefreshProgressVisable = resources.getBoolean(attr.getValue(), true);
		}
		
		attr = Attrs.refresh_progress_type;
		if(resources.hasValue(attr.getValue())){
			mRefreshProgressType = resources.getInt(attr.getValue());
		}
		
		// The general pull label is read first, so a start or end label for the current mode
		// overrides it when present.
		attr = Attrs.refresh_pull_label;
		if(resources.hasValue(attr.getValue())){
			mPullLabel = resources.getString(attr.getValue());
		}
		if(mMode == Mode.PULL_FROM_START){
			attr = Attrs.refresh_pull_start_label;
			if(resources.hasValue(attr.getValue())){
				mPullLabel = resources.getString(attr.getValue());
			}
		}else if(mMode == Mode.PULL_FROM_END){
			attr = Attrs.refresh_pull_end_label;
			if(resources.hasValue(attr.getValue())){
				mPullLabel = resources.getString(attr.getValue());
			}
		}
		attr = Attrs.refresh_refresh_label;
		if(resources.hasValue(attr.getValue())){
			mRefreshLabel = resources.getString(attr.getValue());
		}
		attr = Attrs.refresh_release_label;
		if(resources.hasValue(attr.getValue())){
			mReleaseLabel = resources.getString(attr.getValue());
		}
		
		Drawable imageDrawable = null;
		switch (mode) {
			case PULL_FROM_END:
				attr = Attrs.drawable_end;
				if(resources.hasValue(attr.getValue())){
					imageDrawable = resources.getDrawable(attr.getValue());
				}
				attr = Attrs.refresh_end_background;
				if(resources.hasValue(attr.getValue())){
					Drawable bg = resources.getDrawable(attr.getValue());
					if(bg != null){
						setBackgroundDrawable(bg);
					}
				}
				break;

			case PULL_FROM_START:
				attr = Attrs.drawable_start;
				if(resources.hasValue(attr.getValue())){
					imageDrawable = resources.getDrawable(attr.getValue());
				}
				attr = Attrs.refresh_start_background;
				if(resources.hasValue(attr.getValue())){
					Drawable bg = resources.getDrawable(attr.getValue());
					if(bg != null){
						setBackgroundDrawable(bg);
					}
				}
				break;

			default:
				break;
		}
		
		// Must run before the text styles and setLoadingDrawable below, since they work on the
		// views it creates; setLoadingDrawable uses mRefreshImage without a null check.
		initScroll(context, resources);
		
		attr = Attrs.refresh_text_style;
		if(resources.hasValue(attr.getValue())){
			setTextAppearance(resources.getAttributeResourceValue(attr.getValue()));
		}
		attr = Attrs.refresh_subtext_style;
		if(resources.hasValue(attr.getValue())){
			setSubTextAppearance(resources.getAttributeResourceValue(attr.getValue()));
		}
		
		// Subclass overrides of onLoadingDrawableSet and resetImpl run from here, before the
		// subclass constructor body. reset leaves the main label empty.
		setLoadingDrawable(imageDrawable);
		reset();
	}
	

    /**
     * mFloatRelativeLayout holds a FrameLayout, which stacks mRefreshImage under the centred
     * progress bar that starts GONE, and a centred LinearLayout with both labels. The float layout
     * fills the width for vertical scrolling or the height for horizontal scrolling.
     */
    private void initScroll(Context context, final PTRResources resources){
    	mFloatRelativeLayout = new RelativeLayout(context);
    	FrameLayout imgLayout = new FrameLayout(context);
		Attrs attr = Attrs.animation_style;
		// A ClipImageView is used only when animation_style resolves to the CLIP string; a missing
		// attribute gives null and a plain ImageView.
		if(resources.getString(attr.getValue()) != null && resources.getString(attr.getValue()).equals(AnimationStyle.CLIP.getValue())){
			mRefreshImage = new ClipImageView(context);
		}else{
			mRefreshImage = new ImageView(context);
		}
		imgLayout.addView(mRefreshImage, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		mRefreshProgress  = new ProgressBar(context,null,android.R.attr.progressBarStyleSmall);              
		mRefreshProgress.setIndeterminate(true);
		mRefreshProgress.setVisibility(GONE);
		attr = Attrs.refresh_progress_drawable;
		if(resources.hasValue(attr.getValue())){
			Drawable progressDrawable = resources.getDrawable(attr.getValue());
			if(progressDrawable != null){
				mRefreshProgress.setIndeterminateDrawable(progressDrawable);
				mRefreshProgress.setBackgroundDrawable(progressDrawable);
			}
		}
		
		FrameLayout.LayoutParams fp =  new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		fp.gravity =Gravity.CENTER;
		imgLayout.addView(mRefreshProgress,fp);
		
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		attr = Attrs.refresh_image_margin;
		int margin = 0;
		if(resources.hasValue(attr.getValue())){
			UnitConvert uc = new UnitConvert(context.getResources().getDisplayMetrics());
			margin = (int) Math.floor(uc.d2p(resources.getInt(attr.getValue())));
		}
		
		// -1 is RelativeLayout.TRUE. When horizontal, the image is centred horizontally at the
		// bottom with the margin below it. When vertical, it is centred vertically, left of the
		// label column, with the margin on its right.
		switch (mScrollDirection) {
			case HORIZONTAL_SCROLL:
				imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
				imageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
				imageParams.setMargins(0, 0, 0, margin);
				break;
			case VERTICAL_SCROLL:
			default:
				imageParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				imageParams.addRule(RelativeLayout.LEFT_OF, REFRESHTEXTID);
				imageParams.setMargins(0, 0, margin, 0);
				break;
		}
		mFloatRelativeLayout.addView(imgLayout, imageParams);
		
		LinearLayout innerLayout = new LinearLayout(context);
		innerLayout.setId(REFRESHTEXTID);
		innerLayout.setOrientation(mScrollDirection == PullToRefreshBase.ScrollDirection.HORIZONTAL_SCROLL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		innerLayout.setGravity(Gravity.CENTER);
		
		// For horizontal scrolling both labels are rotated 90 degrees and the column runs
		// horizontally, so the rotated lines sit side by side.
		mRefreshText = new RotateableTextView(context, mScrollDirection == PullToRefreshBase.ScrollDirection.HORIZONTAL_SCROLL ? RotateableTextView.Degrees.POSITIVE_90
				: RotateableTextView.Degrees.DEFAULT_0);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		innerLayout.addView(mRefreshText, lp);
		
		mSubRefreshText = new RotateableTextView(context, mScrollDirection == PullToRefreshBase.ScrollDirection.HORIZONTAL_SCROLL ? RotateableTextView.Degrees.POSITIVE_90
				: RotateableTextView.Degrees.DEFAULT_0);
		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mSubRefreshText.setVisibility(GONE);
		attr = Attrs.refresh_text_gap;
		// without a text gap attribute the image margin is reused
		if(resources.hasValue(attr.getValue())){
			UnitConvert uc = new UnitConvert(context.getResources().getDisplayMetrics());
			margin = (int) Math.floor(uc.d2p(resources.getInt(attr.getValue())));
		}
		
		switch (mScrollDirection) {
			case HORIZONTAL_SCROLL:
				lp.setMargins(margin, 0, 0, 0);
				break;
			case VERTICAL_SCROLL:
			default:
				lp.setMargins(0, margin, 0, 0);
				break;
		}
		innerLayout.addView(mSubRefreshText, lp);
		imageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		mFloatRelativeLayout.addView(innerLayout, imageParams);
		
        LayoutParams layoutParams;
		switch (mScrollDirection) {
			case HORIZONTAL_SCROLL:
				layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				break;
			case VERTICAL_SCROLL:
			default:
				layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				break;
		}
		addView(mFloatRelativeLayout, layoutParams);
    }
    
    
	/**
	 * Computed from measured sizes, so it is meaningful only after a layout pass. Start mode uses
	 * this view's size minus padding plus gap: height 200, padding 50, gap 10 gives 160. End mode
	 * uses the float layout's size plus padding plus gap: 100 + 50 + 10 gives 160.
	 */
	public int getScrollPadding(){
		int padding = 0;
		switch (mMode) {
		case PULL_FROM_START:
			switch (mScrollDirection) {
			case HORIZONTAL_SCROLL:
				padding = getMeasuredWidth() - mScrollPadding + mScrollGap;
				break;
			case VERTICAL_SCROLL:
				padding = getMeasuredHeight() - mScrollPadding + mScrollGap;
				break;
			}
			break;
		case PULL_FROM_END:
		default:
			switch (mScrollDirection) {
			case HORIZONTAL_SCROLL:
				padding = mFloatRelativeLayout.getMeasuredWidth() + mScrollPadding + mScrollGap;
				break;
			case VERTICAL_SCROLL:
				padding = mFloatRelativeLayout.getMeasuredHeight() + mScrollPadding + mScrollGap;
				break;
			}
			break;
		}
		return padding;
	}

	public final void onPull(float scaleOfLayout) {
		if (!mUseIntrinisicAnimation) {
			onPullImpl(scaleOfLayout);
		}
	}

	public final void pullToRefresh() {
		if (null != mRefreshText) {
			mRefreshText.setText(mPullLabel);
		}
		pullToRefreshImpl();
	}

	public final void refreshing() {
		if (null != mRefreshText) {
			mRefreshText.setText(mRefreshLabel);
		}

		// The cast holds because the flag is set only when the drawable given to mRefreshImage was
		// an AnimationDrawable.
		if (mUseIntrinisicAnimation) {
			((AnimationDrawable) mRefreshImage.getDrawable()).start();
		} else {
			// Now call the callback
			refreshingImpl();
		}
	}

	public final void releaseToRefresh() {
		if (null != mRefreshText) {
			mRefreshText.setText(mReleaseLabel);
		}
		releaseToRefreshImpl();
	}

	/**
	 * Only the main label is cleared; the sub label changes only through setRefreshSubText.
	 */
	public final void reset() {
		if (null != mRefreshText) {
			mRefreshText.setText("");
		}
		if (mUseIntrinisicAnimation) {
			((AnimationDrawable) mRefreshImage.getDrawable()).stop();
		} else {
			// Now call the callback
			resetImpl();
		}
	}

	/**
	 * A null drawable leaves the current image and the intrinsic-animation flag as they are, but
	 * onLoadingDrawableSet is still called with null.
	 */
	public final void setLoadingDrawable(Drawable imageDrawable) {
		// Set Drawable, and remember whether it animates by itself
		if (null != imageDrawable) {
			mRefreshImage.setImageDrawable(imageDrawable);
			mUseIntrinisicAnimation = (imageDrawable instanceof AnimationDrawable);
		}
		onLoadingDrawableSet(imageDrawable);
	}
	
	public final void setProgressBarDrawable(Drawable imageDrawable){
		if (null != imageDrawable && mRefreshProgressType == 1) {
			mRefreshProgress.setIndeterminateDrawable(imageDrawable);
			mRefreshProgress.setBackgroundDrawable(imageDrawable);
		}
	}

	/**
	 * The new label appears on the next call to the matching state method; the visible text is not
	 * changed here.
	 */
	public void setPullLabel(String pullLabel) {
		mPullLabel = pullLabel;
	}

	public void setRefreshingLabel(String refreshingLabel) {
		mRefreshLabel = refreshingLabel;
	}

	public void setReleaseLabel(String releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	public void setTextAppearance(int appearance){
		if(null != mRefreshText){
			mRefreshText.setTextAppearance(getContext(), appearance);
		}
	}
    
	public void setSubTextAppearance(int appearance){
		if(null != mSubRefreshText){
			mSubRefreshText.setTextAppearance(getContext(), appearance);
		}
	}
    
    /**
     * Null or empty text hides the sub label, and because it becomes GONE its top or left gap goes
     * with it.
     */
    public void setRefreshSubText(String subText){
    	if(mSubRefreshText != null){
    		if(TextUtils.isEmpty(subText)){
    			mSubRefreshText.setVisibility(GONE);
    		}else{
    			mSubRefreshText.setText(subText);
    			mSubRefreshText.setVisibility(VISIBLE);
    		}
    	}
    }

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void onPullImpl(float scaleOfLayout);

	protected abstract void pullToRefreshImpl();

	protected abstract void refreshingImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void resetImpl();

}
