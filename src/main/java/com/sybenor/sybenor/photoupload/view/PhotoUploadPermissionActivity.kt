/*
 * Keeps the user from reaching photo capture until camera and image-read permissions are held. It
 * reads a PhotoUploadConfig from the intent. If the permissions are already granted, it opens
 * PhotoUploadCameraActivity straight away. Otherwise it shows either a grant button, which leads
 * through a confirm dialog to PermissionHelper's request, or a settings button for denials that
 * can't be asked again. The flags cameraLaunched, pendingSettingsReturn and goingToSettings are
 * shared by onResume, the click listeners and the permission callbacks, so the camera starts once
 * and a return from settings is noticed. The camera's result is passed back as this activity's own
 * result.
 */
package com.sybenor.sybenor.photoupload.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.activity.XueBaseActivity
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.permission.PermissionHelper
import com.sybenor.sybenor.photoupload.model.PhotoUploadConfig
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment

class PhotoUploadPermissionActivity : XueBaseActivity() {

    private lateinit var permissionIcon: ImageView
    private lateinit var permissionTitle: TextView
    private lateinit var permissionDesc: TextView
    private lateinit var grantPermissionButton: Button
    private lateinit var goSettingsButton: Button
    private lateinit var cancelView: TextView

    private lateinit var config: PhotoUploadConfig
    /**
     * Set when the camera activity is started and never cleared here, so after the first launch
     * both onResume and openCamera do nothing.
     */
    private var cameraLaunched = false
    /**
     * True only between tapping the settings button and the next onResume that still finds a
     * permission missing.
     */
    private var pendingSettingsReturn = false
    /**
     * Remembers whether the settings route is the current choice, so checkPermissions shows the
     * matching button.
     */
    private var goingToSettings = false

    companion object {
        private const val REQUEST_CODE_CAMERA = 1003

        /**
         * Process-wide flag, true from a successful onCreate until onDestroy, read by other
         * screens through isActivityAlive.
         */
        @Volatile
        private var isAlive = false

        fun isActivityAlive(): Boolean = isAlive
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_upload_permission)

        // Without the config the activity finishes before isAlive is set and views are bound,
        // which is why onResume checks that config is initialized.
        config = intent.getParcelableExtra<PhotoUploadConfig>("photo_upload_config")
            ?: run {
                finish()
                return
            }
        isAlive = true

        bindViews()
        checkPermissions()
    }

    override fun onDestroy() {
        super.onDestroy()
        isAlive = false
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate; if checkPermissions already launched the
        // camera, cameraLaunched stops a second launch.
        if (!::config.isInitialized || cameraLaunched) return

        // Catches permissions granted in system settings while this screen was paused.
        if (PermissionHelper.hasPermissions(*getPermissionsToRequest())) {
            goingToSettings = false
            updateViews(showGoSettings = false)
            openCamera()
        } else if (pendingSettingsReturn) {
            // Returned from the system settings screen without granting the permissions
            pendingSettingsReturn = false
            goingToSettings = true
            updateViews(showGoSettings = true)
            ToastUtils.showToast(getString(R.string.photo_upload_permission_still_needed))
        }
    }

    private fun checkPermissions() {
        val permissions = getPermissionsToRequest()
        if (PermissionHelper.hasPermissions(*permissions)) {
            goingToSettings = false
            openCamera()
        } else {
            updateViews(showGoSettings = goingToSettings)
        }
    }

    @SuppressLint("InlinedApi")
    private fun getPermissionsToRequest(): Array<String> {
        // From API 33 (TIRAMISU), image access uses READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE, and the InlinedApi warning is suppressed because that constant is
        // only used on those versions.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }

    private fun bindViews() {
        permissionIcon = findViewById(R.id.iv_permission_icon)
        permissionTitle = findViewById(R.id.tv_permission_title)
        permissionDesc = findViewById(R.id.tv_permission_desc)
        grantPermissionButton = findViewById(R.id.btn_grant_permission)
        goSettingsButton = findViewById(R.id.btn_go_settings)
        cancelView = findViewById(R.id.tv_cancel)

        permissionIcon.setImageResource(android.R.drawable.ic_menu_camera)
        permissionTitle.setText(R.string.photo_upload_permission_title)
        permissionDesc.setText(R.string.photo_upload_permission_desc)

        grantPermissionButton.setOnClickListener {
            showPermissionDialog()
        }
        goSettingsButton.setOnClickListener {
            // Both flags are set before leaving, so on return onResume either opens the camera or
            // shows the settings route again with a toast.
            goingToSettings = true
            pendingSettingsReturn = true
            PermissionHelper.openSettings(this)
        }
        cancelView.setOnClickListener {
            finish()
        }
    }

    private fun showPermissionDialog() {
        val dialog = CommonConfirmDialogFragment.newInstanceWithButtons(
            getString(R.string.permission_guide_tip_granted),
            getString(R.string.permission_guide_tip_deny),
            getString(R.string.photo_upload_permission_desc),
        )
        // The request starts only from the dialog's OK button; closing the dialog another way
        // leaves the screen as it was.
        dialog.setOkListener {
            requestPermissions()
        }
        dialog.show(supportFragmentManager, "permission_dialog")
    }

    private fun requestPermissions() {
        val permissions = getPermissionsToRequest()
        PermissionHelper.requestPermissionsWithCallback(this, object : PermissionHelper.PermissionListener {
            override fun onDenied(deniedList: List<String?>?) {
                // A plain denial offers the in-app request again rather than the settings route.
                // A permanent denial can only be undone in system settings.
                val permanentlyDenied = deniedList.orEmpty().any {
                    // After a denial, a false rationale answer marks the permission as not askable
                    // again; for example, if deniedList is [CAMERA] and rationale is true, the
                    // grant button stays.
                    it != null && !ActivityCompat.shouldShowRequestPermissionRationale(this@PhotoUploadPermissionActivity, it)
                }
                goingToSettings = permanentlyDenied
                updateViews(showGoSettings = permanentlyDenied)
                ToastUtils.showToast(getString(R.string.photo_upload_permission_denied))
            }

            override fun onGranted(grantedList: List<String?>?) {
                goingToSettings = false
                updateViews(showGoSettings = false)
                openCamera()
            }
        }, *permissions)
    }

    private fun openCamera() {
        // Also checks the camera screen's own alive flag, so a second camera activity is not
        // stacked on one that is still open.
        if (cameraLaunched || PhotoUploadCameraActivity.isActivityAlive()) return
        cameraLaunched = true

        val intent = Intent(this, PhotoUploadCameraActivity::class.java).apply {
            putExtra("photo_upload_config", config)
        }
        @Suppress("DEPRECATION")
        startActivityForResult(intent, REQUEST_CODE_CAMERA)
    }

    private fun updateViews(showGoSettings: Boolean) {
        if (showGoSettings) {
            grantPermissionButton.visibility = View.GONE
            goSettingsButton.visibility = View.VISIBLE
        } else {
            grantPermissionButton.visibility = View.VISIBLE
            goSettingsButton.visibility = View.GONE
        }
        cancelView.visibility = View.VISIBLE
        // The description text switches with the button, so the settings wording appears only on
        // the settings route.
        permissionDesc.setText(if (showGoSettings) R.string.photo_upload_permission_settings_desc else R.string.photo_upload_permission_desc)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result code, including a cancel, is forwarded with its data, and this screen
        // closes so the caller gets the camera's result directly.
        if (requestCode == REQUEST_CODE_CAMERA) {
            setResult(resultCode, data)
            finish()
        }
    }
}
