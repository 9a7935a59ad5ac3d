/*
 * Declares one method, showEncourageP2P, for implementers to supply.
 */
package com.sybelio.library.liveroom.os.feature.encourage

interface IEncourage {

    fun showEncourageP2P()
}
