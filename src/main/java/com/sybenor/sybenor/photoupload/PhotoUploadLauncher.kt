/*
 * Starts the photo-upload flow, which always enters at PhotoUploadPermissionActivity with the
 * PhotoUploadConfig under EXTRA_CONFIG, and reads the PhotoUploadResult back from EXTRA_RESULT.
 * Callers either register the ActivityResultContract from createContract, or call a launch
 * overload and then getResult in onActivityResult. Both launch overloads refuse to start while
 * PhotoUploadPermissionActivity or PhotoUploadCameraActivity reports itself alive, so repeated
 * triggers open a single flow.
 */
package com.sybenor.sybenor.photoupload

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import com.sybenor.sybenor.photoupload.model.PhotoUploadConfig
import com.sybenor.sybenor.photoupload.model.PhotoUploadResult
import com.sybenor.sybenor.photoupload.view.PhotoUploadCameraActivity
import com.sybenor.sybenor.photoupload.view.PhotoUploadPermissionActivity

/**
 * PhotoUploadLauncher 照片上传启动器  作用：单例封装拍照上传的启动方法
 *
 * 提供简洁的 API，用于启动拍照上传流程
 */
object PhotoUploadLauncher {

    /** 默认请求码 */
    const val REQUEST_CODE_DEFAULT = 10001

    /** 次级请求码 */
    const val REQUEST_CODE_SECONDARY = 10002

    /** Intent 额外参数：配置 */
    const val EXTRA_CONFIG = "photo_upload_config"

    /** Intent 额外参数：结果 */
    const val EXTRA_RESULT = "photo_upload_result"

    /** Intent 额外参数：照片列表 */
    const val EXTRA_PHOTO_LIST = "photo_list"

    /**
     * 创建 Activity 结果契约
     */
    @JvmStatic
    fun createContract(): ActivityResultContract<PhotoUploadConfig, PhotoUploadResult?> {
        // The contract's createIntent has no alive check, unlike launch, so duplicate-start
        // protection rests with the caller.
        return object : ActivityResultContract<PhotoUploadConfig, PhotoUploadResult?>() {
            override fun createIntent(context: Context, input: PhotoUploadConfig): Intent {
                return Intent(context, PhotoUploadPermissionActivity::class.java).apply {
                    putExtra(EXTRA_CONFIG, input)
                }
            }

            override fun parseResult(resultCode: Int, intent: Intent?): PhotoUploadResult? {
                // Cancellation or any code other than RESULT_OK maps to null, the same value
                // returned when the extra is missing.
                if (resultCode != Activity.RESULT_OK) return null
                return intent?.getParcelableExtra(EXTRA_RESULT)
            }
        }
    }

    /**
     * 启动拍照上传流程
     *
     * @param activity 调用方 Activity
     * @param config 拍照上传配置
     * @param requestCode 请求码
     */
    @JvmStatic
    fun launch(
        activity: Activity,
        config: PhotoUploadConfig,
        requestCode: Int = REQUEST_CODE_DEFAULT
    ) {
        // 检查是否有活跃的拍照页面
        if (PhotoUploadPermissionActivity.isActivityAlive() || PhotoUploadCameraActivity.isActivityAlive()) {
            // 已有活跃页面，忽略重复触发
            return
        }

        // The config goes in as an extra, so PhotoUploadConfig must be storable in an Intent.
        val intent = Intent(activity, PhotoUploadPermissionActivity::class.java).apply {
            putExtra(EXTRA_CONFIG, config)
        }
        // The result arrives in the activity's onActivityResult under requestCode, which defaults
        // to REQUEST_CODE_DEFAULT.
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * 启动拍照上传流程（Fragment 版本）
     *
     * @param fragment 调用方 Fragment
     * @param config 拍照上传配置
     * @param requestCode 请求码
     */
    @JvmStatic
    fun launch(
        fragment: Fragment,
        config: PhotoUploadConfig,
        requestCode: Int = REQUEST_CODE_DEFAULT
    ) {
        // 检查是否有活跃的拍照页面
        if (PhotoUploadPermissionActivity.isActivityAlive() || PhotoUploadCameraActivity.isActivityAlive()) {
            // 已有活跃页面，忽略重复触发
            return
        }

        // requireContext throws if the fragment is not attached, so this must run while it is
        // added.
        val intent = Intent(fragment.requireContext(), PhotoUploadPermissionActivity::class.java).apply {
            putExtra(EXTRA_CONFIG, config)
        }
        // Starting from the fragment delivers the result to the fragment's own onActivityResult.
        fragment.startActivityForResult(intent, requestCode)
    }

    /**
     * 获取拍照结果
     *
     * @param data 返回的 Intent
     * @return 拍照结果
     */
    @JvmStatic
    fun getResult(data: Intent?): PhotoUploadResult? {
        // Does not check the result code, unlike parseResult, so the caller must confirm RESULT_OK
        // first; a null Intent gives null.
        return data?.getParcelableExtra(EXTRA_RESULT)
    }

}
