/*
 * Date helpers: pattern formatting, an age-in-whole-days expiry test, and a separator-free month,
 * day, hour, minute, second string built from a timestamp.
 */
package com.sybenor.sybenor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil2 {
    //日期工具方法集合

    public static String formatDate(Date data, String type){
        SimpleDateFormat format = new SimpleDateFormat(type);
        return format.format(data);
    }

    /**
     * Elapsed time is truncated to whole days, so 36 hours with dayTime 2 gives days 1, which is
     * not expired. A zero timestamp counts as expired.
     */
    public static boolean isExpired(int dayTime,long lastDataMs){
        if(lastDataMs==0){
            return true;
        }
        long currentMs=System.currentTimeMillis();
        long days=(currentMs - lastDataMs)/(1000 * 60 * 60 * 24);
        return !(days < dayTime);
    }

    public static String formatTime(long currentTime, String type) throws ParseException {
        //得到当前时间
        Date date = new Date(currentTime);
        formatDate(date, type);
        // Hour and minute are padded to two digits, but month, day and second are not, so 3 Jan
        // 09:05:07 yields 1309057.
        String min=(date.getMinutes()>0&&date.getMinutes()<=9)?("0"+date.getMinutes()):(date.getMinutes()==0?"00":(""+date.getMinutes()));
        String hour=(date.getHours()>0&&date.getHours()<=9)?("0"+date.getHours()):(date.getHours()==0?"00":(""+date.getHours()));
        String month=""+(date.getMonth()+1);
        String day=""+date.getDate();
        String sec=""+date.getSeconds();
        StringBuilder sb = new StringBuilder();
        sb.append(month);
        sb.append(day);
        sb.append(hour);
        sb.append(min);
        sb.append(sec);
        return sb.toString();
    }

}
