/*
 * Supplies a new PenWriteSupport on every invocation, so it can be used as a plain function.
 */
package com.sybenor.sybenor.pen

object PenWriteSupportFactory : () -> PenWriteSupport{
    override operator fun invoke() : PenWriteSupport{
            return PenWriteSupport()
        }
}
