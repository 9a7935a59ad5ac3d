/*
 * A vertical index bar that draws the letters A to Z and "#" and reports which one a finger is
 * over. Touch handling and drawing both split the height into letters.size + 1 equal slots.
 * selectedIndex links the two: a touch changes it and asks for a redraw, and onDraw highlights
 * that letter.
 */
package com.sybenor.sybenor.mine.school

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class SchoolSideBar : View {

    companion object {
        var letters = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
                "M", "N", "O", "P", "Q", "R",
                "S", "T", "U", "V", "W", "X", "Y",
                "Z", "#")
    }

    private var selectedIndex = -1

    constructor(context: Context) : super(context)


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val y = event.y      // 点击y坐标
        val oldIndex = selectedIndex
        val listener = listener
        // Slot index from the touch height. With a height of 560, y = 45 gives 45 / 560 * 28 =
        // 2.25, so index 2 (C). y = 550 gives 27, which is past the last letter and is ignored
        // below.
        val c = (y / height * (letters.size + 1)).toInt()

        if (action == MotionEvent.ACTION_UP) {
            setBackgroundDrawable(ColorDrawable(0x00000000))
            selectedIndex = -1
            invalidate()
        } else {
            setBackgroundColor(Color.WHITE)
            // Only a move into a new valid slot notifies the listener, so sliding within one
            // letter fires it once.
            if (oldIndex != c && c >= 0 && c < letters.size) {
                listener?.onLetterChanged(letters[c])
                selectedIndex = c
                invalidate()
            }
        }
        return true
    }

    private val paint = Paint()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val height = height         // 获取对应高度
        val width = width       // 获取对应宽度
        val singleHeight = height / (letters.size + 1)// 获取每一个字母的高度
         val xPos = (width / 2).toFloat()

        for (i in letters.indices) {
            paint.color = Color.parseColor("#FF135CFF")
            paint.isAntiAlias = true
            paint.textSize = 30f
            if (i == selectedIndex) {
                // 选中的状态
                paint.color = Color.parseColor("#7F135CFF")
                paint.isFakeBoldText = true
            }
            // The baseline of letter i is the bottom of slot i. With a height of 560 the slots are
            // 20 pixels, so A sits at 20 and # at 540.
            val yPos = (singleHeight * i + singleHeight).toFloat()
            canvas.drawText(letters[i], xPos, yPos, paint)
            // The reset clears the bold and color set for the selected letter, so they don't carry
            // into the next one.
            paint.reset()
        }
    }

    private var listener: OnTouchingLetterChangedListener? = null

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener) {
        this.listener = listener
    }

    interface OnTouchingLetterChangedListener {
        fun onLetterChanged(letter: String)
    }

}
