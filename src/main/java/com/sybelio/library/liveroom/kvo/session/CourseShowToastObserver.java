/*
 * Deprecated session observer that pairs a plain-text toast callback with the ToastBean-based
 * customized toast callback.
 */
package com.sybelio.library.liveroom.kvo.session;

import com.sybelio.library.liveroom.entity.ToastBean;

@Deprecated
public interface CourseShowToastObserver extends CourseSessionObserver {

    /**
     * 展示Toast
     *
     * @param message
     */
    void onShowToast(String message);

    /**
     * 展示Toast
     *
     * @param usbBean
     */
    void onShowCustomizeToast(ToastBean usbBean);
}
