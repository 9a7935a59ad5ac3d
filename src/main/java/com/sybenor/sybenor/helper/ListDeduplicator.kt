package com.sybenor.sybenor.helper

object ListDeduplicator {

    // 使用 HashSet 去重，并保持原有顺序
    fun <T> removeDuplicates(list: ArrayList<T>): List<T> {
        val seen = HashSet<T>()
        val result = ArrayList<T>()

        for (item in list) {
            if (seen.add(item)) {  // add 返回 true 表示不存在
                result.add(item)
            }
        }

        // 清空原列表，添加去重后的结果
        list.clear()
        list.addAll(result)

        return list  // 返回原列表，现在已经是去重后的
    }

}
