/*
 * Pairs a prepared text layout with the SVGA dynamic key it should fill.
 */
package com.sybelio.library.liveroom.os.svga

import android.text.StaticLayout

class DynamicTextGroup(val layoutText:StaticLayout, val forKey: String)
