/*
 * Opens an external target in up to three steps: the scheme URI itself, then an app-store detail
 * page for the package mapped from the scheme on some manufacturers, then the optional H5 URL.
 * Each step builds an ACTION_VIEW intent and starts it only if resolveActivity finds a handler, so
 * a step with no handler falls through to the next. Any thrown error ends in a toast instead of
 * propagating.
 */
package com.sybenor.sybenor.utils

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.net.toUri
import com.sybenor.sybenor.common.toast.ToastUtils

object AppJumpHelper {
    /**
     * jumpUrl defaults to null, so a caller passing only a scheme gets the "no app" toast when
     * neither the scheme nor a store page opens.
     */
    fun jumpToUri(context: Context, uriScheme: String?, jumpUrl: String? = null) {
        try {
            // 首先尝试：如果本地已安装并能处理该 scheme（如 jinshuparent://），直接打开
            if (!uriScheme.isNullOrBlank()) {
                val uri = uriScheme.toUri()
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // NEW_TASK lets startActivity work when context is not an Activity, such as an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val resolve = intent.resolveActivity(context.packageManager)
                if (resolve != null) {
                    context.startActivity(intent)
                    return
                }
            }

            val pkg = getPackageNameByScheme(uriScheme)

            // 国内品牌且有对应包名时：荣耀机型优先跳商店
            if (isDomesticBrand() && pkg.isNotBlank()) {
                val brand = Build.MANUFACTURER.lowercase()
                // Only a manufacturer containing "honor" tries a store; the other brands accepted
                // by isDomesticBrand get false here and go on to the H5 URL.
                val openedMarket = when {
                    brand.contains("honor") -> {
                        openHonorMarket(context, pkg) // 荣耀走荣耀商店优先逻辑
                    }

                    else -> false
                }
                if (openedMarket) return
            }

            // 非国内机或商店打开失败，尝试 H5 跳转
            if(jumpUrl.isNullOrBlank()){
                ToastUtils.show("没有应用可以处理此链接")
            }else{
                val uri = jumpUrl.toUri()
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val resolve = intent.resolveActivity(context.packageManager)
                if (resolve != null) {
                    context.startActivity(intent)
                } else {
                    ToastUtils.show("无法启动浏览器")
                }
            }
        } catch (e: Throwable) {
            // Catches every Throwable, including exceptions from startActivity inside tryOpenUris,
            // and reports them with a generic toast.
            e.printStackTrace()
            ToastUtils.show("打开失败")
        }
    }

    // 判断是否属于国内市场（华为/荣耀/小米/OPPO/VIVO）
    private fun isDomesticBrand(): Boolean {
        val brand = Build.MANUFACTURER.lowercase()
        return brand.contains("huawei") || brand.contains("honor") ||
                brand.contains("vivo") || brand.contains("oppo") || brand.contains("xiaomi")
    }

    /**
     * Tests substrings in order and returns the first match, so the whole URI string is searched,
     * not just its scheme; null gives an empty string.
     */
    fun getPackageNameByScheme(uriScheme: String?): String {
        // 根据 scheme 得到对应应用包名
        return when {
            uriScheme?.contains("ddspeak") == true -> "com.dd.speak"
            uriScheme?.contains("ddcode") == true -> "com.ddcode.student"
            uriScheme?.contains("jinshuparent") == true -> "com.jinshu.jzt"
            else -> ""
        }
    }

    // ===== 各品牌商店打开逻辑 =====
    private fun openHonorMarket(context: Context, pkg: String): Boolean {
        // 荣耀优先 HiHonor market，再回退 appmarket
        val uris = listOf(
            "hihonormarket://details?id=$pkg",
            "appmarket://details?id=$pkg"
        )
        return tryOpenUris(context, uris)
    }

    private fun openVivoMarket(context: Context, pkg: String): Boolean {
        val uris = listOf(
            "vivomarket://details?id=$pkg",
            "market://details?id=$pkg"
        )
        return tryOpenUris(context, uris)
    }

    private fun openOppoMarket(context: Context, pkg: String): Boolean {
        val uris = listOf(
            "oppomarket://details?packagename=$pkg",
            "market://details?id=$pkg"
        )
        return tryOpenUris(context, uris)
    }

    private fun openXiaomiMarket(context: Context, pkg: String): Boolean {
        val uris = listOf(
            "mimarket://details?id=$pkg",
            "market://details?id=$pkg"
        )
        return tryOpenUris(context, uris)
    }

    private fun openGenericMarket(context: Context, pkg: String): Boolean {
        val uris = listOf(
            "market://details?id=$pkg",
            "appmarket://details?id=$pkg"
        )
        return tryOpenUris(context, uris)
    }

    /**
     * Starts the first candidate that resolves and returns true; returns false, starting nothing,
     * if none resolves.
     */
    private fun tryOpenUris(context: Context, uris: List<String>): Boolean {
        for (u in uris) {
            val intent = Intent(Intent.ACTION_VIEW, u.toUri())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                return true
            }
        }
        return false
    }
}
