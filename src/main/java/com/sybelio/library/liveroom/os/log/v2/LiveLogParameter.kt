/*
 * Pairs a log option name with the ordered keys its values fill.
 */
package com.sybelio.library.liveroom.os.log.v2

abstract class LiveLogParameter constructor(val option: String) {

    abstract fun paramsKey(): Array<String>?


}
