/*
 * Builds the study-together sentence for a class-arrival reward from the school name and the
 * classmate names carried in the reward message.
 */
package com.sybelio.library.liveroom.os.green.feature.reward.seastar;

import android.text.SpannableStringBuilder;

import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.utils.Utils;

import java.util.List;

/**
 * 
* @ClassName: RewardStarTextGenerate 
 * @Description: 拼标题类
 *
 */
public class RewardStarTextGenerate {
	
	public static CharSequence generateCome2Class(ResponseMessage.Come2ClassReward reward){
		SpannableStringBuilder cs = new SpannableStringBuilder();
		if(reward == null ){
			return cs;
		}
		int totalPeople = CourseToolSupport.changeIntegerToInt(reward.classmate_num);
		List<String> sameLessonStu = reward.classmate_name_list;
		
		// With no names the sentence states the classmate_num count alone.
		if(sameLessonStu == null || sameLessonStu.size() <= 0){
			cs.append("你与");
			if (Utils.isStrValid(reward.school_name)) {
				cs.append(reward.school_name).append("的");
			}
			cs.append(totalPeople + "名同学一起学习，一起加油!");
			return cs;
		}	
		cs.append("你与");
		if (Utils.isStrValid(reward.school_name)) {
			cs.append(reward.school_name).append("的");
		}
		// The list of names is capped at classmate_num. With names [A, B, C, D], classmate_num 2
		// and no school name, the result is 你与A、B等2名同学一起学习，一起加油!, and with classmate_num 0 no
		// names are listed.
		int tempLength = Math.min(sameLessonStu.size(), totalPeople);
		for (int i = 0; i < tempLength; i++) {
			cs.append(sameLessonStu.get(i));
			if(i < tempLength - 1){
				cs.append("、");
			}
		}
		cs.append("等" + totalPeople + "名同学一起学习，一起加油!");
		return cs;
	}
	
}
