/*
 * Abstract base for the teacher placeholder panel. init inflates a fixed layout and sizes the
 * image and message from dimension resources. showStatus is the entry point that makes the panel
 * visible and hands the text choice to the subclass's showSlaverStatus. showPlaceholder and
 * hidePlaceholder act only in three-screen mode, but showStatus shows the panel in any mode. The
 * three view fields stay null until init runs.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseImageView;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public abstract class CourseTeacherHolderView extends CourseRelativeLayout {

    /**
     * Log tag, used only when player logging is enabled in the support config.
     */
    protected static final String TAG = "CourseHolderView";

    // 占位图以及提示信息
    protected RelativeLayout txPlaceholderLayout;

    protected CourseImageView txPlaceholderImg;

    protected TextView txPlaceholderMsg;

    public CourseTeacherHolderView(Context context) {
        super(context);
    }

    public CourseTeacherHolderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseTeacherHolderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True only when LiveCourseGlobalConfig reports three-screen mode; gates showPlaceholder and
     * hidePlaceholder.
     */
    private boolean isNeed(){
        if(LiveCourseGlobalConfig.isThreeScreen()){
            return true;
        }
        return false;
    }



    /**
     * INVISIBLE rather than GONE keeps the panel's space in the layout. Does nothing outside
     * three-screen mode or before init.
     */
    public void hidePlaceholder() {
        if(!isNeed()){
            return;
        }
        if (null != txPlaceholderLayout) {
            txPlaceholderLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void init(Context context) {
        // attachToRoot is true, so the layout is added under this view and the returned rootView
        // is this view itself, and the lookups below search its children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.live_os_green_preview_teacher_holder_view, this, true);
        // The casts assume these ids exist in the inflated layout with these types; otherwise this
        // throws a ClassCastException or a NullPointerException.
        txPlaceholderLayout = (RelativeLayout) rootView.findViewById(R.id.tx_placeholder_layout);
        txPlaceholderImg = (CourseImageView) rootView.findViewById(R.id.tx_placeholder_img);
        txPlaceholderMsg = (TextView) rootView.findViewById(R.id.tx_placeholder_msg);

        txPlaceholderLayout.setBackgroundResource(R.color.open_class_base_bg);
        ImageSupport.setImageResource(txPlaceholderImg, R.drawable.live_os_common_teacher_video_will_play);

        // Casting to RelativeLayout.LayoutParams requires the image's direct parent to be a
        // RelativeLayout. Width and height come from dimension resources, truncated to whole
        // pixels.
        RelativeLayout.LayoutParams txPlaceholderImgLP = (RelativeLayout.LayoutParams) txPlaceholderImg.getLayoutParams();
        txPlaceholderImgLP.width = (int)getResources().getDimension(R.dimen.live_os_green_preview_slaver_width);
        txPlaceholderImgLP.height = (int)getResources().getDimension(R.dimen.live_os_green_preview_slaver_height);
        txPlaceholderImg.setLayoutParams(txPlaceholderImgLP);

        RelativeLayout.LayoutParams txPlaceholderMsgLp = (RelativeLayout.LayoutParams) txPlaceholderMsg.getLayoutParams();
        // WRAP_CONTENT lets the message width follow its text, while the height and top margin are
        // fixed from resources.
        txPlaceholderMsgLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        txPlaceholderMsgLp.height = (int)getResources().getDimension(R.dimen.live_os_green_preview_slaver_msg_height);
        txPlaceholderMsgLp.topMargin = (int)getResources().getDimension(R.dimen.live_os_green_preview_slaver_top);
        txPlaceholderMsg.setLayoutParams(txPlaceholderMsgLp);

        // setTextSize with a plain number uses scaled pixels, so 11 follows the user's font scale.
        txPlaceholderMsg.setTextSize(11);

    }

    @Override
    public void onDestroy() {
        // Clearing the drawable drops the image reference when the view is torn down. The null
        // check covers a destroy that comes before init.
        super.onDestroy();
        if (null != txPlaceholderImg) {
            txPlaceholderImg.setImageDrawable(null);
        }
    }

    /**
     * Mirrors hidePlaceholder: only in three-screen mode and only once init has set the layout.
     */
    public void showPlaceholder() {
        if(!isNeed()){
            return;
        }
        if (null != txPlaceholderLayout) {
            txPlaceholderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null status is ignored. Unlike showPlaceholder, this shows the layout without the
     * three-screen check and without a null check, so init must have run first.
     */
    public void showStatus(LiveStatus status) {
        if (status == null) {
            return;
        }

        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d(TAG, "status :" + status.name());
        }

        txPlaceholderLayout.setVisibility(VISIBLE);
        showSlaverStatus(status);
    }

    /**
     * Package-private, so only classes in this package can implement it. The subclasses here widen
     * it to public and set txPlaceholderMsg text based on the status.
     */
    abstract void showSlaverStatus(LiveStatus status);
}
