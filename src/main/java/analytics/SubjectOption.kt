/*
 * Holds one subject entry. Gson reads label from "label" or from "title", "name" or "text", and
 * toString prints the entry as KaolaSubjectOption.
 */
package analytics

import com.google.gson.annotations.SerializedName

/**
 * 远程或兜底科目配置项。
 */
data class SubjectOption(
    @SerializedName(value = "label", alternate = ["title", "name", "text"])
    val label: String = "",
    val value: String = "",
    val aliases: List<String>? = emptyList(),
    val enabled: Boolean? = true,
    val sort: Int = 0
) {
    override fun toString(): String =
        "KaolaSubjectOption(label=$label, value=$value, aliases=$aliases, enabled=$enabled, sort=$sort)"
}
