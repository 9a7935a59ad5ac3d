/*
 * Full-screen guide overlay that walks the user through the chat window with SVGA animations and a
 * next button. init inflates the layout, wires clicks, applies the current layout and subscribes
 * to course messages. showChatGuideView uses a saved per-user flag to decide whether to play the
 * first animation or finish at once. Each button tap advances step in onClick, swapping animations
 * and finally hiding the guide, saving the flag and sending 60193 so the owning feature removes
 * the view.
 */
package com.sybelio.library.liveroom.os.green.feature.chat;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGADrawable;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public class GreenScreenGuideView extends CourseRelativeLayout implements View.OnClickListener
        , CourseRefreshLayoutObserver {
    private RelativeLayout rlGuide;
    private SVGAImageView ivGuide;
    private TextView tvGuideBtn;

    /**
     * Counts taps on tvGuideBtn; it starts at zero for every new instance.
     */
    private int step = 0;


    public GreenScreenGuideView(Context context, MessageData messageData) {
        super(context, messageData);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        View view = View.inflate(context, R.layout.live_os_green_chat_fm, null);
        view.setVisibility(VISIBLE);
        rlGuide = (RelativeLayout) view.findViewById(R.id.rl_guide);
        ivGuide = (SVGAImageView) view.findViewById(R.id.iv_green_chat_guide);
        // onClick acts only on tvGuideBtn, so taps on the overlay background are consumed without
        // advancing a step.
        rlGuide.setOnClickListener(this);
        tvGuideBtn = (TextView) view.findViewById(R.id.tv_btn_next);
        tvGuideBtn.setOnClickListener(this);

        LayoutParams params = new LayoutParams(-1, -1);
        addView(view, params);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        // Layout is applied once from the current session data here; later changes arrive through
        // onRefreshLayout.
        onRefreshLayout(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA, false);
        CourseMessageDispatch.withMsg().subscribe(this, MsgType.PRIVATE_MSG_P2P, MsgType.GET_PRIVATE_MSG_BY_UID_RES);
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.SWITCH_GROUP_CHAT, CourseMessageEvent.SWITCH_PRIVATE_CHAT);
        // Small-class courses start with the background overlay hidden.
        if (LiveCourseGlobalConfig.isSmallClass()) {
            rlGuide.setVisibility(GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // In the green-screen flow, tap 1 plays the right-side animation and relabels the button,
        // and tap 2 finishes. In the small-class flow, tap 1 plays the small-class animation, tap
        // 2 hides the animation and relabels, and tap 3 finishes.
        if (v == tvGuideBtn) {
            step++;
            if (step == 1) {
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    showChatGuideView("liveroom_smallclass_chat_guide_show.svga");
                } else {
                    tvGuideBtn.setText("我知道");
                    showChatGuideView("iv_green_chat_guide_right.svga");
                }

            } else if (step == 2) {
                if (!LiveCourseGlobalConfig.isSmallClass()) {
                    // The visibility check lets the finish step run once, so extra taps neither
                    // resave the flag nor resend 60193.
                    if (rlGuide.getVisibility() != GONE) {
                        rlGuide.setVisibility(GONE);
                        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(LiveCourseGlobalConfig.userGreenScreenCourseToken(), true);
                        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.HIDE_GREEN_CHAT_VIEW);
                    }
                } else {
                    tvGuideBtn.setText("我知道");
                    ivGuide.setVisibility(View.GONE);
                }
            } else if (step == 3) {
                if (LiveCourseGlobalConfig.isSmallClass() || rlGuide.getVisibility() != GONE) {
                    rlGuide.setVisibility(GONE);
                    LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(LiveCourseGlobalConfig.userGreenScreenCourseToken(), true);
                    CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.HIDE_GREEN_CHAT_VIEW);

                }
            }

        }
    }

    /**
     * Drops the animation drawable so it is not held after the view is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ivGuide != null) {
            ivGuide.setImageDrawable(null);
        }
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData courseActivityLayoutData, boolean isRequestOrientation) {
        // Hidden outside small-class and green-screen courses; INVISIBLE keeps the view's layout
        // space.
        if (!LiveCourseGlobalConfig.isSmallClass() && !LiveCourseGlobalConfig.isGreenScreen()) {
            this.setVisibility(INVISIBLE);
        } else {
            this.setVisibility(VISIBLE);

            // On pad layouts the bottom padding also clears the second video: a bottom margin of
            // 10, second-video margins of 8 and 8 and a landscape second height of 200 give 226.
            if (LiveCourseGlobalConfig.isSmallClass() && LiveCourseGlobalConfig.isPadLayout()) {
                //平板布局适配
                rlGuide.setPadding(
                        courseActivityLayoutData.getCourseVideoMarin().left,
                        courseActivityLayoutData.getCourseVideoMarin().top,
                        courseActivityLayoutData.getCourseVideoMarin().right,
                        courseActivityLayoutData.getCourseVideoMarin().bottom
                                + courseActivityLayoutData.getSecondVideoMarin().top
                                + courseActivityLayoutData.getSecondVideoMarin().bottom
                                + courseActivityLayoutData.getLandscapeSecondHeight());
            }
        }
    }

    /**
     * A saved true flag under the user's course token means the guide was finished before, so the
     * guide is hidden and 60193 sent at once. Otherwise green-screen courses play the left-side
     * animation, and small-class courses wait for a tap.
     */
    public void showChatGuideView() {
        //如果未显示过小窗引导，显示小窗引导页
        if (LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(LiveCourseGlobalConfig.userGreenScreenCourseToken(), false)) {
            rlGuide.setVisibility(GONE);
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.HIDE_GREEN_CHAT_VIEW);

        } else {
            if (!LiveCourseGlobalConfig.isSmallClass()) {
                showChatGuideView("iv_green_chat_guide_left.svga");
            }
        }

    }

    /**
     * Decoding from assets completes in a callback; on success ivGuide becomes visible and the
     * animation starts, set to clear its frame once stopped. Decode errors are ignored, leaving
     * ivGuide as it was.
     */
    public void showChatGuideView(String svgaResource) {
        SVGAParserUtil.getDefault().decodeFromAssets(svgaResource, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                ivGuide.setVisibility(VISIBLE);
                SVGADrawable drawable = new SVGADrawable(videoItem);
                ivGuide.setImageDrawable(drawable);
                ivGuide.startAnimation();
                ivGuide.setClearsAfterStop(true);
            }

            @Override
            public void onError() {
            }
        });
    }
}
