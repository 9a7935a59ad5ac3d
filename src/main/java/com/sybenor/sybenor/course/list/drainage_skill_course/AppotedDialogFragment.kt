/*
 * Centered dialog that shows the comment from an OrderDrainageSkillResponse and offers two
 * buttons. createFragment puts the response in the "data" argument. onAttach reads it back into
 * response before bindViews fills the tip view. The view-course button opens the my-course URI
 * through AppRouter and dismisses the dialog. The confirm button only dismisses it.
 */
package com.sybenor.sybenor.course.list.drainage_skill_course

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.sybenor.sybenor.R
import com.sybenor.sybenor.arouter.AppRouter
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment

class AppotedDialogFragment : BaseCenterDialogFragment() {
    private var tipView: TextView? = null

    private var response: OrderDrainageSkillResponse? = null
    private var listener: OnDialogActionListener? = null
    //================= event
    private fun onViewCourseClick(view: View) {
        AppRouter.getInstance()
            .openUriString(requireActivity(), "aixuestudent://platform.app.example/study_my_course")
        // dismissAllowingStateLoss does not throw if the host activity has already saved its
        // state.
        dismissAllowingStateLoss()

    }

    private fun onConfirmClick(view: View) {
        dismissAllowingStateLoss()

    }

    override fun getLayoutResId(): Int {
        return R.layout.xue_stu_dialog_appointment
    }

    override fun bindViews(view: View) {
        tipView = view.findViewById(R.id.appointment_tip1)
        tipView?.run {
            // An empty string is shown when no response was passed or its comment is null.
            text = response?.comment ?: ""

        }
        view.findViewById<TextView>(R.id.appointment_btn_view_course).apply {
            setOnClickListener {
                onViewCourseClick(it)
            }
        }
        view.findViewById<TextView>(R.id.appointment_btn_confirm).apply {
            setOnClickListener {
                onConfirmClick(it)
            }
        }
    }

    fun setOnDialogActionListener(listener: OnDialogActionListener?) {
        this.listener = listener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        applyDialogWidth(60f)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing argument, or one of another type, leaves response null, so the tip stays
        // empty.
        val data = arguments?.getSerializable("data")
        (data as? OrderDrainageSkillResponse)?.let {
            this.response = it
        }
    }

    interface OnDialogActionListener {
        fun onAction()
    }

    companion object {
        private fun canDismiss(): Boolean {
            return false
        }

        @JvmStatic
        fun newInstance(response: OrderDrainageSkillResponse?): AppotedDialogFragment {
            // Same as createFragment; passing null stores a null argument and gives an empty tip.
            return createFragment(response)
        }

        @JvmStatic
        fun createFragment(data: OrderDrainageSkillResponse?): AppotedDialogFragment {
            val fragment = AppotedDialogFragment()
            val args = Bundle()
            args.putSerializable("data", data)
            fragment.arguments = args
            // The outside listener always gets false from canDismiss.
            fragment.setOutsideListener {
                canDismiss()
            }
            // With isCancelable false, back press and outside touch do not cancel the dialog, so
            // the two buttons close it.
            fragment.isCancelable = false
            return fragment
        }
    }
}
