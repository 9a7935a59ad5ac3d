/*
 * Describes one log source: its files, display text, upload and share flags, and a selection mode.
 * getSizeDescription narrows each existing file through filterFilesBySelection, which uses
 * isModifiedToday for TODAY and getLastModifiedFile for LATEST. It sums what remains with the
 * recursive calculateSize and renders the total with formatSize. Both file and selectionType are
 * mutable, so the reported size follows later changes to either.
 */
package com.sybelio.library.callbacklog

import java.io.File

/**
 * 日志源数据类
 */
data class LogSourceItem(
    val name: String,
    val type: String,
    var file: List<File>,
    val hint: String,
    val upload: Boolean,
    val immediatelyShare: Boolean,
    var selectionType: LogSelectionType = LogSelectionType.ALL, // 默认选中所有
    val supportsTodaySelection: Boolean = true // 是否支持"最近"选项
) {
    /**
     * 获取文件大小描述
     */
    fun getSizeDescription(): String {
        // Any exception thrown while sizing yields "未知" instead of a size.
        return try {
            // Only an empty list gives "不存在". A list whose files are all missing gives "0 B".
            if (file.isEmpty()) {
                return "不存在"
            }
            // 对所有文件求和，考虑选择类型
            var totalSize = 0L
            file.forEach { f ->
                if (f.exists()) {
                    // Missing entries are skipped, and each existing entry is reduced to the part
                    // its selection mode keeps.
                    val actualFiles = filterFilesBySelection(f)
                    actualFiles.forEach { actualFile ->
                        totalSize += calculateSize(actualFile)
                    }
                }
            }
            formatSize(totalSize)
        } catch (e: Exception) {
            e.printStackTrace()
            "未知"
        }
    }
    
    /**
     * Directories sum their children recursively and regular files give their length. A null or
     * missing file counts 0, as does a directory whose listFiles returns null. If an exception is
     * thrown, the sum collected so far is returned.
     */
    private fun calculateSize(file: File?): Long {
        var size: Long = 0
        if (file == null || !file.exists()) {
            return size
        }
        try {
            if (file.isDirectory) {
                val files = file.listFiles()
                if (files != null) {
                    files.forEach { childFile ->
                        size += calculateSize(childFile)
                    }
                }
            } else {
                size = file.length()
            }
        } catch (e: Exception) {
            // 无法读取的文件不计入大小
        }
        return size
    }
    
    /**
     * 根据选择类型过滤文件
     */
    private fun filterFilesBySelection(file: File): List<File> {
        if (!file.exists()) return emptyList()
        
        return when (selectionType) {
            // With NONE nothing is counted, so the size reads "0 B".
            LogSelectionType.NONE -> emptyList()
            LogSelectionType.ALL -> listOf(file)
            // For a directory, only direct children are tested. A child directory named with
            // today's yyyy-MM-dd, or any child modified today, is kept and then sized whole.
            LogSelectionType.TODAY -> {
                // 获取"最近"的文件
                if (file.isDirectory) {
                    // 获取今天的日期字符串
                    val todayStr = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(java.util.Date())
                    val todayFiles = mutableListOf<File>()
                    
                    file.listFiles()?.forEach { childFile ->
                        // 检查目录名是否为今天的日期
                        val fileNameMatchesToday = childFile.isDirectory && childFile.name == todayStr
                        // 或者检查修改时间是否是今天
                        val modifiedToday = isModifiedToday(childFile)
                        
                        if (fileNameMatchesToday || modifiedToday) {
                            todayFiles.add(childFile)
                        }
                    }
                    todayFiles
                } else {
                    // 如果是文件，检查是否是今天的文件
                    val todayStr = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(java.util.Date())
                    // A single file counts as today's when its parent folder carries today's date
                    // or the file was modified today.
                    val fileDateStr = file.parentFile?.name == todayStr
                    val modifiedToday = isModifiedToday(file)
                    if (fileDateStr || modifiedToday) listOf(file) else emptyList()
                }
            }
            // For a directory, only the most recently modified regular file directly inside it is
            // kept. Subdirectories are ignored, and an empty directory keeps nothing.
            LogSelectionType.LATEST -> {
                // 只取最近修改的文件
                if (file.isDirectory) {
                    val latestFile = getLastModifiedFile(file)
                    if (latestFile != null) listOf(latestFile) else emptyList()
                } else {
                    listOf(file)
                }
            }
        }
    }
    
    /**
     * 检查文件是否是今天修改的
     */
    private fun isModifiedToday(file: File?): Boolean {
        if (file == null || !file.exists()) return false
        return try {
            // Both dates use the default calendar and time zone, and only year, month and day are
            // compared, so the time of day is ignored.
            val calendar = java.util.Calendar.getInstance()
            calendar.timeInMillis = file.lastModified()
            val fileYear = calendar.get(java.util.Calendar.YEAR)
            val fileMonth = calendar.get(java.util.Calendar.MONTH)
            val fileDay = calendar.get(java.util.Calendar.DAY_OF_MONTH)
            
            val todayCalendar = java.util.Calendar.getInstance()
            val todayYear = todayCalendar.get(java.util.Calendar.YEAR)
            val todayMonth = todayCalendar.get(java.util.Calendar.MONTH)
            val todayDay = todayCalendar.get(java.util.Calendar.DAY_OF_MONTH)
            
            fileYear == todayYear && fileMonth == todayMonth && fileDay == todayDay
        } catch (e: Exception) {
            false
        }
    }
    
    private fun getLastModifiedFile(dir: File?): File? {
        if (dir == null) return null
        return try {
            if (!dir.exists() || !dir.isDirectory) return null
            val files = dir.listFiles() ?: return null
            val filesList = mutableListOf<File>()
            // Only regular files are candidates, and maxByOrNull returns null when there are none.
            files.forEach { if (it.isFile) filesList.add(it) }
            filesList.maxByOrNull { it.lastModified() }
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * Units step by 1024. For example, 1536 bytes gives 1.5, shown as "1.50 KB", and 1023 bytes
     * stays "1023 B". String.format uses the default locale, so the decimal separator may differ.
     */
    private fun formatSize(bytes: Long): String {
        return when {
            bytes >= 1024 * 1024 * 1024 -> {
                val gb = bytes.toDouble() / (1024 * 1024 * 1024)
                String.format("%.2f GB", gb)
            }
            bytes >= 1024 * 1024 -> {
                val mb = bytes.toDouble() / (1024 * 1024)
                String.format("%.2f MB", mb)
            }
            bytes >= 1024 -> {
                val kb = bytes.toDouble() / 1024
                String.format("%.2f KB", kb)
            }
            else -> "$bytes B"
        }
    }
}
