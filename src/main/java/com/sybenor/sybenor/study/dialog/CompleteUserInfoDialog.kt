/*
 * A dialog that asks a logged-in student to complete school and grade, with a per-student throttle
 * kept in shared preferences. show() renews the coroutine scope, binds the click handlers and
 * fills both rows from the stored profile. A grade-row click loads the grade list and passes it to
 * the caller's grade listener, and the caller is expected to call saveGradeToServer with the
 * chosen entry. That call posts the grade, then updates the view and the stored profile. The
 * confirm button is enabled only while both rows have text.
 */
package com.sybenor.sybenor.study.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import com.sybelio.utils.SharedPreferencesManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.course.body.GradeListResponse
import com.sybenor.sybenor.course.utils.DealGradeUtil
import com.sybenor.sybenor.databinding.DialogCompleteUserInfoBinding
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.utils.DateUtil2
import com.sybenor.sybenor.widget.BaseBindingDialog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CompleteUserInfoDialog(private val ownerContext: Context) :
    BaseBindingDialog<DialogCompleteUserInfoBinding>(
        ownerContext,
        R.style.DialogCenterStyle
    ),
    CoroutineScope {

    /**
     * Replaced in show() because dismiss() cancels it, and a cancelled scope cannot launch new
     * work.
     */
    private var scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    companion object {

        private const val LAST_SHOW_KEY_PREFIX = "complete_info_dialog_last_show_time_"

        private const val SHOW_INTERVAL_DAYS = 1

        @JvmStatic
        fun shouldShow(): Boolean {
            if (!LoginUtils.isLoggedIn()) {
                return false
            }
            if (LoginUtils.hasSchool() && LoginUtils.hasGrade()) {
                return false
            }

            return DateUtil2.isExpired(
                SHOW_INTERVAL_DAYS,
                SharedPreferencesManager.getLong(
                    "shared_preferences_set",
                    buildShowTimeKey(),
                    0L
                )
            )
        }

        @JvmStatic
        fun markShown() {
            SharedPreferencesManager.putLong(
                "shared_preferences_set",
                buildShowTimeKey(),
                System.currentTimeMillis()
            )
        }

        /**
         * Appending the student id gives each student an independent show time on a shared device.
         */
        private fun buildShowTimeKey(): String {
            return LAST_SHOW_KEY_PREFIX + LoginUtils.getStudentId()
        }
    }

    private var onConfirmListener: (() -> Unit)? = null
    private var gradeListener: ((gradeListResponse: GradeListResponse?) -> Unit)? = null

    init {
        inflateContent(R.layout.dialog_complete_user_info)
        setWidthRatio(1.0)
        setHeightRatio(0.0)
        setCanTouchOutside(true)
        setCanBack(true)
    }

    override fun show() {
        if (!scope.isActive) scope = MainScope()
        bindClickListeners()
        super.show()
    }

    /**
     * Runs on every show, so the rows are re-read from the latest stored profile each time the
     * dialog opens.
     */
    private fun bindClickListeners() {
        // The school row does no work of its own; it only forwards to the caller's confirm
        // listener.
        binding.completeInfoSchoolLayout.setOnClickListener { onConfirmClick(it) }
        binding.completeInfoGradeLayout.setOnClickListener { onGradeClick(it) }
        binding.completeInfoCloseBtn.setOnClickListener { onCloseClick(it) }
        // The confirm button only dismisses; updateSaveButtonState controls whether it can be
        // tapped.
        binding.completeInfoConfirmBtn.setOnClickListener { onDismissClick(it) }
        refreshProfileInfo()
    }

    private fun onConfirmClick(view: View) {
        onConfirmListener?.invoke()
    }

    private fun onGradeClick(view: View) {
        requestGradeList()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }

    private fun requestGradeList() {
        DealGradeUtil.loadGradeData(this, object : DealGradeUtil.GradeListener {
            override fun onGradeLoaded(gradeListResponse: GradeListResponse?) {
                // Drops grade lists that arrive after the dialog has closed.
                if (!isShowing) return
                gradeListener?.invoke(gradeListResponse)
            }

            override fun onNoGrade() {
                showToast("获取年级信息失败")
            }

        })
    }

    /**
     * Example: school "A" with empty grade text leaves the button disabled; both non-empty enables
     * it.
     */
    private fun updateSaveButtonState() {
        val schoolValue = binding.completeInfoSchoolContent.text
        val gradeValue = binding.completeInfoGradeContent.text
        val hasSchool = !schoolValue.isNullOrEmpty()
        val hasGrade = !gradeValue.isNullOrEmpty()
        binding.completeInfoConfirmBtn.isEnabled = hasSchool && hasGrade
    }

    fun refreshProfileInfo() {
        val profile = LoginUtils.getProfile()
        // A null profile yields empty rows and therefore a disabled button.
        val schoolValue = profile?.school.orEmpty()
        val gradeValue = profile?.gradeDesc.orEmpty()
        binding.completeInfoSchoolContent.text = schoolValue
        binding.completeInfoGradeContent.text = gradeValue

        updateSaveButtonState()
    }

    fun saveGradeToServer(gradeBody: GradeListResponse.GradeBody){
        // Without an Activity context, the method returns before showing the loading indicator or
        // sending anything.
        val activity = ownerContext as? Activity ?: return
        LoadingDialogHelper.showLoading(activity)
        launch {
            withContext(Dispatchers.Default) {
                // The finally block hides the loading indicator whether the request returns,
                // throws or is cancelled. NonCancellable lets that cleanup run even after
                // dismiss() cancels the scope.
                val response = try {
                    ApiRequests.getInstance().updateGradeName(gradeBody.name)
                } finally {
                    withContext(NonCancellable + Dispatchers.Main) {
                        LoadingDialogHelper.dismissLoading()
                    }
                }
                // An error wins over a result. A response with neither, or a null response,
                // changes nothing.
                if (response?.error != null) {
                    showToast(response.error.mErrorMessage)
                } else if (response?.result != null) {
                    // This block runs on Dispatchers.Default, so view updates must switch to Main.
                    withContext(Dispatchers.Main) {
                        binding.completeInfoGradeContent.text = gradeBody.desc
                        updateSaveButtonState()
                    }

                    // Stored grade data is updated only after a successful response, and only
                    // after the views have been refreshed.
                    DealGradeUtil.saveGradeToAll(gradeBody.name)
                    LoginUtils.updateGradeBody(gradeBody)
                }
            }
        }
    }

    fun setGradeListener(listener: (gradeListResponse: GradeListResponse?) -> Unit) {
        this.gradeListener = listener
    }

    fun setConfirmListener(listener: () -> Unit) {
        this.onConfirmListener = listener
    }

    /**
     * Cancelling the scope stops an unfinished grade save, so it cannot write to the views after
     * the dialog is gone. The scope is recreated on the next show.
     */
    override fun dismiss() {
        coroutineContext.cancel()
        super.dismiss()
    }
}
