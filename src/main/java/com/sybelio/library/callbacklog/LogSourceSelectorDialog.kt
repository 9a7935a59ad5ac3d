/*
 * Shows a dialog that lists log sources and lets the user pick a selection type for each one, with
 * a footer showing the combined byte size those choices cover. onCreate inflates one row per item.
 * bindLogSourceItem wires each row's buttons so a click changes the item's selectionType in place,
 * restyles the row and calls updateTotalSize, which walks the file system again for every source.
 * Confirm hands the same, now changed list back through onConfirm. Cancel only dismisses, but any
 * changes already made to the items stay on them.
 */
package com.sybelio.library.callbacklog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日志源选择对话框
 * @param context 上下文
 * @param logSources 日志源列表
 * @param onConfirm 确认回调，传回日志源列表及其选择类型
 */
class LogSourceSelectorDialog(
    context: Context, 
    private val logSources: List<LogSourceItem>,
    private val onConfirm: (List<LogSourceItem>) -> Unit
) : Dialog(context, android.R.style.Theme_Material_Light_Dialog) {
    /**
     * Assigned in onCreate before the first updateTotalSize call; every later call comes from a
     * click handler, so it is set by then.
     */
    private lateinit var tvTotalSize: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or they would find nothing.
        setContentView(R.layout.dialog_log_source_selector)
        // 设置Dialog背景透明
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(true)
        val container = findViewById<LinearLayout>(R.id.logSourceContainer)
        val btnCancel = findViewById<TextView>(R.id.btnCancel)
        val btnConfirm = findViewById<TextView>(R.id.btnConfirm)
        tvTotalSize = findViewById(R.id.tvTotalSize)

        // 动态添加日志源
        logSources.forEach { logSource ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_log_source, container, false)
            bindLogSourceItem(itemView, logSource)
            // The row is inflated with attachToRoot false so it gets the container's layout params
            // without being attached, and is attached only here; rows appear in logSources order.
            container.addView(itemView)
        }
        // Shows the starting total from the selection types the items already carry.
        updateTotalSize()
        
        btnCancel.setOnClickListener {
            dismiss()
        }
        
        btnConfirm.setOnClickListener {
            // Passes the original list; selections live on the items themselves, not in a copy.
            onConfirm(logSources)
            dismiss()
        }
    }

    /**
     * Each click listener captures this row's views and this item, so a click changes only this
     * row and this item.
     */
    private fun bindLogSourceItem(itemView: View, logSource: LogSourceItem) {
        val tvName = itemView.findViewById<TextView>(R.id.tvLogSourceName)
        val tvSize = itemView.findViewById<TextView>(R.id.tvLogSourceSize)
        val btnNone = itemView.findViewById<TextView>(R.id.btnNone)
        val btnAll = itemView.findViewById<TextView>(R.id.btnAll)
        val btnToday = itemView.findViewById<TextView>(R.id.btnToday)
        val btnLatest = itemView.findViewById<TextView>(R.id.btnLatest)

        tvName.text = logSource.name
        // Set again after every click, since the text is read from the item after its selection
        // type changes.
        tvSize.text = logSource.getSizeDescription()

        // 根据是否支持按今天选择，显示Today或Latest按钮
        if (logSource.supportsTodaySelection) {
            btnToday.visibility = View.VISIBLE
            btnLatest.visibility = View.GONE
        } else {
            btnToday.visibility = View.GONE
            btnLatest.visibility = View.VISIBLE
        }

        // 初始化按钮样式
        updateButtonStates(btnNone, btnAll, btnToday, btnLatest, logSource.selectionType, logSource.supportsTodaySelection)

        // 设置按钮点击事件
        btnNone.setOnClickListener {
            // Every handler follows the same order: store the new type on the item, restyle the
            // row, refresh the row size, then recompute the total over all sources.
            logSource.selectionType = LogSelectionType.NONE
            updateButtonStates(btnNone, btnAll, btnToday, btnLatest, LogSelectionType.NONE, logSource.supportsTodaySelection)
            tvSize.text = logSource.getSizeDescription()
            updateTotalSize()
        }

        btnAll.setOnClickListener {
            logSource.selectionType = LogSelectionType.ALL
            updateButtonStates(btnNone, btnAll, btnToday, btnLatest, LogSelectionType.ALL, logSource.supportsTodaySelection)
            tvSize.text = logSource.getSizeDescription()
            updateTotalSize()
        }

        btnToday.setOnClickListener {
            logSource.selectionType = LogSelectionType.TODAY
            updateButtonStates(btnNone, btnAll, btnToday, btnLatest, LogSelectionType.TODAY, logSource.supportsTodaySelection)
            tvSize.text = logSource.getSizeDescription()
            updateTotalSize()
        }

        btnLatest.setOnClickListener {
            logSource.selectionType = LogSelectionType.LATEST
            updateButtonStates(btnNone, btnAll, btnToday, btnLatest, LogSelectionType.LATEST, logSource.supportsTodaySelection)
            tvSize.text = logSource.getSizeDescription()
            updateTotalSize()
        }
    }

    /**
     * Resets only the visible buttons, then highlights one. A TODAY type on a source without today
     * support, or LATEST on one with it, matches no visible button, so no button in the row is
     * highlighted.
     */
    private fun updateButtonStates(btnNone: TextView, btnAll: TextView, btnToday: TextView, btnLatest: TextView, selectedType: LogSelectionType, supportsTodaySelection: Boolean) {
        // 重置所有按钮样式
        resetButton(btnNone)
        resetButton(btnAll)
        if (supportsTodaySelection) {
            resetButton(btnToday)
        } else {
            resetButton(btnLatest)
        }

        // 设置选中状态
        when (selectedType) {
            LogSelectionType.NONE -> setButtonSelected(btnNone)
            LogSelectionType.ALL -> setButtonSelected(btnAll)
            LogSelectionType.TODAY -> if (supportsTodaySelection) setButtonSelected(btnToday)
            LogSelectionType.LATEST -> if (!supportsTodaySelection) setButtonSelected(btnLatest)
        }
    }

    private fun resetButton(button: TextView) {
        button.setBackgroundResource(R.drawable.button_rounded_blue_light)
        // These ARGB literals exceed Int range and are Long in Kotlin; toInt keeps the same 32
        // bits, which setTextColor takes.
        button.setTextColor(0xFF8E8E93.toInt())
        button.textSize = 14f
        // Bold text is the second cue, besides the background, that marks a selected button;
        // setButtonSelected turns it back on.
        button.paint.isFakeBoldText = false
    }

    private fun setButtonSelected(button: TextView) {
        button.setBackgroundResource(R.drawable.button_rounded_blue)
        button.setTextColor(0xFFFFFFFF.toInt())
        button.textSize = 14f
        button.paint.isFakeBoldText = true
    }

    /**
     * Starts from zero on each call and rereads the file system for every source, so the cost
     * grows with the number of files. Null entries in a source's file list are skipped in every
     * branch.
     */
    private fun updateTotalSize() {
        var totalSize = 0L
        logSources.forEach { logSource ->
            when (logSource.selectionType) {
                LogSelectionType.NONE -> {
                    // 不添加任何大小
                }
                LogSelectionType.ALL -> {
                    // 全量，计算所有文件大小
                    logSource.file.forEach { file ->
                        if (file != null) {
                            totalSize += calculateFileSize(file)
                        }
                    }
                }
                LogSelectionType.TODAY -> {
                    // 只计算今天的部分
                    logSource.file.forEach { file ->
                        if (file != null) {
                            totalSize += calculateTodayFileSize(file)
                        }
                    }
                }
                LogSelectionType.LATEST -> {
                    // 只计算当前文件夹最新的一个文件大小
                    logSource.file.forEach { file ->
                        if (file != null) {
                            totalSize += calculateLatestFileSize(file)
                        }
                    }
                }
            }
        }
        tvTotalSize.text = formatSize(totalSize)
    }

    /**
     * Sums regular file lengths recursively through directories. A directory whose listFiles
     * returns null adds 0, and an exception is printed while that call returns what it had summed
     * so far.
     */
    private fun calculateFileSize(file: File): Long {
        var size = 0L
        try {
            if (file.isDirectory) {
                file.listFiles()?.forEach { child ->
                    size += calculateFileSize(child)
                }
            } else {
                size = file.length()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * 计算今天文件的总大小
     * 文件夹：只计算名为今天日期的子文件夹大小
     * 文件：仅当其所在文件夹名为今天日期时计算其大小
     */
    private fun calculateTodayFileSize(file: File): Long {
        var size = 0L
        try {
            val folder = File(file.absolutePath)
            // Uses the device's default locale and time zone, so today means the local calendar
            // date in year-month-day form.
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val today = sdf.format(Date())
            
            if (folder.isDirectory) {
                // 遍历文件夹，查找今天的子文件夹
                folder.listFiles()?.forEach { child ->
                    if (child.isDirectory && child.name == today) {
                        // 找到今天的子文件夹，计算其大小
                        size += calculateFileSize(child)
                    }
                }
            } else {
                // 如果是文件，检查其所在文件夹名是否为今天的日期
                val parent = folder.parentFile
                // A plain file counts in full only when its immediate parent folder carries
                // today's date; otherwise it adds 0.
                if (parent != null && parent.name == today) {
                    size = folder.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * 计算最新文件的大小
     * 针对所有日志源：只计算当前文件夹最新的一个文件大小
     */
    private fun calculateLatestFileSize(file: File): Long {
        var size = 0L
        try {
            // Only direct regular files compete to be newest; subdirectories and their contents
            // are ignored. An empty or unreadable folder gives 0, and when lastModified values
            // tie, maxByOrNull keeps the first one in listing order.
            if (file.isDirectory) {
                // 如果是文件夹，查找最新的文件
                val files = file.listFiles() ?: return 0L
                val latestFile = files.filter { it.isFile }.maxByOrNull { it.lastModified() }
                if (latestFile != null) {
                    size = latestFile.length()
                }
            } else {
                // 如果是文件，直接返回大小
                size = file.length()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }
    
    /**
     * 格式化大小为可读字符串
     */
    private fun formatSize(bytes: Long): String {
        // Thresholds are powers of 1024, shown with two decimals. For example, 1536 bytes gives
        // 1536 / 1024 = 1.50 KB and 3,145,728 bytes gives 3.00 MB. Below 1024, the raw count is
        // shown with B. String.format uses the default locale, so the decimal separator may be a
        // comma.
        return when {
            bytes >= 1024 * 1024 * 1024 -> String.format("%.2f GB", bytes / (1024.0 * 1024.0 * 1024.0))
            bytes >= 1024 * 1024 -> String.format("%.2f MB", bytes / (1024.0 * 1024.0))
            bytes >= 1024 -> String.format("%.2f KB", bytes / 1024.0)
            else -> "$bytes B"
        }
    }
}
