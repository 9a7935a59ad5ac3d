package app.extension

import org.koin.core.Koin

/**
 * Koin 扩展接口
 * @property koin 扩展关联的 Koin 实例
 */
interface KoinExtension {
    /**
     * The registry does not set this. It only passes its Koin to onRegister.
     */
    val koin: Koin

    /**
     * 注册扩展
     * @param koin 扩展所注册到的 Koin 实例
     */
    fun onRegister(koin: Koin)

    /**
     * 关闭扩展
     * 用于清理该扩展产生的额外资源
     */
    fun onClose()
}
