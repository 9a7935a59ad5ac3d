/*
 * Shows the mobile already registered for a checked student and offers two ways on: back to mobile
 * sign-in, or a call. The CheckStudentInfo comes from ObjectRegistry under the "key" argument,
 * which newInstance or the caller's bundle supplies. onCreate reads the entry, onViewReady puts
 * its registeredMobile into the phone text, and onDestroy removes the entry only when the activity
 * is not changing configuration.
 */
package com.sybenor.sybenor.signin

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.sybenor.sybenor.ObjectRegistry
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.navigateWithAnim
import com.sybenor.sybenor.signin.model.CheckStudentInfo
import com.sybenor.sybenor.utils.ActivityUtils
import com.sybenor.sybenor.utils.ViewUtils
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment

class ConfirmPhoneFragment : SignBasicFragment(), View.OnClickListener {

    /**
     * This is null when the key is absent or the stored object is not a CheckStudentInfo, and the
     * phone text is then set from null.
     */
    private var checkInfo: CheckStudentInfo? = null

    companion object {
        fun newInstance(key: String?): ConfirmPhoneFragment {
            val fragment = ConfirmPhoneFragment()
            val bundle = Bundle()
            bundle.putString("key", key)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * It sits in the companion object, so it takes the fragment explicitly to get its context
         * for dialling.
         */
        private fun callPhone(confirmPhoneFragment: ConfirmPhoneFragment) {
            ActivityUtils.dial(confirmPhoneFragment.context, "")
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        view.findViewById<View>(R.id.contact_btn).setOnClickListener(this)
        view.findViewById<View>(R.id.login_btn).setOnClickListener(this)
        val mobileTV: TextView = view.findViewById(R.id.phone)
        ViewUtils.setTextSafely(mobileTV, checkInfo?.registeredMobile)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.reg_confirm_phone_fragment
    }

    override fun getTitle(): String? {
        return ""
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.contact_btn -> {
                // On a pad-sized screen the contact button does nothing.
                if (!DisplayUtils.isPad(requireActivity())) {
                    showCallDialog()
                }
            }
            R.id.login_btn -> navigateWithAnim(R.id.signInCheckMobileFragment)
        }
    }

    private fun showCallDialog() {
        try {
            // Checking isAdded first matters because requireActivity throws when the fragment is
            // not attached.
            if (!isAdded) return
            val dialog = CommonConfirmDialogFragment.newInstanceWithButtons(
                getStringById(R.string.study_course_detail_call),
                getStringById(R.string.cancel),
                ""
            )
            // Only the OK button starts dialling; cancel has no listener here.
            dialog.setOkListener {
                callPhone(this)
            }
            // Any exception while building or showing the dialog is caught and ignored, so the tap
            // simply has no effect.
            dialog.show(requireActivity().supportFragmentManager, "")
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read, not taken, so that the screen recreated by a configuration change finds it again;
        // it is taken when the screen goes for good.
        checkInfo = ObjectRegistry.get(arguments?.getString("key") ?: "") as? CheckStudentInfo
    }

    override fun onDestroy() {
        super.onDestroy()
        if (activity?.isChangingConfigurations != true) ObjectRegistry.remove(arguments?.getString("key") ?: "")
    }
}
