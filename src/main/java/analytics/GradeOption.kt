/*
 * Holds one grade entry deserialized by Gson; its title also accepts label, name or text keys, and
 * toString prints all five fields.
 */
package analytics

import com.google.gson.annotations.SerializedName

/** 年级字典项。 */
internal data class GradeOption(
    @SerializedName(value = "title", alternate = ["label", "name", "text"])
    val title: String = "",
    val value: Int = 0,
    val aliases: List<String>? = emptyList(),
    val enabled: Boolean? = true,
    val sort: Int = 0,
) {
    override fun toString(): String =
        "KaolaGradeOption(title=$title, value=$value, aliases=$aliases, enabled=$enabled, sort=$sort)"
}
