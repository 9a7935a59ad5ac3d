/*
 * Formats dates, epoch-millisecond timestamps and durations into fixed text patterns, and answers
 * calendar questions such as same day, same week, same year or whether enough days have passed.
 * Every method is a stateless static helper that builds a new formatter per call, so calls can
 * happen in any order. Most formatters catch failures and return an empty string, or return the
 * input unchanged, rather than throw, while formatDate and formatChineseMonthDay use the
 * default-locale SimpleDateFormat constructor. Except for formatWithGmt8, results follow the
 * device's default time zone.
 */
package com.sybenor.sybenor.utils

import android.annotation.SuppressLint
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.format.Time
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DateUtils {

    /**
     * The pattern is applied as given and nothing is caught, so any formatting exception reaches
     * the caller.
     */
    @JvmStatic
    fun formatDate(date: Date?, formatType: String?): String {
        val simpleDateFormat = SimpleDateFormat(formatType)
        return simpleDateFormat.format(date)
    }

    /**
     * Splits a duration in milliseconds into days, hours and minutes
     */
    @JvmStatic
    fun splitDuration(mss: Long): Array<Long> {
        // Integer division keeps whole units and the remainders feed the next unit; seconds are
        // dropped, so 90061000 ms gives [1, 1, 1].
        val days = mss / (1000 * 60 * 60 * 24)
        val hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
        val minutes = (mss % (1000 * 60 * 60)) / (1000 * 60)
        return arrayOf(days, hours, minutes)
    }

    @JvmStatic
    @SuppressLint("DefaultLocale")
    fun formatDuration(milliseconds: Long): String {
        // Hours are not wrapped at 24, so 90061000 ms yields "25:01:01".
        val hours = TimeUnit.MILLISECONDS.toHours(milliseconds)
        val minute = TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60
        val second = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60
        return String.format("%02d:%02d:%02d", hours, minute, second)
    }

    /**
     * 格式化日期，转换成中文日期
     * @param time
     * @return yyyy年MM月dd日
     */
    @JvmStatic
    fun formatDateChinese(time: Long): String {
        // An empty string is returned if building or formatting the Calendar throws.
        var resultTime = ""
        try {
            val c = Calendar.getInstance()
            c.time = Date(time)
            resultTime = DateFormat.format("yyyy年MM月dd日", c).toString()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return resultTime
    }

    /**
     * Format Timestamp
     * @param timeStamp in milli seconds
     * @return yyyy/MM/dd HH:mm
     */
    @JvmStatic
    fun formatTimestampSlash(timeStamp: String): String {
        // An empty input gives "", while a non-numeric string fails toLong and is returned
        // unchanged.
        var resultTime = timeStamp
        if (!TextUtils.isEmpty(timeStamp)) {
            try {
                resultTime = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(
                    Date(timeStamp.toLong())
                )
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

        } else {
            resultTime = ""
        }

        return resultTime
    }

    /**
     * Format Time
     * @param time in milli seconds
     * @return HH:mm
     */
    @JvmStatic
    fun formatHourMinute(time: Long?): String {
        // A null time gives "" before any formatting.
        if (time == null) return ""
        var resultTime = ""
        try {
            resultTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resultTime
    }

    /**
     * Format Time
     * @param time in milli seconds
     * @return MM.dd
     */
    @JvmStatic
    fun formatMonthDay(time: Long?): String {
        // A null time gives "" before any formatting.
        if (time == null) return ""
        var resultTime = ""
        try {
            resultTime = SimpleDateFormat("MM.dd", Locale.getDefault()).format(Date(time))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resultTime
    }

    /**
     * Format Timestamp
     * @param timeStamp
     * @return yyyy年MM月dd日 HH:mm
     */
    @JvmStatic
    fun formatTimestampChinese(timeStamp: String): String {
        // Same flow as formatTimestampSlash: an empty input gives "" and unparseable text is
        // returned as is.
        var resultTime = timeStamp
        if (!TextUtils.isEmpty(timeStamp)) {
            try {
                resultTime = SimpleDateFormat(
                    "yyyy年MM月dd日 HH:mm",
                    Locale.getDefault()
                ).format(
                    Date(
                        timeStamp.toLong()
                    )
                )
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

        } else {
            resultTime = ""
        }

        return resultTime
    }

    @JvmStatic
    fun formatDateIso(time: Date?): String {
        // A null date gives "".
        var resultTime = ""
        if (time != null) {
            try {
                resultTime = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        return resultTime
    }

    /**
     * 日期戳转yyyy-MM-dd
     */
    @JvmStatic
    fun formatDateFromMillis(time: Long?): String {
        // A null time gives "" before any formatting.
        if (time == null) return ""
        var resultTime = ""
        try {
            resultTime = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(time))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resultTime
    }

    @JvmStatic
    fun formatDateCompact(date: Date?): String {
        var retStr = ""
        try {
            val time = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            retStr = time.format(date)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        return retStr
    }

    /**
     * A null date gives "".
     */
    @JvmStatic
    fun formatMonthDayTime(date: Date?): String {
        var resultTime = ""
        if (date != null) {
            try {
                val time = SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault())
                resultTime = time.format(date)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        return resultTime
    }

    @JvmStatic
    fun formatMonthDayTimeMillis(time: Long): String {
        var resultTime = ""
        try {
            val format = SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault())
            resultTime = format.format(Date(time))
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        return resultTime
    }

    /**
     * The output is always rendered in GMT+8 with Locale.CHINA, whatever the device zone, and a
     * null or zero time gives "".
     */
    @JvmStatic
    fun formatWithGmt8(currentTime: Long?, format: String?): String {
        var resultTime = ""
        if (currentTime == null || currentTime == 0L) return resultTime
        val date = Date(currentTime)
        try {
            //毫秒级
            val dt = SimpleDateFormat(format, Locale.CHINA)
            dt.timeZone = TimeZone.getTimeZone("GMT+8")
            // Any exception, such as an invalid pattern, is swallowed and leaves the empty string.
            resultTime = dt.format(date)
        } catch (e: Exception) {
        }
        return resultTime
    }

    @JvmStatic
    fun isSameYear(startTime: Long, endTime: Long): Boolean {
        var res = false
        try {
            val format = SimpleDateFormat("yyyy", Locale.getDefault())
            // SimpleDateFormat accepts a Number as epoch milliseconds, so both Longs are formatted
            // directly and their default-zone year strings compared.
            res = format.format(startTime) == format.format(endTime)
        } catch (e: NumberFormatException) {
        }
        return res
    }

    @JvmStatic
    fun isDaysPassed(dayTime: Int, timestamp: Long): Boolean {
        val time = Time()
        time.set(System.currentTimeMillis())
        // The local Julian day numbers are subtracted, so the count carries across years.
        val todayDay = Time.getJulianDay(time.toMillis(false), time.gmtoff)
        time.set(timestamp)
        val yearDay = Time.getJulianDay(timestamp, time.gmtoff)
        val days = todayDay - yearDay
        // With dayTime 1, a timestamp from late yesterday gives days 1 and returns true; a future
        // timestamp gives a negative count.
        return days >= dayTime
    }

    @JvmStatic
    fun isToday(date: Date?): Boolean {
        if (date == null) return false
        val now = Calendar.getInstance()
        now.time = Date()
        val cal = Calendar.getInstance()
        cal.time = date
        // Year, month and day are compared in the default time zone, so the time of day is
        // ignored.
        return now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)
    }

    @JvmStatic
    fun isSameWeek(time1: Long, time2: Long): Boolean {
        // Zero or negative timestamps are treated as invalid and never count as the same week.
        if (time1 <= 0 || time2 <= 0) {
            return false
        }

        // 设置日历基准时间
        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = time1

        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = time2

        // Weeks start on Monday. Each date is moved back to the Monday of its week and the two
        // Mondays are compared, so a week that spans New Year stays one week.
        // 移到所在周的周一
        cal1.add(Calendar.DAY_OF_MONTH, -((cal1.get(Calendar.DAY_OF_WEEK) + 5) % 7))
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (d + 5) % 7 gives Monday 0, Tuesday 1
        // and Sunday 6, the number of days back to Monday.
        cal2.add(Calendar.DAY_OF_MONTH, -((cal2.get(Calendar.DAY_OF_WEEK) + 5) % 7))

        // 比较年
        if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) {
            // 获取所在周周一为一年中的第几天
            val f = cal1.get(Calendar.DAY_OF_YEAR)
            // After both moves, equal year and day-of-year mean the same Monday.
            val f2 = cal2.get(Calendar.DAY_OF_YEAR)
            return f == f2
        } else {
            return false
        }
    }

    @JvmStatic
    @Throws(ParseException::class)
    fun formatCompactTimeCode(currentTime: Long, formatType: String?): String {
        val time = Date(currentTime)
        // Minutes and hours are padded to two digits, while month, day and seconds are not.
        val min = if (time.minutes > 0 && time.minutes <= 9) "0" + time.minutes
        else if (time.minutes == 0) "00"
        else "" + time.minutes
        val hours = if (time.hours > 0 && time.hours <= 9) "0" + time.hours
        else if (time.hours == 0) "00"
        else "" + time.hours
        val month = "" + (time.month + 1)
        val day = "" + time.date
        val seconds = "" + time.seconds

        // For month 1, day 3 and 09:05:07 the parts are "1", "3", "09", "05" and "7", giving
        // "1309057".
        return "$month$day$hours$min$seconds"
    }

    @JvmStatic
    fun formatChineseMonthDay(time: String): String {
        return try {
            val inputFormat = SimpleDateFormat("yyyyMMdd")
            val date = inputFormat.parse(time)
            val m = SimpleDateFormat("MM").format(date)
            val d = SimpleDateFormat("dd").format(date)
            "${m.toInt()}月${d.toInt()}日"
        } catch (e: ParseException) {
            // Input that fails to parse as yyyyMMdd yields "".
            e.printStackTrace()
            ""
        }
    }
}
