/*
 * Lets the user pick one student from the list carried by a RegEntryInfo in ObjectRegistry, has
 * the server check that pick, and then either signs up and logs in or hands the check result to
 * the phone confirmation screen. onCreate reads the entry and onViewReady fills a two-column grid
 * with its students. A tap on a student reaches onChildSelected, which starts CheckStudentTask.
 * That task stores the result in checkInfo and switches the confirm button on or off. onClick then
 * branches on checkInfo.isToRegister. checkInfo is the shared state: only the task writes it, and
 * only onClick and loginAndRegister read it.
 */
package com.sybenor.sybenor.signin

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.Callback2
import com.sybenor.sybenor.ObjectRegistry
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.ext.navigateWithAnim
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.CheckStudentInfo
import com.sybenor.sybenor.signin.model.LoginInfo
import com.sybenor.sybenor.signin.model.RegEntryInfo
import com.sybenor.sybenor.signin.model.StudentInfo
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.signin.widget.SpacesItemDecoration
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.TaskExecutor

class ChooseChildFragment : SignBasicFragment(), View.OnClickListener, ChooseChildAdapter.ChildSelectListener {

    // data
    private val title: String? = ""

    /**
     * Set once in onCreate. It supplies the student list and, later, the mobile and correctToken
     * sent to sign-up and to the password screen.
     */
    private var regEntryInfo: RegEntryInfo? = null
    /**
     * Holds the result of the latest student check. It is null until a check returns without an
     * error message, and it is reset to null when one returns with a message.
     */
    private var checkInfo: CheckStudentInfo? = null
    private var adapter: BaseRecyclerViewAdapter<StudentInfo, BaseRecyclerViewHolder<StudentInfo>>? = null

    // views
    private var confirmButton: View? = null
    private var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read, not taken, so that the screen recreated by a configuration change finds it again;
        // it is taken when the screen goes for good.
        regEntryInfo = ObjectRegistry.get(arguments?.getString("key") ?: "") as? RegEntryInfo
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the entry only when the activity is not changing configuration pairs with the
        // plain read in onCreate, so a rotated instance still finds the entry under the same key.
        if (activity?.isChangingConfigurations != true) ObjectRegistry.remove(arguments?.getString("key") ?: "")
    }

    override fun getContentLayoutId(): Int {
        return if (DisplayUtils.isPad(context)) R.layout.pad_reg_choose_child_fragment
        else R.layout.reg_choose_child_fragment
    }

    override fun getTitle(): String? {
        return title
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView?.let {
            it.layoutManager = GridLayoutManager(requireActivity(), 2)
        }

        // The span count of 2 matches the grid's two columns, and the 20 dp gap is converted to
        // pixels for the current screen.
        recyclerView?.addItemDecoration(SpacesItemDecoration(2, DisplayUtils.dpToPx(view.context, 20f), true))

        adapter = ChooseChildAdapter(this)
        recyclerView?.adapter = adapter

        confirmButton = view.findViewById(R.id.confirm_btn)
        confirmButton?.setOnClickListener(this)
        // Stays disabled until CheckStudentTask finishes a check without an error message.
        confirmButton?.isEnabled = false

        // If the registry held no RegEntryInfo under the key, the grid stays empty.
        regEntryInfo?.let { regEntryInfo ->
            adapter?.addItems(regEntryInfo.studentList)
            adapter?.notifyDataSetChanged()
        }

    }

    override fun onChildSelected(id: Long) {
        // Each selection starts a new server check, and the previous checkInfo stays in place
        // until that check finishes.
        checkStudent(id)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.confirm_btn -> {
                if (checkInfo == null) {
                    showToast("")
                    return
                }
                // When isToRegister is true, sign-up happens on this screen. Otherwise the check
                // result is registered under a new key, which is passed as "key", the argument
                // ConfirmPhoneFragment reads in onCreate.
                checkInfo?.let { checkInfo ->
                    if (checkInfo.isToRegister) {
                        loginAndRegister()
                    } else {
                        val bundle = Bundle()
                        bundle.putString("key", ObjectRegistry.register(this.checkInfo))
                        navigateWithAnim(R.id.confirmPhoneFragment, bundle)
                    }

                }
            }
        }
    }

    private fun checkStudent(id: Long) {
        showLoading()
        TaskExecutor.exec(CheckStudentTask(id, this), coroutineContext)
    }

    private fun loginAndRegister() {

        // This guard is what the later !! reads of both fields rely on.
        if (regEntryInfo == null || checkInfo == null) return

        showLoading()

        TaskExecutor.exec(object : Callback2 {
            // Written by onSuccess with the sign-up response and read by onFailure, which relies
            // on running after it.
            var response: RespBody<XueError, LoginInfo>? = null

            override fun onSuccess() {
                response = ApiRequests.getInstance().signUp(regEntryInfo!!.mobile, checkInfo!!.platformSid)
            }

            override fun onFailure() {
                hideLoading()
                // With no response, the only effect is that loading is hidden.
                if (response != null) {
                    // A non-empty error message is shown and ends handling. An error with an empty
                    // message falls through to the result.
                    response!!.error?.let {
                        if (!TextUtils.isEmpty(it.mErrorMessage)) {
                            showToast(it.mErrorMessage)
                            return
                        }
                    }
                    response!!.result?.run {
                        // Only a successful LoginUtils.login leads on, to the password screen with
                        // type 0 and the "LOGIN_REGISTER" source.
                        if (LoginUtils.login(this, token, false)) {
                            StatsUtil.logKeyEvent("LoginRegistration_success")
                            val bundle = Bundle()
                            bundle.putString("mobile", regEntryInfo?.mobile)
                            bundle.putString("correctToken", regEntryInfo?.correctToken)
                            bundle.putInt("type", 0)
                            bundle.putString("source", "LOGIN_REGISTER")
                            this@ChooseChildFragment.navigateWithAnim(R.id.setPwdFragment, bundle)
                        }
                    }
                }
            }
        }, coroutineContext)
    }

    /**
     * The class is nested, not inner, so it reaches the fragment's private fields through the
     * explicit fragment reference.
     */
    private class CheckStudentTask internal constructor(private val id: Long,
                                                        private val fragment: ChooseChildFragment) : Callback2 {
        var response: RespBody<XueError, CheckStudentInfo>? = null

        override fun onSuccess() {
            response = ApiRequests.getInstance().checkStudentSid(id)
        }

        override fun onFailure() {
            fragment.hideLoading()
            response?.error?.let {
                if (!TextUtils.isEmpty(it.mErrorMessage)) {
                    // An error disables confirm and clears checkInfo, so a rejected pick cannot be
                    // confirmed.
                    fragment.confirmButton!!.isEnabled = false
                    fragment.checkInfo = null
                    showToast(it.mErrorMessage)
                    return
                }
            }
            // Reached whenever there is no error message. The result may still be null, in which
            // case onClick shows its toast and stops.
            fragment.confirmButton!!.isEnabled = true
            fragment.checkInfo = response?.result
        }
    }
}
