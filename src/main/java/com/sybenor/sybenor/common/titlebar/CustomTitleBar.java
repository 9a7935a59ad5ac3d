/*
 * Builds a title bar from a fixed layout with left, middle and right labels, a right image loaded
 * from a URL, a divider line and a close button. The constructors read XML attributes and apply
 * them in initViews. Taps are forwarded to one shared TitleClickListener: taps on the left and
 * right labels through onClick, and taps on the right label's compound drawables through the
 * CustomTextView callbacks. The close button finishes the hosting Activity. Every setter writes
 * straight to a child view, so each one relies on initViews having run first, which all three
 * constructors ensure.
 */
package com.sybenor.sybenor.common.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sybelio.library.views.AutoDownloadImgView;
import com.sybelio.utils.Utils;
import com.sybenor.sybenor.R;

public class CustomTitleBar extends RelativeLayout implements View.OnClickListener {
    private TextView leftTextView;
    private CustomTextView rightTextView;
    private TextView middleTextView;
    /**
     * The titles hold the XML attribute values. The image setters reapply these values, so they
     * overwrite any text set later through setLeftTitle or setRightTitle.
     */
    private String leftTitle;
    private String rightTitle;
    private String middleTitle;
    private int leftTextColor;
    private int middleTextColor;
    private int rightTextColor;
    private float leftTextSize;
    private float rightTextSize;
    private float middleTextSize;
    private int leftImageRes;
    private int rightImageRes;
    private int rightImageRes2;
    /**
     * This stays null until setTitleClickListener is called. Every forward checks for null, so
     * taps made before then are dropped.
     */
    private TitleClickListener titleClickListener;
    private AutoDownloadImgView rightImageView;
    private View lineView;
    private View closeView;

    public void showLeftTitle(){
        if(leftTextView != null){
            leftTextView.setVisibility(View.VISIBLE);
        }
    }

    public void showCloseButton(){
        closeView.setVisibility(View.VISIBLE);
    }

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public void setTitleClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    public CustomTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyleAttr is passed on so a theme-level default style can supply attributes; the typed
     * array must stay open until initViews has read it and is recycled only afterwards.
     */
    public CustomTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar,
                defStyleAttr, 0);
        initViews(typedArray);
        typedArray.recycle();
    }

    private void initViews(TypedArray typedArray) {
        // Inflating with this view as the root attaches the layout's children directly, which is
        // what lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.titlebar_layout, this);
        leftTextView = findViewById(R.id.tvLeftTitle);
        leftTextView.setOnClickListener(this);
        middleTextView = findViewById(R.id.tvMiddleTitle);
        middleTextView.setOnClickListener(this);
        rightTextView = findViewById(R.id.tvRightTitle);
        rightTextView.setOnClickListener(this);
        rightImageView = findViewById(R.id.ivRightImage);
        lineView = findViewById(R.id.line);
        closeView = findViewById(R.id.close);
        closeView.setOnClickListener(this);

        leftTitle = typedArray.getString(R.styleable.CustomTitleBar_leftTitle);
        middleTitle = typedArray.getString(R.styleable.CustomTitleBar_middleTitle);
        rightTitle = typedArray.getString(R.styleable.CustomTitleBar_rightTitle);

        // With no color attribute set, the middle title defaults to transparent, so it is
        // invisible until a color is given.
        leftTextColor = typedArray.getColor(R.styleable.CustomTitleBar_leftTextColor, Color.GRAY);
        middleTextColor = typedArray.getColor(R.styleable.CustomTitleBar_middleTextColor, Color.TRANSPARENT);
        rightTextColor = typedArray.getColor(R.styleable.CustomTitleBar_rightTextColor, Color.GRAY);

        // A resource id of 0 means no image; the checks below treat only positive ids as set.
        leftImageRes = typedArray.getResourceId(R.styleable.CustomTitleBar_leftImage, 0);
        rightImageRes = typedArray.getResourceId(R.styleable.CustomTitleBar_rightImage, 0);
        rightImageRes2 = typedArray.getResourceId(R.styleable.CustomTitleBar_rightImage2, 0);

        // getDimension returns pixels, so the dp defaults are converted first; e.g. 15 dp at
        // density 2.0 gives 30 px.
        leftTextSize = typedArray.getDimension(R.styleable.CustomTitleBar_leftTextSize,
                DisplayUtils.dpToPx(getContext(), 15));
        rightTextSize = typedArray.getDimension(R.styleable.CustomTitleBar_rightTextSize,
                DisplayUtils.dpToPx(getContext(), 17));
        middleTextSize = typedArray.getDimension(R.styleable.CustomTitleBar_middleTextSize,
                DisplayUtils.dpToPx(getContext(), 15));

        // The image branch still shows the title, because setLeftImage also sets the text; the
        // else branch sets the text with no drawable.
        if (leftImageRes > 0) {
            setLeftImage(leftImageRes);
        } else {
            setLeftTitle(leftTitle);
        }

        if (rightImageRes > 0) {
            setRightImage(rightImageRes);
        } else {
            setRightTitle(rightTitle);
        }
        // When both right images are given, this call replaces what setRightImage(rightImageRes)
        // set: the first image becomes the left drawable and the second becomes the right
        // drawable.
        if(rightImageRes > 0 && rightImageRes2 > 0){
            setRightImage(rightImageRes,rightImageRes2);
        }

        // Sizes are applied in raw pixels because the values above are already in px; the public
        // size setters use sp instead.
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        middleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, middleTextSize);

        // The right label is the only CustomTextView, so only its drawable taps are reported this
        // way.
        rightTextView.setDrawableLeftListener((v) ->{
            onLeftDrawableClick(v);
        });
        rightTextView.setDrawableRightListener((v) ->{
            onRightDrawableClick(v);
        });
        setMiddleTitle(middleTitle);
        setLeftTextColor(leftTextColor);
        setMiddleTextColor(middleTextColor);
        setRightTextColor(rightTextColor);
    }

    /**
     * A tap on the left drawable of the right label is reported through onRightClick, the same
     * callback as a tap on the label text.
     */
    private void onLeftDrawableClick(View v){
        if (titleClickListener != null) {
            titleClickListener.onRightClick();
        }
    }

    private void onRightDrawableClick(View v){
        if (titleClickListener != null) {
            titleClickListener.onRightImageClick();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLeftTitle:
                if (titleClickListener != null) {
                    titleClickListener.onLeftClick();
                }
                break;
            case R.id.tvRightTitle:
                if (titleClickListener != null) {
                    titleClickListener.onRightClick();
                }
                break;
            case R.id.close:
                // The close button finishes the screen only when the view's context is an
                // Activity; with any other context the tap has no effect.
                if(getContext() instanceof Activity){
                    ((Activity)getContext()).finish();
                }
                break;
        }
    }

    /**
     * setTextSize(float) takes sp, unlike the px values applied in initViews; e.g. passing 15
     * gives 15 sp.
     */
    public void setLeftTextSize(float size) {
        leftTextView.setTextSize(size);
    }

    public void setLeftTextColor(int color) {
        leftTextView.setTextColor(color);
    }

    /**
     * Bounds must be set explicitly because setCompoundDrawables draws with the drawable's
     * existing bounds. Using the minimum size is also what the CustomTextView hit test measures.
     */
    public void setLeftImage(int imageRes) {
        setLeftTitle(leftTitle);
        Drawable drawable = getResources().getDrawable(imageRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftTextView.setCompoundDrawablePadding(DisplayUtils.dpToPx(getContext(), 8));
        leftTextView.setCompoundDrawables(drawable, null, null, null);
    }

    public void setMiddleTextSize(float size) {
        middleTextView.setTextSize(size);
    }

    public void setMiddleTextColor(int color) {
        middleTextView.setTextColor(color);
    }

    public void setRightTextSize(float size) {
        rightTextView.setTextSize(size);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setLeftTitle(String title) {
        leftTextView.setText(title);
    }

    public void setRightTitle(String title) {
        rightTextView.setText(title);
    }


    /**
     * The title is reset before the id check, so a non-positive id still restores the XML title.
     * It leaves the current drawables unchanged. A valid id replaces all four compound drawables,
     * which clears any left drawable set by the two-image overload.
     */
    public void setRightImage(int imageRes) {
        setRightTitle(rightTitle);
        if (imageRes <= 0) {
            return;
        }
        Drawable drawable = getResources().getDrawable(imageRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightTextView.setCompoundDrawablePadding(DisplayUtils.dpToPx(getContext(), 8));
        rightTextView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Unlike the one-image overload, this method does not check the ids, so both must be valid
     * drawable resources.
     */
    public void setRightImage(int imageRes,int imageRes2) {
        setRightTitle(rightTitle);
        Drawable drawable = getResources().getDrawable(imageRes);
        Drawable drawable2 = getResources().getDrawable(imageRes2);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        drawable2.setBounds(0,0,drawable2.getMinimumWidth(),drawable2.getMinimumHeight());
        rightTextView.setCompoundDrawablePadding(DisplayUtils.dpToPx(getContext(), 8));
        rightTextView.setCompoundDrawables(drawable, null, drawable2, null);
    }

    /**
     * The current image is cleared before loading. A null or empty URL hides the view instead of
     * leaving an old image showing.
     */
    public void setRightImageUrl(String resUrl) {
        if (rightImageView != null) {
            rightImageView.setImageResource(0);
            if (!Utils.isStringEmpty(resUrl)) {
                rightImageView.setUrl(resUrl);
                rightImageView.setVisibility(View.VISIBLE);
            } else {
                rightImageView.setVisibility(View.GONE);
            }
        }
    }

    public void setRightTextVisible(boolean visible) {
        rightTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLineVisible(boolean visible) {
        lineView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMiddleTitle(String title) {
        middleTextView.setText(title);
    }

    public void setMiddleTitle(int titleId) {
        middleTextView.setText(titleId);
    }

    /**
     * onRightImageClick is fired only by the right drawable of the right label; onRightClick
     * covers both the label text and its left drawable.
     */
    public interface TitleClickListener {
        void onLeftClick();

        void onRightClick();

        void onRightImageClick();
    }
}
