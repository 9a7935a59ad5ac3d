/*
 * Supplies a String MutableLiveData preset to the connecting message, so the tip has text before
 * any update.
 */
package com.sybenor.sybenor.robot.viewmodel

import androidx.lifecycle.MutableLiveData

internal object LoadingTipsDataInitializer : Function0<MutableLiveData<String>> {
    override operator fun invoke(): MutableLiveData<String> {
        return MutableLiveData("正在连接中…")
    }
}
