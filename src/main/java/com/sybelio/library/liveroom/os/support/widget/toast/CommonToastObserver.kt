/*
 * A session observer that also receives requests to show a plain text toast or an icon toast
 * described by a ToastEntity.
 */
package com.sybelio.library.liveroom.os.support.widget.toast

import com.sybelio.library.liveroom.kvo.session.CourseSessionObserver
import com.sybelio.library.liveroom.os.support.widget.toast.entity.ToastEntity

interface CommonToastObserver : CourseSessionObserver {

    fun onShowToast(toastContent: String?)

    fun onShowIconToast(entity: ToastEntity)

}
