/*
 * Displays a string in a typewriter effect, revealing one more character per step from a coroutine
 * on the main dispatcher, and stops early once the layout reports an ellipsis on the last visible
 * line. setTypeWritingStr records the target in fullText, cancels any running animation through
 * finishTyping and launches a new job kept in typingJob. finishTyping can also jump straight to
 * the full text, and detaching from the window cancels the job without showing it.
 */
package com.sybenor.sybenor.course.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.sybenor.sybenor.utils.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainCourseTypeWriteTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var fullText: String = ""
    /**
     * Delay in milliseconds between characters; setTypeSpeed clamps it to at least 1.
     */
    private var typeSpeed: Long = 50L
    private var typingJob: Job? = null

    fun finishTyping(showFullText: Boolean = true) {
        typingJob?.cancel()
        if (showFullText) {
            setText(fullText)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        finishTyping(showFullText = false)
    }

    fun setTypeSpeed(speed: Long) {
        this.typeSpeed = speed.coerceAtLeast(1)
    }

    fun setTypeWritingStr(str: String?) {
        var value = str
        if (value == null) {
            value = ""
        }
        // Null counts as empty, and a string equal to the current target returns early, so
        // repeated calls with the same text do not restart the animation.
        if (value == fullText) {
            return
        }
        fullText = value
        
        // Cancel any existing typing animation
        finishTyping(showFullText = false)
        
        if (fullText.isEmpty()) {
            setText("")
            return
        }
        
        // Clear current text
        setText("")
        
        // Start typewriter animation
        typingJob = CoroutineScope(Dispatchers.Main).launch {
            // Starting at 1 makes the first frame show one character, so "abc" shows "a", "ab",
            // then "abc", with a typeSpeed pause after each.
            var currentIndex = 1
            while (currentIndex <= fullText.length) {
                // Display substring from 0 to current index
                val displayText = fullText.substring(0, currentIndex)
                setText(displayText)
                
                // 立即让出控制权给渲染器，确保文字能够实时显示
                withContext(Dispatchers.Main.immediate) {
                    delay(1) // 极短暂的延迟，确保渲染完成
                }
                
                // 检查文字是否被截断（添加省略号）
                try {
                    if (layout != null && layout.lineCount > 0) {
                        // Limits the check to the last line allowed by maxLines: with 5 laid-out
                        // lines and maxLines 3, line index 2 is checked.
                        val lastLineIndex = minOf(layout.lineCount - 1, maxLines - 1)
                        val ellipsisCount = layout.getEllipsisCount(lastLineIndex)
                        if (ellipsisCount > 0) {
                            // 文字被截断，检测到省略号，停止打字机效果
                            cancel()
                            break
                        }
                    }
                } catch (e: Exception) {
                    // 如果布局检测出错，停止打字机效果
                    AppLogger.errorTagged("MainCourseTypeWriteTextView", "Error checking ellipsis: ${e.message}")
                    cancel()
                    break
                }
                
                // Wait for next character
                delay(typeSpeed)
                currentIndex++
            }
        }
    }
}
