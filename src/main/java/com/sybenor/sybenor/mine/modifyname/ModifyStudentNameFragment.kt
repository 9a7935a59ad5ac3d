/*
 * Edit screen for the student's name. The input is prefilled from the logged-in profile. Saving
 * validates the trimmed input, goes back without saving when the name is unchanged, and otherwise
 * saves through UpdateNameViewModel. If the profile already has a name and limit data with info
 * was passed in, a confirm dialog shows that info first: OK saves and cancel goes back. Emissions
 * from the view model's nameData show the success toast and return; its load status shows or hides
 * the loading dialog.
 */
package com.sybenor.sybenor.mine.modifyname

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.common.titlebar.CustomTitleBar
import com.sybenor.sybenor.ext.dismissDialog
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.navigateUpOrFinish
import com.sybenor.sybenor.ext.showLoadingDialog
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.ext.showToastById
import com.sybenor.sybenor.mine.personprofile.body.UserInfoLimitResponseData
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment

/**
 * 修改个人信息之姓名页面
 */
open class ModifyStudentNameFragment : BaseFragment() {

    private var nameInput: EditText? = null
    private var titleBar: CustomTitleBar? = null

    /**
     * Read from the arguments in onAttach. When the data or its info is null, the confirm dialog
     * is skipped.
     */
    private var limitData: UserInfoLimitResponseData? = null

    /**
     * Created on first access and scoped to this fragment.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(UpdateNameViewModel::class.java)
    }

    companion object {
        fun newInstance(limitResponseData: UserInfoLimitResponseData?): ModifyStudentNameFragment {
            val fragment = ModifyStudentNameFragment()
            val args = Bundle()
            // Stored under the key that onAttach reads back; a null value is allowed.
            args.putSerializable("limitData", limitResponseData)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Checks run in order: empty, then longer than six characters after trimming, then unchanged.
     * A seven-character name stops at the length toast.
     */
    private fun onSaveClick(v: View) {
        if (TextUtils.isEmpty(trimmedName)) {
            showToastById(R.string.person_profile_name_not_empty)
            return
        }
        if (trimmedNameLength > 6) {
            showToastById(R.string.person_profile_name_length_limit)
            return
        }
        if (!isNameChanged) {
            // 名字未改变则直接退出
            navigateUpOrFinish()
            return
        }
        saveName(limitData)
    }

    /**
     * The name argument is unused; any emission shows the toast and calls goBack.
     */
    private fun onNameUpdated(name: String) {
        showToast("姓名修改成功")
        goBack()
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            showLoadingDialog(requireActivity())
        } else {
            dismissDialog()
        }
    }

    /**
     * Does nothing when no profile is logged in, so in that case tapping save has no visible
     * effect.
     */
    private fun saveName(data: UserInfoLimitResponseData?) {
        val profile = LoginUtils.getProfile()
        if (profile != null) {
            if (TextUtils.isEmpty(profile.name)) {
                // 姓名为空，不用提示姓名和名字限制弹框直接修改
                updateName(trimmedName)
                return
            }

            val info = data?.info
            if (info != null) {
                val dialog = CommonConfirmDialogFragment.newInstanceWithButtons(
                    getStringById(R.string.button_ok),
                    getStringById(R.string.button_cancel), info
                )
                dialog.setOkListener { retrySaveName() }
                dialog.setCancelListener { goBackAfterCancel() }//取消按钮
                // Shown on the child fragment manager, so the dialog belongs to this fragment.
                dialog.show(childFragmentManager, "limitDialogFragment")
            } else {
                updateName(trimmedName)
            }
        }
    }

    private fun retrySaveName() {
        updateName(trimmedName)
    }

    private fun goBackAfterCancel() {
        navigateUpOrFinish()
    }

    override fun onViewReady(view: View) {
        nameInput = view.findViewById(R.id.username)
        titleBar = view.findViewById(R.id.titleBar)
        // let runs even when the profile name is null, and setText(null) then leaves the field
        // empty.
        nameInput?.let {
            val profile = LoginUtils.getProfile()
            (profile?.name.let { nickName ->
                it.setText(nickName)
            })
        }
        titleBar?.setTitleClickListener(object : CustomTitleBar.TitleClickListener {
            override fun onLeftClick() {
                this@ModifyStudentNameFragment.navigateUpOrFinish()
            }

            override fun onRightClick() {
                //nothing todo
            }

            override fun onRightImageClick() {
            }
        })
        view.findViewById<View>(R.id.signSaveNameCommitBtn).setOnClickListener { onSaveClick(it) }

        //处理observer
        viewModel.nameData.observe(this) { name ->
            onNameUpdated(name)
        }
        viewModel.getLoadStatus().observe(this) {isLoading ->
            onLoadingChanged(isLoading)
        }
    }

    open fun goBack() {
        navigateUpOrFinish()
    }

    val trimmedName: String
        get() {
            // Trims every character up to and including the space, control characters among them.
            // A null field gives an empty string.
            val trimmed = nameInput?.text?.toString()?.trim { it <= ' ' } ?: return ""
            return if (!TextUtils.isEmpty(trimmed)) trimmed else ""
        }
	
    /**
     * With no profile, this reports a change so saving goes on to saveName. An input of " Li "
     * against the profile name "Li" counts as unchanged.
     */
    val isNameChanged: Boolean
        get() {
            val profile = LoginUtils.getProfile() ?: return true
            val trimmed = nameInput!!.text.toString().trim { it <= ' ' }
            return trimmed != profile.name
        }

    /**
     * Measures the trimmed text, so surrounding spaces do not count toward the six-character
     * limit.
     */
    val trimmedNameLength: Int
        get() = nameInput!!.text.toString().trim { it <= ' ' }.length

    /**
     * Results come back through nameData and the load status observed in onViewReady.
     */
    protected open fun updateName(studentName: String) {
        viewModel.updateNameWithOutSearStar(studentName)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on attach, before the view is built, so limitData is already set when save is
        // tapped.
        limitData = arguments?.getSerializable("limitData") as UserInfoLimitResponseData?
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_modify_student_name_fragment
    }
}
