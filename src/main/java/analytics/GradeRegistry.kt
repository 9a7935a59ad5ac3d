/*
 * Maps grade text to dictionary titles and numeric values, using built-in grades one to nine until
 * updateFromRemote installs a filtered, sorted remote list. Every lookup walks the current list in
 * sort order with matchesOption, so the first matching entry wins.
 */
package analytics

/** 年级注册表：远程字典优先、内置字典兜底。 */
internal object GradeRegistry {
    private val defaultOptions = listOf(
        GradeOption(title = "一年级", value = 1, aliases = listOf("1"), sort = 1),
        GradeOption(title = "二年级", value = 2, aliases = listOf("2"), sort = 2),
        GradeOption(title = "三年级", value = 3, aliases = listOf("3"), sort = 3),
        GradeOption(title = "四年级", value = 4, aliases = listOf("4"), sort = 4),
        GradeOption(title = "五年级", value = 5, aliases = listOf("5"), sort = 5),
        GradeOption(title = "六年级", value = 6, aliases = listOf("6"), sort = 6),
        GradeOption(title = "七年级", value = 7, aliases = listOf("7"), sort = 7),
        GradeOption(title = "八年级", value = 8, aliases = listOf("8"), sort = 8),
        GradeOption(title = "九年级", value = 9, aliases = listOf("9"), sort = 9),
    )

    private class GradeSortComparator : Comparator<GradeOption> {
        override fun compare(left: GradeOption, right: GradeOption): Int =
            compareValues(left.sort, right.sort)
    }

    /**
     * Replaced as a whole reference and never mutated, so other threads see either the old list or
     * the new one.
     */
    @Volatile
    private var optionItems: List<GradeOption> = defaultOptions

    // ── 私有辅助 ──────────────────────────────────────────────────────

    private fun matchesOption(option: GradeOption, raw: String): Boolean {
        val key = raw.trim()
        if (key.isBlank()) return false
        // The numeric value must match exactly, while the title and the aliases below compare
        // ignoring case; "3" matches 三年级.
        if (key == option.value.toString() || option.title.equals(key, ignoreCase = true)) {
            return true
        }
        return option.aliases.orEmpty().any { it.equals(key, ignoreCase = true) }
    }

    private fun buildOptions(remoteOptions: List<GradeOption>?): List<GradeOption> =
        remoteOptions.orEmpty()
            .mapIndexedNotNull { index, option ->
                // Gson may leave a non-null field null
                val title = (option.title ?: "").trim()
                val enabled = option.enabled != false
                // Entries with enabled set to false, a blank title or a value of zero or less are
                // dropped; a null enabled counts as enabled.
                if (!enabled || title.isBlank() || option.value <= 0) return@mapIndexedNotNull null
                // A sort of zero or less becomes the entry's 1-based position in the raw remote
                // list, dropped entries included, so in [dropped, X] the entry X gets sort 2.
                option.copy(
                    title = title,
                    sort = if (option.sort > 0) option.sort else index + 1
                )
            }
            .sortedWith(GradeSortComparator())

    // ── 公开 API ──────────────────────────────────────────────────────

    fun updateFromRemote(remoteOptions: List<GradeOption>?) {
        val built = buildOptions(remoteOptions)
        // A null or empty remote list, or one whose entries were all dropped, falls back to the
        // built-in grades.
        optionItems = if (built.isEmpty()) defaultOptions else built
    }

    fun toDisplayName(gradeValue: String): String {
        val k = gradeValue.trim()
        // Elvis binds last: the matched title is returned, else the trimmed input, except that
        // blank, 未知 or UNKNOW in any case give ""; "5" gives 五年级 and "高三" stays 高三.
        return optionItems.firstOrNull { matchesOption(it, k) }?.title ?: k
            .takeIf { it.isNotBlank() && it != "未知" && !it.equals("UNKNOW", ignoreCase = true) }
            .orEmpty()
    }

    fun getOptionNames(): Array<String> = optionItems.map { it.title }.toTypedArray()

    fun hasGrade(level: String?, description: String?): Boolean {
        val fromDesc = toDisplayName(description.orEmpty())
        return fromDesc.isNotBlank() || toDisplayName(level.orEmpty()).isNotBlank()
    }

    fun parseGradeValue(gradeText: String): Int? {
        val k = gradeText.trim()
        optionItems.firstOrNull { matchesOption(it, k) }?.let { option ->
            val valueNumber = option.value
            if (valueNumber > 0) return valueNumber
        }
        // Unmatched text is parsed as a plain integer: "10" gives 10 and "高三" gives null.
        return k.toIntOrNull()
    }
}
