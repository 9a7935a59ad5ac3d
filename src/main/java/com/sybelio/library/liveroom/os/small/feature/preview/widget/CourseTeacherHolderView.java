/*
 * Abstract teacher placeholder overlay. init inflates the holder layout into this view, stores the
 * image, layout and message views in shared fields, and sizes them from dimension resources.
 * showStatus then makes the layout visible and passes the status to the subclass's
 * showSlaverStatus, which sets the message text. showPlaceholder and hidePlaceholder toggle the
 * same layout but act only in three-screen mode, and onDestroy removes the image.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseImageView;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public abstract class CourseTeacherHolderView extends CourseRelativeLayout {

    protected static final String TAG = "CourseHolderView";

    /**
     * These three fields stay null until init runs, and subclasses write txPlaceholderMsg
     * directly.
     */
    protected CourseImageView txPlaceholderImg;
    protected RelativeLayout txPlaceholderLayout;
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
     * Returns true only when LiveCourseGlobalConfig reports three-screen mode. It controls
     * showPlaceholder and hidePlaceholder but not showStatus.
     */
    private boolean isNeed(){
        if(LiveCourseGlobalConfig.isThreeScreen()){
            return true;
        }
        return false;
    }
    public void hidePlaceholder() {
        if(!isNeed()){
            return;
        }
        if (txPlaceholderLayout != null) {
            // INVISIBLE keeps the layout's space in the parent, unlike GONE.
            txPlaceholderLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void init(Context context) {
        // attachToRoot is true, so the returned view is this layout and the lookups below search
        // inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_preview_teacher_holder_view, this, true);
        txPlaceholderLayout = (RelativeLayout) view.findViewById(R.id.tx_placeholder_layout);
        txPlaceholderImg = (CourseImageView) view.findViewById(R.id.tx_placeholder_img);

        txPlaceholderMsg = (TextView) view.findViewById(R.id.tx_placeholder_msg);

        txPlaceholderLayout.setBackgroundResource(R.color.open_class_base_bg);
        //图片
        ImageSupport.setImageResource(txPlaceholderImg, R.drawable.live_os_common_teacher_video_will_play);
        //调整图片大小
        RelativeLayout.LayoutParams txImgParams = (RelativeLayout.LayoutParams) txPlaceholderImg.getLayoutParams();
        // getDimension returns pixels as a float, and the cast drops the fraction.
        txImgParams.width = (int) getResources().getDimension(R.dimen.live_os_small_preview_slaver_width);
        txImgParams.height = (int) getResources().getDimension(R.dimen.live_os_small_preview_slaver_height);
        txPlaceholderImg.setLayoutParams(txImgParams);
        //字体
        RelativeLayout.LayoutParams txMsgParams = (RelativeLayout.LayoutParams) txPlaceholderMsg.getLayoutParams();
        // The width wraps the text, so only the height and top margin come from dimension
        // resources.
        txMsgParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        txMsgParams.height = (int) getResources().getDimension(R.dimen.live_os_small_preview_slaver_msg_height);
        txMsgParams.topMargin = (int) getResources().getDimension(R.dimen.live_os_small_preview_slaver_top);
        txPlaceholderMsg.setLayoutParams(txMsgParams);

        // setTextSize with one argument uses scaled pixels, so the size is 11sp.
        txPlaceholderMsg.setTextSize(11);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (txPlaceholderImg != null) {
            // Detaches the placeholder image from the view after the parent's teardown.
            txPlaceholderImg.setImageDrawable(null);
        }

    }

    public void showPlaceholder() {
        if(!isNeed()){
            return;
        }

        if (txPlaceholderLayout != null) {
            txPlaceholderLayout.setVisibility(VISIBLE);
        }
    }

    public void showStatus(LiveStatus status) {
        if (status == null) {
            return;
        }
        if(LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()){
            LiveLog.d(TAG, "status :" + status.name());
        }
        // Needs init to have run first. The layout is shown regardless of three-screen mode, so a
        // status update can bring back a placeholder that was hidden.
        txPlaceholderLayout.setVisibility(VISIBLE);
        showSlaverStatus(status);
    }

    /**
     * Package-private here; subclasses widen it to public and set txPlaceholderMsg from the
     * status.
     */
    abstract void showSlaverStatus(LiveStatus status);
}
