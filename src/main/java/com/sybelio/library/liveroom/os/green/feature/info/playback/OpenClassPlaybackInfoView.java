/*
 * Chat panel for open-class playback. init inflates a pad or phone layout, hides the award list
 * and puts a new chat fragment into the fragment container. It then registers this view with a
 * session observer, and that observer delivers the loading, fullscreen and refresh callbacks
 * below. The view stays hidden from loading start until loading success, when it shows itself and
 * starts the chat. Every layout refresh goes through onSwitchFullScreen, which picks the visible
 * sections from global config flags and the layout data. After onDestroy, chatFragment is null, so
 * onStartInfo must only run before that.
 */
package com.sybelio.library.liveroom.os.green.feature.info.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.session.CourseFullscreenObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingStartObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.chat.fragment.OpenClassChatFragment;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public class OpenClassPlaybackInfoView extends CourseRelativeLayout implements CourseLoadingSuccessObserver,
CourseFullscreenObserver, CourseLoadingStartObserver, CourseRefreshLayoutObserver{
	
	private View rootview;
	/**
	 * 直播课聊天和回放fragment容器
	 */
	private RelativeLayout fragmentContainer;

	private RelativeLayout rl_container_chat;
	
	private RelativeLayout rl_play_back;
	
	private TextView tv_playback_tip;
	
	private LinearLayout liveroom_award_num_list_layout;
	
	private OpenClassChatFragment chatFragment;

	public OpenClassPlaybackInfoView(Context context) {
		super(context);
	}

	public OpenClassPlaybackInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OpenClassPlaybackInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public void init(Context context) {
		super.init(context);
		// The pad layout and the phone layout must both define every id looked up below, or the
		// casts and later calls fail.
		if (LiveCourseGlobalConfig.isPadLayout()) {
			rootview = View.inflate(getContext(), R.layout.live_os_green_chat_view_pad_g, null);
		} else {
			rootview = View.inflate(getContext(), R.layout.live_os_green_chat_view, null);
		}
		
		fragmentContainer = (RelativeLayout) rootview.findViewById(R.id.tab_fragment_container_layout);
		rl_play_back = (RelativeLayout) rootview.findViewById(R.id.rl_play_back_layout);
		rl_container_chat = (RelativeLayout) rootview.findViewById(R.id.rl_container_chat);
		tv_playback_tip = (TextView) rootview.findViewById(R.id.tv_playback_tip);
		liveroom_award_num_list_layout = (LinearLayout) rootview.findViewById(R.id.liveroom_award_num_list_layout);
		// The award list starts hidden, and nothing in this class shows it again.
		liveroom_award_num_list_layout.setVisibility(GONE);
		chatFragment = new OpenClassChatFragment(context);
		addView(rootview);
		fragmentContainer.addView(chatFragment);
		// Until this registration runs, none of the loading, fullscreen or refresh callbacks reach
		// this view.
		bingingObserverHandler(new CourseCommonSessionObserver(this));
	}

	@Override
	public void onCourseLoadingStart(CourseActivityLayoutData layoutData) {
		// INVISIBLE hides the panel but keeps its layout space, so surrounding views don't shift
		// while the course loads.
		setVisibility(INVISIBLE);
	}

	@Override
	public void onCourseLoadingSuccess(CourseActivityLayoutData layoutData) {
		setVisibility(VISIBLE);
		onStartInfo();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The root is removed first. The fragment is then detached from whatever parent holds it,
		// and the reference is dropped.
		removeView(rootview);
		if (null != chatFragment){
			if (chatFragment.getParent() != null) {
				((ViewGroup)chatFragment.getParent()).removeView(chatFragment);
			}
			chatFragment = null;
		}
	}
	

	@Override
	public void onRefreshLayout(CourseActivityLayoutData layoutData, boolean isPlayBack) {
		// A layout refresh applies the same visibility rules as a fullscreen switch.
		onSwitchFullScreen(layoutData);
	}

	/**
	 * 聊天区初始化
	 */
	public void onStartInfo(){
		chatFragment.onStartChat(true);
	}
	
	@Override
	public void onSwitchFullScreen(CourseActivityLayoutData layoutData) {
		// The checks run in priority order: small class, then master fullscreen, then the layout's
		// own fullscreen flag. layoutData is read only in the third branch. In a small class the
		// whole view goes invisible whatever the layout says. In a normal non-fullscreen layout,
		// chat and tip show and the playback section is hidden.
		if (LiveCourseGlobalConfig.isSmallClass()){
			setVisibility(INVISIBLE);
			rl_play_back.setVisibility(GONE);
			tv_playback_tip.setVisibility(GONE);
		} else if (LiveCourseGlobalConfig.isMasterFullScreen()){
			rl_container_chat.setVisibility(GONE);
			rl_play_back.setVisibility(GONE);
			tv_playback_tip.setVisibility(GONE);
		} else if (layoutData.isFullscrean()) {
			rl_container_chat.setVisibility(GONE);
			rl_play_back.setVisibility(VISIBLE);
			tv_playback_tip.setVisibility(VISIBLE);
		} else {
			rl_container_chat.setVisibility(VISIBLE);
			tv_playback_tip.setVisibility(VISIBLE);
			rl_play_back.setVisibility(GONE);
		}
	}

}
