package com.sybenor.sybenor.service

import android.content.Context
import com.sybelio.config.BaseAppInfoConfig
import com.sybelio.library.liveroom.os.router.OsRoomRouterAdapter
import com.sybelio.library.liveroom.service.LiveRoomService
import com.sybelio.library.liveroom.service.LiveRoomServiceLoader
import com.sybelio.library.router.RouteMeta
import com.sybenor.sybenor.helper.LiveRoomLauncher

/**
 * The app's loader of the live SDK (given to LiveRoomServiceHelper.preInit in
 * SDKInitRepository.initServices): the "live_sdk" service is a CommonServiceImpl, built only
 * while the licence is accepted.
 */
class LiveRoomServiceLoaderImpl : LiveRoomServiceLoader {

    override fun buildLiveRoomService(): LiveRoomService = CommonServiceImpl()

    override fun isAuthLicence(): Boolean = BaseAppInfoConfig.isAuthLicence()

    override fun checkRouteMeta(routeMetaMap: MutableMap<String, RouteMeta>, group: String?) {
        OsRoomRouterAdapter.checkRouter(routeMetaMap)
    }

    override fun openLiveStream(context: Context, classCode: String?) {
        LiveRoomLauncher.openLiveStream(context, classCode)
    }
}
