/*
 * Renders red-packet bubble rows as styled text: optional image badges for the best packet, then
 * the nickname, then the reward amount in a highlight colour. After preGenerateSpan has run on a
 * BubbleInfo, its nickname is non-null and has been shortened in place so the whole line fits in
 * 200dp. bindView builds a SpannableStringBuilder from the stored fields. It places the image and
 * colour spans by character offsets that depend on the fixed lengths of the text pieces, so
 * changing any literal text means recomputing those offsets.
 */
package com.sybelio.library.liveroom.os.three.feature.haixing.panel.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.socket.kodec.BubbleInfo;
import com.sybelio.library.liveroom.os.socket.kodec.RedPacketType;
import com.sybelio.library.liveroom.utils.VerticalImageSpanUtils;
import com.sybelio.utils.Utils;

import java.util.Locale;

public class LiveRoomStarRedAwardAdapter extends LiveRoomAwardAdapter<BubbleInfo> {
    private int mStarPos = 0;
    /**
     * This extra reward is shown as value+petReward when above 0. It applies to every row
     * rendered, not to one item.
     */
    public int petReward = 0;

    @Override
    protected void bindView(AwardListHolder holder, int position) {
        BubbleInfo bubbleInfo = mDatas.get(position);

        // A bubble with no user id, no nickname and value 0 is drawn as an empty transparent row.
        if (bubbleInfo.user_id == null && bubbleInfo.nickname == null && CourseToolSupport.changeIntegerToInt(bubbleInfo.value) == 0) {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            holder.mTextView.setText("");
        } else {

            Resources res = holder.itemView.getContext().getResources();


            String startedReward = null;

            // The label of the best one
            int labelLength = 0;
            // The tips of the best one
            int tipsLength = 0;
            // Length of the nickname
            int fontColorLength = 0;

            SpannableStringBuilder spanString = new SpannableStringBuilder();
            // Best packets and the current user's own packets get the gradient background; only
            // best packets also get the two badge placeholders.
            if (bubbleInfo.type == RedPacketType.RED_PACKET_THE_BEST || LiveCourseGlobalConfig.COURSE_DATA.userId.equals(bubbleInfo.user_id)) {

                holder.itemView.setBackgroundResource(R.drawable.live_os_three_shape_starred_award_list_gradient_bg);
                if (bubbleInfo.type == RedPacketType.RED_PACKET_THE_BEST) {

                    // placeholders later replaced by the best label and tips images
                    spanString.append("[label]").append(" ").append("[img]").append(" ");
                    // These lengths match the placeholders: "[label]" plus a space is 8
                    // characters, and "[img]" plus a space is 6.
                    labelLength = 8;
                    tipsLength = 6;
                }
            } else {
                holder.itemView.setBackgroundResource(R.drawable.live_os_three_shape_starred_award_list_normal_bg);
            }

            String nickName = bubbleInfo.nickname;
            if (nickName == null) {
                spanString.append("");
            } else {
                fontColorLength = nickName.length();
                spanString.append(bubbleInfo.nickname);
            }

            // Both formats end in two spaces that are cut off below. With petReward above 0 the
            // amount reads like 5+2.
            startedReward = String.format(Locale.SIMPLIFIED_CHINESE, " 领到 %1$d 海星  ", bubbleInfo.value);
            if (petReward > 0) {
                startedReward = String.format(Locale.SIMPLIFIED_CHINESE, " 领到 %1$d+%2$d 海星  ", bubbleInfo.value, petReward);
            }
            // After the cut the text ends with a space and two characters, which is why the colour
            // span ends at the length minus 3.
            spanString.append(startedReward.substring(0, startedReward.length() - 2));

            if (labelLength > 0) {
                Drawable bestLabel = res.getDrawable(R.drawable.live_os_three_starred_award_list_best_label);
                bestLabel.setBounds(0, 0, bestLabel.getIntrinsicWidth(), bestLabel.getIntrinsicHeight());
                VerticalImageSpanUtils span = new VerticalImageSpanUtils(bestLabel);
                // The span end is exclusive, so 0 to 7 covers exactly "[label]" and leaves its
                // trailing space as plain text.
                spanString.setSpan(span, 0, labelLength - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (tipsLength > 0) {
                Drawable bestTips = res.getDrawable(R.drawable.live_os_three_starred_award_list_best_tips);
                bestTips.setBounds(0, 0, bestTips.getIntrinsicWidth(), bestTips.getIntrinsicHeight());
                VerticalImageSpanUtils span = new VerticalImageSpanUtils(bestTips);
                // Covers offsets 8 to 13, which are exactly the five characters of "[img]".
                spanString.setSpan(span, labelLength, tipsLength + labelLength - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            // The reward count is colored FFC91D
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFC91D"));
            // The start skips the badges, the nickname and the four characters before the amount,
            // so only the amount is coloured. For example, nickname "Tom" with no badges and value
            // 5 gives "Tom 领到 5 海星" of length 11, and a span from 7 to 8 that covers "5".
            spanString.setSpan(colorSpan, labelLength + tipsLength + fontColorLength + 4, spanString.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.mTextView.setText(spanString);
        }
    }


    /**
     * Sizes the nickname before binding. It measures the reward text at 12sp, adds the badge
     * widths for a best packet and reserves another 10dp. It then ellipsizes the name into what
     * remains of 200dp and writes the result back into bubbleInfo.
     */
    public void preGenerateSpan(Context context, BubbleInfo bubbleInfo) {
        Resources res = context.getResources();
        int labelLength = 0;
        // The tips of the best one
        int tipsLength = 0;

        if (bubbleInfo.type == RedPacketType.RED_PACKET_THE_BEST || LiveCourseGlobalConfig.COURSE_DATA.userId.equals(bubbleInfo.user_id)) {
            if (bubbleInfo.type == RedPacketType.RED_PACKET_THE_BEST) {
                labelLength = 8;
                tipsLength = 6;
            }
        }

        // bindView then sees an empty string rather than null, so a prepared bubble never takes
        // the empty-row branch.
        if (bubbleInfo.nickname == null) {
            bubbleInfo.nickname = "";
        }

        String startedReward = String.format(Locale.SIMPLIFIED_CHINESE, " 领到 %1$d 海星  ", bubbleInfo.value);
        if (petReward > 0) {
            startedReward = String.format(Locale.SIMPLIFIED_CHINESE, " 领到 %1$d+%2$d 海星  ", bubbleInfo.value, petReward);
        }

        // totalLength is an int, so each += truncates the measured float width.
        int totalLength = 0;
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        totalLength += textPaint.measureText(startedReward);

        if (labelLength > 0) {
            Drawable bestLabel = res.getDrawable(R.drawable.live_os_three_starred_award_list_best_label);
            totalLength += bestLabel.getIntrinsicWidth();
        }
        if (tipsLength > 0) {
            Drawable bestTips = res.getDrawable(R.drawable.live_os_three_starred_award_list_best_tips);
            totalLength += bestTips.getIntrinsicWidth();
        }

        totalLength += Utils.dip2px(context, 10);
        int maxLength = Utils.dip2px(context, 200);
        // The same 12sp paint measures the name. For example, if 70dp is already reserved, the
        // name gets about 130dp before it is cut with an ellipsis.
        CharSequence newName = measureTextWidth2(textPaint, bubbleInfo.nickname, totalLength, maxLength);
        if (newName != null) {
            bubbleInfo.nickname = newName.toString();
        }
    }

}
