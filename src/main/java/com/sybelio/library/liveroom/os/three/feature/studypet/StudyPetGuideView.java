/*
 * Draws the study pet's SVGA animations (welcome, show and disappear), each loaded from assets.
 * The file variant is chosen by LiveCourseGlobalConfig.LIVE_INFO.petType. Each show method stops
 * and clears the show and disappear players, then decodes the file and starts playback in the
 * decode callback. updateLayout fits the root and pet container around the course video layout.
 * Tapping the pet toggles a close button; tapping close stops playback, latches showSvga false and
 * broadcasts 70042. When the welcome animation finishes, 70014 is sent and the owning feature
 * removes this view.
 */
package com.sybelio.library.liveroom.os.three.feature.studypet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.feature.base.IFeature;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;

public class StudyPetGuideView extends BaseObserverView implements
		View.OnClickListener, CourseRefreshLayoutObserver {
	private SVGAImageView petWelcome;
	private SVGAImageView petShow;
	private SVGAImageView petDisappear;
	private RelativeLayout rlClose;
	/**
	 * Mirrors rlClose's visibility, so a tap on the pet either shows the button or hides it early.
	 */
	private boolean isShowClose = false;
	/**
	 * The pending delayed hide of the close button, so a newer show can cancel the older one.
	 */
	private Runnable hideCloseTask;
	private RelativeLayout pet_layout, root;
	private Context mCtx;
	/**
	 * Starts true, and only the close button sets it to false. Nothing in this class sets it back,
	 * so the choice lasts for this instance.
	 */
	private boolean showSvga = true;

	public StudyPetGuideView(Context context, IFeature feature,
			MessageData data) {
		super(context, feature, data);
	}

	private void dismissCloseBtn() {
		rlClose.setVisibility(View.GONE);
		isShowClose = false;
	}

	/**
	 * Only the show and disappear players are stopped and emptied here. The welcome player is
	 * cleared only by onReleaseAll.
	 */
	public void dismissView() {
		if (petShow != null) {
			petShow.stopAnimation();
			petShow.setImageDrawable(null);
		}
		if (petDisappear != null) {
			petDisappear.stopAnimation();
			petDisappear.setImageDrawable(null);
		}
	}

	public boolean getShowSvga() {
		return showSvga;
	}

	@Override
	public void init(Context context) {
		super.init(context);
		// Inflated with attachToRoot true, so the layout becomes this view's children and the
		// lookups below find them.
		View view = LayoutInflater.from(context).inflate(
				R.layout.live_os_three_ll_study_pet_view, this, true);
		mCtx = context;
		root = view.findViewById(R.id.root);
		petWelcome = view.findViewById(R.id.pet_welcome);
		petShow = view.findViewById(R.id.pet_show);
		pet_layout = view.findViewById(R.id.pet_layout);
		petDisappear = view.findViewById(R.id.pet_disappear);
		rlClose = view.findViewById(R.id.rl_close);
		// One loop per player makes each animation play once and then end, which is what lets
		// petWelcome reach onFinished.
		petWelcome.setLoops(1);
		petShow.setLoops(1);
		petDisappear.setLoops(1);
		petShow.setOnClickListener(this);
		rlClose.setOnClickListener(this);
	}

	@Override
	public boolean isShowInModel() {
		return false;
	}

	@Override
	public void onClick(View view) {
		if (view == petShow) {
			LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.ABU_CLICK,
					LiveCourseGlobalConfig.LIVE_INFO.petType);

			// The first tap shows the close button and schedules it to hide after 2000 ms. A tap
			// while it is showing hides it at once.
			if (isShowClose == false) {
				rlClose.setVisibility(View.VISIBLE);
				isShowClose = true;
				rlClose.removeCallbacks(hideCloseTask);
				hideCloseTask = new Runnable() {
					@Override
					public void run() {
						dismissCloseBtn();
					}
				};
				rlClose.postDelayed(hideCloseTask, 2000);
			} else {
				dismissCloseBtn();

			}
		} else if (view == rlClose) {
			// Closing stops the show and disappear players and hides the button. It also sets
			// showSvga to false for the rest of this view's life.
			dismissView();
			rlClose.setVisibility(View.GONE);
			showSvga = false;
			LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.ABU_CLOSE,
					LiveCourseGlobalConfig.LIVE_INFO.petType);
			// Sent asynchronously. StudyPetObserver maps 70042 to StudyPetFeature.dismissView.
			CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.CLOSE_STUDY_PET_VIEW);
		}
	}

	@Override
	public void onRefreshLayout(CourseActivityLayoutData courseActivityLayoutData,
			boolean landscape) {
		// The passed data and orientation are ignored. updateLayout reads the global
		// COURSE_LAYOUT_DATA instead.
		updateLayout();
	}

	/**
	 * A fuller teardown than dismissView: it also stops and empties the welcome player.
	 */
	public void onReleaseAll() {
		dismissView();
		if (petWelcome != null) {
			petWelcome.stopAnimation();
			petWelcome.setImageDrawable(null);
		}
	}

	@Override
	public void releaseView() {
	}

	public void showStudyPetAnima() {
		String source;
		LiveCourseInfo liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
		// "SN-SUIT" selects the _mouse file, "WS-SUIT" the _lion file, and any other value selects
		// the default. Because equals is called on the literal, a null petType also falls to the
		// default without throwing.
		if ("SN-SUIT".equals(liveInfo.petType)) {
			source = "abu_welcome_mouse.svga";
		} else if ("WS-SUIT".equals(liveInfo.petType)) {
			source = "abu_welcome_lion.svga";
		} else {
			source = "abu_welcome.svga";
		}
		dismissView();
		SVGAParserUtil.getDefault().decodeFromAssets(source,
				new SVGAParser.ParseCompletion() {
					@Override
					public void onComplete(SVGAVideoEntity videoEntity) {
						petWelcome.setVisibility(VISIBLE);
						SVGADrawable drawable = new SVGADrawable(
								videoEntity);
						petWelcome.setImageDrawable(drawable);
						petWelcome.startAnimation();
						// Clearing after stop leaves the welcome player blank once it ends. The
						// show animation uses false, so its last frame stays visible and tappable.
						petWelcome.setClearsAfterStop(true);
					}

					// A failed decode is ignored, so nothing plays and onFinished never fires;
					// 70014 is then never sent and the view stays attached.
					@Override
					public void onError() {

					}
				});
		petWelcome.setCallback(new SVGACallback() {
			@Override
			public void onFinished() {
				// 70014 makes StudyPetObserver start StudyPetFeature's show animation, chaining
				// the welcome animation into the main pet.
				CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.ABU_WELCOME_VIEW_PLAY_FINISH);
				// The cast relies on the feature being the StudyPetGuideFeature that constructed
				// this view.
				if (feature != null) {
					((StudyPetGuideFeature) feature).dismissView();
				}

			}

			@Override
			public void onPause() {

			}

			@Override
			public void onRepeat() {

			}

			@Override
			public void onStep(int i, double v) {

			}
		});
	}

	public void showStudyPetDisappearAnima() {
		String source;
		LiveCourseInfo liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
		if ("SN-SUIT".equals(liveInfo.petType)) {
			source = "abu_disappear_mouse.svga";
		} else if ("WS-SUIT".equals(liveInfo.petType)) {
			source = "abu_disappear_lion.svga";
		} else {
			source = "abu_disappear.svga";
		}
		dismissView();
		// Unlike the welcome path, this re-applies updateLayout before decoding so the root
		// matches the current course layout.
		updateLayout();
		SVGAParserUtil.getDefault().decodeFromAssets(source,
				new SVGAParser.ParseCompletion() {
					@Override
					public void onComplete(SVGAVideoEntity videoEntity) {
						petDisappear.setVisibility(VISIBLE);
						SVGADrawable drawable = new SVGADrawable(
								videoEntity);
						petDisappear.setImageDrawable(drawable);
						petDisappear.startAnimation();
						petDisappear.setClearsAfterStop(true);
					}

					@Override
					public void onError() {

					}
				});
	}

	public void showStudyPetShowAnima() {
		String source;
		LiveCourseInfo liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
		LiveLog.e("StudyPetGuideView", "LIVE_INFO.petType=" + liveInfo.petType);
		if ("SN-SUIT".equals(liveInfo.petType)) {
			source = "abu_show_mouse.svga";
		} else if ("WS-SUIT".equals(liveInfo.petType)) {
			source = "abu_show_lion.svga";
		} else {
			source = "abu_show.svga";
		}
		LiveLog.e("StudyPetGuideView", "source=" + source);
		dismissView();
		updateLayout();
		SVGAParserUtil.getDefault().decodeFromAssets(source,
				new SVGAParser.ParseCompletion() {
					@Override
					public void onComplete(SVGAVideoEntity videoEntity) {
						petShow.setVisibility(VISIBLE);
						SVGADrawable drawable = new SVGADrawable(
								videoEntity);
						petShow.setImageDrawable(drawable);
						petShow.startAnimation();
						petShow.setClearsAfterStop(false);
					}

					@Override
					public void onError() {

					}
				});
	}

	/**
	 * Height is always MATCH_PARENT, and every full-screen case resets the margins to 0 and the
	 * width to MATCH_PARENT. Otherwise the root is narrowed so it leaves room for the second video
	 * on the right, and pet_layout is lifted off the bottom.
	 */
	public void updateLayout() {
		final CourseActivityLayoutData courseActivityLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root
				.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		if (LiveCourseGlobalConfig.isSmallClass()) {
			if (LiveCourseGlobalConfig.isPadLayout()) {
				if (LiveCourseGlobalConfig.isMasterFullScreen()) {
					layoutParams.setMargins(0, 0, 0, 0);
				} else {
					layoutParams.setMargins(
							0,
							0,
							courseActivityLayoutData.getCourseVideoMarin().right,
							0);
				}
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				if (LiveCourseGlobalConfig.isMasterFullScreen()) {
					layoutParams.setMargins(0, 0, 0, 0);
					layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				} else {
					// Example for a small class, not on a pad layout and not master full screen:
					// with second width 400 and second margins 10 and 10, the right margin is 420.
					// With screen width 2000 and course right margin 20, the width is 2000 - 20 -
					// 400 = 1580.
					layoutParams.setMargins(
							0,
							0,
							courseActivityLayoutData
									.getLandscapeSecondWidth()
									+ courseActivityLayoutData
											.getSecondVideoMarin().right
									+ courseActivityLayoutData
											.getSecondVideoMarin().left, 0);
					layoutParams.width = courseActivityLayoutData
							.getLandscapeScreenWidth()
							- courseActivityLayoutData.getCourseVideoMarin().right
							- courseActivityLayoutData
									.getLandscapeSecondWidth();
				}
			}

		} else {
			if (LiveCourseGlobalConfig.isFullScreen()) {
				layoutParams.setMargins(0, 0, 0, 0);
				layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				if (LiveCourseGlobalConfig.isMasterFullScreen()) {
					layoutParams.setMargins(0, 0, 0, 0);
					layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				} else {
					// For classes that are not small, only the second width is reserved on the
					// right; its side margins are not added.
					layoutParams.setMargins(
							0,
							0,
							courseActivityLayoutData
									.getLandscapeSecondWidth(), 0);
					layoutParams.width = courseActivityLayoutData
							.getLandscapeScreenWidth()
							- courseActivityLayoutData.getCourseVideoMarin().right
							- courseActivityLayoutData
									.getLandscapeSecondWidth();
				}

			}
		}

		root.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams petParams = (RelativeLayout.LayoutParams) pet_layout
				.getLayoutParams();
		if (LiveCourseGlobalConfig.isSmallClass()) {
			if (LiveCourseGlobalConfig.isPadLayout()) {
				if (LiveCourseGlobalConfig.isMasterFullScreen()) {
					petParams.bottomMargin = 0;
				} else {
					// Example on a pad layout: with second height 300, second top and bottom
					// margins of 10 each, and a course bottom margin of 20, the pet is lifted by
					// 340.
					petParams.bottomMargin = courseActivityLayoutData
							.getLandscapeSecondHeight()
							+ courseActivityLayoutData.getSecondVideoMarin().top
							+ courseActivityLayoutData.getSecondVideoMarin().bottom
							+ courseActivityLayoutData.getCourseVideoMarin().bottom;
				}
			} else {
				if (LiveCourseGlobalConfig.isMasterFullScreen()) {
					petParams.bottomMargin = 0;
				} else {
					// Half the gap between the screen and first-video heights. For example, (1080
					// - 900) / 2 = 90.
					petParams.bottomMargin = (courseActivityLayoutData
							.getLandscapeScreenHeight() - courseActivityLayoutData
							.getLandscapeFirstHeight()) / 2;
				}

			}

		} else {
			petParams.bottomMargin = 0;
		}
		pet_layout.setLayoutParams(petParams);
	}

	@Override
	public void updateViewLayout() {
	}
}
