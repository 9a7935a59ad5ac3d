/*
 * Abstract base for the screen-share placeholder overlay. init inflates the layout, caches the
 * container, image and message views, and sets the default image. showStatus always makes the
 * overlay visible and hands the status to the subclass's showSlaverStatus for the message text.
 * showPlaceholder and hidePlaceholder toggle the overlay only in three-screen mode, and onDestroy
 * clears the image.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseImageView;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

/**
 * <p>
 * Description:教室传屏蒙层
 * <p>
 */

public abstract class CourseTeacherHolderView extends CourseRelativeLayout {

    protected static final String TAG     = "CourseHolderView";

    protected ConstraintLayout txPlaceholderLayout;

    protected CourseImageView txPlaceholderImg;

    protected TextView txPlaceholderMsg;

    public CourseTeacherHolderView(Context context) {
        super(context);
    }


    public CourseTeacherHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseTeacherHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true only when LiveCourseGlobalConfig.isThreeScreen() is true, and gates
     * showPlaceholder and hidePlaceholder.
     */
    private boolean isNeed() {
        if(LiveCourseGlobalConfig.isThreeScreen()) {
            return true;
        }
        return false;
    }

    public void hidePlaceholder() {
        if(!isNeed()) return;
        if (txPlaceholderLayout != null) {
            // INVISIBLE rather than GONE, so the overlay keeps its layout space while hidden.
            txPlaceholderLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void init(Context context) {
        // With attachToRoot true, inflate adds the layout as children of this view and returns
        // this view, so the lookups below search the newly added children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.live_os_three_open_class_preview_teacher_holder_view, this, true);
        txPlaceholderLayout = rootView.findViewById(R.id.tx_placeholder_layout);
        txPlaceholderImg = rootView.findViewById(R.id.tx_placeholder_img);
        txPlaceholderMsg = rootView.findViewById(R.id.tx_placeholder_msg);

        ImageSupport.setImageResource(txPlaceholderImg, R.drawable.live_os_three_teacher_video_will_play);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run safely even if init never ran.
        if(txPlaceholderImg != null){
            txPlaceholderImg.setImageDrawable(null);
        }
    }

    public void showPlaceholder() {
        if(!isNeed()) return;
        if (txPlaceholderLayout != null) {
            txPlaceholderLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showStatus(LiveStatus status) {
        // A null status returns early and leaves the overlay as it was.
        if(status == null) return;

        if(LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d(TAG, "status :" + status.name());
        }

        // Unlike showPlaceholder, this ignores isNeed and always shows the overlay.
        // txPlaceholderLayout is not null-checked, so init must have run first.
        txPlaceholderLayout.setVisibility(View.VISIBLE);

        showSlaverStatus(status);
    }

    /**
     * Package-private hook; each subclass sets txPlaceholderMsg text from the status.
     */
    abstract void showSlaverStatus(LiveStatus status);
}
