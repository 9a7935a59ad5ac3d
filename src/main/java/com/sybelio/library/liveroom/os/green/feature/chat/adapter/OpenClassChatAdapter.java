/*
 * Renders the open-class chat list. The adapter holds only chat ids, and each bind looks up the
 * full ChatEntryInfo through CourseInfoDataManager's data helper before styling it. Messages with
 * msgType 0 are chat lines in the content view, split by sender into own, teacher and student
 * styles; each style builds a prefixed string and colours ranges of it with spans. Other types
 * appear in the tip view with a leading icon. A teacher line whose whole body matches an Emoji
 * entry shows its label text plus the emoji picture as a right-hand drawable, so each bind first
 * resets what that path changes on a reused holder.
 */
package com.sybelio.library.liveroom.os.green.feature.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataHelper;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.chat.ChatEntryInfo;
import com.sybelio.library.liveroom.support.image.CourseImageLoader;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.image.MyImageSpan;
import com.sybelio.library.liveroom.support.widget.RadiusBackgroundSpan;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OpenClassChatAdapter extends BaseOpenClassChatAdapter {

    /**
     * Chat ids in display order; each one is resolved to a ChatEntryInfo at bind time. The field
     * is assigned only here, so it is never null.
     */
    private List<Long> dataList = new ArrayList<>();
    /**
     * Last line count measured by a pre-draw listener. All rows share it and each measure
     * overwrites it, so it holds only the most recent row's value.
     */
    private int chatline = 0;
    /**
     * Declared again here, so it hides the base class field of the same name; this class reads and
     * clears its own copy.
     */
    private Context mCtx;

    public OpenClassChatAdapter(Context context) {
        super(context);
        mCtx = context;
    }

    /**
     * Prefixes the text with two dashes and a system-message label, then lays an image span over
     * the two dashes so the icon takes their place. Example: "上课了" becomes "-- 系统消息: 上课了", with
     * characters 0 to 2 drawn as the icon.
     */
    public SpannableString setNoticeImage(String data){
        data = "-- 系统消息: " + data ; //在前面添加两字符用于图标展示
        int start = 0;
        int end = start + 2 ;
        SpannableString ms = new SpannableString(data);
        MyImageSpan image = new MyImageSpan(mCtx, R.drawable.live_os_common_system_warn_gray);
        ms.setSpan(image, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ms;
    }

    /**
     * Styles a line built as "我: " plus the message. The first three characters, the "我: " label,
     * get a rounded background span and a dark text colour, and white text applies from index 3 to
     * the end.
     */
    private void setGreenChatMyContent(TextView tv, String content) {
        SpannableStringBuilder mSsb = new SpannableStringBuilder(content);

        RadiusBackgroundSpan mRadiusBackgroundSpan = new RadiusBackgroundSpan(Color.parseColor("#FF9933"), 8);
        mSsb.setSpan(mRadiusBackgroundSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#803B00"));
        mSsb.setSpan(fcs, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        mSsb.setSpan(foregroundColorSpan, 3, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setPadding(25, 8, 30, 8);
        tv.setTypeface(Typeface.DEFAULT);
        tv.setText(mSsb);

    }

    /**
     * Colours the first nickname-length characters as the sender name, and the rest, including the
     * ": " separator, in white. The content must start with the nickname, as onBindViewHolder
     * builds it.
     */
    private void setGreenChatStudentContent(String content, TextView tv, ChatEntryInfo info) {
        SpannableStringBuilder mSsb = new SpannableStringBuilder(content);
        int mNicknameLen = info.getNickname().length();

        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FFBE7C"));
        mSsb.setSpan(fcs, 0, mNicknameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        mSsb.setSpan(foregroundColorSpan, mNicknameLen, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setPadding(25, 8, 30, 8);
        tv.setTypeface(Typeface.DEFAULT);
        tv.setText(mSsb);

    }

    /**
     * Styles "[主讲老师] : body" or "[辅导老师] : body". The first 7 characters, the six-character
     * bracketed label plus its space, get a rounded background and 13dp text. userType 2 splits
     * dark and white text at index 4; any other type splits at index 2.
     */
    private void setGreenChatTeacherContent(String content, TextView tv, ChatEntryInfo info, RecyclerViewHolder holder) {
        SpannableStringBuilder mSsb = new SpannableStringBuilder(content);

        if (info.getUserType() == 2) {
            RadiusBackgroundSpan mRadiusBackgroundSpan = new RadiusBackgroundSpan(Color.parseColor("#FF9933"),8);
            mSsb.setSpan(mRadiusBackgroundSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#803B00"));
            mSsb.setSpan(fcs, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
            mSsb.setSpan(absoluteSizeSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            mSsb.setSpan(foregroundColorSpan, 4, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            RadiusBackgroundSpan mRadiusBackgroundSpan = new RadiusBackgroundSpan(Color.parseColor("#FF9933"),8);
            mSsb.setSpan(mRadiusBackgroundSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#803B00"));
            mSsb.setSpan(fcs, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
            mSsb.setSpan(absoluteSizeSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            mSsb.setSpan(foregroundColorSpan, 2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv.setPadding(25, 8, 30, 8);
        tv.setTypeface(Typeface.DEFAULT);

        // When the whole body matches an emoji, setSpeicalTeacherStr sets the text on the holder's
        // content view itself, so tv.setText is skipped.
        if (!LiveCourseGlobalConfig.isGreenScreen() && ifSpecialStr(info.getContent())) {//绿幕模式下不显示表情
            setSpeicalTeacherStr(content,info.getContent(),mSsb,holder);
        } else {
            tv.setText(mSsb);
        }
    }

    /**
     * Returns true when Emoji.Companion.get finds an entry for the given text; callers pass the
     * whole message body as the lookup key.
     */
    public boolean ifSpecialStr(String content) {
        Emoji emoji = Emoji.Companion.get(content);
        if (emoji == null)
            return false;
        return true;
    }

    /**
     * Replaces a teacher's emoji-only body with a picture. content is the full labelled line and
     * emojiStr is the body at its end, so the subSequence keeps only the label part: "[主讲老师] : X"
     * has 10 characters, and the first 9, "[主讲老师] : ", are kept.
     */
    public void setSpeicalTeacherStr(String content, String emojiStr, SpannableStringBuilder mSsb, RecyclerViewHolder holder) {
        Emoji emoji = Emoji.Companion.get(emojiStr);
        if (emoji == null)
            return;
        // Big emojis use getDrawableId and others getDrawableIdSmallClass; the variable holds
        // either one despite its name.
        Drawable bigEmojiDrawable = null;
        if (Emoji.Companion.isBig(emoji)) {
            bigEmojiDrawable = CourseImageLoader.getDrawable(mCtx, emoji.getDrawableId());
        } else {
            bigEmojiDrawable = CourseImageLoader.getDrawable(mCtx, emoji.getDrawableIdSmallClass());
        }
        if (Emoji.Companion.isBig(emoji)) {
            // Top gravity aligns the label with the top of the tall picture; onBindViewHolder
            // resets it to CENTER_VERTICAL on the next bind.
            holder.mContentView.setGravity(Gravity.TOP);
            if (bigEmojiDrawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set here:
                // 42dp square on pad layouts, 40dp otherwise.
                if(LiveCourseGlobalConfig.isPadLayout()){
                    bigEmojiDrawable.setBounds(0, 0, ScreenUtils.dp2px(mCtx, 42), ScreenUtils.dp2px(mCtx, 42));
                }else{
                    bigEmojiDrawable.setBounds(0, 0, ScreenUtils.dp2px(mCtx, 40), ScreenUtils.dp2px(mCtx, 40));
                }
            }
            holder.mContentView.setText(mSsb.subSequence(0, content.length() - emojiStr.length()));
            // The picture goes on the right, after the label text; if loading returned null, the
            // row shows only the label.
            if (bigEmojiDrawable != null) {
                holder.mContentView.setCompoundDrawables(null, null, bigEmojiDrawable, null);
            }
        } else {
            // Small emojis get 22dp bounds on pad layouts and 18dp otherwise, and the row keeps
            // its default gravity.
            if (bigEmojiDrawable != null) {
                if(LiveCourseGlobalConfig.isPadLayout()){
                    bigEmojiDrawable.setBounds(0, 0, ScreenUtils.dp2px(mCtx, 22), ScreenUtils.dp2px(mCtx, 22));
                }else{
                    bigEmojiDrawable.setBounds(0, 0, ScreenUtils.dp2px(mCtx, 18), ScreenUtils.dp2px(mCtx, 18));
                }
            }
            holder.mContentView.setText(mSsb.subSequence(0, content.length() - emojiStr.length()));
            if (bigEmojiDrawable != null) {
                holder.mContentView.setCompoundDrawables(null, null, bigEmojiDrawable, null);
            }
        }
    }


    /**
     * Holds both child views of a row; onBindViewHolder shows only one of them, chosen by the
     * message type.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView mContentView;
        TextView mTipView;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            mContentView = (TextView) itemView.findViewById(R.id.tv_chat);
            mTipView = (TextView) itemView.findViewById(R.id.live_notice_tip);
        }
    }

    /**
     * Clears this class's context field and logs. It does not call super, so the base class field
     * keeps its value.
     */
    @Override
    public void onDestroy() {
        mCtx = null;
        LiveLog.d("CHAT", this.getClass().getSimpleName() + " onDestroy~~~~");
    }

    /**
     * Replaces the ids with the given entries, so later changes to the caller's list do not affect
     * this one. No notify call is made here.
     */
    @Override
    public void setList(List<Long> list) {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
        dataList.addAll(list);
    }

    /**
     * Returns null rather than an empty list when there are no ids; otherwise it returns the
     * adapter's own list, so changes made through it change the rows.
     */
    public List<Long> getDataList() {
        if (dataList == null || dataList.size() <= 0) {
            return null;
        }
        return dataList;
    }

    /**
     * Chooses the pad or phone row layout from the global config; the holder looks up tv_chat and
     * live_notice_tip in either one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (LiveCourseGlobalConfig.isPadLayout()) {
            view = LayoutInflater.from(mCtx).inflate(R.layout.live_os_green_chat_item_pad, parent, false);
        } else {
            view = LayoutInflater.from(mCtx).inflate(R.layout.live_os_green_chat_item, parent, false);
        }
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // With no ids or no data helper the bind returns early, and the recycled view keeps
        // whatever it showed before.
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        RecyclerViewHolder mHolder = (RecyclerViewHolder) holder;
        Long dataId = this.dataList.get(position);
        CourseInfoDataHelper dataHelper = CourseInfoDataManager.getDataHelper();
        if (dataHelper == null) {
            return;
        }
        // Undoes what the emoji path may have set on a reused holder: top gravity and a right-hand
        // drawable.
        mHolder.mContentView.setGravity(Gravity.CENTER_VERTICAL);
        mHolder.mContentView.setCompoundDrawables(null,null,null,null);
        // 获取聊天数据
        ChatEntryInfo info = dataHelper.findChatById(dataId, ChatEntryInfo.class);
        // A null result from findChatById leaves the view unchanged. Null or empty names and
        // bodies become "", so the string building and span lengths below never see null.
        if (info != null) {
            if (StringUtil.isEmpty(info.getNickname())) {
                info.setNickname("");
            }
            if (StringUtil.isEmpty(info.getContent())) {
                info.setContent("");
            }

            String content = "";

            // msgType 0 is an ordinary chat line; every other type is treated as a system notice.
            if (info.getMsgType() == 0) {

                mHolder.mContentView.setVisibility(View.VISIBLE);
                mHolder.mTipView.setVisibility(View.GONE);

                // The line count is known only after layout, so the background is picked just
                // before drawing: one line gets the single-line background, more lines the
                // multi-line one. The listener removes itself, so it runs once per bind.
                mHolder.mContentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        chatline = mHolder.mContentView.getLineCount();
                        if (chatline == 1) {
                            ImageSupport.setBackgroundResource(mHolder.mContentView, R.drawable.live_os_green_chat_singleline_bg);
                        } else {
                            ImageSupport.setBackgroundResource(mHolder.mContentView, R.drawable.live_os_green_chat_multiline_bg);
                        }
                        mHolder.mContentView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });

                // Size is in sp, the default unit of setTextSize(float).
                mHolder.mContentView.setTextSize(14);

                if(Utils.isStringEquals(info.getUserId(),LiveCourseGlobalConfig.COURSE_DATA.userId)){ //自己说话
                    content = "我: " + info.getContent();
                    setGreenChatMyContent(mHolder.mContentView, content);
                }else{
                    // userType 3 gets the 主讲老师 label and 2 gets the 辅导老师 label. Both are six
                    // characters, which the fixed span ranges in setGreenChatTeacherContent rely
                    // on.
                    if(info.getUserType() == 3 || info.getUserType() == 2){
                        String mTeacherStr = info.getUserType() == 3 ? "[主讲老师]" : "[辅导老师]";
                        content = mTeacherStr + " : " + info.getContent();
                        setGreenChatTeacherContent(content, mHolder.mContentView, info, mHolder);
                    }else{
                        // Any other sender is shown by nickname, so setGreenChatStudentContent can
                        // colour exactly the nickname's length.
                        content = info.getNickname() + ": " + info.getContent();
                        setGreenChatStudentContent(content, mHolder.mContentView, info);
                    }
                }

            } else {
                if (StringUtil.isNotEmpty(info.getContent())) { //内容不为空则显示系统提示
                    mHolder.mContentView.setVisibility(View.GONE);
                    mHolder.mTipView.setVisibility(View.VISIBLE);
                    // The icon and label come from setNoticeImage; notice text is always white on
                    // the single-line notice background.
                    mHolder.mTipView.setText(setNoticeImage(info.getContent()));
                    mHolder.mTipView.setTextColor(Color.parseColor("#FFFFFF"));
                    ImageSupport.setBackgroundResource(mHolder.mTipView, R.drawable.live_os_green_chat_yellow_singleline_bg);
                } else {
                    // An empty notice hides both views, so a reused row shows no earlier text.
                    mHolder.mContentView.setVisibility(View.GONE);
                    mHolder.mTipView.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // The count is the number of ids, not the number of entries found in the data helper, so
        // an id with no stored entry still takes a position.
        return dataList == null ? 0 : dataList.size();
    }
}
