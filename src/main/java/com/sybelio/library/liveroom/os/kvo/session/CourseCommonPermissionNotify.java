/*
 * Forwards audio-permission events to the bound view. Binding registers event types
 * ACTIVITY_PREMISSION_SUCCESS and ACTIVITY_PREMISSION_FAIL. A grant is acted on only for the
 * voice-score audio state, with an extra permission check on API 23 and below. A denial is passed
 * straight to the view.
 */
package com.sybelio.library.liveroom.os.kvo.session;

import android.content.Context;
import android.os.Build;

import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.support.permission.OpenClassActivityCheckPermissionRequest;
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher;

public class CourseCommonPermissionNotify extends AbstractCourseObserverAll<BaseObserverView, MsgType> {

    @Override
    public void bindingObserver(Context context) {
        // ACTIVITY_PREMISSION_SUCCESS: 音频权限已授予, ACTIVITY_PREMISSION_FAIL: 音频权限被拒绝
        bindingEvent(CourseMessageEvent.ACTIVITY_PREMISSION_SUCCESS, CourseMessageEvent.ACTIVITY_PREMISSION_FAIL);
    }

    @Override
    public void handleMessage(int type, BaseObserverView observerView, Object args, MessageData<Integer> messageData) {
        // Without a view, both events are ignored.
        if(observerView == null){
            return;
        }
        switch (type) {
            case CourseMessageEvent.ACTIVITY_PREMISSION_SUCCESS: {
                // args is cast directly, so an ACTIVITY_PREMISSION_SUCCESS event must carry an
                // OpenClassPermissionState.
                OpenClassPermissionState permissionState = (OpenClassPermissionState) args;
                if(OpenClassPermissionState.AUDIO_IN_VOICE_SCORE.equals(permissionState)){
                    // On API 23 and below, only the "sys_miui" system gets a real check: grant if
                    // held, else a dialog on the global activity. Other systems at that level get
                    // no callback.
                    if (Build.VERSION.SDK_INT <= 23) {
                        // 6.0权限特殊处理
                        if("sys_miui".equals(SystemUtil.getSystem())){
                            if(OpenClassPermissionsDispatcher.hasSelfPermissions(LiveCourseGlobalConfig.getActivcity(),permissionState)){
                                observerView.permissionGranted();
                            }else{
                                OpenClassActivityCheckPermissionRequest.showMissingPermissionDialog(LiveCourseGlobalConfig.getActivcity(),permissionState);
                            }
                        }
                    }else{
                        observerView.permissionGranted();
                    }
                }
            } break;
            case CourseMessageEvent.ACTIVITY_PREMISSION_FAIL: {
                // A denial is forwarded whatever args holds.
                observerView.permissionDeny();
            } break;
        }
    }


}
