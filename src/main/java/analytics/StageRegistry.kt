/*
 * Resolves school-stage codes and descriptions to display titles, using four built-in stages until
 * updateFromRemote installs a filtered, sorted remote list. Remote entries also gain the aliases
 * of the built-in entry with the same value. resolveStage tries the description before the code
 * and matches each one by value, title or alias.
 */
package analytics

/** 学段注册表：远程字典优先生效，内置字典只作为兜底。 */
internal object StageRegistry {
    const val INFANT_SCHOOL = "INFANT"
    const val JUNIOR_SCHOOL = "JUNIOR_SCHOOL"
    const val PRIMARY_SCHOOL = "PRIMARY_SCHOOL"
    const val SENIOR_SCHOOL = "SENIOR_SCHOOL"
    const val UNKNOW = "UNKNOW"

    private val defaultOptions = listOf(
        StageOption(title = "学前", value = "INFANT", aliases = listOf("0"), sort = 1),
        StageOption(title = "小学", value = "PRIMARY_SCHOOL", aliases = listOf("1"), sort = 2),
        StageOption(title = "初中", value = "JUNIOR_SCHOOL", aliases = listOf("2"), sort = 3),
        StageOption(title = "高中", value = "SENIOR_SCHOOL", aliases = listOf("3"), sort = 4),
    )

    private class StageSortComparator : Comparator<StageOption> {
        override fun compare(left: StageOption, right: StageOption): Int =
            compareValues(left.sort, right.sort)
    }

    @Volatile
    private var optionItems: List<StageOption> = defaultOptions

    /**
     * Returns the current list, which updateFromRemote may replace between two reads.
     */
    val options: List<StageOption> get() = optionItems

    // ── 私有辅助 ──────────────────────────────────────────────────────

    private fun findAliases(value: String): List<String> =
        defaultOptions.firstOrNull { it.value.equals(value, ignoreCase = true) }
            ?.aliases
            .orEmpty()

    private fun matchesStage(option: StageOption, raw: String): Boolean {
        val key = raw.trim()
        if (key.isBlank()) return false
        // Value, title and aliases all compare ignoring case, so "primary_school" and "1" both
        // match 小学.
        if (option.value.equals(key, ignoreCase = true) || option.title.equals(key, ignoreCase = true)) {
            return true
        }
        return option.aliases.orEmpty().any { it.equals(key, ignoreCase = true) }
    }

    private fun buildOptions(remoteOptions: List<StageOption>?): List<StageOption> =
        remoteOptions.orEmpty()
            .mapIndexedNotNull { index, option ->
                // Gson may leave non-null fields null
                val title = (option.title ?: "").trim()
                val value = (option.value ?: "").trim()
                val enabled = option.enabled != false
                // Entries explicitly disabled, or with a blank title or value after trimming, are
                // dropped; a null enabled counts as enabled.
                if (!enabled || title.isBlank() || value.isBlank()) return@mapIndexedNotNull null
                // Remote aliases come first, then those of the built-in entry whose value matches
                // ignoring case, so a remote PRIMARY_SCHOOL entry still matches "1".
                val aliases = option.aliases.orEmpty() + findAliases(value)
                option.copy(
                    title = title,
                    value = value,
                    aliases = aliases,
                    sort = if (option.sort > 0) option.sort else index + 1
                )
            }
            .sortedWith(StageSortComparator())

    // ── 公开 API ──────────────────────────────────────────────────────

    fun updateFromRemote(remoteOptions: List<StageOption>?) {
        val built = buildOptions(remoteOptions)
        // A null or empty remote list, or one whose entries were all dropped, falls back to the
        // built-in stages.
        optionItems = if (built.isEmpty()) defaultOptions else built
    }

    fun resolveStage(ktwelve: String, description: String): String {
        val fromDesc = description.trim().takeIf {
            it.isNotBlank() && it != "未知" && !it.equals("UNKNOW", ignoreCase = true)
        }
        if (!fromDesc.orEmpty().isBlank()) {
            val title = options.firstOrNull { matchesStage(it, fromDesc!!) }?.title
            // A usable description that matches nothing is returned trimmed as it is, so "高职"
            // stays 高职.
            return title ?: fromDesc.orEmpty()
        }
        val option = options.firstOrNull { matchesStage(it, ktwelve) }
        // This is reached only when the description is blank, 未知 or UNKNOW. An unmatched code
        // gives "": code "2" gives 初中, but "9" gives "".
        return option?.title.orEmpty()
    }

    fun hasStage(ktwelve: String?, description: String?): Boolean =
        resolveStage(ktwelve.orEmpty(), description.orEmpty()).isNotBlank()
}
