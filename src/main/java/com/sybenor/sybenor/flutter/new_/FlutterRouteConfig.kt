package com.sybenor.sybenor.flutter.new_

import com.sybelio.library.router.ParamsItem
import com.sybelio.library.router.RouteMeta
import com.sybelio.library.router.Type
import com.sybelio.library.router.YQRouterConfigInterface
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.common.titlebar.DisplayUtils

/**
 * getRouteMeta returns null for any path not put in routes here, including WISDOM_PAGE_URL.
 */
object FlutterRouteConfig : YQRouterConfigInterface {
    private val routes = mutableMapOf<String, RouteMeta>()

    override fun getRouteMeta(path: String): RouteMeta? = routes[path]

    /**
     * The device type is checked once, on first access, so SybeNorApp must already have an instance
     * by then.
     */
    init {
        // Tablets open the page in the landscape activity
        if (DisplayUtils.isPad(SybeNorApp.getInstance())) {
            routes["flutter://bpen_detail_page"] = RouteMeta.build(FlutterBoostTranLandActivity::class.java,
                ParamsItem("url", "load_url", Type.STRING),
                ParamsItem("initParams", "load_params", Type.STRING)
            )
        } else {
            routes["flutter://bpen_detail_page"] = RouteMeta.build(FlutterBoostTranActivity::class.java,
                ParamsItem("url", "load_url", Type.STRING),
                ParamsItem("initParams", "load_params", Type.STRING)
            )
        }

    }

    const val WISDOM_PAGE_URL = "flutter://yq_wisdom_page"
}
