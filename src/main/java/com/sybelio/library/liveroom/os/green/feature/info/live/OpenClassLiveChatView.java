/*
 * Hosts the live open-class chat panel. init inflates a pad or phone layout, caches the avatar,
 * star-count and PK score views, binds the session and info-view observers, and puts an
 * OpenClassChatFragment into the container. Session callbacks then drive the panel: loading
 * success starts chat and loads the avatar, fullscreen and refresh callbacks set visibility, and
 * bad-network popups switch chat input on or off. Chat callbacks are forwarded as numeric events
 * through CourseMessageDispatch, and onDestroy detaches the fragment and clears its listener.
 */
package com.sybelio.library.liveroom.os.green.feature.info.live;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sybelio.library.imageloader.ImageLoader;
import com.sybelio.library.imageloader.LoaderOptions;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.ChatType;
import com.sybelio.library.liveroom.kvo.session.CourseFullscreenObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.kvo.session.CourseNetworkBadpopHideObserver;
import com.sybelio.library.liveroom.kvo.session.CourseNetworkBadpopShowObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.chat.fragment.OpenClassChatFragment;
import com.sybelio.library.liveroom.os.green.feature.info.live.observer.OpenClassLiveInfoViewObserver;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineReason;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem;
import com.sybelio.library.liveroom.support.image.RoundedCornersTransform;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.utils.Utils;

public class OpenClassLiveChatView extends CourseRelativeLayout
		implements OpenClassChatFragment.OpenClassChatFragmentListener, CourseLoadingSuccessObserver,
		CourseFullscreenObserver, CourseNetworkBadpopShowObserver,
		CourseNetworkBadpopHideObserver, CourseRefreshLayoutObserver {

	private OpenClassChatFragment chatFragment;
	private ImageView mUserHeadImg;
	private TextView mStarRedCountTv;
	private TextView mPKLeftScoreTv;
	private TextView mPKRightScoreTv;
    private RelativeLayout fragmentContainer;

	private int mCurrentStarCount = 0;

	@Override
	public void changeVideoLine(StreamItem lineData, boolean bMasterLine,
			SwitchLineReason nReason) {
		// The master line sends event 2007 with the switch reason as its payload; any other line
		// sends an empty 2005. lineData itself is not read.
		if (bMasterLine) {
			CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_AUTO_CHANGE_VIDEO_LINE, nReason);
		} else {
			CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.NOTICE_CHANGE_VIDEO_LINE);
		}
	}

	public OpenClassLiveChatView(Context context) {
		super(context);
	}

	public OpenClassLiveChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OpenClassLiveChatView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public OpenClassLiveChatView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void updateForPKStart(boolean isStart) {
		// The score layout is looked up again on every call. A false isStart does nothing, so it
		// never hides the layout.
		View scoreLayoutView = findViewById(R.id.liveroom_3s_pk_chat_area_score_layout);
		if (isStart) {
			// 上报PK开始显示 分数
			LiveRoomSdkStatisticsManager.onEventInfo("show_pk_score");
			// The statistics event is sent on every start call, but visibility is only changed
			// when the layout is not already visible.
			if (scoreLayoutView.getVisibility() != View.VISIBLE) {
				scoreLayoutView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void init(Context context) {
		super.init(context);

		// When the activity is invalid, init returns before anything is inflated, so every view
		// field and chatFragment stay null. The null checks in onStartInfoView, dismissNotice and
		// onCourseLoadingSuccess depend on this. The cast requires the hosting activity to be a
		// FragmentActivity.
		if (SystemUtil.isActivityInviladate((FragmentActivity) getActivity())) {
			return;
		}

		View liveChatView = null;
		// Both layouts must contain the same view ids, because the same lookups follow either
		// branch.
		if (LiveCourseGlobalConfig.isPadLayout()) {
			liveChatView = View
					.inflate(context, R.layout.live_os_green_chat_view_pad, null);
		} else {
			liveChatView = View
					.inflate(context, R.layout.live_os_green_chat_view, null);
		}
		liveChatView.setVisibility(View.VISIBLE);
		mUserHeadImg = (ImageView) liveChatView
				.findViewById(R.id.liveroom_chat_userhead_img);
		mStarRedCountTv = (TextView) liveChatView
				.findViewById(R.id.liveroom_starred_num_label_count_tv);
		mPKLeftScoreTv = (TextView) liveChatView
				.findViewById(R.id.liveroom_3s_pk_chat_area_left_score_tv);
		mPKRightScoreTv = (TextView) liveChatView
				.findViewById(R.id.liveroom_3s_pk_chat_area_right_score_tv);
        fragmentContainer = (RelativeLayout) liveChatView
                .findViewById(R.id.tab_fragment_container_layout);
		addView(liveChatView);

		CourseCommonSessionObserver commonSessionObserver = new CourseCommonSessionObserver(
				this);
		// The common session observer delivers the loading, fullscreen, refresh and network-popup
		// callbacks implemented below. The info observer delivers notice messages and the layout
		// event.
		bingingObserverHandler(commonSessionObserver);

		bingingObserverHandler(new OpenClassLiveInfoViewObserver(this));


		// The fragment is added as a child view of the container rather than through a
		// FragmentManager. setListener(this) routes onTouchInput and onChatSendMsg back here.
		chatFragment = new OpenClassChatFragment(context);
        fragmentContainer.addView(chatFragment);
		chatFragment.setListener(this);
	}

	public void resetChatLayout() {

		CourseActivityLayoutData data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
	}

	public void onStartInfoView() {
		resetToChat();

		if (chatFragment != null) {
			chatFragment.onStartChat(true);
		}
	}

	public void showNotice() {
		dismissNotice();
	}

	public void dismissNotice() {
		if (chatFragment != null) {
			chatFragment.dismissNotice();
		}
	}

	public void resetToChat() {

	}

	@Override
	public void onSwitchFullScreen(CourseActivityLayoutData data) {
		// Precedence runs: small class first, then master fullscreen, then the layout data. A
		// small class is always GONE. Master fullscreen uses INVISIBLE, which keeps the space.
		// Otherwise the panel is GONE when data is fullscreen and VISIBLE when it is not.
		if (LiveCourseGlobalConfig.isSmallClass()) {
			setVisibility(View.GONE);
		} else if (LiveCourseGlobalConfig.isMasterFullScreen()) {
			setVisibility(View.INVISIBLE);
		} else {
			if (data.isFullscrean()) {
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onCourseLoadingSuccess(CourseActivityLayoutData data) {
		onStartInfoView();
		if (mUserHeadImg != null) {
			// Converts 8 dp to pixels for the avatar's rounded-corner radius.
			int width = Utils.dip2px(mUserHeadImg.getContext(), 8.0f);
			// The default head drawable shows while loading and on error. The memory cache is
			// skipped and only the resource is disk-cached.
			ImageLoader
					.with(mUserHeadImg.getContext())
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
					.transform(new RoundedCornersTransform(width))
					.isSkipMemoryCache(true)
					.placeHolder(R.drawable.live_os_common_mvp_default_head)
					.error(R.drawable.live_os_common_mvp_default_head)
					.url(LiveCourseGlobalConfig.COURSE_DATA.avatarUrl)
					.into(mUserHeadImg);
		}
	}

	@Override
	public void onRefreshLayout(CourseActivityLayoutData data,
			boolean isMasterOrSetting) {
		// A refresh just reapplies the fullscreen visibility rules; isMasterOrSetting is not
		// consulted.
		onSwitchFullScreen(data);
	}

	@Override
	public void onNetworkBadStatePopCancel() {
		// Popup events that arrive before the first loading finishes leave chat input as it is.
		if (!LiveCourseGlobalConfig.isFirstLoadingFinished()) {
			return;
		}
		chatEnable(true);
	}

	@Override
	public void onNetworkBadStatePopShow() {
		if (!LiveCourseGlobalConfig.isFirstLoadingFinished()) {
			return;
		}
		chatEnable(false);
	}

	@Override
	public void onTouchInput() {
		// Event 2000 is sent on every touch, but the statistics click is recorded only in private
		// chat.
		CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_SHOW);
		// 埋点
		if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT) {
			LiveRoomSdkStatisticsManager
					.onEventInfo("chat_privatewordsinput_click");
		}
	}

	/**
	 * 聊天接口处理回调
	 */
	@Override
	public void onChatSendMsg(String msgId) {
		// Only the empty event 2004 is sent; msgId is not passed on.
		CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_SEND_CHAT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FragmentManager fm = ((FragmentActivity) getActivity())
				.getSupportFragmentManager();
		if (fm == null)
			return;

		FragmentTransaction ft = fm.beginTransaction();
		if (ft == null)
			return;

		// The fragment view is removed from whatever parent holds it, and its listener is cleared
		// so no further callbacks reach this view. The field is then nulled, so later null checks
		// skip it.
		if (chatFragment != null) {
            if (chatFragment.getParent() != null) {
                ((ViewGroup) chatFragment.getParent())
                        .removeView(chatFragment);
            }
			chatFragment.setListener(null);
			chatFragment = null;
		}
	}

	/**
	 * Called with false when the bad-network popup shows and true when it is cancelled.
	 */
	public void chatEnable(boolean enable) {
		chatFragment.setEnable(enable);
	}

	/**
	 * Alpha animates 1 to 0 to 1 linearly over 500 ms. It drops below 0.2 from about 200 ms until
	 * about 300 ms, so the new score is swapped in while the text is nearly invisible. The
	 * contentEquals check keeps each frame in that window from setting the same text again.
	 */
	private void showPKScoreAlphaAnim(final TextView textView, final int score) {
		ObjectAnimator changeAlphaAnim = ObjectAnimator.ofFloat(textView,
				"alpha", 1.0f, 0.0f, 1.0f);
		changeAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (Float.compare((Float) animation.getAnimatedValue(), 0.2f) < 0) {

					if (textView != null
							&& !String.valueOf(score).contentEquals(
									textView.getText())) {
						textView.setText(String.valueOf(score));
					}
				}
			}
		});
		changeAlphaAnim.setDuration(500);
		changeAlphaAnim.setInterpolator(new LinearInterpolator());
		changeAlphaAnim.start();
	}

}
