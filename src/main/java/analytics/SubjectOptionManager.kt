/*
 * Keeps the active subject list, starting from built-in defaults in which only math is enabled.
 * Cleaned remote options replace that list when any of them survive cleanup. A raw subject string
 * is matched against the value, label or aliases of each enabled option. Blank or unmatched input
 * falls back to the first enabled value.
 */
package analytics

import java.util.Locale

/**
 * 管理科目配置，统一处理数学优先的兜底数据与远程配置覆盖。
 */
object SubjectOptionManager {

    private const val DEFAULT_SUBJECT = "MATH"

    private val defaultOptions = listOf(
        SubjectOption(label = "数学", value = "MATH", aliases = listOf("MATHEMATICS"), enabled = true, sort = 1),
        SubjectOption(label = "语文", value = "CHINESE", enabled = false, sort = 2),
        SubjectOption(label = "英语", value = "ENGLISH", enabled = false, sort = 3)
    )

    /**
     * The list is only ever replaced whole, and the volatile field lets other threads see a swap
     * made by updateRemoteOptions.
     */
    @Volatile
    private var optionItems: List<SubjectOption> = defaultOptions

    fun updateRemoteOptions(remoteOptions: List<SubjectOption>?) {
        val normalized = normalizeOptions(remoteOptions)
        // An empty or fully invalid remote list restores the defaults instead of leaving no
        // options.
        optionItems = if (normalized.isEmpty()) defaultOptions else normalized
    }

    fun getOptions(): List<SubjectOption> {
        return optionItems
            .filter { it.enabled != false && it.value.isNotBlank() && it.label.isNotBlank() }
            .ifEmpty { defaultOptions.filter { it.enabled != false } }
    }

    fun getDisplayName(subject: String): String {
        val normalized = normalizeSubject(subject)
        // Disabled options are searched too, so a disabled subject still shows its own label. The
        // first default label is the last resort.
        return optionItems.firstOrNull { it.value.equals(normalized, ignoreCase = true) }?.label
            ?: getOptions().firstOrNull { it.value.equals(normalized, ignoreCase = true) }?.label
            ?: defaultOptions.first().label
    }

    fun normalizeSubject(raw: String?): String {
        val source = raw?.trim().orEmpty()
        if (source.isBlank()) return getDefaultSubject()
        val options = getOptions()
        return options.firstOrNull { matchesOption(it, source) }?.value ?: getDefaultSubject()
    }

    private fun getDefaultSubject(): String {
        return getOptions().firstOrNull()?.value ?: DEFAULT_SUBJECT
    }

    private fun matchesOption(option: SubjectOption, raw: String): Boolean {
        val target = raw.trim()
        if (target.isBlank()) return false
        if (option.value.equals(target, ignoreCase = true) || option.label.equals(target, ignoreCase = true)) return true
        return option.aliases.orEmpty().any { alias -> alias.equals(target, ignoreCase = true) }
    }

    private fun normalizeOptions(remoteOptions: List<SubjectOption>?): List<SubjectOption> {
        return remoteOptions.orEmpty()
            .mapIndexedNotNull { index, option ->
                // Gson may leave these fields null despite the declared types
                val label = (option.label ?: "").trim()
                // Locale.US keeps matching independent of the device locale. For example, " math "
                // becomes "MATH" and inherits the alias "MATHEMATICS" from the defaults.
                val value = (option.value ?: "").trim().uppercase(Locale.US)
                if (label.isBlank() || value.isBlank()) {
                    null
                } else {
                    val mergedAliases = option.aliases.orEmpty() + findAliases(value)
                    option.copy(
                        label = label,
                        value = value,
                        aliases = mergedAliases,
                        sort = if (option.sort > 0) option.sort else index + 1
                    )
                }
            }
            .sortedWith(compareBy { it.sort })
    }

    private fun findAliases(value: String): List<String> {
        return defaultOptions.firstOrNull { it.value.equals(value, ignoreCase = true) }?.aliases.orEmpty()
    }
}
