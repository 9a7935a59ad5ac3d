/*
 * Holds the signing feature's two flags, sign-in and signed contract, both false at creation;
 * onDestroy sets both back to false.
 */
package com.sybelio.library.liveroom.os.three.feature.signing

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel

class SigningModel : FeatureModel() {
    var isSignIn: Boolean = false
    var isSignContract: Boolean = false

    override fun onDestroy() {
        isSignIn = false
        isSignContract = false
    }
}
