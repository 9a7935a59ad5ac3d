/*
 * Holds whether the student has signed in and signed the contract, and onDestroy resets both flags
 * to false.
 */
package com.sybelio.library.liveroom.os.small.feature.signing

import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel

class SigningModel : FeatureModel() {
    var isSignIn: Boolean = false     //学生是否已签到
    var isSignContract: Boolean = false   //  学生是否已签署承诺

    override fun onDestroy() {
        isSignIn = false;
        isSignContract = false;
    }
}
