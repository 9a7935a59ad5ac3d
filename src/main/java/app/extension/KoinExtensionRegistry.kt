package app.extension

import org.koin.core.annotation.KoinInternalApi as InternalApi
import org.koin.core.Koin

/**
 * Koin 扩展注册表
 *
 * 用于管理已注册的 KoinExtension。
 *
 * @property koin 关联的 Koin 实例
 */
@InternalApi
class KoinExtensionRegistry internal constructor(val koin: Koin) {
    /**
     * 已注册的扩展映射表
     * 键：扩展名称（id）
     * 值：扩展实例
     */
    @PublishedApi
    internal val extensions: HashMap<String, KoinExtension> = HashMap()

    /**
     * 关闭所有扩展
     * 遍历并调用每个扩展的 onClose() 方法以完成清理。
     */
    fun closeExtensions() {
        // Closed extensions stay in the map. They are closed in HashMap iteration order, not
        // registration order.
        extensions.values.forEach(KoinExtension::onClose)
    }

    /**
     * 查找指定标识的扩展
     * @param id 扩展名称
     * @return 扩展实例，未找到时返回 null
     */
    inline fun <reified T : KoinExtension> findExtension(id: String): T? = extensions[id] as? T

    /**
     * 查找指定标识的扩展
     * @param id 扩展名称
     * @return 扩展实例（必须存在）
     *
     * @throws IllegalStateException 未找到扩展时抛出
     */
    inline fun <reified T : KoinExtension> requireExtension(id: String): T =
        extensions[id] as? T
            ?: throw IllegalStateException("Koin extension '$id' not found.")

    /**
     * 注册 Koin 扩展
     * @param id 扩展名称
     * @param extension 扩展实例
     */
    fun <T : KoinExtension> registerExtension(id: String, extension: T) {
        // A reused id overwrites the old extension without calling its onClose. The entry is
        // stored before onRegister, so it stays registered if onRegister throws.
        extensions[id] = extension
        extension.onRegister(koin)
    }
}
