/*
 * Shows a push advertisement as a top dialog with no dimming. newInstance stores the ad in the
 * arguments, and onAttach reads it back into pushAdResponse. bindViews then fills in the title,
 * picture and content and reports an exposure event. Tapping the layout reports a click, opens the
 * ad's URL in a web page under the ad's title, and dismisses the dialog. onAttach must run before
 * bindViews, because pushAdResponse is lateinit.
 */
package com.sybenor.sybenor.alert.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sybenor.sybenor.R
import com.sybenor.sybenor.alert.body.PushAdResponse
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.widget.dialogfragment.BaseTopDialogFragment

class PushAdDialogFragment : BaseTopDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_push_ad
    override fun getDimAmount() = 0F

    /**
     * Assigned only in onAttach, and only when the "pushAdResponse" argument is a PushAdResponse.
     * If the argument is missing or of another type, the field stays uninitialised and the first
     * read in bindViews throws.
     */
    private lateinit var pushAdResponse: PushAdResponse

    companion object {
        fun newInstance(pushAdResponse: PushAdResponse): PushAdDialogFragment? {
            val pushAdDialogFragment = PushAdDialogFragment();
            val args = Bundle()
            // The key must match the one onAttach reads. Keeping the ad in the arguments lets the
            // fragment framework restore it when it recreates the fragment.
            args.putSerializable("pushAdResponse", pushAdResponse)
            pushAdDialogFragment.arguments = args
            return pushAdDialogFragment
        }
    }

    override fun bindViews(view: View?) {
        if (view != null) {
            val title = view.findViewById<TextView>(R.id.pushAdTitle)
            title.text = pushAdResponse.title

            val pushAdImageView = view.findViewById<ImageView>(R.id.pushAdImageView)
            ImageLoaderHelper.loadSafely(pushAdResponse.pic, pushAdImageView, 0)

            val pushAdContent = view.findViewById<TextView>(R.id.pushAdContent)
            pushAdContent.text = pushAdResponse.content

            view.findViewById<ConstraintLayout>(R.id.pushAdLayout)
                .setOnClickListener {
                    // Sends the click event with the ad's code as a string, before the page opens
                    // and the dialog closes.
                    StatsHelper.reportKibanaEvent("", "", true, "MAIN_PUSH_DIALOG_CLICK", pushAdResponse.code.toString())
                    CommonWebViewActivity.openPageWithTitle(requireActivity(), pushAdResponse.url, pushAdResponse.title)
                    forbidBackToLastPage()
                    dismiss()
                }
        }
        // This sits outside the null check, so the exposure event is reported even when there is
        // no view to fill.
        StatsHelper.reportKibanaEvent("", "", true, "MAIN_PUSH_DIALOG_EXPOSE", pushAdResponse.code.toString())
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The call is null-safe, so nothing changes when the fragment has no dialog or window yet.
        dialog?.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.getSerializable("pushAdResponse")?.let {
            (it as? PushAdResponse)?.let {
                pushAdResponse = it
            }
        }
    }
}
