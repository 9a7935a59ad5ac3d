/*
 * Wraps Umeng setup and sign-in reporting. The app key and channel are read as metadata named
 * UMENG_APPKEY and UMENG_CHANNEL, and an absent value becomes an empty string. preInitUmeng hands
 * both to UMConfigure.preInit, while initUmeng submits the licence grant state, starts the SDK and
 * logs the channel through StatsUtil.
 */
package com.sybenor.sybenor.helper

import android.app.Application
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.sybelio.config.BaseAppInfoConfig
import com.sybelio.utils.NativeUtil
import com.sybelio.utils.Utils
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.statistics.StatsUtil

object UmengHelper {

    @JvmStatic
    fun getUmengAppKey(): String {
        val metaValue = Utils.getMetaData(SybeNorApp.getInstance(), "UMENG_APPKEY")
        return metaValue ?: ""
    }

    @JvmStatic
    fun getUmengChannel(): String {
        val metaValue = Utils.getMetaData(SybeNorApp.getInstance(), "UMENG_CHANNEL")
        return metaValue ?: ""
    }

    @JvmStatic
    fun initUmeng(appContext: Application) {
        // The grant result from BaseAppInfoConfig is submitted before UMConfigure.init runs.
        UMConfigure.submitPolicyGrantResult(appContext, BaseAppInfoConfig.isAuthLicence())
        UMConfigure.init(appContext, UMConfigure.DEVICE_TYPE_PHONE, "")
        StatsUtil.logRealTimeStats("CUSTOMIZED_UMENT_CHANNEL_VALUE_START", getUmengChannel())
    }

    @JvmStatic
    fun reportProfileSignIn(userid: String) {
        // Empty user ids are skipped; others pass through NativeUtil.encrypt before reaching
        // Umeng.
        if (!Utils.isStringEmpty(userid)) {
            MobclickAgent.onProfileSignIn(NativeUtil.encrypt(userid))
        }
    }

    @JvmStatic
    fun reportProfileSignOff() {
        MobclickAgent.onProfileSignOff()
    }

    /**
     * 预先初始化一次umeng
     */
    @JvmStatic
    fun preInitUmeng(appContext: Application) {
        UMConfigure.preInit(appContext, getUmengAppKey(), getUmengChannel())
    }
}
