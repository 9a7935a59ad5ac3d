/*
 * Builds the text telling a student who they are studying with: optionally their school, then
 * classmates' names up to classmate_num joined by a separator. When there are no names, only the
 * classmate_num count phrase is used.
 */
package com.sybelio.library.liveroom.os.small.feature.reward.seastar;

import android.text.SpannableStringBuilder;

import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.utils.Utils;

import java.util.List;

public class RewardStarTextGenerate {
    public static CharSequence generateCome2Class(ResponseMessage.Come2ClassReward bean) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // A null bean yields empty text rather than an error.
        if (bean == null) {
            return ssb;
        }
        int maxStudentCount = CourseToolSupport.changeIntegerToInt(bean.classmate_num);
        List<String> studentList = bean.classmate_name_list;
        if (studentList != null && studentList.size() > 0) {
            ssb.append("你与");
            if (Utils.isStrValid(bean.school_name)) {
                ssb.append(bean.school_name);
                ssb.append("的");
            }
            // Caps the listed names at classmate_num. For example, five names with classmate_num 3
            // list the first three with two separators between them. If classmate_num is 0, no
            // names are listed, but the surrounding words are still appended.
            int size = Math.min(bean.classmate_name_list.size(), maxStudentCount);
            for (int i = 0; i < size; i++) {
                ssb.append(bean.classmate_name_list.get(i));
                if (i < size - 1) {
                    ssb.append("、");
                }
            }
            ssb.append("等" + maxStudentCount + "名同学一起学习，一起加油!");
        } else {
            ssb.append("你与");
            if (Utils.isStrValid(bean.school_name)) {
                ssb.append(bean.school_name);
                ssb.append("的");
            }
            ssb.append(maxStudentCount + "名同学一起学习，一起加油!");
        }

        return ssb;
    }
}
