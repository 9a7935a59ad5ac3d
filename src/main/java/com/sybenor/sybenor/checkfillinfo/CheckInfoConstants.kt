/*
 * Integer mode flags that distinguish a default mode (0) from a secondary one (1).
 */
package com.sybenor.sybenor.checkfillinfo

object CheckInfoConstants{
    const val MODE_DEFAULT = 0

    const val MODE_SECONDARY = 1
}
