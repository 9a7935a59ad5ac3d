/*
 * Shows a recommendation banner over the live room, filled from the recommend URL, text and image
 * in the global course data. The view starts INVISIBLE. On the first loading success it becomes
 * VISIBLE once the image loads or the built-in icon is used, or GONE when there is no URL. The
 * close button also sets GONE. GONE is final for onShow and onHide, which only move between
 * INVISIBLE and a delayed VISIBLE. Private-chat events PRIVATE_CHAT_SHOW and PRIVATE_CHAT_HIDE
 * slide the banner and close button up and back. onRefreshLayout sets the banner's bottom margin
 * from the course layout.
 */
package com.sybelio.library.liveroom.os.feature.recommend;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.common.utils.system.CourseUrlUtils;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.CommonExtendData;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.image.Callback;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

/**
 * 功    能:推荐广告
 */

public class OpenClassRecommendView extends CourseRelativeLayout implements CourseLoadingSuccessObserver,
        CourseEventObserver, CourseRefreshLayoutObserver {

    /**
     * Created with the view, so delayShowView can post to it from the start.
     */
    public CustomizeHandler handler = new CustomizeHandler(this);

    /**
     * The what-code that CustomizeHandler turns into setVisibility(VISIBLE).
     */
    private static final int MSG_SHOW_VIEW = 1133;

    /**
     * 推荐容器
     */
    private RelativeLayout rlCommerialSpace;

    /**
     * 推荐广告
     */
    private RelativeLayout commerialSpace;

    /**
     * 推荐图片
     */
    private ImageView commerialSpaceImg;

    /**
     * 推荐内容
     */
    private TextView tvAdvertContent;

    /**
     * 关闭按钮
     */
    private ImageButton btnClose;

    /**
     * 是否有私聊
     */
    private boolean hasPrivateChat = false;

    /**
     * Makes checkRecommendOnce run its body a single time however often loading success is
     * reported.
     */
    private boolean isLoadFinished = false;

    public OpenClassRecommendView (Context context) {
        super(context);
    }

    public OpenClassRecommendView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenClassRecommendView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public OpenClassRecommendView (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Builds the banner hidden and subscribes it; whether it appears is decided later in
     * checkRecommendOnce.
     */
    @Override
    public void init (Context context) {
        super.init(context);
        // Inflated with no root, so the layout params are supplied explicitly when the content is
        // added below.
        View contentView = View.inflate(context, R.layout.live_os_common_recommend_view, null);

        rlCommerialSpace = (RelativeLayout) contentView.findViewById(R.id.rl_commercial_advert);
        btnClose = (ImageButton) contentView.findViewById(R.id.btn_close);
        commerialSpace = (RelativeLayout) contentView.findViewById(R.id.commercial_advert);
        commerialSpaceImg = (ImageView) contentView.findViewById(R.id.commercial_advert_bg);
        tvAdvertContent = (TextView) contentView.findViewById(R.id.tv_advert_content);

        tvAdvertContent.getPaint().setFakeBoldText(true);

        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick (View view) {
                hideRecommend();
            }
        });

        commerialSpace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick (View view) {
                LoginCourseData<CommonExtendData> data = LiveCourseGlobalConfig.COURSE_DATA;
                // The portrait-adjusted URL is both reported with the click event and opened; the
                // second report value is "0" while living and "1" otherwise.
                String tmpUrl = CourseUrlUtils.addPortrait(data.getRecommendUrl());
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.AD_CLICK, (LiveCourseGlobalConfig.isLiving() ?
                        "0" : "1"), tmpUrl);
                SystemUtil.openWebView(getActivity(), tmpUrl, data.getRecommendText());
            }
        });

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        addView(contentView, layoutParams);
        // INVISIBLE rather than GONE, because onShow and onHide treat GONE as closed for good.
        setVisibility(View.INVISIBLE);

        bingingObserverHandler(new CourseCommonSessionObserver(this));
        // Undone by delEventListener in onDestroy.
        addEventListener();
    }

    @Override
    public void onRefreshLayout (CourseActivityLayoutData courseActivityLayoutData, boolean isFullScreen) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commerialSpace.getLayoutParams();
        // On pad layout in a small class, the 64 dp base also clears the second video: with 64 dp
        // = 128 px, top and bottom margins of 10 and a height of 300, bottomMargin is 128 + 10 +
        // 10 + 300 = 448 px.
        if (LiveCourseGlobalConfig.isPadLayout() && LiveCourseGlobalConfig.isSmallClass()) {
            layoutParams.bottomMargin = ScreenUtils.dp2px(getContext(), 64) + courseActivityLayoutData
                    .getSecondVideoMarin().bottom + courseActivityLayoutData.getSecondVideoMarin().top +
                    courseActivityLayoutData.getLandscapeSecondHeight();
        } else {
            layoutParams.bottomMargin = ScreenUtils.dp2px(getContext(), 64);
        }
        commerialSpace.setLayoutParams(layoutParams);
    }

    @Override
    public void onCourseLoadingSuccess (CourseActivityLayoutData data) {
        checkRecommendOnce();
    }

    /**
     * 是否显示推荐
     */
    private void checkRecommendOnce () {
        if (isLoadFinished) {
            return;
        }
        // Set before any check, so even a course without a recommend URL is decided only once.
        isLoadFinished = true;

        LoginCourseData<CommonExtendData> data = LiveCourseGlobalConfig.COURSE_DATA;
        String url = data.getRecommendUrl();
        if (StringUtil.isNotEmpty(url)) {
            String btnText = data.getRecommendText();
            String imgUrl = data.getRecommendImg();
            tvAdvertContent.setText(btnText);
            if (StringUtil.isNotEmpty(imgUrl)) {
                // Becomes VISIBLE only when the 120 by 120 image is ready; on failure the view
                // stays INVISIBLE.
                ImageSupport.loadURL(commerialSpaceImg, imgUrl, 120, 120, new Callback() {
                    @Override
                    public void onLoadFailed (Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResourceReady (Object resource) {
                        setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // Without an image URL the built-in icon is used and the banner shows at once.
                ImageSupport.setImageResource(commerialSpaceImg, R.drawable.live_os_common_commercial_advertising_icon);
                setVisibility(View.VISIBLE);
            }
        } else {
            // An empty URL hides the banner as GONE, so later onShow calls leave it hidden.
            setVisibility(View.GONE);
        }
    }

    private void addEventListener () {
        // 私聊显示、私聊隐藏
        bindingEvent(CourseMessageEvent.PRIVATE_CHAT_SHOW, CourseMessageEvent.PRIVATE_CHAT_HIDE);
    }


    private void delEventListener () {
        CourseMessageDispatch.withEventIfNotNull().unsubscribe(this);
    }


    private void resetViewAnimation (float from, float to) {
        // For from 0 and to 50 dp, both views animate translationY from 50 dp down to 1 px over
        // 200 ms.
        ObjectAnimator.ofFloat(commerialSpace, "translationY", to - from, 1).setDuration(200).start();
        ObjectAnimator.ofFloat(btnClose, "translationY", to - from, 1).setDuration(200).start();
    }

    public void slideview (float from, float to) {
        // For from 0 and to -50 dp, both views move from translationY 1 px up to -50 dp over 200
        // ms, lifting the banner and close button together.
        ObjectAnimator.ofFloat(commerialSpace, "translationY", 1, to - from).setDuration(200).start();
        ObjectAnimator.ofFloat(btnClose, "translationY", 1, to - from).setDuration(200).start();
    }

    private void hideRecommend () {
        // GONE, not INVISIBLE, so onShow will not bring a closed banner back.
        setVisibility(View.GONE);
    }

    private void onHide () {
        // Leaves a GONE banner alone, so a closed or absent recommendation stays GONE.
        if (getVisibility() != View.GONE) {
            setVisibility(View.INVISIBLE);
        }
    }

    private void onShow () {
        if (getVisibility() != View.GONE) {
            // Shown through the 200 ms delayed post rather than at once.
            delayShowView();
        }
    }

    @Override
    public void onDestroy () {
        // Unsubscribes from the dispatcher and drops the click listeners and the image, so the
        // child views keep no callbacks into this object.
        super.onDestroy();
        delEventListener();
        if (null != commerialSpace) {
            commerialSpace.setOnClickListener(null);
            commerialSpace = null;
        }
        if (null != commerialSpaceImg) {
            commerialSpaceImg.setImageDrawable(null);
        }
        if (null != btnClose) {
            btnClose.setOnClickListener(null);
            btnClose = null;
        }
        if (null != tvAdvertContent) {
            tvAdvertContent = null;
        }
    }

    @Override
    public void handleMessage (int what, Object o, MessageData<Integer> messageData) {
        switch (what) {
            case CourseMessageEvent.PRIVATE_CHAT_SHOW:
                // 私聊显示
                hasPrivateChat = true;
                // Only slides the banner up by 50 dp; visibility is not changed, and the flag is
                // just recorded.
                slideview(0, ScreenUtils.dp2px(getContext(), -50));
                break;

            case CourseMessageEvent.PRIVATE_CHAT_HIDE:
                // 私聊隐藏
                hasPrivateChat = false;
                // Slides back from the 50 dp offset; the sign is the reverse of the slide in the
                // show case.
                resetViewAnimation(0, ScreenUtils.dp2px(getContext(), 50));
                break;
        }
    }

    /**
     * 延迟显示View
     */
    public void delayShowView () {
        // Removing the pending runnable first means repeated calls within 200 ms restart the delay
        // instead of queuing several shows.
        handler.removeCallbacks(showViewRunnable);
        handler.postDelayed(showViewRunnable, 200);
    }

    /**
     * 显示View的runnable
     */
    private Runnable showViewRunnable = new Runnable() {
        // Sends MSG_SHOW_VIEW back to the same handler, so the visibility change is made in
        // CustomizeHandler.handleMessage on the view it was built with.
        public void run () {
            Message msg = handler.obtainMessage(MSG_SHOW_VIEW);
            handler.sendMessage(msg);
        }
    };

    public class CustomizeHandler extends AbstractWeakReferenceHandler<OpenClassRecommendView> {
        public CustomizeHandler (OpenClassRecommendView clazz) {
            super(clazz);
        }

        @Override
        public void handleMessage (Message msg, OpenClassRecommendView clazz) {
            switch (msg.what) {
                case MSG_SHOW_VIEW: {
                    clazz.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }
}
