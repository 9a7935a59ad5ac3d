/*
 * Wraps runtime permission checks and requests around MixPermission and ConfirmDialog.
 * requestPermissions takes plain lambdas: it runs the grant callback at once when every permission
 * is already held, and otherwise shows an explanation dialog whose OK button starts the real
 * request. The listener-based methods call MixPermission directly. When a denial includes a
 * permission MixPermission reports as always denied, a second dialog lists readable names and
 * offers the system settings page, and both of its buttons end in onDenied. Grant state is read
 * through the application context, but dialogs and requests need a non-finishing Activity;
 * otherwise they do nothing and call back nothing.
 */
package com.sybenor.sybenor.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.cloud.permission.library.MixPermission
import com.sybelio.utils.ContextProvider
import com.sybenor.sybenor.R
import com.sybenor.sybenor.widget.ConfirmDialog
import com.sybenor.sybenor.widget.ConfirmDialog.OnCancelListener
import com.sybenor.sybenor.widget.ConfirmDialog.OnOkListener

/**
 * 权限请求工具类
 * 基于MixPermission SDK封装，提供统一的权限管理
 *
 *
 * 核心功能：
 * 1. 检查权限是否已授予
 * 2. 弹出前置提示对话框
 * 3. 请求权限
 * 4. 处理授权结果回调
 * 5. 引导用户到系统设置页
 */
object PermissionHelper {

    /**
     * 权限请求回调接口
     */
    interface PermissionListener {
        /**
         * 权限已授予
         */
        fun onGranted(permissions: List<String?>?)

        /**
         * 权限被拒绝
         */
        fun onDenied(permissions: List<String?>?)
    }

    /**
     * 请求权限（带回调）
     *
     * @param context           上下文对象
     * @param permissionTips    权限说明文本
     * @param permissions       需要请求的权限数组
     * @param onPermissionGrant 权限授予后的回调
     * @param onPermissionDeny  权限拒绝后的回调
     */
    @JvmStatic
    fun requestPermissions(
        context: Context?,
        permissionTips: String,
        permissions: Array<String>,
        onPermissionGrant: () -> Unit,
        onPermissionDeny: (() -> Unit)? = null
    ) {
        // With an empty array the spread passes no permissions, so areAllPermissionsGranted
        // returns true and onPermissionGrant runs without any dialog.
        if (hasPermissions(*permissions)) {
            onPermissionGrant()
        } else {
            // If context is not a non-finishing Activity, the dialog is skipped and neither
            // onPermissionGrant nor onPermissionDeny is called.
            showPermissionDialog(
                context,
                permissionTips,
                permissions,
                onPermissionGrant,
                onPermissionDeny
            )
        }
    }


    /**
     * 检查单个权限是否已授予
     */
    private fun isPermissionGranted(permission: String): Boolean {
        // Every check uses the application context from ContextProvider, so the answer does not
        // depend on which context the caller holds.
        return if (permission == Manifest.permission.READ_EXTERNAL_STORAGE || permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            ContextCompat.checkSelfPermission(
                ContextProvider.getApplicationContext(),
                permission
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                ContextProvider.getApplicationContext(),
                permission
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * 检查多个权限是否已全部授予
     */
    private fun areAllPermissionsGranted(vararg permissions: String): Boolean {
        // Returns false at the first permission not granted; an empty argument list falls through
        // to true.
        for (permission in permissions) {
            if (!isPermissionGranted(permission)) {
                return false
            }
        }
        return true
    }

    /**
     * 从上下文（及其包装链）中查找 Activity
     */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var ctx = context
        if (ctx is Activity) return ctx
        // Peels ContextWrapper layers through baseContext until an Activity appears; a base that
        // is neither an Activity nor a wrapper ends the loop and yields null.
        while (ctx is ContextWrapper) {
            ctx = ctx.baseContext
            if (ctx is Activity) return ctx
        }
        return null
    }

    /**
     * 检查权限是否已授予
     *
     * @param permissions 需要检查的权限数组
     * @return true-全部已授予，false-存在未授予
     */
    @JvmStatic
    fun hasPermissions(vararg permissions: String): Boolean {
        return areAllPermissionsGranted(*permissions)
    }

    /**
     * 请求权限
     *
     * @param context      上下文对象
     * @param listener     权限请求回调
     * @param permissions 需要请求的权限数组
     */
    @JvmStatic
    fun requestPermissionsWithCallback(
        context: Context?,
        listener: PermissionListener?,
        vararg permissions: String
    ) {
        // Only a context that is itself an Activity is accepted, with no findActivity unwrapping;
        // any other context gets no request and no callback.
        if (context is Activity) {
            val activity = context
            if (!activity.isFinishing && permissions.isNotEmpty()) { // 使用MixPermission请求权限
                // On denial, if any denied name is always denied, the settings dialog takes over
                // and reports onDenied itself, so the listener hears about the denial only once.
                MixPermission.with(context)
                    .runtime()
                    .permission(*permissions).onDenied { permissionNames ->
                        if (MixPermission.hasAlwaysDeniedPermission(
                                context,
                                permissionNames
                            )
                        ) { // 权限被永久拒绝，引导到设置页
                            showAlwaysDeniedDialog(
                                context,
                                permissionNames,
                                listener
                            )
                        } else { // 权限被拒绝，调用回调
                            listener?.onDenied(permissionNames)
                        }
                    }.onGranted { grantedNames -> // 权限已授予，调用成功回调
                        listener?.onGranted(grantedNames)
                    }.start()
            }
        }
    }


    /**
     * 请求权限，forcePermissions 为 true 时权限被永久拒绝后引导到设置页
     *
     * @param context          上下文对象
     * @param listener         权限请求回调
     * @param forcePermissions 权限被永久拒绝时是否弹出设置引导对话框
     * @param permissions     需要请求的权限数组
     */
    @JvmStatic
    fun requestPermissionsForced(
        context: Context?,
        listener: PermissionListener?,
        forcePermissions: Boolean,
        vararg permissions: String
    ) {
        // Wrapped contexts are accepted here because findActivity locates the Activity, but
        // MixPermission is still started with the original context.
        if (context != null) {
            val activity = findActivity(context)
            if (activity != null && !activity.isFinishing && permissions.isNotEmpty()) {
                // setManagerStorage(false) is set on this path only;
                // requestPermissionsWithCallback does not set it.
                MixPermission.with(context)
                    .runtime()
                    .setManagerStorage(false)
                    .permission(*permissions)
                    .onDenied { permissionNames ->
                        if (forcePermissions && MixPermission.hasAlwaysDeniedPermission(
                                context,
                                permissionNames
                            )
                        ) {
                            // Passes the unwrapped activity because showAlwaysDeniedDialog
                            // requires an Activity; passing the wrapper would skip the dialog and
                            // the listener would never be called.
                            showAlwaysDeniedDialog(
                                activity,
                                permissionNames,
                                listener
                            )
                        } else {
                            // With forcePermissions false, even always-denied results come
                            // straight back as onDenied, without the settings dialog.
                            listener?.onDenied(permissionNames)
                        }
                    }
                    .onGranted { grantedNames ->
                        listener?.onGranted(grantedNames)
                    }.start()
            }
        }
    }

    /**
     * 打开系统设置页
     *
     * @param context 上下文对象
     */
    fun openSettings(context: Context?) {
        openAppSettings(context, null)
    }

    /**
     * 打开系统设置页
     *
     * @param context 上下文对象
     * @param listener   回调（未使用）
     */
    @JvmStatic
    fun openAppSettings(context: Context?, listener: SettingsCallback?) {
        // Opens the app settings page through MixPermission under REQUEST_CODE_SETTINGS, with no
        // Activity or finishing check, unlike the dialog methods.
        MixPermission.with(context)
            .runtime()
            .setting().start(REQUEST_CODE_SETTINGS)
    }

    /**
     * 设置页回调接口
     */
    interface SettingsCallback {
        fun onConfirm()
    }

    /**
     * 显示权限请求对话框
     *
     * @param context           上下文对象
     * @param permissionTips    权限说明文本
     * @param permissions       需要请求的权限数组
     * @param onPermissionGrant 权限授予后的回调
     * @param onPermissionDeny  权限拒绝后的回调
     */
    fun showPermissionDialog(
        context: Context?,
        permissionTips: String,
        permissions: Array<String>,
        onPermissionGrant: () -> Unit,
        onPermissionDeny: (() -> Unit)? = null
    ) {
        // A null or finishing context, or an empty array, shows nothing, and onPermissionDeny is
        // not called.
        if (context is Activity && !context.isFinishing && permissions.isNotEmpty()) { // 创建权限说明对话框
            // OK starts the system request through RetryRequestCallback, while cancel only runs
            // onPermissionDeny, so no system prompt appears on refusal.
            val confirmDialog = ConfirmDialog(
                context, "授权", "拒绝",
                permissionTips
            )

            // 用户同意授权，请求权限
            confirmDialog.setOnOkListener(
                RetryRequestCallback(
                    context,
                    permissions,
                    onPermissionGrant,
                    onPermissionDeny
                )
            )

            // 用户拒绝授权，不请求权限
            confirmDialog.setOnCancelClickListener(
                CancelCallback(
                    onPermissionDeny
                )
            )
            confirmDialog.show()
        }
    }

    /**
     * 请求权限的回调适配器
     */
    private class RetryRequestCallback(
        private val context: Context,
        private val permissions: Array<String>,
        private val onPermissionGrant: () -> Unit,
        private val onPermissionDeny: (() -> Unit)?
    ) : OnOkListener {
        override fun onOk() {
            // Routing through requestPermissionsWithCallback means an always-denied result opens
            // the settings dialog, and either of its buttons reaches onPermissionDeny through the
            // adapter.
            requestPermissionsWithCallback(
                context,
                PermissionResultAdapter(onPermissionGrant, onPermissionDeny),
                *permissions
            )
        }

        /**
         * PermissionListener 结果适配器
         */
        private class PermissionResultAdapter(
            private val onPermissionGrant: () -> Unit,
            private val onPermissionDeny: (() -> Unit)?
        ) : PermissionListener {
            /**
             * The permission list is dropped because the caller's lambdas take no arguments.
             */
            override fun onGranted(permissions: List<String?>?) {
                onPermissionGrant.invoke()
            }

            override fun onDenied(permissions: List<String?>?) {
                onPermissionDeny?.invoke()
            }
        }
    }

    /**
     * 取消权限请求的回调适配器
     */
    private class CancelCallback(private val callback: (() -> Unit)?) : OnCancelListener {
        /**
         * A null callback makes cancel a no-op.
         */
        override fun onCancel() {
            callback?.invoke()
        }
    }

    /**
     * 显示权限被永久拒绝对话框
     * 引导用户到系统设置页开启权限
     *
     * @param context        上下文对象
     * @param permissionNames 被永久拒绝的权限列表
     */
    fun showAlwaysDeniedDialog(
        context: Context,
        permissionNames: List<String?>?,
        listener: PermissionListener?
    ) {
        // Null or empty names, or a non-Activity context, show no dialog and do not notify the
        // listener.
        if (context is Activity && !context.isFinishing && permissionNames != null && permissionNames.isNotEmpty()) { // 将权限名称转换为显示名称
            // Each raw permission is mapped to display text, then the names are joined one per
            // line into the permission_always_failed format string.
            val readableNames = PermissionNameMapper.toDisplayNames(context, permissionNames)
            val joinResult = TextUtils.join("\n", readableNames)

            // 生成提示消息
            val message = context.getString(R.string.permission_always_failed, joinResult)

            // 创建权限设置对话框
            val confirmDialog = ConfirmDialog(context, "设置", "取消", message)

            // 用户点击设置按钮，跳转到系统设置页
            confirmDialog.setOnOkListener(
                SettingsDeniedCallback(
                    context,
                    listener,
                    permissionNames
                )
            )

            // 用户点击取消按钮，通知拒绝结果
            confirmDialog.setOnCancelClickListener(
                DeniedCallback(listener, permissionNames)
            )
            confirmDialog.show()
        }
    }

    /**
     * 跳转设置页的回调适配器
     */
    private class SettingsDeniedCallback(
        private val context: Context,
        private val listener: PermissionListener?,
        private val permissionNames: List<String?>?
    ) : OnOkListener {
        override fun onOk() {
            // onDenied is reported right after the settings page opens, without waiting for the
            // user to return; the caller must recheck, for example with hasPermissions.
            openAppSettings(context, null)
            listener?.onDenied(permissionNames)
        }
    }

    /**
     * 拒绝授权的回调适配器
     */
    private class DeniedCallback(
        private val listener: PermissionListener?,
        private val permissionNames: List<String?>?
    ) : OnCancelListener {
        override fun onCancel() {
            // Cancelling reports the same always-denied list as a plain denial.
            listener?.onDenied(permissionNames)
        }
    }

    /**
     * 设置页权限请求码
     */
    const val REQUEST_CODE_SETTINGS: Int = 0x234
}
