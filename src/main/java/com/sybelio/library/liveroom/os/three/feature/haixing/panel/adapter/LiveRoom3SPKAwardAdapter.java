/*
 * Shows one award-list row per PK reward broadcast, saying who claimed the treasure box. The
 * current user's own row gets the gradient background and first-person text; every other row shows
 * the nickname on the normal background.
 */
package com.sybelio.library.liveroom.os.three.feature.haixing.panel.adapter;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.socket.kodec.GetPkRewardBroadcast;

import java.util.Locale;

public class LiveRoom3SPKAwardAdapter extends LiveRoomAwardAdapter<GetPkRewardBroadcast> {
    @Override
    protected void bindView(AwardListHolder holder, int position) {
        GetPkRewardBroadcast getPkRewardBroadcast = mDatas.get(position);
        // user_id is turned into text and compared with the current user's id. Both branches set
        // the background and the text, because a recycled holder still carries its previous
        // binding.
        if (LiveCourseGlobalConfig.COURSE_DATA.userId.equals(String.valueOf(getPkRewardBroadcast.user_id))) {
            holder.itemView.setBackgroundResource(R.drawable.live_os_three_shape_starred_award_list_gradient_bg);
            holder.mTextView.setText("我 领取了宝箱");
        } else {
            holder.mTextView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%1$s 领取了宝箱", getPkRewardBroadcast.nickname));
            holder.itemView.setBackgroundResource(R.drawable.live_os_three_shape_starred_award_list_normal_bg);
        }
    }
}
