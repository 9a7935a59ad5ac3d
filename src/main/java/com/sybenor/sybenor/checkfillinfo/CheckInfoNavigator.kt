/*
 * Drives the profile-completion flow. Four fill methods copy grade, location, name and school from
 * the map that LoginUtils returns into the shared check-info state. Each copies only when its slot
 * is still null. navigateNext checks LoginUtils for each item in a fixed order: grade, location,
 * name, then school. It routes the fragment to the first missing item, and once all four are
 * present it finishes the hosting activity.
 */
package com.sybenor.sybenor.checkfillinfo

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.sybenor.sybenor.R
import com.sybenor.sybenor.ext.navigateWithAnim
import com.sybenor.sybenor.ext.navigateWithArgs
import com.sybenor.sybenor.mine.personprofile.body.UserInfoLimitResponseData
import com.sybenor.sybenor.signin.utils.LoginUtils

/**
 * 完善资料时判断下一步需要做什么
 */
class CheckInfoNavigator {
    companion object {
        /**
         * 尚未记录时，从 CurrencyIncrMap 中记录位置信息的值
         */
        fun fillLocation() {
            // The slot is checked before the map is read, so a value already recorded is never
            // overwritten; a null map or a null field leaves the slot null, and a later call tries
            // again.
            if (LoginUtils.getCheckInfoState().stepTwo != null) return
            val state = LoginUtils.getCheckInfoState()
            val map = LoginUtils.getCurrencyIncrMap()
            state.stepTwo = map?.location
        }

        /**
         * 尚未记录时，从 CurrencyIncrMap 中记录年级信息的值
         */
        fun fillGrade() {
            // Slots follow the order navigateNext uses: stepOne grade, stepTwo location, stepThree
            // name, stepFour school.
            if (LoginUtils.getCheckInfoState().stepOne != null) return
            val state = LoginUtils.getCheckInfoState()
            val map = LoginUtils.getCurrencyIncrMap()
            state.stepOne = map?.grade
        }

        /**
         * 尚未记录时，从 CurrencyIncrMap 中记录姓名信息的值
         */
        fun fillName() {
            if (LoginUtils.getCheckInfoState().stepThree != null) return
            val state = LoginUtils.getCheckInfoState()
            val map = LoginUtils.getCurrencyIncrMap()
            state.stepThree = map?.name
        }

        /**
         * 尚未记录时，从 CurrencyIncrMap 中记录学校信息的值
         */
        fun fillSchool() {
            if (LoginUtils.getCheckInfoState().stepFour != null) return
            val state = LoginUtils.getCheckInfoState()
            val map = LoginUtils.getCurrencyIncrMap()
            state.stepFour = map?.school
        }


        /**
         * 判断完善资料的下一步：
         * 如果跳转到选择学校界面，需要把原来的界面finish掉，然后重新打开一个activity
         * 否则就直接在当前导航中跳转
         */
        fun navigateNext(fragment: Fragment) {
            // A detached fragment cannot navigate, and requireActivity would throw, so the call
            // then does nothing.
            if (fragment.isAdded) {
                // Each branch returns, so only the first missing item is opened; e.g. with grade
                // set but no location, the area screen opens and name and school wait for a later
                // call.
                if (!LoginUtils.hasGrade()) {
                    fragment.navigateWithAnim(R.id.checkInfoSelectGradeFragment)
                    return
                }
                if (!LoginUtils.hasLocation()) {
                    fragment.navigateWithAnim(R.id.checkInfoselectAreaFragment)
                    return
                }
                if (!LoginUtils.hasName()) {
                    val bundle = Bundle()
                    // The name screen gets a freshly constructed UserInfoLimitResponseData under
                    // the key limitData.
                    bundle.putSerializable("limitData", UserInfoLimitResponseData())
                    fragment.navigateWithArgs(R.id.checkInfoModifyNameFragment, bundle)
                    return
                }
                if (!LoginUtils.hasSchool()) {
                    // The school step leaves the navigation graph; finish() only schedules
                    // closing, so requireActivity() on the next line still returns the activity
                    // used to launch CheckInfoSchoolActivity with the source tag appPersonalInfo.
                    fragment.requireActivity().finish()
                    CheckInfoSchoolActivity.start(fragment.requireActivity(), "appPersonalInfo")
                    return
                }
                // All four items are present, so the flow ends by closing the hosting activity.
                fragment.requireActivity().finish()
            }
        }
    }
}
