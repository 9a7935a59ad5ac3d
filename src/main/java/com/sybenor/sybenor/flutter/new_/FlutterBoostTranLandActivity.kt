/*
 * Adds nothing to its parent; routing sends tablets to this separate class.
 */
package com.sybenor.sybenor.flutter.new_

class FlutterBoostTranLandActivity : FlutterBoostTranActivity()
