/*
 * Runs a photo-correction flow in one activity and picks the start screen of its navigation graph
 * at launch. The two companion launchers put a "path" extra, plus URLs or ids, into the Intent.
 * onCreate calls initPage, which styles the system bars, binds the layout to the view model and
 * inflates the graph. The analysis path opens the result fragment directly. Any other path first
 * asks for camera and storage permissions and checks for a back camera, then opens the OCR
 * fragment or finishes the activity.
 */
package com.sybenor.sybenor.correct.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import com.sybelio.activity.BaseFragmentActivity
import com.sybelio.immersivebar.BarHide
import com.sybelio.immersivebar.StatusBarUtil
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.R
import com.sybenor.sybenor.correct.utils.DeviceFeatures
import com.sybenor.sybenor.correct.viewmodel.JztCorrectActivityViewModel
import com.sybenor.sybenor.databinding.JztCorrectActivityBinding
import com.sybenor.sybenor.permission.PermissionHelper

class JztCorrectActivity : BaseFragmentActivity() {
    /**
     * Created lazily per activity through viewModels(), then handed to the layout's binding in
     * initPage.
     */
    private val viewModel: JztCorrectActivityViewModel by viewModels()

    companion object {
        @JvmStatic
        fun launchTakePhoto(context: Context?, pageType: String?, resultUrl: String?, resultHalfUrl: String?, historyUrl: String?, errorBookUrl: String?, selectedSubjectUrl: String?) {
            // Any exception, such as a failing startActivity, is printed and never thrown; a null
            // context does nothing.
            kotlin.runCatching {
                context?.let {
                    if (pageType.isNullOrEmpty()) {
                        YQZYToast.getCustomToast("缺少跳转参数").show()
                        // Labelled return leaves only the runCatching block, so a null or empty
                        // pageType shows a toast and never launches.
                        return@runCatching
                    }
                    val intent = Intent(it, com.sybenor.sybenor.correct.view.JztCorrectActivity::class.java)
                    // Any path other than "takephotoAnalysis" makes initPage take the permission
                    // branch.
                    intent.putExtra("path", "takephoto")
                    intent.putExtra("pageType", pageType)
                    intent.putExtra("resultUrl", resultUrl)
                    intent.putExtra("resultHalfUrl", resultHalfUrl)
                    intent.putExtra("historyUrl", historyUrl)
                    intent.putExtra("errorBookUrl", errorBookUrl)
                    intent.putExtra("selectedSubjectUrl", selectedSubjectUrl)
                    it.startActivity(intent)
                }
            }.exceptionOrNull()?.printStackTrace()
        }

        @JvmStatic
        fun launchAnalysisResult(context: Context?,bussId: String?, resultHalfUrl: String?, source:String?) {
            kotlin.runCatching {
                context?.let {
                    val intent = Intent(it, com.sybenor.sybenor.correct.view.JztCorrectActivity::class.java)
                    intent.putExtra("path", "takephotoAnalysis")
                    intent.putExtra("bussId", bussId)
                    intent.putExtra("source", source)
                    intent.putExtra("resultHalfUrl", resultHalfUrl)
                    it.startActivity(intent)
                }
            }.exceptionOrNull()?.printStackTrace()
        }
    }

    private fun initPage() {
        StatusBarUtil.with(this)?.apply {
            statusBarDarkFont(false)
            hideBar(BarHide.FLAG_SHOW_BAR)
            navigationBarColor(android.R.color.white)
            keyboardEnable(true)
            keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            init()
        }

        // This must run before the lookup below, because the NavHostFragment with navContainer
        // comes from this layout.
        DataBindingUtil.setContentView<JztCorrectActivityBinding>(this, R.layout.jzt_correct_activity)
                .apply {
                    // binding variable id of the view model
                    setVariable(11, viewModel)
                    lifecycleOwner = this@JztCorrectActivity
                }

        // The cast throws if navContainer is missing or is not a NavHostFragment.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.navContainer) as NavHostFragment
        val navController = navHostFragment.navController

        val graphInflater = navController.navInflater
        val navGraph = graphInflater.inflate(R.navigation.jzt_correct_activity_navigation)

        // The graph is assigned only after its start destination is set, so until then the host
        // shows no fragment.
        if (intent.getStringExtra("path") == "takephotoAnalysis") {
            navGraph.setStartDestination(R.id.JztCorrectResultFragment)
            navController.graph = navGraph
        } else {
            PermissionHelper.requestPermissions(
                this,
                "我们需要获取您的相机和存储权限，以便为您提供更换头像、提交拍照等服务",
                permissions,
                onPermissionGrant = {
                    if (!DeviceFeatures.hasBackCamera(this)) {
                        YQZYToast.getCustomToast("您的手机可能没有后置摄像头").show()
                        finish()
                        return@requestPermissions
                    }
                    navGraph.setStartDestination(R.id.JztCorrectOcrFragment)
                    navController.graph = navGraph
                },
                onPermissionDeny = { finish() }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, recreation included, so the permission request and graph setup
        // repeat each time.
        initPage()
    }
    
    /**
     * Initialized during construction, before onCreate, so initPage can use it although it is
     * declared below.
     */
    private val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
}
