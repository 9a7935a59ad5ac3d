/*
 * Session observer callback that receives a ToastBean describing a customized toast.
 */
package com.sybelio.library.liveroom.kvo.session;

import com.sybelio.library.liveroom.entity.ToastBean;

public interface CourseOnShowCustomizeToastObserver extends CourseSessionObserver {

    void onShowCustomizeToast(ToastBean usbBean);
}
