/*
 * Hosts four web pages as tabs in one container, shown and hidden under a title bar that has a
 * bind-status badge and a camera button. The camera path checks the stored profile for school and
 * grade. If either is missing, a dialog offers to load the profile and open the user info page.
 * Otherwise it launches capture for a result. The captured photos get an upload config from
 * IxdavioPhotoUploader on the IO dispatcher and go to the upload preview page; its result, under
 * request 10001, is committed through IxdavioPhotoUploader, then the activity switches to the
 * collection tab and reloads the home and collection pages. onCreate must run setupViews and
 * setupFragments before selectTab, because selectTab reads the tab views and webFragments.
 */
package com.sybenor.sybenor.ixdavio

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import capture.DialogUtils
import com.sybelio.manager.EventCenterManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.utils.ScreenUtils.getStatusBarHeight
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.ixdavio.capture.entry.model.HomeworkPurpose
import com.sybenor.sybenor.ixdavio.capture.entry.model.IxdavioCaptureEntryConfig
import com.sybenor.sybenor.model.UserInfoData
import com.sybenor.sybenor.photoupload.PhotoUploadLauncher
import com.sybenor.sybenor.photoupload.model.PhotoItem
import com.sybenor.sybenor.photoupload.view.PhotoUploadPreviewActivity
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.setting.SettingRouter
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.takeimage.MediaRecordInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IxdavioActivity : XueBaseActivity(), EventCenterManager.OnHandleEventListener {

    private lateinit var tvTitle: TextView
    private lateinit var bindStatusContainer: LinearLayout
    private lateinit var bindStatusText: TextView
    private lateinit var bindStatusDot: View

    private lateinit var tabHome: LinearLayout
    private lateinit var tabCollection: LinearLayout
    private lateinit var tabSimulation: LinearLayout
    private lateinit var tabWrong: LinearLayout
    private lateinit var cameraButton: FrameLayout

    private lateinit var homeFragment: IxdavioWebViewFragment
    private lateinit var collectionFragment: IxdavioWebViewFragment
    private lateinit var simulationFragment: IxdavioWebViewFragment
    private lateinit var wrongFragment: IxdavioWebViewFragment
    private lateinit var webFragments: List<IxdavioWebViewFragment>

    /**
     * -1 means no tab is shown yet. The first selectTab call is therefore neither skipped by its
     * equal-index check nor tries to hide a fragment.
     */
    private var currentTabIndex = -1
    /**
     * The same cap goes into the capture config and into every upload request built by
     * createUploadRequest.
     */
    private val ixdavioMaxPhotoCount = 15
    /**
     * Busy flag for handleCaptureResult. It is set before the coroutine starts and cleared in its
     * finally block, so a second result that arrives while the upload config is fetched is
     * dropped, not queued.
     */
    private var isPreparingUpload = false
    /**
     * Busy flag for commitUploadedImages, with the same set-before-launch and clear-in-finally
     * rule as isPreparingUpload.
     */
    private var isCommittingUploadResult = false
    /**
     * Holds only the most recently committed batch, because saveUploadedImageUrls replaces the
     * contents rather than appending.
     */
    private val uploadedImageUrls: MutableList<String> = mutableListOf()
    /**
     * Only the badge click flips this flag, and only updateBindStatusView reads it.
     */
    private var isBoundMock = false

    /**
     * 加载用户档案信息并跳转到完善页面
     */
    private fun loadUserProfileAndOpenPage() {
        // Runs in lifecycleScope, so the coroutine is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            try {
                LoadingDialogHelper.showLoading(this@IxdavioActivity)

                // The profile request runs off the main thread. A null result skips the profile
                // update but still reaches the page opening below.
                withContext(Dispatchers.IO) {
                    val baseResult = ApiRequests.getInstance()
                        .getUserProfile(LoginUtils.getStudentId())

                    if (baseResult != null) {
                        // The cast accepts null, but a non-null result of another type throws a
                        // ClassCastException, which the catch block below handles.
                        val userInfoData = baseResult.result as UserInfoData?
                        userInfoData?.profile?.let { profile ->
                            LoginUtils.updateFromProfile(profile)
                        }
                    }
                }

                LoadingDialogHelper.dismissLoading()
                SettingRouter.openProfile(this@IxdavioActivity)

            } catch (e: Exception) {
                // Success and failure both end on the user info page; the failure path only adds a
                // toast.
                e.printStackTrace()
                LoadingDialogHelper.dismissLoading()
                ToastUtils.show("加载用户信息失败")
                SettingRouter.openProfile(this@IxdavioActivity)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetStatusBar()
        window.navigationBarColor = android.graphics.Color.TRANSPARENT
        setContentView(R.layout.activity_ixdavio)
        setupViews()
        setupFragments()
        // The extra opens on tab 1 and reloads the home and collection pages; without it the
        // activity starts on tab 0.
        if (intent?.getBooleanExtra(EXTRA_SWITCH_TO_COLLECTION_TAB, false) == true) {
            selectTab(1)
            refreshTabFragments()
        } else {
            selectTab(0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the intent lets later reads, such as getPaperIdFromIntent, see the extras that
        // arrived with this intent.
        setIntent(intent)
        // Both extras may be present. The current tab is reloaded before the switch, so it is the
        // previously shown tab that reloads; refreshTabFragments then reloads home and collection.
        if (intent?.getBooleanExtra(EXTRA_FORCE_REFRESH_CURRENT_TAB, false) == true) {
            refreshCurrentTab()
        }
        if (intent?.getBooleanExtra(EXTRA_SWITCH_TO_COLLECTION_TAB, false) == true) {
            selectTab(1)
            refreshTabFragments()
        }
    }

    private fun refreshCurrentTab() {
        // The guard covers -1, the value before any tab has been selected.
        if (currentTabIndex in webFragments.indices) {
            webFragments[currentTabIndex].reload()
        }
    }

    /**
     * Only home and collection are reloaded; the simulation and wrong-question pages keep their
     * loaded content.
     */
    private fun refreshTabFragments() {
        homeFragment.reload()
        collectionFragment.reload()
    }

    private fun setupViews() {
        findViewById<View>(R.id.status_bar_spacer).let { spacer ->
            val params = spacer.layoutParams
            // The spacer is sized to the status bar height, so the views below it start under the
            // status bar area.
            params.height = getStatusBarHeight()
            spacer.layoutParams = params
        }

        tvTitle = findViewById(R.id.tv_title)
        findViewById<ImageView>(R.id.btn_close).setOnClickListener { finish() }
        bindStatusContainer = findViewById(R.id.layout_bind_status)
        bindStatusText = findViewById(R.id.tv_bind_status)
        bindStatusDot = findViewById(R.id.view_bind_status_dot)

        tabHome = findViewById(R.id.tab_home)
        tabCollection = findViewById(R.id.tab_collection)
        tabSimulation = findViewById(R.id.tab_simulation)
        tabWrong = findViewById(R.id.tab_wrong)
        cameraButton = findViewById(R.id.camera_button_container)

        // These indices must match the order of webFragments and of the titles list in
        // updateTitle.
        tabHome.setOnClickListener { selectTab(0) }
        tabCollection.setOnClickListener { selectTab(1) }
        tabSimulation.setOnClickListener { selectTab(2) }
        tabWrong.setOnClickListener { selectTab(3) }

        // A tap only flips the local flag and redraws the badge; no request is made.
        bindStatusContainer.setOnClickListener {
            isBoundMock = !isBoundMock
            updateBindStatusView()
        }

        cameraButton.setOnClickListener { startCameraCapture() }

        updateBindStatusView()
    }

    private fun updateBindStatusView() {
        bindStatusText.text = getString(
            if (isBoundMock) R.string.ixdavio_bound else R.string.ixdavio_unbind
        )
        bindStatusContainer.setBackgroundResource(
            if (isBoundMock) R.drawable.bg_ixdavio_bind_status_bound
            else R.drawable.bg_ixdavio_bind_status_unbound
        )
        // The dot is visible only in the unbound state.
        bindStatusDot.visibility = if (isBoundMock) View.GONE else View.VISIBLE
    }

    private fun setupFragments() {
        homeFragment = findTabFragment(0) ?: IxdavioWebViewFragment.newInstance("katiji/mainpage.html")
        collectionFragment = findTabFragment(1) ?: IxdavioWebViewFragment.newInstance("katiji/learningCollection.html")
        simulationFragment = findTabFragment(2) ?: IxdavioWebViewFragment.newInstance("katiji/mockPaper.html")
        wrongFragment = findTabFragment(3) ?: IxdavioWebViewFragment.newInstance("katiji/errorlist.html")
        webFragments = listOf(homeFragment, collectionFragment, simulationFragment, wrongFragment)

        val transaction = supportFragmentManager.beginTransaction()
        // All four pages are added once and tabs 1–3 start hidden. Later switches only hide and
        // show, so each page keeps its loaded state.
        webFragments.forEachIndexed { index, fragment ->
            if (!fragment.isAdded) {
                transaction.add(R.id.fragment_container, fragment, "ixdavio_tab_$index")
            }
            if (index != 0) {
                transaction.hide(fragment)
            }
        }
        // commitNow attaches the fragments synchronously, so the selectTab transaction and the
        // reload calls in onCreate act on fragments already added.
        transaction.commitNow()
    }

    private fun findTabFragment(index: Int): IxdavioWebViewFragment? =
        supportFragmentManager.findFragmentByTag("ixdavio_tab_$index") as? IxdavioWebViewFragment

    private fun startCameraCapture() {
        val profile = LoginUtils.getProfile()
        val school = profile?.school
        val grade = profile?.grade

        // A grade of "0" counts as missing, the same as null or blank.
        if (school.isNullOrBlank() || grade.isNullOrBlank() || grade == "0") {
            showCompleteInfoDialog()
            return
        }

        val config = IxdavioCaptureEntryConfig.createMultiPage(
            ixdavioMaxPhotoCount,
            HomeworkPurpose.WRONG_BOOK
        )
        val intent = DialogUtils.createIntent(this, config)
        // The result comes back in onActivityResult under REQUEST_CODE_IXDAVIO_CAPTURE.
        startActivityForResult(intent, REQUEST_CODE_IXDAVIO_CAPTURE)
    }

    private fun showCompleteInfoDialog() {
        val message = SpannableString("拍照前，请先完善学校和年级信息")
        val primaryColor = resources.getColor(R.color.pixel_kaola_primary)
        
        // 高亮"学校"
        val schoolStart = message.indexOf("学校")
        if (schoolStart >= 0) {
            message.setSpan(
                ForegroundColorSpan(primaryColor),
                schoolStart,
                schoolStart + 2,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        
        // 高亮"年级"
        val gradeStart = message.indexOf("年级")
        if (gradeStart >= 0) {
            message.setSpan(
                ForegroundColorSpan(primaryColor),
                gradeStart,
                gradeStart + 2,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The dialog cannot be cancelled, so the user must choose one of the two buttons.
        val dialog = AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage(message)
            .setCancelable(false)
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .setPositiveButton("去完善") { dialog, _ ->
                dialog.dismiss()
                loadUserProfileAndOpenPage()
            }
            .show()
        
        // 设置"去完善"按钮颜色为primary
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(primaryColor)
    }

    private fun selectTab(index: Int) {
        // Re-tapping the active tab does nothing, so it does not reload the page either.
        if (currentTabIndex == index) return

        val transaction = supportFragmentManager.beginTransaction()
        if (currentTabIndex in webFragments.indices) {
            transaction.hide(webFragments[currentTabIndex])
        }
        // index must be in 0..3; any other value throws from the list lookup.
        transaction.show(webFragments[index])
        // Allowing state loss means a switch that runs after the state is saved, for example from
        // onNewIntent or a result callback, does not throw. The switch may be lost if the activity
        // is recreated.
        transaction.commitAllowingStateLoss()

        // currentTabIndex is updated last because the transaction above needs the old value to
        // hide the previous page.
        updateTitle(index)
        updateTabSelection(index)
        currentTabIndex = index
    }

    private fun updateTabSelection(selectedIndex: Int) {
        tabHome.isSelected = selectedIndex == 0
        tabCollection.isSelected = selectedIndex == 1
        tabSimulation.isSelected = selectedIndex == 2
        tabWrong.isSelected = selectedIndex == 3

        // The tab container, its icon and its label are each marked selected, so state selectors
        // on every one of these views change.
        findViewById<ImageView>(R.id.iv_tab_home).isSelected = selectedIndex == 0
        findViewById<TextView>(R.id.tv_tab_home).isSelected = selectedIndex == 0
        findViewById<ImageView>(R.id.iv_tab_collection).isSelected = selectedIndex == 1
        findViewById<TextView>(R.id.tv_tab_collection).isSelected = selectedIndex == 1
        findViewById<ImageView>(R.id.iv_tab_simulation).isSelected = selectedIndex == 2
        findViewById<TextView>(R.id.tv_tab_simulation).isSelected = selectedIndex == 2
        findViewById<ImageView>(R.id.iv_tab_wrong).isSelected = selectedIndex == 3
        findViewById<TextView>(R.id.tv_tab_wrong).isSelected = selectedIndex == 3
    }

    private fun updateTitle(index: Int) {
        val titles = listOf(
            R.string.ixdavio_home,
            R.string.ixdavio_collection_title,
            R.string.ixdavio_simulation_page_title,
            R.string.ixdavio_wrong_title
        )
        // An index outside 0..3 falls back to the general ixdavio_title.
        tvTitle.setText(titles.getOrElse(index) { R.string.ixdavio_title })
    }

    /**
     * The photo id defaults to an empty string, the type is always "paper", and the paper id may
     * be null when the intent has none.
     */
    internal fun createUploadRequest(photoId: String = ""): IxdavioPhotoUploadRequest {
        return IxdavioPhotoUploadRequest(
            photoId,
            getPaperIdFromIntent(),
            "paper",
            ixdavioMaxPhotoCount
        )
    }

    /**
     * The keys are tried in order, and the first non-null value is used.
     */
    private fun getPaperIdFromIntent(): String? {
        // 允许调用方通过 intent 传入 paperId（如 "paperId"、"paper_id"、"examPaperId"）
        return intent?.getStringExtra("paperId")
            ?: intent?.getStringExtra("paper_id")
            ?: intent?.getStringExtra("examPaperId")
    }

    private fun handleCaptureResult(data: Intent?) {
        val previewPhotos = data?.getStringArrayListExtra("kaola_capture_preview_photos")

        // A missing extra or an empty list shows a toast and stops before the busy check.
        if (previewPhotos.isNullOrEmpty()) {
            ToastUtils.show("未获取到照片")
            return
        }

        if (isPreparingUpload) return

        isPreparingUpload = true
        LoadingDialogHelper.showLoadingWithText(this, "正在上传照片")

        lifecycleScope.launch {
            try {
                val uploadConfig = withContext(Dispatchers.IO) {
                    IxdavioPhotoUploader.createUploadConfig(createUploadRequest())
                }

                // The preview page uploads the photos; its result comes back under request 10001,
                // where commitUploadedImages commits them, shows the toast and reloads the pages.
                startActivityForResult(
                    Intent(this@IxdavioActivity, PhotoUploadPreviewActivity::class.java)
                        .putExtra(PhotoUploadPreviewActivity.EXTRA_PHOTO_UPLOAD_CONFIG, uploadConfig)
                        .putParcelableArrayListExtra(
                            PhotoUploadPreviewActivity.EXTRA_PHOTO_LIST,
                            ArrayList(previewPhotos.map { PhotoItem(it) })
                        ),
                    PhotoUploadLauncher.REQUEST_CODE_DEFAULT
                )
            } catch (throwable: Throwable) {
                // Any throwable is caught here, and its message is shown when present.
                ToastUtils.show(throwable.message ?: "照片上传失败")
            } finally {
                // The flag is reset and the loading dialog dismissed on both success and failure.
                isPreparingUpload = false
                LoadingDialogHelper.dismissLoading()
            }
        }
    }

    /**
     * Also called from the event and upload-result paths below.
     */
    fun showCollectionTab() {
        selectTab(1)
    }

    override fun onHandleEvent(event: EventCenterManager.EventMessage?) {
        // Only event 5001 is handled. An image record triggers the same toast, tab switch and
        // reload as a finished upload.
        when (event?.mEvent) {
            5001 -> {
                val recordInfo = event?.mObject as? MediaRecordInfo
                if (recordInfo?.type == MediaRecordInfo.TYPE_IMAGE) {
                    ToastUtils.show("照片上传成功")
                    showCollectionTab()
                    refreshTabFragments()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_IXDAVIO_CAPTURE -> {
                // Cancelled or failed captures are ignored.
                if (resultCode == RESULT_OK) {
                    handleCaptureResult(data)
                }
            }
            10001 -> {
                val result = PhotoUploadLauncher.getResult(data)
                // A null result or an empty URL list is ignored. The failed count only changes the
                // toast text.
                if (result != null && result.imageUrls.isNotEmpty()) {
                    commitUploadedImages(result.imageUrls, result.failedCount)
                }
            }
        }
    }

    private fun commitUploadedImages(imageUrls: List<String>, failedCount: Int) {
        // A commit already in progress causes this call to be dropped.
        if (isCommittingUploadResult) return

        isCommittingUploadResult = true
        LoadingDialogHelper.showLoadingWithText(this, "正在提交图片")

        lifecycleScope.launch {
            try {
                val paperImages = withContext(Dispatchers.IO) {
                    IxdavioPhotoUploader.commitImages(createUploadRequest(), imageUrls)
                }

                // The list returned by the uploader is stored, not the input URLs. For example,
                // with 5 input URLs and failedCount 2, the toast reports paperImages.size
                // successes and 2 failures.
                saveUploadedImageUrls(paperImages)

                if (failedCount > 0) {
                    ToastUtils.show("照片上传成功 ${paperImages.size} 张，失败 $failedCount 张")
                } else {
                    ToastUtils.show("照片上传成功 ${paperImages.size} 张")
                }
                showCollectionTab()
                refreshTabFragments()
            } catch (throwable: Throwable) {
                ToastUtils.show(throwable.message ?: "提交图片失败，请稍后重试")
            } finally {
                isCommittingUploadResult = false
                LoadingDialogHelper.dismissLoading()
            }
        }
    }

    private fun saveUploadedImageUrls(imageUrls: List<String>) {
        // Clearing first means each commit replaces the previous batch.
        uploadedImageUrls.clear()
        uploadedImageUrls.addAll(imageUrls)
    }

    /**
     * Returns a copy, so callers cannot change the stored list.
     */
    fun getUploadedImageUrls(): List<String> = uploadedImageUrls.toList()

    companion object {
        // This code differs from 10001, the other request code that onActivityResult handles.
        const val REQUEST_CODE_IXDAVIO_CAPTURE = 1001
        const val EXTRA_SWITCH_TO_COLLECTION_TAB = "extra_switch_to_collection_tab"
        const val EXTRA_FORCE_REFRESH_CURRENT_TAB = "extra_force_refresh_current_tab"
    }
}
