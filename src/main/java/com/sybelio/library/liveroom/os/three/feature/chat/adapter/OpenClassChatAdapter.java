/*
 * Renders the open-class chat list: the adapter holds only chat ids, and each bind looks up the
 * full ChatEntryInfo through CourseInfoDataManager's data helper before styling it.
 * onBindViewHolder splits rows into chat messages (msgType 0 or 2) and notices, then routes chat
 * rows by sender: the current user, teachers (userType 3 or 4), assistants (userType 2) or other
 * students. Each set*Content method builds a SpannableStringBuilder with colour spans and an
 * optional right-answer badge. It then sets that text directly, or passes it to setSpeicalStr or
 * setSpeicalTeacherStr when the message carries an emoji. Views are reused, so each bind resets
 * the visibility, gravity and gif layout rules it may change.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataHelper;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager;
import com.sybelio.library.liveroom.os.chat.ContinueRightImageLoader;
import com.sybelio.library.liveroom.os.chat.EmojiHelper;
import com.sybelio.library.liveroom.os.chat.TotalRightImageLoader;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.EmojiData;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.entity.course.chat.ChatEntryInfo;
import com.sybelio.library.liveroom.os.socket.kodec.HotUpdateConfiguration;
import com.sybelio.library.liveroom.os.socket.kodec.LiveConfig;
import com.sybelio.library.liveroom.support.image.CourseImageLoader;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.image.MyImageSpan;
import com.sybelio.library.liveroom.utils.VerticalImageSpanUtils;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import annotations.NotNull;
import annotations.Nullable2;

public class OpenClassChatAdapter extends BaseOpenClassChatAdapter {
    /**
     * Chat ids in display order; the field is never reassigned, so setList, getItemCount and
     * onBindViewHolder all work on this one list object.
     */
    private List<Long> dataList = new ArrayList<Long>();
    private int chatline = 0;
    /**
     * Badge threshold: a sender with at least this many consecutive right answers, or at least
     * TOTAL_RIGHT_NUM in total, gets a badge image at the start of the line.
     */
    private final int CONTINU_RIGHT_NUM = 3;
    protected final int TOTAL_RIGHT_NUM = 3;
    /**
     * This class's own copy of the context, assigned next to the base field; every method here
     * reads this one, and the onDestroy below clears only this one.
     */
    private Context mCtx;

    public OpenClassChatAdapter(Context context) {
        super(context);
        mCtx = context;
    }

    /**
     * Delegates to the loader with the entry's consecutive-right count; the result may be null,
     * and callers skip the badge in that case.
     */
    @Nullable2
    public static Drawable getContinueRightDrawable(@NotNull Context context, @NotNull ChatEntryInfo chatEntrtInfo) {
        return ContinueRightImageLoader.INSTANCE.getDrawable(context, chatEntrtInfo.getContinueRightNum());
    }

    @Nullable2
    public static Drawable getTotalRightDrawable(@NotNull Context context, @NotNull ChatEntryInfo chatEntrtInfo) {
        return TotalRightImageLoader.INSTANCE.getDrawable(context, chatEntrtInfo.getTotalRightNum());
    }

    /**
     * True only when the live config exists, its hot-update configuration exists, and the
     * statistic type is CONTINUE_RIGHT; a missing level at any point gives false.
     */
    private boolean isOpenContinueRight() {
        LiveConfig liveConfig = LiveCourseGlobalConfig.LIVE_INFO.liveConfig;
        if (liveConfig != null) {
            HotUpdateConfiguration config = liveConfig.configuration;
            if (config != null && config.question_statistic_type == HotUpdateConfiguration.QuestionStatisticType.CONTINUE_RIGHT) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds "role + nickname + ':  ' + content" with the role and name in orange and the message
     * in dark grey. For emoji messages it keeps only "role + nickname + ':'" and lets
     * setSpeicalTeacherStr attach the image.
     */
    private void setAssistantContent(String role, final TextView mContentView, ChatEntryInfo info, RecyclerViewHolder holder) {
        String content = role + info.getNickname() + ":" + "  " + info.getContent();
        if (ifSpecialStr(info)) {
            content = role + info.getNickname() + ":";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF8F1F"));
        // The fixed 6 assumes a six-character role such as "[辅导老师]". For nickname "Li" the orange
        // span is 0..9, which covers "[辅导老师]Li:" exactly.
        builder.setSpan(foregroundColorSpan, 0,
                6 + info.getNickname().length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        if (!ifSpecialStr(info)) {
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#333333"));
            // Starts two past the name, so with nickname "Li" the grey runs from index 10 and
            // skips the first of the two separator spaces.
            builder.setSpan(foregroundColorSpan2, 6 + info.getNickname().length() + 2,
                    content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Small-class layouts get extra horizontal padding, in pixels, around the assistant
        // bubble.
        if (LiveCourseGlobalConfig.isSmallClass()) {
            mContentView.setPadding(25, 8, 30, 8);
        }
        //判断是否是特殊的文本
        if (ifSpecialStr(info)) {
            setSpeicalTeacherStr(content, info, builder, holder);
        } else {
            mContentView.setText(builder);
        }
    }

    /**
     * Styles the current user's line, which arrives as "我: content" or, for emoji, "我:  ". It
     * optionally puts a right-answer badge first, colours "我" blue and the rest grey, and sends
     * emoji messages to setSpeicalStr unless the room is green-screen.
     */
    private void setMyContent(final TextView mContentView, String text, RecyclerViewHolder holder, ChatEntryInfo info) {
        boolean isContinueRight = false;
        // In playback the stored per-message counts are replaced by the course-wide totals, so the
        // badge reflects the replay's current numbers.
        if (LiveCourseGlobalConfig.isPlayback()) {
            LiveCourseInfo liveInfo = LiveCourseGlobalConfig.LIVE_INFO;
            info.continueRightNum = liveInfo.getContinueRightNumber();
            info.totalRightNum = liveInfo.getTotalRightNumber();
        }

        if (info.continueRightNum >= CONTINU_RIGHT_NUM || info.totalRightNum >= TOTAL_RIGHT_NUM) {
            isContinueRight = true;
        }
        if (isContinueRight) {
            // The two leading spaces reserve room for the badge: index 0 is replaced by the image
            // and index 1 stays a gap.
            text = "  " + text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (isContinueRight) {
            Drawable rightDrawable = null;
            // The course setting decides which badge family to draw, even when the badge was
            // triggered by the other counter.
            if (LiveCourseGlobalConfig.LIVE_INFO.isContinueRight()) {
                rightDrawable = getContinueRightDrawable(mContentView.getContext(), info);
            } else {
                rightDrawable = getTotalRightDrawable(mContentView.getContext(), info);
            }
            if (rightDrawable != null) {
                rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
                VerticalImageSpanUtils imageSpan = new VerticalImageSpanUtils(rightDrawable);
                builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // With the prefix, "  我: hi" has "我:" at indices 2..4, so blue covers 2..4 and grey
            // starts at 5, after the space.
            if(text.contains("我:")){
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#679AFF"));
                builder.setSpan(foregroundColorSpan, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#333333"));
                builder.setSpan(foregroundColorSpan2, 4 + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }else{
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF9123"));
                // Text without "我:" is orange from index 2, right after the badge slot.
                builder.setSpan(foregroundColorSpan, 1 + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } else {

            if(text.contains("我:")){
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#679AFF"));
                // Without a badge, "我: hi" is blue over 0..2 ("我:") and grey from 3, skipping the
                // single space.
                builder.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#333333"));
                builder.setSpan(foregroundColorSpan2, 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF9123"));
                builder.setSpan(foregroundColorSpan, 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        // Resets the typeface because a reused holder may still carry a style set elsewhere.
        mContentView.setTypeface(Typeface.DEFAULT);

        //判断是否是特殊的文本
        if (LiveCourseGlobalConfig.isGreenScreen() || !ifSpecialStr(info)) {
            // Green-screen mode always takes this plain path, so no emoji image is attached there.
            mContentView.setText(builder);
        } else {
            setSpeicalStr(text, info, builder, holder);
        }
    }

    /**
     * Styles another student's line, "nick: content" or "nick:  " for emoji. The name is light
     * grey and the message dark grey, with the same badge rule as setMyContent but without the
     * playback override.
     */
    private void setStudentContent(String content, final TextView mContentView, ChatEntryInfo info, RecyclerViewHolder holder) {
        int nameLen = info.getNickname().length();
        boolean isContinueRight = false;
        if (info.continueRightNum >= 3 || info.totalRightNum >= TOTAL_RIGHT_NUM) {
            isContinueRight = true;
        }

        if (isContinueRight) {

            // "- " gives the badge a character to replace at index 0, plus a gap at index 1.
            content = "- " + content;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (isContinueRight) {
            Drawable rightDrawable = null;
            if (LiveCourseGlobalConfig.LIVE_INFO.isContinueRight()) {
                rightDrawable = getContinueRightDrawable(mContentView.getContext(), info);
            } else {
                rightDrawable = getTotalRightDrawable(mContentView.getContext(), info);
            }
            if (rightDrawable != null) {
                rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
                VerticalImageSpanUtils imageSpan = new VerticalImageSpanUtils(rightDrawable);
                builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
            // With nickname "Li", "- Li: hi" is light grey over 2..4 ("Li"), and the dark span
            // takes 4..end, so the colon is dark here.
            builder.setSpan(foregroundColorSpan, 1 + 1, 1 + 1 + nameLen,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#333333"));
            builder.setSpan(foregroundColorSpan2, 1 + 1 + nameLen, content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
            // Without a badge the light-grey span is 0..nameLen+1, so "Li: hi" greys "Li:" and
            // darkens " hi".
            builder.setSpan(foregroundColorSpan, 0, nameLen + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#333333"));
            builder.setSpan(foregroundColorSpan2, nameLen + 1, content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mContentView.setTypeface(Typeface.DEFAULT);
        //判断是否是特殊的文本
        if (ifSpecialStr(info)) {
            setSpeicalStr(content, info, builder, holder);
        } else {
            mContentView.setText(builder);
        }
    }

    /**
     * Builds "nickname老师:  content" entirely in orange and loads the sender's avatar into the icon
     * view. Emoji messages keep only "nickname老师:" and go to setSpeicalTeacherStr.
     */
    private void setTeacherContent(final TextView mContentView, ChatEntryInfo info, RecyclerViewHolder holder) {
        String context = info.getNickname() + "老师:" + "  " + info.getContent();
        if (ifSpecialStr(info)) {
            context = info.getNickname() + "老师:";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(context);

        // Falls back to the default head icon resource when the avatar URL cannot be loaded.
        ImageSupport.loadURL(holder.mIconView, info.avatarUrl, R.drawable.live_os_common_asistant_head_default_icon, true);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF8F1F"));
        builder.setSpan(foregroundColorSpan, 0, context.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (LiveCourseGlobalConfig.isSmallClass()) {
            mContentView.setPadding(8, 8, 30, 8);
        }
        //判断是否是特殊的文本
        if (ifSpecialStr(info)) {
            setSpeicalTeacherStr(context, info, builder, holder);
        } else {
            mContentView.setText(builder);
        }
    }

    /**
     * Returns null rather than an empty list when there are no ids, so callers must null-check.
     */
    @Override
    public List<Long> getDataList() {
        if (dataList != null && dataList.size() > 0) {
            return dataList;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    /**
     * A message counts as special when its content matches a local emoji or the entry's own emoji
     * check is true; null info is never special.
     */
    public boolean ifSpecialStr(ChatEntryInfo info) {
        if (info == null) {
            return false;
        }
        return EmojiHelper.INSTANCE.checkLocalEmoji(info.getContent()) != null || info.checkEmoji();
    }

    /**
     * Looks up each id's entry, normalises empty fields, then either styles a chat row or shows a
     * system notice. It returns early, leaving the reused view unchanged, when the list is empty,
     * the data helper is missing or no entry matches the id.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
        Long chatid = dataList.get(i);
        CourseInfoDataHelper dataHelper = CourseInfoDataManager.getDataHelper();
        if (dataHelper == null) {
            return;
        }
        // Resets state left by earlier binds: big emojis set TOP gravity, and compound drawables
        // may linger on a reused view.
        holder.mContentView.setGravity(Gravity.CENTER_VERTICAL);
        holder.mContentView.setCompoundDrawables(null, null, null, null);
        holder.mContentView.setPadding(holder.mDefaultPaddingLeft, holder.mDefaultPaddingTop,
                holder.mDefaultPaddingRight, holder.mDefaultPaddingBottom);
        ChatEntryInfo chatEntryInfo = dataHelper.findChatById(
                chatid, ChatEntryInfo.class);

        if (chatEntryInfo == null) {
            return;
        }
        // Empty or null nickname and content become "", so the later concatenation and
        // length-based span offsets never see null.
        if (StringUtil.isEmpty(chatEntryInfo.getNickname())) {
            chatEntryInfo.setNickname("");
        }
        if (StringUtil.isEmpty(chatEntryInfo.getContent())) {
            chatEntryInfo.setContent("");
        }
        // Types 0 and 2 are drawn as chat messages; every other type goes to the notice branch
        // below.
        if (chatEntryInfo.getMsgType() == 0
                || chatEntryInfo.getMsgType() == 2
        ) {

            holder.mContentView.setVisibility(View.VISIBLE);
            holder.mInfoView.setVisibility(View.VISIBLE);
            holder.mTipView.setVisibility(View.GONE);

            // The gif view starts hidden on each bind and is shown again only by the emoji
            // handlers.
            holder.mGifView.setVisibility(View.GONE);


            if (LiveCourseGlobalConfig.isPadLayout()) {
                holder.mContentView.setTextSize(16);
            } else {
                holder.mContentView.setTextSize(13);
            }

            // Messages whose userId matches the course's current user are shown as "我".
            if (Utils.isStringEquals(chatEntryInfo.getUserId(), LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                // Emoji messages end in two spaces so the last one can carry the small-emoji image
                // span; plain messages use a single space before the content.
                String text = ifSpecialStr(chatEntryInfo) ? "我:" + "  " : "我: " + chatEntryInfo.getContent();
                holder.mIconView.setVisibility(View.GONE);
                setMyContent(holder.mContentView, text, holder, chatEntryInfo);

            } else {
                // Types 3 and 4 are treated as teachers and get an avatar; type 2 is the
                // assistant, and anything else is a student.
                if (chatEntryInfo.getUserType() == 3 || chatEntryInfo.getUserType() == 4) {
                    holder.mIconView.setVisibility(View.VISIBLE);
                    setTeacherContent(holder.mContentView, chatEntryInfo, holder);

                } else if (chatEntryInfo.getUserType() == 2) {
                    holder.mIconView.setVisibility(View.GONE);
                    String role = "[辅导老师]";
                    setAssistantContent(role, holder.mContentView, chatEntryInfo, holder);
                } else {
                    // Same shape as the self line, using the sender's nickname in place of "我".
                    String text = ifSpecialStr(chatEntryInfo) ? chatEntryInfo.getNickname() + ":" + "  " : chatEntryInfo.getNickname() + ":" + " " + chatEntryInfo.getContent();
                    holder.mIconView.setVisibility(View.GONE);
                    setStudentContent(text, holder.mContentView, chatEntryInfo, holder);
                }
            }

        } else {
            // Notices with text hide the chat block and show the tip line; an empty notice leaves
            // the chat block visible and the tip hidden.
            holder.mGifView.setVisibility(View.GONE);
            holder.mIconView.setVisibility(View.GONE);
            if (StringUtil.isNotEmpty(chatEntryInfo.getContent())) {
                holder.mInfoView.setVisibility(View.GONE);
                holder.mTipView.setVisibility(View.VISIBLE);
                holder.mTipView.setText(setNoticeImage(chatEntryInfo.getContent()));
            } else {
                holder.mInfoView.setVisibility(View.VISIBLE);
                holder.mTipView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Pad layouts inflate a separate item layout; both must contain the view ids the holder looks
     * up.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        if (LiveCourseGlobalConfig.isPadLayout()) {
            view = LayoutInflater.from(mCtx).inflate(R.layout.live_os_three_open_class_chat_item_pad, viewGroup, false);
        } else {
            view = LayoutInflater.from(mCtx).inflate(R.layout.live_os_three_open_class_chat_item, viewGroup, false);
        }
        return new RecyclerViewHolder(view);
    }

    /**
     * Clears only this class's context field and logs; it does not call the base onDestroy.
     */
    @Override
    public void onDestroy() {
        mCtx = null;
        LiveLog.d("CHAT", getClass().getSimpleName() + " onDestroy~~~~");
    }

    /**
     * Clears and refills the same list object, so the adapter keeps its reference; no adapter
     * notification is issued here.
     */
    @Override
    public void setList(List<Long> messages) {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
        dataList.addAll(messages);
    }

    /**
     * Prefixes "-- 系统消息: " and replaces the two dashes (indices 0..2) with the gray warning icon.
     */
    public SpannableString setNoticeImage(String content) {
        String text = "-- 系统消息: " + content;
        SpannableString spannableString = new SpannableString(text);
        MyImageSpan span = new MyImageSpan(mCtx, R.drawable.live_os_common_system_warn_gray);
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Attaches the emoji for student and self lines. A big emoji goes into the gif view with TOP
     * text gravity, and a small one becomes a 34dp image span on the last character of content.
     * When no local emoji matches but the entry reports one, its emoticon URL is loaded into the
     * gif view.
     */
    public void setSpeicalStr(String content, ChatEntryInfo chatEntryInfo, SpannableStringBuilder builder, RecyclerViewHolder holder) {
        EmojiData emojiData = EmojiHelper.INSTANCE.checkEmoji(chatEntryInfo.getContent());
        if (emojiData == null) {
            if (chatEntryInfo.checkEmoji()) {
                Glide.with(holder.mGifView).load(chatEntryInfo.getEmoticonUrl()).into(holder.mGifView);
                holder.mGifView.setVisibility(View.VISIBLE);
                holder.mContentView.setText(builder);
            }
            return;
        }
        // Big emojis prefer a bundled resource when the id is positive and otherwise load the URL.
        if (!emojiData.isSmall()) {
            //大表情
            holder.mContentView.setGravity(Gravity.TOP);
            if (emojiData.getRes() != null && emojiData.getRes() > 0) {
                Glide.with(holder.mGifView).clear(holder.mGifView);
                Drawable drawable = CourseImageLoader.getDrawable(mCtx, emojiData.getRes());
                holder.mGifView.setImageDrawable(drawable);
            } else {
                Glide.with(holder.mGifView).load(emojiData.getUrl()).into(holder.mGifView);
            }
            holder.mGifView.setVisibility(View.VISIBLE);
            holder.mContentView.setText(builder);
        } else {
            //小表情
            if (emojiData.getRes() != null && emojiData.getRes() > 0) {
                Drawable drawable = CourseImageLoader.getDrawable(mCtx, emojiData.getRes());
                if (drawable != null) {
                    drawable.setBounds(0, 0, ScreenUtils.dp2px(mCtx, 34), ScreenUtils.dp2px(mCtx, 34));
                    VerticalImageSpanUtils imageSpan = new VerticalImageSpanUtils(drawable);
                    // The span replaces the final character, which is the last of the two trailing
                    // spaces that onBindViewHolder appended for emoji messages.
                    builder.setSpan(imageSpan, content.length() - 1, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            holder.mContentView.setText(builder);

        }
    }


    /**
     * Teacher and assistant variant of setSpeicalStr that also moves the gif view around the text.
     * The small-emoji span covers a space appended after content.
     */
    public void setSpeicalTeacherStr(String content, ChatEntryInfo chatEntryInfo, SpannableStringBuilder builder, RecyclerViewHolder holder) {
        EmojiData emojiData = EmojiHelper.INSTANCE.checkEmoji(chatEntryInfo.getContent());
        if (emojiData == null) {
            if (chatEntryInfo.checkEmoji()) {
                Glide.with(holder.mGifView).load(chatEntryInfo.getEmoticonUrl()).into(holder.mGifView);
                holder.mGifView.setVisibility(View.VISIBLE);
                holder.mContentView.setText(builder);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        holder.mGifView.getLayoutParams();
                // Text longer than ten characters pushes the gif below tv_chat; shorter text keeps
                // it to the right. Both branches set all three rules because the holder's params
                // persist across binds.
                if (builder.length() > 10) {
                    // A subject of 0 removes that RelativeLayout rule, so only the rules of the
                    // chosen placement stay active.
                    params.addRule(RelativeLayout.RIGHT_OF, 0);
                    params.addRule(RelativeLayout.END_OF, 0);
                    params.addRule(RelativeLayout.BELOW, R.id.tv_chat);
                } else {
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_chat);
                    params.addRule(RelativeLayout.END_OF, R.id.tv_chat);
                    params.addRule(RelativeLayout.BELOW, 0);
                }
                holder.mGifView.setLayoutParams(params);
            }
            return;
        }
        if (!emojiData.isSmall()) {
            //大表情
            if (emojiData.getRes() != null && emojiData.getRes() > 0) {
                Glide.with(holder.mGifView).clear(holder.mGifView);
                Drawable drawable = CourseImageLoader.getDrawable(mCtx, emojiData.getRes());
                holder.mGifView.setImageDrawable(drawable);
            } else {
                Glide.with(holder.mGifView).load(emojiData.getUrl()).into(holder.mGifView);
            }
            holder.mGifView.setVisibility(View.VISIBLE);
            holder.mContentView.setText(builder);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    holder.mGifView.getLayoutParams();
            if (builder.length() > 10) {
                params.addRule(RelativeLayout.RIGHT_OF, 0);
                params.addRule(RelativeLayout.END_OF, 0);
                params.addRule(RelativeLayout.BELOW, R.id.tv_chat);
            } else {
                params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_chat);
                params.addRule(RelativeLayout.END_OF, R.id.tv_chat);
                params.addRule(RelativeLayout.BELOW, 0);
            }
            holder.mGifView.setLayoutParams(params);

        } else {
            //小表情
            if (emojiData.getRes() != null && emojiData.getRes() > 0) {
                Drawable drawable = CourseImageLoader.getDrawable(mCtx, emojiData.getRes());
                if (drawable != null) {
                    // Small emojis are drawn at a fixed 34dp square, whatever the drawable's
                    // intrinsic size.
                    drawable.setBounds(0, 0, ScreenUtils.dp2px(mCtx, 34), ScreenUtils.dp2px(mCtx, 34));
                    VerticalImageSpanUtils imageSpan = new VerticalImageSpanUtils(drawable);
                    builder.append(" ");
                    builder.setSpan(imageSpan, content.length(), content.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            holder.mContentView.setText(builder);

        }
    }

    /**
     * Caches the row's views by id; tv_chat is also the anchor that the gif layout rules refer to.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView mContentView;
        ImageView mGifView;
        ImageView mIconView;
        LinearLayout mInfoView;

        TextView mTipView;

        int mDefaultPaddingLeft;
        int mDefaultPaddingTop;
        int mDefaultPaddingRight;
        int mDefaultPaddingBottom;


        RecyclerViewHolder(View itemView) {
            super(itemView);
            mContentView = (TextView) itemView.findViewById(R.id.tv_chat);
            mDefaultPaddingLeft = mContentView.getPaddingLeft();
            mDefaultPaddingTop = mContentView.getPaddingTop();
            mDefaultPaddingRight = mContentView.getPaddingRight();
            mDefaultPaddingBottom = mContentView.getPaddingBottom();
            mGifView = (ImageView) itemView.findViewById(R.id.tv_chat_gif);
            mIconView = (ImageView) itemView.findViewById(R.id.tv_icon);
            mInfoView = (LinearLayout) itemView.findViewById(R.id.tv_info);
            mTipView = (TextView) itemView.findViewById(R.id.live_notice_tip);
        }

    }
}
