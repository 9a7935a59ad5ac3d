package com.sybelio.yqpen.jinshu.extension

/**
 * 笔记类型枚举
 */
enum class NoteType(
    val value: Int,
    val description: String
) {
    /**
     * 笔记
     */
    NOTE(1, "灵活笔记"),

    /**
     * 灵活填空
     */
    FLEXIBLE_NOTE(2, "灵活填空"),

    /**
     * 填空
     */
    FILL_BLANK(3, "标准题目"),

    /**
     * 本堂笔记
     */
    NOTE_DISPLAY(4, "本堂笔记"),

    /**
     * 分区笔记
     */
    SUBAREA_DISPLAY(5, "分区笔记"),

    /**
     * 课后笔记
     */
    STUDY_END_NOTE(6, "课后笔记"),


    ;

    companion object {
        /**
         * 根据 value 查找对应的 NoteType
         *
         * @param value 要查找的值
         * @return 对应的 NoteType，如果未找到则返回 NOTE（默认值）
         */
        fun fromValue(value: Int): NoteType {
            // An unknown value returns NOTE instead of failing, so it cannot be told apart from 1.
            return values().find { it.value == value } ?: NOTE
        }
    }
}
