/*
 * Labels a millisecond timestamp relative to today in Chinese (days ago, tomorrow, days later,
 * today) by comparing calendar dates only; isOdd is a separate parity check.
 */
package com.sybenor.sybenor.utils

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

object RelativeDateFormatter {

    fun isOdd(num: Int): Boolean {
        // Kotlin's remainder keeps the sign, so -3 % 2 is -1, which is still nonzero and counts as
        // odd.
        return num % 2 != 0
    }

    fun formatRelativeDay(timestamp: Long): String {
        if (timestamp > 0) {
            val calendar = Calendar.getInstance();
            calendar.timeInMillis = System.currentTimeMillis()
            val nowY = calendar[Calendar.YEAR]
            val nowM = calendar[Calendar.MONTH]
            val nowD = calendar[Calendar.DAY_OF_MONTH]
            calendar.timeInMillis = timestamp
            val y = calendar[Calendar.YEAR]
            val m = calendar[Calendar.MONTH]
            val d = calendar[Calendar.DAY_OF_MONTH]
            // Both dates go through the same deprecated Date(year, month, day) constructor at
            // midnight, so any year offset cancels and the time of day drops out: yesterday 23:00
            // against now 01:00 gives between = -1, hence 1天前.
            val today = Date(nowY, nowM, nowD)
            val date = Date(y, m, d)
            val diff = date.time - today.time
            val between = TimeUnit.MILLISECONDS.toDays(diff)
            if (between < 0) {

                return Math.abs(between).toString() + "天前"

            } else if (between > 0) {

                if (between > 1)
                    return "" + between + "天后"
                else
                    return "明天"
            } else {
                return "今天"
            }
        }
        // Zero or negative timestamps skip all of this and yield an empty string.
        return ""
    }
}
