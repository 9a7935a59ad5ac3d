/*
 * Lets the user pick a school, either from schools near the device's location or from a region
 * chosen by hand, and then saves the choice. Startup asks for location permission (with a
 * confirmation dialog first when it is not yet held); a granted permission leads to a location
 * fetch and the nearby list, while a refusal or error shows an empty view whose button fires event
 * 5005, which retries locating. Each list is added as a fragment over the current one, with a
 * back-stack entry named after its class, and handleBack reads those names to decide between
 * popping and finishing. Background tasks run on this activity's MainScope, which onDestroy
 * cancels along with the event listeners.
 */
package com.sybenor.sybenor.mine.school

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.callback.Callback2
import com.sybelio.manager.EventCenterManager
import com.sybelio.utils.Utils
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.base.fragment.BaseFragment
import com.sybenor.sybenor.checkfillinfo.CheckInfoNavigator
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.titlebar.CustomTitleBar
import com.sybenor.sybenor.common.titlebar.TitleBarHelper
import com.sybenor.sybenor.course.dialog.CheckSingleInfoDialogFragment
import com.sybenor.sybenor.course.filluser.UserInfoLiveData
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.flutter.FlutterEventBridge
import com.sybenor.sybenor.mine.dialog.SelectAddressDialogFragment
import com.sybenor.sybenor.model.AddressInfo
import com.sybenor.sybenor.model.AddressModel
import com.sybenor.sybenor.model.LocationDetailData
import com.sybenor.sybenor.model.Schools
import com.sybenor.sybenor.permission.PermissionHelper
import com.sybenor.sybenor.permission.PermissionHelper.PermissionListener
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.statistics.StatsUtil
import com.sybenor.sybenor.utils.ActivityUtils
import com.sybenor.sybenor.utils.SystemUtils
import com.sybenor.sybenor.utils.TaskExecutor
import com.sybenor.sybenor.utils.ViewUtils
import com.sybenor.sybenor.widget.CommonEmptyView
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import message.EventMessage
import kotlin.jvm.JvmStatic

open class SchoolListActivity : XueBaseActivity(), View.OnClickListener,
    CustomTitleBar.TitleClickListener, EventCenterManager.OnHandleEventListener, PermissionListener,
    CoroutineScope by MainScope() {

    /**
     * Kept after a location result so that popping back from a region list can make it current
     * again.
     */
    private var nearListFragment: SchoolNearListFragment? = null
    private var detailListFragment: SchoolDetailListFragment? = null
    private var emptyView: CommonEmptyView? = null
    private var locationView: TextView? = null
    /**
     * Formatted text of the last detected location, re-shown when handleBack returns from a region
     * list.
     */
    private var locationText: String? = null
    private var currentFragment: BaseFragment? = null

    /**
     * Default used until onCreate reads the "source" extra; saveSchool copies it onto the school
     * being saved.
     */
    var source: String = "appPersonalInfo"

    companion object Launcher {

        @JvmStatic
        fun launch(context: Context?, typeFrom: Int? = 0, source: String) {
            // A null context makes this a no-op; typeFrom is later read with 0 as the fallback.
            context?.let {
                val intent = Intent(it, SchoolListActivity::class.java)
                intent.putExtra("typeFrom", typeFrom)
                intent.putExtra("source", source)
                it.startActivity(intent)
            }
        }
    }

    /**
     * Holds the school and the activity so the save request and its UI follow-up can run as one
     * Callback2 task.
     */
    class SchoolSaveTask(
        private val school: Schools.School,
        private val activity: SchoolListActivity
    ) : Callback2 {
        /**
         * Written by onSuccess and read by onFailure, so onFailure depends on onSuccess having
         * stored a response first.
         */
        var response: RespBody<XueError, SaveSchoolResponse>? = null
        override fun onSuccess() {
            // onSuccess is where the save request itself is made.
            response = ApiRequests.getInstance().saveSchool(school)
            // Only when the activity was launched with typeFrom 1 is the location returned by the
            // server written into the stored login data.
            if (1 == activity.intent?.getIntExtra("typeFrom", 0)) {
                response?.result?.location?.let { LoginUtils.updateLocation(it) }
            }
        }

        override fun onFailure() {
            LoadingDialogHelper.dismissLoading()
            // A non-null result counts as a successful save; otherwise the error message from the
            // response is shown, or null if there was no response.
            if (response?.result != null) {
                CheckInfoNavigator.fillSchool()
                if (!LoginUtils.hasSchool()) {
                    if (LoginUtils.getProfile()?.schoolNoEdit != null) {
                        if (LoginUtils.getProfile()?.schoolNoEdit == true) {
                        }
                    }
                }
                // The local profile is updated before UserInfoLiveData and the Flutter event read
                // it, so both see the new school name.
                LoginUtils.updateSchool(school.shortName)

                UserInfoLiveData.setUserInfo(LoginUtils.getProfile())

                FlutterEventBridge.getInstance().sendEvent(
                    EventMessage.create(
                        "modifySchool",
                        LoginUtils.getProfile()!!.school
                    )
                )

                if (activity.intent?.getIntExtra("typeFrom", 0) == 3) {
                    activity.finish()

                    return
                }
                activity.finish()

            } else {
                showToast(response?.error?.mErrorMessage)

            }
        }
    }

    private fun onPermissionConfirmed(activity: SchoolListActivity) {
        activity.requestLocationPermission()
    }

    private fun onPermissionRefused(activity: SchoolListActivity) {
        activity.showLocationError()
    }

    /**
     * Used as the dialog's outside-tap listener and always returns false.
     */
    private fun keepDialogOpen(): Boolean {
        return false
    }

    /**
     * Reached when the permission is denied, the confirmation dialog is cancelled or locating
     * fails; the button's event 5005 comes back through onHandleEvent and restarts locating.
     */
    private fun showLocationError() {
        // 显示定位错误页面，可手动指定位置
        emptyView?.let {
            it.visibility = View.VISIBLE
            ViewUtils.setBackgroundResourceId(
                it,
                R.color.xue_common_background_color
            )
            it.setIconRes(R.drawable.error_school_location)
            it.showOptButton()
            it.setOptEvent(5005)
            it.setOptBtnTxt("手动选择学校位置")
            it.setText("未能获得定位权限哦")
        }
    }

    /**
     * A null address leaves both the label and locationText unchanged.
     */
    private fun updateLocationText(address: AddressInfo?) {
        if (address == null) return
        val pro = address.province

        // For municipalities and special regions the province name is dropped, e.g. "上海市" / "上海市"
        // / "浦东新区" shows as "上海市浦东新区" rather than repeating the city name.
        if (pro.contains("北京") || pro.contains("天津") || pro.contains("上海") || pro.contains("重庆")
            || pro.contains("香港") || pro.contains("澳门")
        ) {
            locationText = address.city + address.district
        } else {
            locationText = address.province + address.city + address.district
        }

        if (!TextUtils.isEmpty(locationText)) {
            locationView?.visibility = View.VISIBLE
            locationView?.text = locationText
        }
    }

    /**
     * Each location result builds a new nearby-list fragment and adds it on top of whatever is
     * current; a null result changes nothing.
     */
    private fun applyLocation(it: LocationDetailData?) {
        if (it != null) {
            updateLocationText(it.geoCoder)
            emptyView?.visibility = View.GONE
            // 显示附近的学校列表
            nearListFragment = SchoolNearListFragment.newInstance(
                it.location.latitude,
                it.location.longitude
            )
            switchFragment(R.id.fragment, currentFragment, nearListFragment!!)
        }
    }

    /**
     * Back-stack entries are named by switchFragment with the fragment's simple class name, which
     * is what this check compares against.
     */
    private fun handleBack() {
        // 什么时候直接finish，什么时候直接backstack
        val fm = supportFragmentManager
        val count = fm.backStackEntryCount
        if (count > 0) {
            val entry = fm.getBackStackEntryAt(count - 1)
            // A nearby list on top, or a stack with a single entry, means there is nothing beneath
            // to return to, so the activity finishes.
            if (Utils.isStringEquals(
                    entry.name,
                    SchoolNearListFragment::class.java.simpleName
                )
            ) {
                currentFragment = null
                finish()
            } else if (count == 1) {
                currentFragment = null
                finish()
            } else {
                // Example: with a nearby list and then a region list on the stack (count 2, top
                // not nearby), the region list is popped and the nearby list and its location
                // label come back.
                fm.popBackStackImmediate()
                currentFragment = nearListFragment
                locationView?.text = locationText
            }
        }else {
            currentFragment = null
            finish()
        }
    }

    /**
     * The loading dialog is dismissed on both the success and error callbacks.
     */
    private fun fetchLocation() {
        LoadingDialogHelper.showLoading(this)
        // 获取定位信息
        SystemUtils.requestLocation(
            this,
            object : SystemUtils.LocationCallback {
                override fun onLocationSuccess(detailData: LocationDetailData) {
                    LoadingDialogHelper.dismissLoading()
                    applyLocation(detailData)
                }

                override fun onLocationError(errorCode: Int) {
                    LoadingDialogHelper.dismissLoading()
                    showLocationError()
                }
            }
        )
    }
    /**
     * With this activity as listener, the results arrive in onGranted, which fetches the
     * location, and onDenied, which shows the error view.
     */
    private fun requestLocationPermission() {
        // 二次确认后，系统申请
        PermissionHelper.requestPermissionsWithCallback(
            this,
            this,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    /**
     * Reached from the relocate button and from event 5005; the task runs on this activity's
     * coroutine context, so onDestroy's cancel() stops it.
     */
    private fun locateSchools() {
        LoadingDialogHelper.showLoading(this)

        TaskExecutor.exec(
            LocationFetchTask(this),
            this.coroutineContext
        )
    }

    private fun closeActivity(activity: SchoolListActivity) {
        activity.finish()
    }

    /**
     * Does nothing once the activity is invalid; the picked region is handled by onRegionPicked.
     */
    internal fun showRegionPicker(regions: List<AddressModel.Region>?) {
        if (ActivityUtils.isActivityInvalid(this)) return

        val fragment = SelectAddressDialogFragment.newInstanceWithTitle(regions, "请选择")
        fragment.setListener { province, city, district ->

            onRegionPicked(this@SchoolListActivity, province, city, district)

        }
        fragment.show(supportFragmentManager, "SelectAddressDialogFragment")
    }

    private fun onRegionPicked(
        activity: SchoolListActivity,
        province: AddressModel.Region?,
        city: AddressModel.Region?,
        district: AddressModel.Region?
    ) {
        var code: Long = 0
        val sb = StringBuilder()
        // Only a non-null district with a non-zero code is acted on; otherwise the label and list
        // stay as they were.
        if (district != null && district.code != 0) {
            if (province != null) {
                val pro = province.name
                if (pro.contains("北京") || pro.contains("天津") || pro.contains("上海") || pro.contains("重庆")
                    || pro.contains("香港") || pro.contains("澳门")
                ) {
                    // 直辖市和特别行政区不显示省名
                } else {
                    sb.append(province.name)
                }
            }
            if (city != null) {
                // Names equal to the literal text "null" are skipped along with empty ones.
                if (!TextUtils.isEmpty(city.name) && "null" != city.name) {
                    sb.append(city.name)
                }
            }
            if (!TextUtils.isEmpty(district.name) && "null" != district.name) {
                sb.append(district.name)
            }
            code = district.code.toLong()

            activity.emptyView?.visibility = View.GONE
            locationView?.visibility = View.VISIBLE
            locationView?.text = sb.toString()
            // An existing region list is reused with the new code and reloaded, adding no
            // back-stack entry; any other current fragment gets a new region list on top.
            if (currentFragment !is SchoolDetailListFragment) {
                detailListFragment = SchoolDetailListFragment.newInstance(code)
                switchFragment(R.id.fragment, currentFragment, detailListFragment!!)
            } else {
                (currentFragment as SchoolDetailListFragment).setRegionCode(code)
                (currentFragment as SchoolDetailListFragment).loadData()
            }
        }
    }

    /**
     * A zero container id or a null target makes this a no-op and leaves currentFragment
     * unchanged.
     */
    override fun switchFragment(id: Int, from: BaseFragment?, to: BaseFragment?) {
        if (id == 0 || to == null) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        if (from != null) {
            // The previous fragment is hidden, not removed, so popping the back stack shows it
            // again.
            transaction.hide(from)
        }
        transaction.add(id, to)
        // handleBack relies on this entry name.
        transaction.addToBackStack(to.javaClass.simpleName)
        transaction.commitAllowingStateLoss()
        currentFragment = to
    }

    override fun onRightClick() {
        SchoolCustomerActivity.launcher.start(this)
    }

    override fun onLeftClick() {
        handleBack()
    }

    override fun onRightImageClick() {
        TitleBarHelper.attachListener(this)
    }

    open fun getLayoutId(): Int {
        return R.layout.school_list_activity
    }

    /**
     * Called from onCreate before the "source" extra is read.
     */
    open fun initView() {
        val title = findViewById<CustomTitleBar>(R.id.titleBar)
        title.visibility = View.VISIBLE
        title.setMiddleTextColor(Color.BLACK)
        title.setMiddleTitle(getString(R.string.school_name_title))
        title.setTitleClickListener(this)
        title.setRightTitle(getString(R.string.school_right_right_title))
        title.setRightTextSize(14f)
        title.setRightTextColor(Color.DKGRAY)

        emptyView = findViewById(R.id.empty_view)
        locationView = findViewById(R.id.loc)
        findViewById<View>(R.id.modify_loc).setOnClickListener(this)

        // With the permissions already held, the dialog is skipped and the request path runs
        // directly; otherwise the user confirms first.
        if (PermissionHelper.hasPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            //已有权限，直接定位获取位置
            requestLocationPermission()
        } else {
            //显示弹窗
            val dialog = CommonConfirmDialogFragment.newInstanceWithButtons(
                getStringById(R.string.permission_guide_tip_granted),
                getStringById(R.string.permission_guide_tip_deny),
                getStringById(R.string.permission_guide_tip_location)
            )
            // OK starts the permission request, cancel shows the location error view.
            dialog.setOkListener{ onPermissionConfirmed(this@SchoolListActivity) }
            dialog.setCancelListener{ onPermissionRefused(this@SchoolListActivity) }
            dialog.setOutsideListener{ keepDialogOpen() }
            dialog.show(supportFragmentManager, "locationPermissionDialog")

        }
    }


    /**
     * A null school is ignored; source and the typeFrom value (as syncLocation) are written onto
     * the school before the save task runs.
     */
    fun saveSchool(school: Schools.School?) {
        school?.let {
            it.source = source
            it.syncLocation = intent?.getIntExtra("typeFrom", 0) ?: 0

            LoadingDialogHelper.showLoading(this)

            TaskExecutor.exec(
                SchoolSaveTask(it, this),
                this.coroutineContext
            )
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.modify_loc) {
            // 重新定位
            locateSchools()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()

        source = intent?.getStringExtra("source") ?: "appPersonalInfo"

        // Event 5005 comes from the error view's button; both registrations are removed in
        // onDestroy.
        EventCenterManager.addEventListener(5005, this)
        EventCenterManager.addEventListener(5006, this)
    }

    override fun onDenied(permissions: List<String?>?) {
        showLocationError()
    }

    override fun onDestroy() {
        // Cancels the MainScope so tasks started with this coroutine context stop with the
        // activity.
        cancel()
        EventCenterManager.deleteEventListener(5005, this)
        EventCenterManager.deleteEventListener(5006, this)
        super.onDestroy()
    }

    /**
     * 5005 restarts locating; 5006 opens a region list for the profile's nearSchoolRegionCode on
     * top of the current fragment.
     */
    override fun onHandleEvent(eventMessage: EventCenterManager.EventMessage) {
        val event = eventMessage.mEvent
        if (event == 5005) {
            locateSchools()
        } else if (event == 5006) {
            // 区域


                detailListFragment =

                    SchoolDetailListFragment.newInstance(LoginUtils.getProfile()!!.nearSchoolRegionCode)

                switchFragment(R.id.fragment, currentFragment, detailListFragment!!)

        }
    }

    /**
     * Key code 4 is consumed and sent through handleBack; other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == 4) {
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onGranted(permission: List<String?>?) {
        fetchLocation()
    }

    /**
     * Does nothing once the activity is invalid; confirming the dialog finishes this activity.
     */
    fun showSchoolCheckDialog() {
        if (ActivityUtils.isActivityInvalid(this)) return

        val gold = LoginUtils.getCurrencyIncrMap()
        // Falls back to 20 when the currency map or its school value is null.
        val warn = gold?.school ?: 20
        val schoolCheckDialog = CheckSingleInfoDialogFragment.newInstance(warn)
        schoolCheckDialog.setListener{ closeActivity(this@SchoolListActivity) }
        schoolCheckDialog.showSafely(this, "fill")
        StatsUtil.logRealTimeEvent("SelectCourse_SchoolPopup_Expose")
    }
}
