/*
 * Shows the signed-in user's profile and sends each tapped row to its editor. A row tap arrives as
 * an action code on viewModel.clickData, and ProfileItemObserver turns it into an activity launch,
 * a dialog, or a request for the edit limit. That limit arrives on updateLimitData and either
 * continues the edit for the type stored in viewModel.type or shows a dialog with a call button.
 * Chosen values go back through the view model's update methods. Three EventCenterManager events
 * are registered in onActivityCreated and removed in onDestroy; they repost or reload the cached
 * LoginUtils profile.
 */
package com.sybenor.sybenor.mine.personprofile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.address_manage.page.AddressManageActivity
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.common.loopview.LoopBody
import com.sybenor.sybenor.course.body.GradeListResponse
import com.sybenor.sybenor.course.filluser.UserInfoLiveData
import com.sybenor.sybenor.course.utils.DealGradeUtil
import com.sybenor.sybenor.databinding.MinePresonalProfileFragmentBinding
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.imagepicker.ImagePickerHelper
import com.sybenor.sybenor.mine.component.YiQixueBirthDialog
import com.sybenor.sybenor.mine.dialog.SelectGenderDialogFragment
import com.sybenor.sybenor.mine.dialog.SelectPhotoDialog
import com.sybenor.sybenor.mine.personprofile.body.UserInfoLimitResponseData
import com.sybenor.sybenor.mine.school.SchoolListActivity
import com.sybenor.sybenor.signin.SignInComponentActivity
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.ActivityUtils
import com.sybenor.sybenor.utils.NetworkUtil
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar

class PersonalProfileFragment: BaseFragment(), EventCenterManager.OnHandleEventListener {

    /**
     * Assigned in onCreateView and read in onViewReady; it stays null until the view has been
     * inflated.
     */
    private var binding: MinePresonalProfileFragmentBinding? = null

    companion object {
        /**
         * Shared by the camera and gallery paths in openPhotoDialog.
         */
        const val IMAGE_REQUEST_CODE = 10020
        /**
         * Row action codes emitted through viewModel.clickData; each must stay distinct because
         * handleIntentType matches on the value alone.
         */
        const val ADDRESS_ACTION = 1 // 收货地址
        const val NAME_ACTION = 2 // 学生姓名
        const val SCHOOL_ACTION = 3// 所在学校
        const val GENDER_ACTION = 4 // 性别
        const val BIRTHDAY_ACTION = 5 //生日
        const val GRADE_ACTION = 6 // 年级
        const val AVATAR_ACTION = 7

        fun newInstance(): PersonalProfileFragment {
            return PersonalProfileFragment()
        }
    }

    /**
     * Lazy, so ViewModelProvider is only consulted on first use. Being scoped to this fragment,
     * the same instance is returned across configuration changes.
     */
    private val viewModel: PersonProfileViewModel by lazy {
        ViewModelProvider(this).get(PersonProfileViewModel::class.java)
    }

    /**
     * 普通观察者
     */
    private inner class ProfileItemObserver: Observer<Int> {
        /**
         * Each emitted code goes straight to handleIntentType; a code outside 1–7 matches no
         * branch and does nothing.
         */
        override fun onChanged(click: Int) {
            handleIntentType(click)
        }

        fun handleIntentType(intentType: Int) {
            when (intentType) {
                ADDRESS_ACTION -> {
                    AddressManageActivity.launch(requireActivity())
                    StatsUtil.logRealTimeEvent("PersonalData_Myaddress_Click")
                }
                // Name edits do not open an editor here. Only when a cached profile exists is the
                // server asked for the edit limit, tagged TYPE_SIGN_IN. The answer comes back
                // through updateLimitData. Without a profile, only the stats event is logged.
                NAME_ACTION -> {
                    LoginUtils.getProfile()?.let {
                        viewModel.requestUpdateUserInfoLimit(ProfileActionType.TYPE_SIGN_IN)
                    }
                    StatsUtil.logRealTimeEvent("PersonalData_StudentName_Click")

                }
                SCHOOL_ACTION -> {
                    SchoolListActivity.launch(requireActivity(), 3, "appPersonalInfo")
                    StatsUtil.logRealTimeEvent("PersonalData_School_Click")

                }
                GENDER_ACTION -> {
                    openGenderDialog()
                    StatsUtil.logRealTimeEvent("PersonalData_Gender_Click")

                }
                BIRTHDAY_ACTION -> {
                    openBirthDialog()
                    StatsUtil.logRealTimeEvent("PersonalData_Birthday_Click")

                }
                GRADE_ACTION -> {

                    // Same limit check as the name row, but tagged TYPE_LIMIT_DIALOG, so an
                    // allowed result leads to the grade picker.
                    LoginUtils.getProfile()?.let {
                        viewModel.requestUpdateUserInfoLimit(ProfileActionType.TYPE_LIMIT_DIALOG)
                    }
                    StatsUtil.logRealTimeEvent("PersonalData_Grade_Click")
                }
                AVATAR_ACTION -> {
                    openPhotoDialog()
                    StatsUtil.logRealTimeEvent("PersonalData_Avatar_Click")
                }
            }
        }
    }

    /**
     * 打开生日弹出框
     */
    private  fun openBirthDialog() {
        // The picker starts on today's date. Calendar.MONTH is zero-based, so +1 gives 1–12;
        // January reads as 0 and is passed as 1. The chosen date is forwarded unchanged to
        // viewModel.updateBirthday.
        val mChangeBirthDialog: YiQixueBirthDialog = YiQixueBirthDialog.newInstance()
        val calendar: Calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)  // 年
        val month = calendar.get(Calendar.MONTH) + 1 // 月
        val day = calendar.get(Calendar.DAY_OF_MONTH) // 日
        mChangeBirthDialog.setDate(year, month, day)
        mChangeBirthDialog.setOnBirthListener { year, month, day ->
            viewModel.updateBirthday(year, month, day)
        }
        // Checked before touching childFragmentManager, which throws IllegalStateException once
        // the fragment is no longer attached.
        if (!isAdded) return
        mChangeBirthDialog.show(childFragmentManager, "mChangeBirthDialog")
    }

    /**
     * 打开性别弹出框
     */
    private fun openGenderDialog() {
        // The two entries are the picker's options; whichever the user selects has its code sent
        // to viewModel.updateGender.
        val genderMgListItemList =
            arrayListOf(
                LoopBody().apply {
                    this.code = ""
                    this.name = ""
                },
                LoopBody().apply {
                    this.code = ""
                    this.name = ""
                }
            )
        if (!isAdded) return
        val dialogFragment = SelectGenderDialogFragment.newInstance(genderMgListItemList)
        dialogFragment.show(childFragmentManager, "genderDialogFragment")
        dialogFragment.setListener { gender ->
            viewModel.updateGender(gender.code)
        }
    }

    /**
     * Flattens every school stage's grades into one list, in stage order, with grade.name as the
     * code and grade.desc as the label. The list reuses SelectGenderDialogFragment as a generic
     * picker. For example, stages with 6 and 3 grades give 9 items. A null stage or null grade
     * list adds nothing.
     */
    private fun loadGradeList() {
        DealGradeUtil.loadGradeData(this, object : DealGradeUtil.GradeListener {

            override fun onNoGrade() {
                showToast("获取年级失败")
            }

            override fun onGradeLoaded(gradeListResponse: GradeListResponse?) {
                // Stays null only when the response is null, which triggers the failure toast. A
                // non-null response always sets it, even when the flattened list is empty.
                var dialogFragment: SelectGenderDialogFragment? = null
                gradeListResponse?.let {
                    val gradeItemList = ArrayList<LoopBody>()
                    // The outer map's result is discarded; the second map is used only to fill
                    // gradeItemList.
                    gradeListResponse.schoolStageList.map {
                        it?.grades
                    }.map {
                        val bodies = ArrayList<LoopBody>()
                        it?.map { grade ->
                            LoopBody().apply {
                                this.code = grade.name
                                this.name = grade.desc
                            }
                        }?.let { bodies.addAll(it) }

                        gradeItemList.addAll(bodies)
                    }


                    val gradeDialogFragment = SelectGenderDialogFragment.newInstance(gradeItemList)
                    dialogFragment = gradeDialogFragment
                    gradeDialogFragment.setListener { loopBody ->
                        viewModel.updateGrade(loopBody.code)
                    }
                    gradeDialogFragment.show(childFragmentManager, "gradeDialogFragment")
                }
                if (dialogFragment ==  null) {
                    showToast("获取年级失败")
                }
            }

        })
    }

    /**
     * 更换头像选择框
     */
    private fun openPhotoDialog() {
        val instance = SelectPhotoDialog.newInstance()
        instance.show(childFragmentManager, "SelectPhotoDialog")

        instance.setImagePickerListener(object : SelectPhotoDialog.ImagePickerListener {
            override fun onTakePhoto() {
                val imagePickerHelper = ImagePickerHelper.getInstance()
                // The camera path forwards the Intent only for result code 1004 with non-null
                // data; any other code is ignored.
                imagePickerHelper.takePhoto(requireActivity(), IMAGE_REQUEST_CODE, object : ImagePickerHelper.ResultCallback {
                    override fun onImageResult(resultCode: Int, data: Intent?) {
                        when (resultCode) {
                            1004 -> {
                                if(data != null) {
                                    viewModel.requestAvatar(data)
                                }
                            }
                        }
                    }
                })
            }

            override fun onPickFromGallery() {
                val imagePickerHelper = ImagePickerHelper.getInstance()
                // The gallery path passes the fragment instead of the activity and does not check
                // the result code. Any non-null Intent is sent to requestAvatar.
                imagePickerHelper.pickImagesFromFragment(this@PersonalProfileFragment, IMAGE_REQUEST_CODE, object : ImagePickerHelper.ResultCallback {

                    override fun onImageResult(resultCode: Int, data: Intent?) {
                        if(data != null) {
                            viewModel.requestAvatar(data)
                        }
                    }
                })
            }

        })
    }

    /**
     * Reloads the profile through the view model only when LoginUtils has a cached profile.
     */
    private fun refreshProfile() {
        val profile = LoginUtils.getProfile()
        if(profile != null) {
            viewModel.refreshUserProfile()
        }
    }


    private fun fetchProfile() {
        if (!isAdded) return
        viewModel.refreshLoginStatus()
    }

    /**
     * Registers for events 4007, 4025 and 4014 on Dispatchers.Default inside a view-model
     * coroutine. onDestroy removes the same three codes, so adding an event means changing this
     * method, onDestroy and onHandleEvent together.
     */
    fun registerEventListeners() {
        viewModel.launchInViewModel({
            withContext(Dispatchers.Default) {
                EventCenterManager.addEventListener(4007, this@PersonalProfileFragment)
                EventCenterManager.addEventListener(4025, this@PersonalProfileFragment)
                EventCenterManager.addEventListener(4014, this@PersonalProfileFragment)
            }
        })

    }

    /**
     * Gives the empty view event 4014, the code onHandleEvent answers by reloading login status
     * and profile.
     */
    override fun onViewReady(view: View) {
        binding?.run {
            this.emptyView?.setOptEvent(4014)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to viewLifecycleOwner, so these observers stop once the fragment's view is
        // destroyed.
        viewModel.clickData.observe(viewLifecycleOwner, ProfileItemObserver())
        // A null result is ignored. canUpdate true continues the edit recorded in viewModel.type;
        // false shows the limit dialog instead.
        viewModel.updateLimitData.observe(viewLifecycleOwner, Observer {
            it?.let {
                if(it.canUpdate) {
                    handleEditAction(viewModel.type, it)
                } else {
                    showLimitDialog(it)
                }
            }
        })

        // Observed with the activity as owner, so it stays active for the activity's lifetime
        // rather than the view's. Each user-info update reposts the cached profile into liveData.
        UserInfoLiveData.userInfoUpdateData.observe(requireActivity(), Observer {
            viewModel.liveData.postValue(LoginUtils.getProfile())
        })
        // Listeners are registered before the login status is fetched.
        registerEventListeners()
        fetchProfile()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding gets the view model and this fragment as lifecycle owner so its LiveData
        // expressions update. The initial profile is whatever liveData holds at inflation, which
        // may be null.
        val binding = MinePresonalProfileFragmentBinding.inflate(inflater, container, false)
            .apply {
                this.setViewModel(this@PersonalProfileFragment.viewModel)
                this.lifecycleOwner = this@PersonalProfileFragment
                setProfile(this@PersonalProfileFragment.viewModel.liveData.value)
            }
        this.binding = binding
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventCenterManager.deleteEventListener(4007, this)
        EventCenterManager.deleteEventListener(4025, this)
        EventCenterManager.deleteEventListener(4014, this)
    }

    /**
     * 处理观察到的事件
     * @param eventMessage
     */
    override fun onHandleEvent(eventMessage: EventCenterManager.EventMessage) {
        // 4007: when logged in, force-refreshes login status and the profile; otherwise opens
        // sign-in if the fragment is attached. 4025: reposts the cached profile. 4014: stops with
        // a toast when offline; otherwise it refreshes the same way as 4007 when logged in.
        when (eventMessage.mEvent) {
            4007 -> {
                if(LoginUtils.isLoggedIn()) {
                    viewModel.refreshLoginStatus(true)
                    refreshProfile()
                } else {
                    if (!isAdded) return
                    SignInComponentActivity.startWithOptions(requireContext())
                }
            }
            4025 -> {
                viewModel.liveData.postValue(LoginUtils.getProfile())
            }
            4014 -> {
                if (NetworkUtil.isOffline()) {
                    showToast("")
                    return
                }
                viewModel.refreshLoginStatus(true)
                refreshProfile()
            }
        }
    }

    /**
     * actionType comes from viewModel.type, not from the response. TYPE_SIGN_IN opens sign-in at
     * the name-editing destination. TYPE_LIMIT_DIALOG shows the server's info text (empty when
     * missing) and loads the grade list on OK. Any other value does nothing.
     */
    private fun handleEditAction(actionType: Int, it: UserInfoLimitResponseData?) {
        if (!isAdded) return
        when (actionType) {
            ProfileActionType.TYPE_SIGN_IN -> {
                SignInComponentActivity.startWithOptions(requireActivity(), R.id.modifyNameFragment)
            }
            ProfileActionType.TYPE_LIMIT_DIALOG -> {
                val okBtn = getStringById(R.string.button_ok)
                val cancelBtn = getStringById(R.string.button_cancel)
                val infoDialogFragment = CommonConfirmDialogFragment.newInstanceWithButtons(
                    okBtn,
                    cancelBtn,
                    it?.info ?: ""
                )

                infoDialogFragment.setOkListener {
                    if(actionType == ProfileActionType.TYPE_LIMIT_DIALOG) {
                        loadGradeList()
                    }
                }

                infoDialogFragment.show(childFragmentManager, "limitDialogFragment")
            }
        }
    }

    /**
     * Shown when the edit is refused. The positive button dials the phone number from the
     * response, or an empty string when there is none.
     */
    private fun showLimitDialog(it: UserInfoLimitResponseData?) {
        if (!isAdded) return
        val positiveButton = getStringById(R.string.person_profile_limit_call)
        val cancelBtn = getStringById(R.string.button_cancel)
        val infoDialogFragment = CommonConfirmDialogFragment.newInstanceWithButtons(
            positiveButton,
            cancelBtn,
            it?.info ?: ""
        )

        infoDialogFragment.setOkListener {
            requireContext().let { context1 ->
                ActivityUtils.callPhone(context1, it?.phone ?: "")
            }
        }

        infoDialogFragment.show(childFragmentManager, "limitDialogFragment")
    }


}
