/*
 * String constants naming popup window kinds.
 */
package com.sybenor.sybenor.course.alert

/**
 * 弹窗类型
 */
class AlertWindowType {

    /**
     * Each constant's value matches its own name.
     */
    companion object {

        /*广告弹窗*/
        const val AD_ALERT_WINDOW = "AD_ALERT_WINDOW"
        /*PUSH广告*/
        const val PUSH_AD_ALERT_WINDOW = "PUSH_AD_ALERT_WINDOW"

        /*补充信息窗口*/
        const val FILL_INFO_WINDOW = "FILL_INFO_WINDOW"
    }
}
