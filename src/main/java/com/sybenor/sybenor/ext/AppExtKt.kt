/*
 * Kotlin helpers that wrap app-wide objects (shared preferences, the SybeNorApp instance's
 * resources, toasts and the loading dialog) plus null-tolerant extensions for strings, lists and
 * TextViews. None keeps state of its own. Each call goes straight to the helper or framework
 * object it wraps, and most turn null or missing input into a no-op or an empty string rather than
 * throwing.
 */
package com.sybenor.sybenor.ext

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sybelio.utils.SharedPreferencesManager
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.titlebar.DisplayUtils
import com.sybenor.sybenor.common.toast.ToastUtils

fun String?.putSharedString(name: String, key: String): Boolean {
    return SharedPreferencesManager.putString(name, key, this)
}

fun getSharedString(name: String, key: String, default: String = ""): String {
    // A null from the manager becomes "" here, not the caller's default.
    return SharedPreferencesManager.getString(name, key, default) ?: ""
}

/**
 * Every login key is read from the "xue_login_prefers" store.
 */
fun getLoginPref(key: String, default: String = ""): String =
    getSharedString("xue_login_prefers", key, default)

fun TextView?.setRightDrawable(drawableRight: Drawable?) {
    // A null drawable leaves the view's current compound drawables untouched.
    if (drawableRight != null) {
        this?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)
    }
}

//null 或空字符串返回 ""，否则返回 null
fun String?.emptyIfBlankElseNull(): String? = if (isNullOrEmpty()) "" else null

//将空的 String 解析为 null
fun String?.nullIfEmptyString(): String? = if (isNullOrEmpty()) null else this

// 空值：null 或空串（签名时跳过这类参数）
fun String?.isEmptyValue(): Boolean = isNullOrEmpty()

fun <T> List<T>?.nullIfEmptyList(): List<T>? = if (isNullOrEmpty()) null else this

fun <T> ArrayList<T>.removeAt(index: Int) {
    if (size == 0 || index < 0 || index >= size) {
        return
    }
    removeAt(index)
}

fun getDrawableById(id: Int): Drawable? {
    return SybeNorApp.getInstance().resources.getDrawable(id)
}

//获取字符串 id,如果没有能找到，返回空字符串
fun getStringById(id: Int): String {
    // An id with no resource, such as the 0 that showToastById passes by default, throws
    // NotFoundException and so yields "".
    return try {
        SybeNorApp.getInstance()?.resources?.getString(id) ?: ""
    } catch (e: Resources.NotFoundException) {
        ""
    }
}

fun getAppResources(): Resources {
    return SybeNorApp.getInstance().resources
}

fun showToastById(messageId: Int = 0) {
    showToast(getStringById(messageId))
}

fun showToast(message: String? = "")=ToastUtils.show(message ?: "")


fun dismissDialog() {
    LoadingDialogHelper.dismissLoading()
}


fun showMessageDialog(context: Context?, message: String? = null) {
    if (context == null) return
    // With no message only the plain loading dialog shows; any message, even an empty one, uses
    // the text variant.
    if (message == null) {//Loading 状态
        LoadingDialogHelper.showLoading(context)
    } else {
        LoadingDialogHelper.showLoadingWithText(context, message)
    }
}

fun TextView?.setTextColorRes(colorRes: Int) {
    this?.let {
        it.setTextColor(ContextCompat.getColor(it.context, colorRes))
    }
}

fun TextView?.setTextColorHex(color: String) {
    this?.setTextColor(Color.parseColor(color))
}

fun TextView.setTextSizeRes(textSize: Int) {
    context?.resources?.let {
        // The dimension is read as whole pixels, so it is set in PX units to keep it from being
        // scaled a second time as sp.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.getDimensionPixelSize(textSize).toFloat())
    }
}

/**
 * Takes the screen's shorter side and subtracts offset, which is given in dp and converted to
 * pixels first.
 */
fun getContentHeight(context: Context?, offset: Float = 0f) =
    DisplayUtils.getScreenShortSide(context) - DisplayUtils.dpToPx(context, offset)


fun String?.truncate(count: Int): String {
    if (TextUtils.isEmpty(this)) {
        return ""
    }
    // Longer text keeps the first count characters plus "...", so "abcdef".truncate(3) gives
    // "abc...".
    if ((this?.length ?: 0) > count) {
        return this?.substring(0, count) + "..."
    }
    return this ?: ""
}
