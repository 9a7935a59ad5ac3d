package app.device

import android.annotation.SuppressLint
import android.content.Context

/**
 * 应用上下文持有器
 *
 * 保存全局 Context，初始化后可通过 context 获取。
 */
@SuppressLint("StaticFieldLeak")
object AppContextHolder {
    /**
     * 应用 Context（非空，初始化后可用）
     */
    lateinit var context: Context

    /**
     * 初始化应用 Context
     *
     * @param context 要保存的 Context
     */
    fun init(context: Context) {
        // Later calls replace the stored Context. Reading context before any call throws
        // UninitializedPropertyAccessException.
        this.context = context
    }
}
