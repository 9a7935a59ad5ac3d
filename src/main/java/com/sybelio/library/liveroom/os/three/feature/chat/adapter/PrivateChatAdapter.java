/*
 * Renders rows of a private chat list in a RecyclerView, turning each PrivateChatEntryInfo into
 * styled text, an emoji image or a system notice. onBindViewHolder sends ordinary messages
 * (msgType 0) to one of three builders, for the current user, for teachers (user types 2 and 3)
 * and for everyone else. Each builder colours the name and body with spans. When the message
 * carries an emoji, the builder hands off to a helper that shows a large image in the row's
 * ImageView or inlines a small one into the text. Any other msgType is shown as a system notice
 * with a leading icon.
 */
package com.sybelio.library.liveroom.os.three.feature.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.os.chat.EmojiHelper;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.EmojiData;
import com.sybelio.library.liveroom.os.entity.course.chat.PrivateChatEntryInfo;
import com.sybelio.library.liveroom.support.image.CourseImageLoader;
import com.sybelio.library.liveroom.support.image.MyImageSpan;
import com.sybelio.library.liveroom.utils.VerticalImageSpanUtils;
import com.sybelio.utils.Utils;

import java.util.List;

public class PrivateChatAdapter extends   BasePrivateChatAdapter {

    /**
     * Only stored and returned through the overridden getter and setter.
     */
    private int mLastSize = 0;
    private Context mContext;
    private List<PrivateChatEntryInfo> dataList;


    /**
     * The context is kept so that layout inflation and notice icons can use it. onDestroy clears
     * it again.
     */
    public PrivateChatAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLastSize() {
        return mLastSize;
    }

    @Override
    public void setLastSize(int lastSize) {
        mLastSize = lastSize;
    }

    /**
     * Both layouts must contain the tv_chat, live_notice_tip and tv_chat_gif ids, because
     * RecyclerViewHolder looks up all three.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (LiveCourseGlobalConfig.isPadLayout()) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.live_os_three_open_class_chat_item_pad, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.live_os_three_open_class_chat_item, parent, false);
        }
        return new PrivateChatAdapter.RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrivateChatEntryInfo info = dataList.get(position);
        PrivateChatAdapter.RecyclerViewHolder viewHolder = (PrivateChatAdapter.RecyclerViewHolder) holder;
        // Holders are recycled, so gravity and compound drawables are reset here. A large-emoji
        // row sets the gravity to TOP, and without this reset a plain text row reusing that holder
        // would keep it.
        viewHolder.mContentView.setGravity(Gravity.CENTER_VERTICAL);
        viewHolder.mContentView.setCompoundDrawables(null, null, null, null);
        if (info != null) {
            // Null or empty nickname and content are replaced in place with "". The builders below
            // call length() on both values and concatenate them.
            if (StringUtil.isEmpty(info.getNickname())) {
                info.setNickname("");
            }
            if (StringUtil.isEmpty(info.getContent())) {
                info.setContent("");
            }
            if (info.getMsgType() == 0) {   // 普通聊天
                viewHolder.mContentView.setVisibility(View.VISIBLE);
                viewHolder.mTipView.setVisibility(View.GONE);
                // The GIF view is hidden first. The emoji helpers make it visible again only when
                // a large or remote emoji is actually shown.
                viewHolder.mGifView.setVisibility(View.GONE);
                if (Utils.isStringEquals(info.getUserId(), LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                    //我
                    setMyContent(viewHolder.mContentView, viewHolder,info);
                } else {
                    // User type 3 gets the "[主讲]" label and type 2 gets "[辅导]". Any other type
                    // that is not the current user goes down the student path.
                    if (info.getUserType() == 3 || info.getUserType() == 2) {
                        //老师
                        setTeacherContent(info.getUserType() == 3 ? "[主讲]" : "[辅导]", viewHolder.mContentView, info,viewHolder);
                    } else {
                        String nameStr;
                                        // Outside green-screen mode, an emoji message drops its
                                        // text and ends in two spaces, so the last space can hold
                                        // an inline emoji image. In green-screen mode the full
                                        // text is kept even for emoji messages.
                                        if (!LiveCourseGlobalConfig.isGreenScreen() && isSpecialContent(info)) {
                                            nameStr = info.getNickname() + ":  ";
                                        }else {
                                            nameStr = info.getNickname() + ": " + info.getContent();
                                        }
                        setStudentContent(nameStr, viewHolder.mContentView, info, viewHolder);
                    }
                }

            } else {
                viewHolder.mGifView.setVisibility(View.GONE);
                // A non-chat entry with empty content hides both text views, so the row shows
                // nothing.
                if (StringUtil.isNotEmpty(info.getContent())) {
                    viewHolder.mContentView.setVisibility(View.GONE);
                    viewHolder.mTipView.setVisibility(View.VISIBLE);
                    viewHolder.mTipView.setText(setNoticeImage(info.getContent()));
                } else {
                    viewHolder.mContentView.setVisibility(View.GONE);
                    viewHolder.mTipView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list (before setList is called) counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void setList(List<PrivateChatEntryInfo> list) {
        // Keeps the list reference as given. No notify call is made here.
        dataList = list;
    }

    @Override
    public void onDestroy() {
        mContext = null;
        LiveLog.d("CHAT", this.getClass().getSimpleName() + " onDestroy~~~~");
    }

    /**
     * The text starts with a two-character placeholder. The image span over indexes 0 to 2
     * replaces it with the warning icon. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text
     * inserted at either edge would not join the span.
     */
    public SpannableString setNoticeImage(String text) {
        //  先设置文字，在设置图片,占位符写在了最前面
        String strP = "-- 系统消息: " + text;
        SpannableString mSpan = new SpannableString(strP);
        MyImageSpan span = new MyImageSpan(mContext, R.drawable.live_os_common_system_warn_gray);
        mSpan.setSpan(span, 0, 2, 33);
        return mSpan;
    }

    /**
     * 学生
     *
     * @param str      内容
     * @param textView textview
     * @param info     {@link PrivateChatEntryInfo}
     */
    protected void setStudentContent(String str, TextView textView, PrivateChatEntryInfo info,RecyclerViewHolder viewholder) {
        //  普通聊天
        SpannableStringBuilder spb = new SpannableStringBuilder(str);
        //  设置昵称颜色
        spb.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, info.getNickname().length() + 1, 33);
        //  设置聊天内容的颜色
        spb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), info.getNickname().length() + 1, str.length(), 33);
        // For example, nickname "Amy" with str "Amy: hi" (length 7) gets the grey span over 0..4
        // ("Amy:") and the dark span over 4..7 (" hi").
        if (isSpecialContent(info)) {
            setSpeicalStr(str, info, spb,viewholder);
        } else {
            textView.setText(spb);
        }
    }

    /**
     * 老师
     *
     * @param str      主讲 or 辅导
     * @param textView {@link TextView}
     * @param info     {@link PrivateChatEntryInfo}
     */
    private void setTeacherContent(String str, TextView textView, PrivateChatEntryInfo info,RecyclerViewHolder viewholder) {
        String name = info.getNickname();
        // Names longer than six characters become their first four characters plus "...". For
        // example, "Jonathan" becomes "Jona...".
        String showName = name.length() > 6 ? name.substring(0, 4) + "..." : name;
        // Both labels are four characters long, which the fixed offset of 4 in the span ranges
        // below depends on.
        String content = str + showName + ": " + info.getContent();
        if (isSpecialContent(info)) {
            content = str + showName + ": ";
        }



        //  普通聊天
        SpannableStringBuilder spb = new SpannableStringBuilder(content);
        //  设置昵称颜色
        spb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8F1F")), 0, showName.length() + 4 + 1, 33);
        //  设置聊天内容的颜色
        if(!isSpecialContent(info)) {
            // Worked example: "[主讲]Jona...: hi" has length 15. The orange span covers 0..12, which
            // is the label, name and colon. The dark span starts at 13, past the space, and covers
            // "hi".
            spb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), showName.length() + 4 + 2, content.length(), 33);
        }
        // For emoji messages the content ends at ": ", so only the orange span is applied before
        // the emoji helper runs.
        if (isSpecialContent(info)) {
            setSpeicalTeacherStr(content, info, spb,viewholder);
        } else {
            textView.setText(spb);
        }
    }

    /**
     * 我
     *
     * @param textView   {@link TextView}
     * @param chatEntity {@link PrivateChatEntryInfo}
     */
    private void setMyContent(TextView textView, RecyclerViewHolder viewHolder,PrivateChatEntryInfo chatEntity) {
        // The blue span over 0..2 covers "我:" and the dark span starts at index 3, after the
        // space. For an emoji message the text "我:  " has length 4. The dark span then covers only
        // the trailing space, which the helper may replace with an image.
        String content = "我" + ": " + chatEntity.getContent();
        if (isSpecialContent(chatEntity)) {
            content = "我" + ":  ";
        }
        SpannableStringBuilder spb = new SpannableStringBuilder(content);
        spb.setSpan(new ForegroundColorSpan(Color.parseColor("#679AFF")), 0, 1 + 1, 33);
        //  设置聊天内容的颜色
        spb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 1 + 2, content.length(), 33);
        // Only this branch resets the typeface on the recycled TextView.
        textView.setTypeface(Typeface.DEFAULT);
        if (isSpecialContent(chatEntity)) {
            setSpeicalStr(content, chatEntity, spb,viewHolder);
        } else {
            textView.setText(spb);
        }
    }

    /**
     * True when the content matches a local emoji through EmojiHelper or when the entity's own
     * checkEmoji() reports one. A null entity counts as plain text.
     */
    private boolean isSpecialContent(PrivateChatEntryInfo chatEntity) {
        if (chatEntity == null) {
            return false;
        }
        return EmojiHelper.INSTANCE.checkLocalEmoji(chatEntity.content) != null ||
                chatEntity.checkEmoji();
    }

    private void setSpeicalStr(String content, PrivateChatEntryInfo chatEntity, SpannableStringBuilder spb,RecyclerViewHolder viewholder) {

        // The EmojiData is looked up with checkEmoji here, while isSpecialContent used
        // checkLocalEmoji. A null result falls back to the entity's emoticon URL.
        EmojiData em = EmojiHelper.INSTANCE.checkEmoji(chatEntity.getContent());
        if (em == null) {
            if (chatEntity.checkEmoji()) {
                // Loads the remote emoticon through Glide into the GIF view. The text is set to
                // the name prefix only.
                Glide.with(viewholder.mGifView).load(chatEntity.getEmoticonUrl()).into(viewholder.mGifView);
                viewholder.mGifView.setVisibility(View.VISIBLE);
                viewholder.mContentView.setText(spb);
                RelativeLayout.LayoutParams gifParams = (RelativeLayout.LayoutParams) viewholder.mGifView.getLayoutParams();
                // Text longer than 10 characters pushes the image below tv_chat, and shorter text
                // places it to the right. For example, "我:  " (length 4) sits to the right, while
                // "Alexander:  " (length 12) goes below. Passing 0 clears the opposite rules,
                // which the recycled layout params may still carry.
                if (spb.length() > 10) {
                    gifParams.addRule(RelativeLayout.END_OF, 0);
                    gifParams.addRule(RelativeLayout.RIGHT_OF, 0);
                    gifParams.addRule(RelativeLayout.BELOW, R.id.tv_chat);
                } else {
                    gifParams.addRule(RelativeLayout.END_OF, R.id.tv_chat);
                    gifParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_chat);
                    gifParams.addRule(RelativeLayout.BELOW, 0);
                }
                viewholder.mGifView.setLayoutParams(gifParams);
            }
            return;
        }
        // Large emojis display in the separate ImageView, with the text aligned to the top. Small
        // ones are drawn inline in the text.
        if (!em.isSmall()) {
            viewholder.mContentView.setGravity(Gravity.TOP);
            if (em.getRes() != null && em.getRes() > 0) {
                // Clearing first cancels any Glide request still pending for this recycled view,
                // so that request cannot later replace the local drawable set next.
                Glide.with(viewholder.mGifView).clear(viewholder.mGifView);
                Drawable drawable = CourseImageLoader.getDrawable(mCtx, em.getRes());
                viewholder.mGifView.setImageDrawable(drawable);
            } else {
                Glide.with(viewholder.mGifView).load(em.getUrl()).into(viewholder.mGifView);
            }
            viewholder.mGifView.setVisibility(View.VISIBLE);
            viewholder.mContentView.setText(spb);
            RelativeLayout.LayoutParams gifParams = (RelativeLayout.LayoutParams) viewholder.mGifView.getLayoutParams();
            if (spb.length() > 10) {
                gifParams.addRule(RelativeLayout.END_OF, 0);
                gifParams.addRule(RelativeLayout.RIGHT_OF, 0);
                gifParams.addRule(RelativeLayout.BELOW, R.id.tv_chat);
            } else {
                gifParams.addRule(RelativeLayout.END_OF, R.id.tv_chat);
                gifParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_chat);
                gifParams.addRule(RelativeLayout.BELOW, 0);
            }
            viewholder.mGifView.setLayoutParams(gifParams);
        } else {
            if (em.getRes() != null && em.getRes() > 0) {
                Drawable drawable = CourseImageLoader.getDrawable(mCtx, em.getRes());
                if (drawable != null) {
                    // The drawable is given a fixed 34dp square as its bounds, since an image span
                    // draws using those bounds.
                    drawable.setBounds(0, 0, ScreenUtils.dp2px(mCtx, 34), ScreenUtils.dp2px(mCtx, 34));
                    VerticalImageSpanUtils imageSpan = new VerticalImageSpanUtils(drawable);
                    // The span covers the last character, which is the trailing placeholder space
                    // in the emoji-only text forms. If the drawable cannot be loaded, the plain
                    // spans are shown unchanged.
                    spb.setSpan(imageSpan,
                            content.length() - 1, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            viewholder.mContentView.setText(spb);
        }
    }

    /**
     * Follows the same steps as setSpeicalStr, except that a large emoji does not switch the text
     * gravity to TOP, so teacher rows keep the CENTER_VERTICAL gravity set in onBindViewHolder.
     */
    private void setSpeicalTeacherStr(String content, PrivateChatEntryInfo chatEntity, SpannableStringBuilder spb,RecyclerViewHolder viewHolder) {

        EmojiData em = EmojiHelper.INSTANCE.checkEmoji(chatEntity.getContent());
        if (em == null) {
            if (chatEntity.checkEmoji()) {
                Glide.with(viewHolder.mGifView).load(chatEntity.getEmoticonUrl()).into(viewHolder.mGifView);
                viewHolder.mGifView.setVisibility(View.VISIBLE);
                viewHolder.mContentView.setText(spb);
                RelativeLayout.LayoutParams gifParams = (RelativeLayout.LayoutParams) viewHolder.mGifView.getLayoutParams();
                if (spb.length() > 10) {
                    gifParams.addRule(RelativeLayout.END_OF, 0);
                    gifParams.addRule(RelativeLayout.RIGHT_OF, 0);
                    gifParams.addRule(RelativeLayout.BELOW, R.id.tv_chat);
                } else {
                    gifParams.addRule(RelativeLayout.END_OF, R.id.tv_chat);
                    gifParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_chat);
                    gifParams.addRule(RelativeLayout.BELOW, 0);
                }
                viewHolder.mGifView.setLayoutParams(gifParams);
            }
            return;
        }
        if (!em.isSmall()) {
            if (em.getRes() != null && em.getRes() > 0) {
                Glide.with(viewHolder.mGifView).clear(viewHolder.mGifView);
                Drawable drawable = CourseImageLoader.getDrawable(mCtx, em.getRes());
                viewHolder.mGifView.setImageDrawable(drawable);
            } else {
                Glide.with(viewHolder.mGifView).load(em.getUrl()).into(viewHolder.mGifView);
            }
            viewHolder.mGifView.setVisibility(View.VISIBLE);
            viewHolder.mContentView.setText(spb);
            RelativeLayout.LayoutParams gifParams = (RelativeLayout.LayoutParams) viewHolder.mGifView.getLayoutParams();
            if (spb.length() > 10) {
                gifParams.addRule(RelativeLayout.END_OF, 0);
                gifParams.addRule(RelativeLayout.RIGHT_OF, 0);
                gifParams.addRule(RelativeLayout.BELOW, R.id.tv_chat);
            } else {
                gifParams.addRule(RelativeLayout.END_OF, R.id.tv_chat);
                gifParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_chat);
                gifParams.addRule(RelativeLayout.BELOW, 0);
            }
            viewHolder.mGifView.setLayoutParams(gifParams);
        } else {
            if (em.getRes() != null && em.getRes() > 0) {
                Drawable drawable = CourseImageLoader.getDrawable(mCtx, em.getRes());
                if (drawable != null) {
                    drawable.setBounds(0, 0, ScreenUtils.dp2px(mCtx, 34), ScreenUtils.dp2px(mCtx, 34));
                    VerticalImageSpanUtils imageSpan = new VerticalImageSpanUtils(drawable);
                    spb.setSpan(imageSpan,
                            content.length() - 1, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            viewHolder.mContentView.setText(spb);
        }
    }


    /**
     * Caches the three views of one row so that binding does not repeat the findViewById lookups.
     * It is inner (non-static) and is created only by onCreateViewHolder.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView mContentView;
        TextView mTipView;
        ImageView mGifView;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            mContentView = (TextView) itemView.findViewById(R.id.tv_chat);
            mTipView = (TextView) itemView.findViewById(R.id.live_notice_tip);
            mGifView = (ImageView) itemView.findViewById(R.id.tv_chat_gif);
        }
    }

}
