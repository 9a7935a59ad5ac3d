/*
 * Hosts the playback course room inside a PlaybackOsRoomActivity and drives its start-up and
 * teardown. When the view is created, it loads the login course data, ending the activity if none
 * is found. It then initialises global config, permissions, message dispatch and features, and
 * registers board features on four layout containers. Loading starts right away, or once the
 * permission tips view is answered; startLoading shows either a loading dialog or a launch advert
 * feature, then posts message COURSE_ACTIVITY_CREATE_FINISHED. Activity-created and
 * launcher-finished callbacks pass control to PlaybackLoadingLogic, courseLoadingSuccess reveals
 * the content, and onDestroyView releases everything through finish().
 */
package com.sybelio.library.liveroom.os.activity.playback2;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.ContextUtil;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataHelper;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.kvo.session.CourseActivityCreateFinishedObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLancherFinishedObserver;
import com.sybelio.library.liveroom.loading.ICourseLoading;
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.activity.playback2.logic.PlaybackLayoutLogic;
import com.sybelio.library.liveroom.os.activity.playback2.logic.PlaybackLoadingLogic;
import com.sybelio.library.liveroom.os.activity.playback2.logic.PlaybackStateLogic;
import com.sybelio.library.liveroom.os.chat.ChatSessionManager;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.OsCommonExtendData;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackInteractionInfoFactory;
import com.sybelio.library.liveroom.os.entity.layout.CourseActivityLayoutMonitor;
import com.sybelio.library.liveroom.os.feature.eye.EyeFeature;
import com.sybelio.library.liveroom.os.feature.luanch.LuanchFeature;
import com.sybelio.library.liveroom.os.feature.toast.ToastFeature;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.kvo.subscribe.CourseMsgTypeObserverSubscribe;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.feature.main.MainBodyBoardFeature;
import com.sybelio.library.liveroom.os.manager.feature.main.NavFloatFeature;
import com.sybelio.library.liveroom.os.manager.feature.main.RootBoardFeature;
import com.sybelio.library.liveroom.os.manager.feature.main.StatusBoardFeature;
import com.sybelio.library.liveroom.os.manager.loading.CourseLoadingManger;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.player.CoursePlayerLoadingLog;
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport;
import com.sybelio.library.liveroom.os.small.feature.permissiontips.PermissionTipsView;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager;
import com.sybelio.library.liveroom.support.LoginCourseDataLoader;
import com.sybelio.library.liveroom.support.fragment.AbstractFragment;
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionCallback;
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermissionsChecker;
import com.sybelio.library.liveroom.support.svga.SvgaCacheLoader;
import com.sybelio.library.liveroom.support.svga.v2.SVGAParserHelper;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public class PlaybackOsRoomFragment extends AbstractFragment implements CourseLancherFinishedObserver, CourseActivityCreateFinishedObserver {


    /**
     * 业务根容器
     */
    private RelativeLayout rootContainer;
    /**
     * 主内容容器
     */
    private RelativeLayout mainBodyContainer;
    /**
     * 状态布局容器
     */
    private CourseRelativeLayout statusBoardcontainer;
    /**
     * 悬浮内容布局容器
     */
    private CourseRelativeLayout navFloatcontainer;


    /**
     * Filled in onViewCreated by LoginCourseDataLoader; when it comes back null the activity is
     * finished and nothing else is set up; finish() clears it again.
     */
    public LoginCourseData loginCourseData = null;


    /**
     * 加载页面loading
     */
    public ICourseLoading courseLoading;
    /**
     * 进入页面的时间，用于统计各阶段耗时
     */
    public long activityStartTime;


    /**
     * Created and started at the very end of onViewCreated; finish() stops it and drops the
     * reference.
     */
    private CourseActivityLayoutMonitor courseActivityLayoutMonitor;
    /**
     * Built and bound in onViewCreated; onActivityFinishedLancher uses it to unsubscribe from
     * event COURSE_LANCHER_FINISHED, and finish() sets it to null, so that unsubscribe is skipped
     * after teardown.
     */
    protected CourseCommonSessionObserver courseCommonSessionObserver;


    /**
     * Each helper gets this fragment at construction; layout and state logic start in
     * onViewCreated, loading logic is driven through onActivityStartFinished, and finish() stops
     * all three.
     */
    private PlaybackLoadingLogic loadingLogic;
    private PlaybackLayoutLogic layoutLogic;
    private PlaybackStateLogic playbackStateLogic;


    /**
     * The helpers are created in the constructor so they already exist before any lifecycle
     * callback or finish() touches them.
     */
    public PlaybackOsRoomFragment() {
        loadingLogic = new PlaybackLoadingLogic(this);
        layoutLogic = new PlaybackLayoutLogic(this);
        playbackStateLogic = new PlaybackStateLogic(this);


    }


    /**
     * Returns 0 in green-screen mode or when no data helper exists, otherwise the helper's chat
     * count; courseLoadingSuccess turns this into the full-screen switch.
     */
    private static long chatCount() {
        if (LiveCourseGlobalConfig.isGreenScreen()) {
            return 0;
        }
        CourseInfoDataHelper helper = CourseInfoDataManager.getDataHelper();
        if (helper != null) {
            return helper.countChat();
        } else {
            return 0;
        }
    }


    /**
     * 加载成功后显示内容区域并关闭loading
     */
    public void courseLoadingSuccess(boolean reload) {
        // Assumes the host activity is PlaybackOsRoomActivity; any other host makes this cast
        // throw ClassCastException.
        PlaybackOsRoomActivity roomActivity = (PlaybackOsRoomActivity) getActivity();

        if (null != rootContainer) {
            rootContainer.setBackgroundResource(R.color.open_class_base_bg);
        }
        if (null != mainBodyContainer) {
            mainBodyContainer.setVisibility(View.VISIBLE);
        }
        if (null != navFloatcontainer) {
            navFloatcontainer.setVisibility(View.VISIBLE);
        }
        // isLoadingOnce lives on the activity, so the full-screen window flag is added only on the
        // first success; a reload skips it, but the navigation bar is still hidden every time.
        if (!roomActivity.isLoadingOnce) {
            roomActivity.isLoadingOnce = true;
            roomActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        roomActivity.hideNavigationBar(roomActivity.getWindow());
        dismissLoadingDialog();
        // Full screen is switched on only when there is no chat: a count of 3 passes false, while
        // a count of 0, green-screen mode or a missing helper passes true.
        LiveCourseGlobalConfig.switchFullscrean(chatCount() == 0);

        // Both stored playback counters are reset to 0 on every success, reloads included.
        LiveCourseGlobalConfig.SHARED_REFERENCES.putLong("playback_open_mouth_duration", 0L);
        LiveCourseGlobalConfig.SHARED_REFERENCES.putLong("playback_open_mouth_count", 0L);
    }

    /**
     * Delegates to the host activity, with the same PlaybackOsRoomActivity cast.
     */
    public void dismissLoadingDialog() {
        ((PlaybackOsRoomActivity) this.getActivity()).dismissLoadingDialog();
    }

    /**
     * Starts true; only markFinished sets it false, and onDestroyView calls destoryAll and clears
     * the injected fragment only while it is false.
     */
    private boolean activityFinished = true;

    public final void markFinished() {
        activityFinished = false;
    }


    /**
     * Releases this fragment's resources without finishing the activity. The layout monitor stops
     * first, then the three logic helpers, then the loading log and loading manager; references
     * are nulled last so nothing later reuses them.
     */
    public final void finish() {
        LiveLog.d("SESSION", getClass().getSimpleName() + " finish ");

        if (null != courseActivityLayoutMonitor) {
            courseActivityLayoutMonitor.stopMonitor();
        }

        layoutLogic.stopLogic();
        loadingLogic.stopLogic();
        playbackStateLogic.stopLogic();

        CoursePlayerLoadingLog.INSTANCE.leave();
        CourseLoadingManger.onDestroy(courseLoading);
        courseLoading = null;
        if (null != courseActivityLayoutMonitor) {
            courseActivityLayoutMonitor = null;
        }
        courseCommonSessionObserver = null;

        loginCourseData = null;

    }

    /**
     * Returns quietly when SystemUtil reports the activity invalid; otherwise the activity builds
     * its exit dialog.
     */
    public void onActivityBackAction() {
        PlaybackOsRoomActivity fragmentActivity = (PlaybackOsRoomActivity) getActivity();
        if (SystemUtil.isActivityInviladate(fragmentActivity)) {
            return;
        }
        fragmentActivity.buildExitDialog();
    }


    /**
     * Registers the eye feature on the root board and logs time since activityStartTime. With no
     * launch advert URL it goes straight to the launcher-finished path; otherwise message
     * COURSE_LANCHER_START starts the advert, and onActivityFinishedLancher is expected once that
     * observer fires.
     */
    @Override
    public void onActivityCreateFinished() {
        CourseFeatureManager.with(getActivity()).registerFeature(new EyeFeature(getActivity(), FeatureEnum.ROOT_BOARD));
        LiveLog.d("SESSION", "onCreate 注册feature：" + (System.currentTimeMillis() - activityStartTime));
        if (StringUtil.isEmpty(LiveCourseGlobalConfig.COURSE_DATA.getLaunchAdvertUrl())) {
            onActivityFinishedLancher();
        } else {
            onActivityStartLancher();
        }
    }

    /**
     * 广告结束后 调用
     */
    @Override
    public void onActivityFinishedLancher() {

        // Event COURSE_LANCHER_FINISHED is unsubscribed only while the session observer still
        // exists, that is, before finish() ran.
        if (null != courseCommonSessionObserver) {
            CourseMessageDispatch.withEvent().unsubscribe(courseCommonSessionObserver, CourseMessageEvent.COURSE_LANCHER_FINISHED);
        }
        // The launch feature registered by startLoading is removed here, whether or not it was
        // ever registered.
        CourseFeatureManager.with(getActivity()).unregisterFeature(FeatureEnum.LUANCH_BOARD.name());
        // Posted to rootContainer so it runs on the UI thread after pending work; this relies on
        // onViewCreated having set rootContainer.
        rootContainer.post(new Runnable() {
            @Override
            public void run() {
                // With an advert, startLoading registered the advert feature instead of the
                // loading dialog, so the dialog is shown here once the advert ends; without an
                // advert it is already up.
                if (!StringUtil.isEmpty(LiveCourseGlobalConfig.COURSE_DATA.getLaunchAdvertUrl())) {
                    onShowStartLoading();
                }
                loadingLogic.onActivityStartFinished();


                LiveLog.d("SESSION", "onCreate 界面首屏完全渲染时间：" + (System.currentTimeMillis() - activityStartTime));

            }
        });
    }

    /**
     * 通知播放启动广告
     */
    protected void onActivityStartLancher() {
        // Sends event COURSE_LANCHER_START asynchronously with false as its payload.
        CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.COURSE_LANCHER_START, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the fragment machinery adds the returned view to the
        // container.
        return inflater.inflate(R.layout.activity_liveroom_course, container, false);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        LiveLog.d("SESSION", getClass().getSimpleName() + " onDestroy ");

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        LiveLog.d("SESSION", getClass().getSimpleName() + " onDestroyView ");


        // Teardown runs on every view destruction, before the finished-flag check below.
        this.finish();

        // Full activity-level cleanup and clearing of the injected fragment happen only after
        // markFinished() was called.
        if (!activityFinished) {
            ((PlaybackOsRoomActivity) getActivity()).destoryAll(this);
            LiveCourseGlobalConfig.injectFragment(null);

        }

        // Features owned by this fragment are destroyed last, after the logic helpers have
        // stopped.
        CourseFeatureManager.onDestroyOwner(this);
    }


    /**
     * 显示获取回看数据的loading
     */
    public void onShowStartLoading() {
        ((PlaybackOsRoomActivity) getActivity()).showLoadingDialog("正在获取回看数据,请稍等...");
    }


    private PermissionTipsView permissionTipsView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Baseline for every elapsed-time log in this class.
        activityStartTime = System.currentTimeMillis();
        // Message dispatch and the feature manager are bound to this owner before any feature is
        // registered or any message sent.
        CourseMessageDispatch.initWithOwner(this, new CourseMsgTypeObserverSubscribe());
        //初始化所有的feature模块
        CourseFeatureManager.initOwner(this);
        loginCourseData = LoginCourseDataLoader.INSTANCE.loadData(this, "4.0.75", new OsCommonExtendData());

        // When no course data is loaded, the activity is finished and the rest of setup is
        // skipped, so the containers, observer and monitor stay null.
        if (loginCourseData == null) {
            getActivity().finish();
            return;
        }
        LiveRoomPermissionsChecker.initConfig(new OpenClassPermissionState());
        LiveRoomPermissionsChecker.init();
        // Global config is set up here, before injectFragment and before COURSE_DATA is read in
        // later callbacks.
        LiveCourseGlobalConfig.init(getActivity(), loginCourseData);
        LiveCourseGlobalConfig.injectFragment(this);
        LiveCourseGlobalConfig.SUPPORT_CONFIG.setSupportFragmentSession(true);

        SystemUtil.enterLiveroom(getActivity(), loginCourseData.userId, loginCourseData.liveId);
        SVGAParserHelper.getDefault().init(getActivity());
        LiveRoomLibraryConfig.coursePlayerType = LiveCourseGlobalConfig.playerType();
        LiveLog.d("SESSION", "onCreate 初始化：" + (System.currentTimeMillis() - activityStartTime));
        rootContainer = (RelativeLayout) view.findViewById(R.id.root_container);
        // The field is declared as RelativeLayout, but the view is cast to CourseRelativeLayout to
        // match the other two containers.
        mainBodyContainer = (CourseRelativeLayout) (view.findViewById(R.id.main_container));
        statusBoardcontainer = (CourseRelativeLayout) (view.findViewById(R.id.status_container));
        navFloatcontainer = (CourseRelativeLayout) (view.findViewById(R.id.nav_float_container));
        // Any child views left in the three containers are cleared before features attach to them.
        ContextUtil.clearSubViews(mainBodyContainer);
        ContextUtil.clearSubViews(statusBoardcontainer);
        ContextUtil.clearSubViews(navFloatcontainer);

        // The room starts on a black background with the main body and float containers invisible;
        // courseLoadingSuccess swaps the background and shows them.
        rootContainer.setBackgroundColor(Color.BLACK);
        mainBodyContainer.setBackgroundColor(Color.TRANSPARENT);
        mainBodyContainer.setVisibility(View.INVISIBLE);
        navFloatcontainer.setVisibility(View.INVISIBLE);
        LiveLog.d("SESSION", "onCreate 注册监听：" + (System.currentTimeMillis() - activityStartTime));
        courseCommonSessionObserver = new CourseCommonSessionObserver(this);
        courseCommonSessionObserver.binding(this);
        CourseFeatureManager.with(getActivity()).registerFeature(new RootBoardFeature(rootContainer));
        CourseFeatureManager.with(getActivity()).registerFeature(new MainBodyBoardFeature(mainBodyContainer));
        CourseFeatureManager.with(getActivity()).registerFeature(new StatusBoardFeature(statusBoardcontainer));
        CourseFeatureManager.with(getActivity()).registerFeature(new NavFloatFeature(navFloatcontainer));
        CourseFeatureManager.with(getActivity()).registerFeature(new ToastFeature(getActivity(), FeatureEnum.ROOT_BOARD));
        LiveLog.d("SESSION", "onCreate 注册base：" + (System.currentTimeMillis() - activityStartTime));


        CoursePlayerLoadingLog.INSTANCE.enter();
        // Reports entry with elapsed seconds since boot (for example, 125400 ms becomes 125), the
        // constant 2 and the group id.
        LiveRoomSdkStatisticsManager.onEventAnyInfo("enter_liveroom",
                Long.valueOf(SystemClock.elapsedRealtime() / 1000), Integer.valueOf(2), loginCourseData.groupId);

        PlaybackInteractionInfoFactory.getDefault().init();

        // Only the layout and state logic start here; loading logic waits for the activity-start
        // callbacks.
        layoutLogic.startLogic();
        playbackStateLogic.startLogic();

        // Every branch ends in startLoading: accepting or declining the tips, and both the success
        // and failure permission callbacks, remove the tips view and continue loading. The failure
        // callback returns true.
        if (LiveRoomPermissionsChecker.hasSelfPermissions(OpenClassPermissionState.ALL_IN_ACTIVITY_CREATE)) {
            startLoading();
        } else {
            permissionTipsView = new PermissionTipsView(requireActivity(), null);
            rootContainer.addView(permissionTipsView);
            permissionTipsView.setCallback(new PermissionTipsView.PermissionTipsCallback() {
                @Override
                public void onAccept(boolean accept) {
                    if (accept) {
                        LiveRoomPermissionsChecker.checkPermissions(OpenClassPermissionState.ALL_IN_ACTIVITY_CREATE, new LiveRoomPermissionCallback() {
                            @Override
                            public boolean premissionFail() {
                                rootContainer.removeView(permissionTipsView);
                                startLoading();
                                return true;
                            }

                            @Override
                            public void premissionSuccess() {
                                rootContainer.removeView(permissionTipsView);
                                startLoading();
                            }
                        });
                    } else {
                        rootContainer.removeView(permissionTipsView);
                        startLoading();
                    }
                }
            });
        }


        // This and the initialisation below run in every permission branch, before startLoading if
        // the user is still answering the tips.
        courseActivityLayoutMonitor = new CourseActivityLayoutMonitor(rootContainer);
        courseActivityLayoutMonitor.startMonitor();

        SvgaCacheLoader.initCache();
        ChatSessionManager.getDefault().init();
        MediaPlayerLogSupport.INSTANCE.initLogContext();
        PlaybackHttpManager.getDefault().init();
    }


    /**
     * With no advert URL it shows the loading dialog right away; otherwise it registers the launch
     * feature on the status board. Either way, empty event COURSE_ACTIVITY_CREATE_FINISHED is
     * posted after the work already queued on rootContainer.
     */
    public void startLoading() {
        if (StringUtil.isEmpty(LiveCourseGlobalConfig.COURSE_DATA.getLaunchAdvertUrl())) {
            onShowStartLoading();
        } else {
            LuanchFeature luanchFeature = new LuanchFeature(getActivity(), FeatureEnum.STATUS_BOARD);
            CourseFeatureManager.with(getActivity()).registerFeature(luanchFeature);
        }
        rootContainer.post(new Runnable() {
            @Override
            public void run() {
                LiveLog.d("SESSION", "onCreate UI完成：" + (System.currentTimeMillis() - activityStartTime));
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_ACTIVITY_CREATE_FINISHED);
            }
        });
    }
}
