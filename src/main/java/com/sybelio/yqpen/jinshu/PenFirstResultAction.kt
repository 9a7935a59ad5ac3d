/*
 * A shared no-argument action that does nothing when invoked.
 */
package com.sybelio.yqpen.jinshu

// 空操作
internal object PenFirstResultAction : () -> Unit {
    override fun invoke() {
    }
}
