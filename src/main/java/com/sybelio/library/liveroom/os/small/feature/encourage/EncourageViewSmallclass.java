/*
 * Layout-based group praise or encouragement banner used outside three-screen mode. init inflates
 * the banner and finds its background and two text views. showView fills them according to the
 * message type and schedules dismissal after three seconds through the shared runnable. The
 * runnable hides the banner and asks EncourageFeature to remove the view.
 */
package com.sybelio.library.liveroom.os.small.feature.encourage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.socket.kodec.EncouragePraiseGroup;
import com.sybelio.library.liveroom.os.socket.kodec.MessageToGroupType;
import com.sybelio.library.liveroom.support.image.ImageSupport;

public class EncourageViewSmallclass extends BaseObserverView {
    /**
     * Null when the view is built through the AttributeSet constructors; in that case dismissView
     * only hides the banner.
     */
    private EncourageFeature mFeature;

    private RelativeLayout rlParent;
    private TextView tvContent;
    private TextView tvTeacherClass;

    public EncourageViewSmallclass(Context context, EncourageFeature feature) {
        super(context);
        mFeature = feature;
    }

    public EncourageViewSmallclass(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public EncourageViewSmallclass(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        View content = View.inflate(context, R.layout.live_os_small_triple_encourage_view, this);
        rlParent = (RelativeLayout) content.findViewById(R.id.rl_parent);
        tvContent = (TextView) content.findViewById(R.id.tv_content);
        tvTeacherClass = (TextView) content.findViewById(R.id.tv_teacher_class);
    }

    public void showView(EncouragePraiseGroup data) {
        if (data == null) {
            // A null message removes the view straight away.
            dismissView();
            return;
        }
        // Only the praise and encourage types fill the banner and schedule dismissal; any other
        // type leaves the view as it is.
        if (data.type == MessageToGroupType.MESSAGE_PRAISE) {
            ImageSupport.setBackgroundResource(rlParent,R.drawable.live_os_common_iv_praise_all);
            tvContent.setText("表现很棒!");
            tvTeacherClass.setText(data.asistant_name);
            // The banner stays up for 3 * 1000 ms, after which the runnable dismisses it.
            rlParent.postDelayed(runnable, 3 * 1000);
        } else if (data.type == MessageToGroupType.MESSAGE_ENCOURAGE) {
            ImageSupport.setBackgroundResource(rlParent,R.drawable.live_os_common_iv_encourage_all);
            tvContent.setText("继续加油!");
            tvTeacherClass.setText(data.asistant_name);
            rlParent.postDelayed(runnable, 3 * 1000);
        }
    }

    @Override
    public void updateViewLayout() {

    }

    @Override
    public void releaseView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void dismissView() {
        if (rlParent != null) {
            rlParent.setVisibility(View.GONE);
        }
        if (mFeature != null) {
            mFeature.removeSpecificView(this);
        }
    }

    /**
     * One runnable instance is posted for every delayed dismissal, and it always dismisses this
     * view.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dismissView();
        }
    };

}
