/*
 * Gives logic widgets a mutable string tag that the logic layouts implement.
 */
package com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget

interface ILogicWidget {
    var viewTag: String
}
