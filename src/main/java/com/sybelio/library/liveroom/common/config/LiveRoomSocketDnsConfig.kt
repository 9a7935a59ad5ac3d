/*
 * Picks the live-room socket host and port, and holds the HTTP DNS domain, login address and DNS
 * server list for the dev, test or production setup. loadConfig sets the port, an initial host,
 * the domains and the DNS servers. checkSocketHost and randomHOST then choose hosts in order of
 * priority: the custom host first, then SOCKET_ADDRESS_LIST, then the dev list, then the test or
 * production list. onDestroy clears the per-session lists and the counter and restores the
 * companion's host lists and domains. Those companion arrays are shared by every instance.
 */
package com.sybelio.library.liveroom.common.config

import app.urls.AppConfig
import com.sybelio.config.BaseAppInfoConfig
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.log.LiveRoomLog
import com.sybelio.utils.Utils

class LiveRoomSocketDnsConfig {

    @JvmField
    var CUSTOM_SOCKET_HOST: String? = null

    @JvmField
    var SOCKET_HOST: String? = null

    @JvmField
    var USER_INT_IP: Int = 0

    @JvmField
    var USER_IP: String? = null

    @JvmField
    var PORT: Int = 8114

    @JvmField
    var HTTPDNS_DOMAIN = DOMAIN

    @JvmField
    var LOGIN_DOMAIN = LOGIN

    @JvmField
    var DNS_HOST: MutableList<String> = ArrayList()

    @JvmField
    var SOCKET_ADDRESS_LIST: MutableList<String> = ArrayList()

    var randomHostCount = 0

    fun checkSocketHost() {
        // A custom host beats every other source, and the `!!` relies on isNotEmpty having ruled
        // out null.
        if (StringUtil.isNotEmpty(CUSTOM_SOCKET_HOST)) {
            SOCKET_HOST = CUSTOM_SOCKET_HOST!!
        } else if (SOCKET_ADDRESS_LIST.size > 0) {
            // Math.random() is in [0,1), so the truncated product is an index from 0 to size-1;
            // for example, with size 3 and random 0.7, 2.1 truncates to index 2.
            SOCKET_HOST = SOCKET_ADDRESS_LIST[(Math.random() * SOCKET_ADDRESS_LIST.size.toDouble()).toInt()]
        } else if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportDevConfig) {
            SOCKET_HOST = SOCKET_HOST_DEV_LIST[(Math.random() * SOCKET_HOST_DEV_LIST.size.toDouble()).toInt()]
        } else {
            if (isTest) {
                SOCKET_HOST = SOCKET_HOST_TEST_LIST[(Math.random() * SOCKET_HOST_TEST_LIST.size.toDouble()).toInt()]
            } else {
                SOCKET_HOST = SOCKET_HOST_LIST[(Math.random() * SOCKET_HOST_LIST.size.toDouble()).toInt()]
            }
        }

        // In production, LiveRoomSupportConfig.loadConfig can turn this flag off.
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveRoomLog.d("checkSocketHost", "${SOCKET_HOST}:${PORT}")
        }
    }

    fun loadConfig() {
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportDevConfig) {
            // Outside dev config, PORT keeps its current value, which is 8114 by default or after
            // onDestroy.
            PORT = 9114
        }
        // This uses LiveRoomLibraryConfig.isTest(), not the companion isTest that checkSocketHost
        // and randomHOST use.
        if (LiveRoomLibraryConfig.isTest()) {
            SOCKET_HOST = SOCKET_HOST_TEST_LIST[(Math.random() * SOCKET_HOST_TEST_LIST.size.toDouble()).toInt()]
            HTTPDNS_DOMAIN = DOMAIN_TEST
            LOGIN_DOMAIN = LOGIN_TEST
            // DNS_HOST is appended to, not replaced, so calling loadConfig twice without onDestroy
            // lists each DNS server twice.
            DNS_HOST.addAll(DNS_HOST_LIST.toList())
        } else {
            SOCKET_HOST = SOCKET_HOST_LIST[(Math.random() * SOCKET_HOST_LIST.size.toDouble()).toInt()]
            HTTPDNS_DOMAIN = DOMAIN
            LOGIN_DOMAIN = LOGIN
            DNS_HOST.addAll(DNS_HOST_LIST.toList())
        }
    }

    fun onDestroy() {
        // With a custom host set, PORT keeps whatever value it was given.
        if (StringUtil.isEmpty(CUSTOM_SOCKET_HOST)) {
            PORT = 8114
        }
        randomHostCount = 0
        DNS_HOST.clear()
        SOCKET_ADDRESS_LIST.clear()
        // These are companion vars, so the reset applies to all instances.
        SOCKET_HOST_LIST = arrayOf("203.0.113.11","203.0.113.12","203.0.113.13")
        SOCKET_HOST_TEST_LIST = arrayOf("10.200.241.44")
        SOCKET_HOST_DEV_LIST = arrayOf("203.0.113.14")
        DOMAIN = "chat.host.example"
        DOMAIN_TEST = "chat.test.host.example"
    }

    fun randomHOST(): String {
        // The counter is checked after the increment, so calls 1 to 19 may use
        // SOCKET_ADDRESS_LIST. From call 20 on, the built-in lists are used until onDestroy resets
        // the count; a custom host still wins on every call.
        randomHostCount++

        return if (StringUtil.isNotEmpty(CUSTOM_SOCKET_HOST)) {
            CUSTOM_SOCKET_HOST!!
        } else if (SOCKET_ADDRESS_LIST.size > 0 && randomHostCount < 20) {
            SOCKET_ADDRESS_LIST[(Math.random() * SOCKET_ADDRESS_LIST.size.toDouble()).toInt()]
        } else if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportDevConfig) {
            SOCKET_HOST_DEV_LIST[(Math.random() * SOCKET_HOST_DEV_LIST.size.toDouble()).toInt()]
        } else {
            if (isTest) {
                SOCKET_HOST_TEST_LIST[(Math.random() * SOCKET_HOST_TEST_LIST.size.toDouble()).toInt()]
            } else {
                SOCKET_HOST_LIST[(Math.random() * SOCKET_HOST_LIST.size.toDouble()).toInt()]
            }
        }
    }

    companion object {

        //正式环境
        const val LOGIN = "http://203.0.113.10:1234/app"
        const val LOGIN_TEST = "http://203.0.113.10:1234/app"

        var SOCKET_HOST_LIST = arrayOf("203.0.113.11","203.0.113.12","203.0.113.13")
        //测试环境
        var SOCKET_HOST_TEST_LIST = arrayOf("10.200.241.44")
        //dev环境
        var SOCKET_HOST_DEV_LIST = arrayOf("203.0.113.14")

        var DOMAIN = "chat.host.example"

        var DOMAIN_TEST = "chat.test.host.example"

        /**
         * Each entry comes from AppConfig.serverOr with its own fallback address, evaluated once
         * when the companion initialises.
         */
        val DNS_HOST_LIST:Array<String>  = arrayOf(AppConfig.serverOr("http://203.0.113.15:36666"),AppConfig.serverOr("http://203.0.113.16:3553"))

        /**
         * This is re-read on every access, so it follows changes to the app server type.
         */
        val isTest: Boolean
            get() = Utils.isStringEquals(BaseAppInfoConfig.getAppServerType(), "test")
    }
}
