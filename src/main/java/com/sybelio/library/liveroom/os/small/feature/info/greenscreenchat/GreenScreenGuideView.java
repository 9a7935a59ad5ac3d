/*
 * Runs a step-by-step chat guide overlay that plays SVGA animations in green-screen courses and
 * small classes. init inflates one of two layouts depending on isSmallClass, wires the next
 * button, subscribes to course messages and events, and applies the current course layout once.
 * showChatGuideView() reads a per-user stored flag: if it is set, the guide is hidden at once and
 * event 60193 is sent; if not, the first animation plays outside small classes. Each press of the
 * next button advances step, which swaps the animation or the finish image. The last step hides
 * the guide, stores the flag and sends the same event.
 */
package com.sybelio.library.liveroom.os.small.feature.info.greenscreenchat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class GreenScreenGuideView extends CourseRelativeLayout implements View.OnClickListener, CourseRefreshLayoutObserver {

    private RelativeLayout rlGuide;
    private SVGAImageView ivGuide;
    private TextView tvGuideBtn;
    private ImageView ivGuideFinish;
    /**
     * Counts presses of the next button. It starts at 0 and is only ever incremented, never reset,
     * so each step branch in onClick runs at most once per view, and later presses do nothing.
     */
    private int step = 0;

    public GreenScreenGuideView(Context context, MessageData messageData) {
        super(context, messageData);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        View root = null;
        if (LiveCourseGlobalConfig.isSmallClass()) {
            root = View.inflate(context, R.layout.live_os_small_triple_green_smallclass_chat_fm, null);
        } else {
            root = View.inflate(context, R.layout.live_os_small_triple_green_chat_fm, null);
        }
        root.setVisibility(View.VISIBLE);
        rlGuide = root.findViewById(R.id.rl_guide);
        ivGuide = root.findViewById(R.id.iv_green_chat_guide);
        // Setting a listener makes the overlay clickable, so taps on its background are taken by
        // it. onClick only reacts to tvGuideBtn, so those taps never advance the guide.
        rlGuide.setOnClickListener(this);
        tvGuideBtn = root.findViewById(R.id.tv_btn_next);
        tvGuideBtn.setOnClickListener(this);
        ivGuideFinish = root.findViewById(R.id.iv_chat_guide_finished);
        // MATCH_PARENT on both axes lets the inflated root cover the whole view, so the guide
        // overlays everything beneath it.
        ViewGroup.LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        addView(root, params);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        // Applies the layout data already in the session config right away, instead of waiting for
        // the first refresh callback.
        onRefreshLayout(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA, false);
        CourseMessageDispatch.withMsg().subscribe(this,
                MsgType.PRIVATE_MSG_P2P, MsgType.GET_PRIVATE_MSG_BY_UID_RES);
        CourseMessageDispatch.withEvent().subscribe(this,
                CourseMessageEvent.SWITCH_GROUP_CHAT, CourseMessageEvent.SWITCH_PRIVATE_CHAT);
        // Small classes start with the guide container hidden. onClick still runs the step logic
        // for them.
        if (LiveCourseGlobalConfig.isSmallClass()) {
            rlGuide.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvGuideBtn) {
            // Non-small class: press 1 plays the right-hand animation and relabels the button,
            // press 2 finishes the guide, and press 3 finds rlGuide already GONE and does nothing.
            // Small class: press 1 plays the small-class animation, press 2 shows the finish image
            // and hides the animation, and press 3 finishes.
            ++step;
            if (step == 1) {
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    showChatGuideView("liveroom_smallclass_chat_guide_show.svga");
                } else {
                    tvGuideBtn.setText("我知道");
                    showChatGuideView("iv_green_chat_guide_right.svga");
                }

            } else if (step == 2) {
                if (!LiveCourseGlobalConfig.isSmallClass()) {
                    // The GONE check skips storing the flag and sending the event again when the
                    // guide was already hidden, for example by showChatGuideView() after an
                    // earlier viewing.
                    if (rlGuide.getVisibility() != GONE) {
                        rlGuide.setVisibility(GONE);
                        // Storing true under the per-user key makes showChatGuideView() skip the
                        // guide the next time it runs.
                        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(LiveCourseGlobalConfig.userGreenScreenCourseToken(), true);
                        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.HIDE_GREEN_CHAT_VIEW);
                    }
                } else {
                    if (ivGuideFinish != null) {
                        ivGuideFinish.setVisibility(VISIBLE);
                    }
                    tvGuideBtn.setText("我知道");
                    ivGuide.setVisibility(GONE);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ivGuide != null) {
            // Dropping the drawable detaches the animation from the view when it is destroyed.
            ivGuide.setImageDrawable(null);
        }
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData layoutConfig, boolean forceRelayout) {
        // The view is visible only in small class or green-screen mode. In all other cases it is
        // INVISIBLE, which still keeps its layout space.
        if (LiveCourseGlobalConfig.isSmallClass() || LiveCourseGlobalConfig.isGreenScreen()) {
            setVisibility(View.VISIBLE);
            if (LiveCourseGlobalConfig.isSmallClass()) {
                if (LiveCourseGlobalConfig.isPadLayout()) {
                    // On pad layouts the bottom padding clears the second video area. With a video
                    // margin bottom of 10, second margins of 8 and 8, and a landscape second
                    // height of 200, the bottom padding is 226.
                    rlGuide.setPadding(layoutConfig.getCourseVideoMarin().left,
                            layoutConfig.getCourseVideoMarin().top,
                            layoutConfig.getCourseVideoMarin().right,
                            layoutConfig.getCourseVideoMarin().bottom
                                    + layoutConfig.getSecondVideoMarin().top
                                    + layoutConfig.getSecondVideoMarin().bottom
                                    + layoutConfig.getLandscapeSecondHeight());
                }
            }
        } else {
            setVisibility(INVISIBLE);
        }
    }

    public void showChatGuideView() {
        // Reads the per-user flag, which is false when it was never stored.
        boolean isTokenGreen = LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(LiveCourseGlobalConfig.userGreenScreenCourseToken(), false);
        if (isTokenGreen) {
            //引导已看过，直接隐藏引导并发送结束事件
            rlGuide.setVisibility(GONE);
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.HIDE_GREEN_CHAT_VIEW);
        } else {//未看过引导时，非小班课播放引导动画
            // In a small class nothing plays here. The first animation starts only on the first
            // press of the button.
            if (!LiveCourseGlobalConfig.isSmallClass()) {
                showChatGuideView("iv_green_chat_guide_left.svga");
            }
        }
    }

    public void showChatGuideView(String fileName) {
        // The named asset is decoded through the shared SVGAParserUtil. The view is shown and
        // started only on success, and onError leaves it unchanged.
        SVGAParserUtil.getDefault().decodeFromAssets(fileName, new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                ivGuide.setVisibility(VISIBLE);
                SVGADrawable drawable = new SVGADrawable(videoItem);
                ivGuide.setImageDrawable(drawable);
                ivGuide.startAnimation();
                // Set after starting, this clears the last frame once the animation stops.
                ivGuide.setClearsAfterStop(true);
            }
        });
    }
}
