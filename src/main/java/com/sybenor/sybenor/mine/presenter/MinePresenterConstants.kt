/*
 * Holds two integer constants, zero and one, for presenter code.
 */
package com.sybenor.sybenor.mine.presenter

object MinePresenterConstants {

    const val VALUE_ZERO = 0

    const val VALUE_ONE = 1
}
