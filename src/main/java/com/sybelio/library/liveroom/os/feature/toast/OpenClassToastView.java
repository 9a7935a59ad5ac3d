/*
 * A centred toast layout with one text line and an optional 13 dp icon on the left of the text.
 * The constructor inflates a pad or phone layout from LiveCourseGlobalConfig and keeps its text
 * view. Callers then set the text and icon and re-centre the toast with updateViewLayout, which
 * also runs when the course switches to or from fullscreen.
 */
package com.sybelio.library.liveroom.os.feature.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.session.CourseFullscreenObserver;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.support.image.CourseImageLoader;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public class OpenClassToastView extends CourseRelativeLayout implements CourseFullscreenObserver {
    private TextView toastView;
    private Context mContext;

    public OpenClassToastView(Context context) {
        super(context);
        mContext = context;
        // Inflates the content in the constructor, so toastView exists before setContent or
        // setDrawable can be called.
        initView();
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    public void initView() {
        View view;
        if (LiveCourseGlobalConfig.isPadLayout()) {
            // Inflated with a null root, so the pad layout's own root layout params are dropped
            // when it is added; the phone layout is inflated against this with attachToRoot false,
            // which keeps its params.
            view = LayoutInflater.from(getContext()).inflate(R.layout.live_os_address_customize_toast_pad, null);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.live_os_address_customize_toast, this, false);
        }
        toastView = view.findViewById(R.id.tv_toast_content);
        addView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setContent(String content) {
        toastView.setText(content);
    }

    @Override
    public void onSwitchFullScreen(CourseActivityLayoutData layoutData) {
        // On a fullscreen switch the toast is only re-centred; its text and icon stay as they are.
        updateViewLayout();
    }

    public void setDrawable(int drawableRes) {
        // Resource 0 means no icon and clears all four compound drawables; so does a drawable that
        // fails to load.
        if (drawableRes == 0) {
            toastView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = CourseImageLoader.getDrawable(mContext, drawableRes);
            if (drawable == null) {
                toastView.setCompoundDrawables(null, null, null, null);
                return;
            }
            // setCompoundDrawables uses the bounds as given, so the icon needs its 13 dp square
            // size set first. Only the left slot is replaced, and the other three are kept.
            drawable.setBounds(0, 0, ScreenUtils.dp2px(mContext, 13), ScreenUtils.dp2px(mContext, 13));
            Drawable[] drawables = toastView.getCompoundDrawables();
            toastView.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
        }
    }

    public void updateViewLayout() {
        // Replaces any existing params with wrap-content size centred in the parent.
        RelativeLayout.LayoutParams rlp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(rlp);
    }
}
