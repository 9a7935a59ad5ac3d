/*
 * Builds the come-to-class greeting. It is 你与, then an optional school name with 的, then up to
 * classmate_num names joined by 、, then a closing phrase stating classmate_num. A null bean gives an
 * empty builder.
 */
package com.sybelio.library.liveroom.os.three.feature.reward.seastar;

import android.text.SpannableStringBuilder;

import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.utils.Utils;

import java.util.List;

public class RewardStarTextGenerate {
    public static CharSequence generateCome2Class(ResponseMessage.Come2ClassReward bean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (bean == null) {
            return builder;
        }
        int classmateNum = CourseToolSupport.changeIntegerToInt(bean.classmate_num);
        List<String> list = bean.classmate_name_list;
        if (list != null && list.size() > 0) {
            builder.append("你与");
            if (Utils.isStrValid(bean.school_name)) {
                builder.append(bean.school_name);
                builder.append("的");
            }
            // Capped by both list size and classmate_num: with 5 names and classmate_num 2, two
            // names are appended, and with classmate_num 0 none are.
            int count = Math.min(bean.classmate_name_list.size(), classmateNum);
            for (int i = 0; i < count; i++) {
                builder.append(bean.classmate_name_list.get(i));
                // The separator goes only between names, never after the last.
                if (i < count - 1) builder.append("、");
            }
            builder.append("等" + classmateNum + "名同学一起学习，一起加油!");
        } else {
            builder.append("你与");
            if (Utils.isStrValid(bean.school_name)) {
                builder.append(bean.school_name);
                builder.append("的");
            }
            builder.append(classmateNum + "名同学一起学习，一起加油!");
        }
        return builder;
    }
}
