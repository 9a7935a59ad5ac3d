/*
 * Fragment with one phone button. When the view is ready, the button's layout text is passed
 * through BuriedPointUtil.toHtmlText and shown as HTML. A click on a device that is not a pad
 * opens a confirm dialog, and its OK action calls ActivityUtils.callPhone on the host activity. On
 * pads the click does nothing. The companion factory creates new instances.
 */
package com.sybenor.sybenor.mine.school

import android.text.Html
import android.view.View
import android.widget.TextView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.utils.ActivityUtils
import com.sybenor.sybenor.utils.BuriedPointUtil
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment

class SchoolCustomerFragment : BaseFragment(), View.OnClickListener {

    companion object {
        val factory = Factory()

        private fun callTel(schoolCustomerFragment: SchoolCustomerFragment) {
            ActivityUtils.callPhone(schoolCustomerFragment.getHostActivity(), "")
        }
    }

    override fun getLayoutId() = R.layout.school_customer_fragment
    override fun onViewReady(view: View) {
        view.findViewById<TextView>(R.id.tel_btn).apply {
            setOnClickListener(this@SchoolCustomerFragment)
            text = Html.fromHtml(BuriedPointUtil.toHtmlText(this.text.toString()))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tel_btn -> {
                // Pads get no dialog, so tapping the button there has no effect.
                if (!DisplayUtils.isPad(getHostActivity()))
                    showCallConfirmDialog()
            }
        }
    }

    class Factory {
        fun newInstance(): SchoolCustomerFragment {
            return SchoolCustomerFragment()
        }
    }

    private fun showCallConfirmDialog() {
        // Any exception while building or showing the dialog is printed and swallowed, so a
        // failure leaves the screen as it was.
        try {
            val callConfirmDlg = CommonConfirmDialogFragment.newInstanceWithButtons(
                    resources.getString(R.string.study_course_detail_call),
                    resources.getString(R.string.cancel),
                    "")
            // callTel lives in the companion, so this fragment is passed to it explicitly.
            callConfirmDlg.setOkListener { callTel(this@SchoolCustomerFragment) }
            callConfirmDlg.show(getHostActivity()?.supportFragmentManager!!, "")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
