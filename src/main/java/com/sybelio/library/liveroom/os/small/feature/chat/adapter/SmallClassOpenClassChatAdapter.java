/*
 * Renders a small-class open-class chat list whose rows are message ids, each resolved at bind
 * time to a ChatEntryInfo from the course data helper. onBindViewHolder sends non-chat message
 * types to a system-tip row and chat messages to one of four builders chosen by sender: the
 * current user, teachers (user type 3 or 4), the assistant (type 2), or other students. Each
 * builder makes a colored SpannableStringBuilder, adds a streak badge for students and for the
 * user, and hands emoji messages to setSpeicalStr or setSpeicalTeacherStr, which place the emoji
 * inline or in the separate image view. Rows are recycled, so binding resets visibility, gravity
 * and drawables before filling them.
 */
package com.sybelio.library.liveroom.os.small.feature.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sybelio.library.engine.utils.Utils;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataHelper;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager;
import com.sybelio.library.liveroom.os.chat.ContinueRightImageLoader;
import com.sybelio.library.liveroom.os.chat.EmojiHelper;
import com.sybelio.library.liveroom.os.chat.TotalRightImageLoader;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.EmojiData;
import com.sybelio.library.liveroom.os.entity.course.chat.ChatEntryInfo;
import com.sybelio.library.liveroom.support.image.CourseImageLoader;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseImageSpan;
import com.sybelio.library.liveroom.utils.VerticalImageSpanUtils;

import java.util.ArrayList;
import java.util.List;

public class SmallClassOpenClassChatAdapter extends BaseOpenClassChatAdapter {

    /**
     * Message ids in display order; the adapter keeps only ids and re-reads each entry from the
     * course data helper every time a row is bound.
     */
    private final List<Long> dataList = new ArrayList<>();

    /**
     * Badge thresholds: a student or own message gets a streak badge when either the
     * continuous-correct or the total-correct count reaches 3.
     */
    protected final int CONTINU_RIGHT_NUM = 3;
    protected final int TOTAL_RIGHT_NUM = 3;

    public SmallClassOpenClassChatAdapter(Context ctx) {
        super(ctx);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_os_small_open_class_smallclass_chat_item, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewHolder recyclerHolder = (RecyclerViewHolder) holder;
        Long id = dataList.get(position);
        CourseInfoDataHelper helper = CourseInfoDataManager.getDataHelper();
        // Without a helper the row is left untouched, so a recycled view keeps whatever it showed
        // before.
        if (helper == null) {
            return;
        }
        // Reset on every bind because setSpeicalStr switches gravity to TOP for large emoji, and
        // the same view may next show a plain message.
        recyclerHolder.mContentView.setGravity(Gravity.CENTER_VERTICAL);
        recyclerHolder.mContentView.setCompoundDrawables(null, null, null, null);
        ChatEntryInfo info = helper.findChatById(id, ChatEntryInfo.class);
        if (info != null) {
            // Empty nickname or content is replaced by "" on the entry object itself, so the
            // string concatenations below work on known values.
            if (StringUtil.isEmpty(info.getNickname())) {
                info.setNickname("");
            }
            if (StringUtil.isEmpty(info.getContent())) {
                info.setContent("");
            }
            // Despite its name, isTipMsg being true (message type 0 or 2) means an ordinary chat
            // line; every other type is shown as a system tip.
            boolean isTipMsg = (info.getMsgType() == 0 || info.getMsgType() == 2);
            if (!isTipMsg) {
                recyclerHolder.mGifView.setVisibility(View.GONE);
                recyclerHolder.mIconView.setVisibility(View.GONE);
                // A tip with text replaces the chat bubble; an empty tip hides the bubble view
                // so no stale content is shown.
                if (StringUtil.isNotEmpty(info.getContent())) {
                    recyclerHolder.mInfoView.setVisibility(View.GONE);
                    recyclerHolder.mTipView.setVisibility(View.VISIBLE);
                    recyclerHolder.mTipView.setText(setNoticeImage(info.getContent()));
                    ImageSupport.setBackgroundResource(recyclerHolder.mTipView, R.drawable.live_os_small_triple_green_chat_singleline_bg);
                    recyclerHolder.mTipView.setTextColor(Color.parseColor("#FFBE7C"));
                } else {
                    recyclerHolder.mInfoView.setVisibility(View.GONE);
                    recyclerHolder.mTipView.setVisibility(View.GONE);
                }
                return;
            }
            // Chat rows reset all five child views, since the holder may last have shown a tip, an
            // avatar or an emoji image.
            recyclerHolder.mContentView.setVisibility(View.VISIBLE);
            recyclerHolder.mInfoView.setVisibility(View.VISIBLE);
            recyclerHolder.mTipView.setVisibility(View.GONE);
            recyclerHolder.mIconView.setVisibility(View.GONE);
            recyclerHolder.mGifView.setVisibility(View.GONE);
            ImageSupport.setBackgroundResource(recyclerHolder.mInfoView, R.drawable.live_os_small_triple_small_chat_item_bg);
            recyclerHolder.mContentView.setTextSize(12);

            // The sender branches are tested in order, so the current user's own message is styled
            // as their own even if their user type is 2, 3 or 4.
            if (Utils.isStringEquals(info.getUserId(), LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                //我的消息
                String prefixStr;
                // For emoji messages the content is left out of the text, and the trailing space
                // gives setSpeicalStr a character to cover with a small emoji.
                if (ifSpecialStr(info)) {
                    prefixStr = "我:  ";
                } else {
                    prefixStr = new String("我: " + info.getContent());
                }
                recyclerHolder.mIconView.setVisibility(View.GONE);
                setMyContent(recyclerHolder.mContentView,prefixStr,recyclerHolder,info);
            } else if (info.getUserType() == 3 || info.getUserType() == 4) {
                ImageSupport.setBackgroundResource(recyclerHolder.mInfoView, R.drawable.live_os_small_triple_small_teacher_chat_item_bg);
                recyclerHolder.mIconView.setVisibility(View.VISIBLE);
                setTeacherContent(recyclerHolder.mContentView, info, recyclerHolder);
            } else if (info.getUserType() == 2) {
                //助教老师的消息
                recyclerHolder.mIconView.setVisibility(View.GONE);
                setAssistantContent("[辅导老师]", recyclerHolder.mContentView,info,recyclerHolder);
            } else {
                String prefixStr;
                if (ifSpecialStr(info)) {
                    prefixStr = new String(info.getNickname() + ": ");
                } else {
                    prefixStr = new String(info.getNickname() + ": " + info.getContent());
                }
                recyclerHolder.mIconView.setVisibility(View.GONE);
                setStudentContent(prefixStr,recyclerHolder.mContentView,info,recyclerHolder);
            }
        }
    }

    /**
     * Prefixes the tip with two dashes and a fixed label, then, when the warning icon loads, draws
     * it as a 10dp image over the two dashes (indices 0 and 1); if the drawable is null, the
     * dashes stay visible as text.
     */
    private SpannableString setNoticeImage(String tip) {
        String content = "-- 系统消息: "+tip;
        SpannableString span = new SpannableString(content);
        Drawable drawable = CourseImageLoader.getDrawable(mCtx, R.drawable.live_os_common_system_warn_gray);
        if (drawable != null) {
            drawable.setBounds(0,0,ScreenUtils.dp2px(mCtx,10),ScreenUtils.dp2px(mCtx,10));
            span.setSpan(new CourseImageSpan(drawable),0,2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    protected void setStudentContent(String prefixStr,TextView contentView,ChatEntryInfo info,RecyclerViewHolder recyclerHolder) {
        // With a badge the text gets a "- " prefix whose dash at index 0 is later covered by the
        // badge image; for example, nickname Amy and content hi give "- Amy: hi", with the image
        // over index 0 and white text over indices 1 to 9.
        if (info.continueRightNum >= CONTINU_RIGHT_NUM || info.totalRightNum>=TOTAL_RIGHT_NUM) {
            prefixStr = "- " + prefixStr;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(prefixStr);
        if (info.continueRightNum >= CONTINU_RIGHT_NUM || info.totalRightNum>=TOTAL_RIGHT_NUM) {
            Drawable rightDrawable;
            // LIVE_INFO decides which count the badge shows: the continuous-correct image when
            // isContinueRight is true, otherwise the total-correct one.
            if (LiveCourseGlobalConfig.LIVE_INFO.isContinueRight()) {
                rightDrawable = getContinueRightDrawable(info);
            } else {
                rightDrawable = getTotalRightDrawable(info);
            }

            if (rightDrawable != null) {
                // An ImageSpan needs bounds before it can draw the drawable; a null drawable
                // leaves the dash showing as text.
                rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
                builder.setSpan(new VerticalImageSpanUtils(rightDrawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 1, prefixStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, prefixStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        contentView.setTypeface(Typeface.DEFAULT);
        // Emoji messages go to setSpeicalStr, which sets its own padding and text.
        if (ifSpecialStr(info)) {
            setSpeicalStr(prefixStr, info, builder, recyclerHolder);
        } else {
            contentView.setPadding(25,8,30,8);
            contentView.setText(builder);
        }
    }

    protected void setMyContent(TextView contentView,String prefixStr,RecyclerViewHolder recyclerHolder,ChatEntryInfo info) {
        // The badge variant adds two leading spaces, and index 0 takes the image.
        if (info.continueRightNum>=CONTINU_RIGHT_NUM || info.totalRightNum>=TOTAL_RIGHT_NUM) {
            prefixStr = "  " + prefixStr;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(prefixStr);
        // Without a badge, "我: hi" gets the highlight color on indices 0 and 1 (label and colon)
        // and white from index 3, leaving the space at index 2 uncolored.
        if (info.continueRightNum < CONTINU_RIGHT_NUM && info.totalRightNum<TOTAL_RIGHT_NUM) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#72D6FF")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 3, prefixStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setPadding(25,8,30,8);
        } else {
            Drawable rightDrawable;
            if (LiveCourseGlobalConfig.LIVE_INFO.isContinueRight()) {
                rightDrawable = getContinueRightDrawable(info);
            } else {
                rightDrawable = getTotalRightDrawable(info);
            }

            if (rightDrawable != null) {
                rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
                builder.setSpan(new VerticalImageSpanUtils(rightDrawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // With the two-space prefix, "  我: hi" has the image at index 0, the highlight color
            // on indices 1 and 2, and white from index 4.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#72D6FF")), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 4, prefixStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setPadding(25,8,30,8);
        }

        contentView.setTypeface(Typeface.DEFAULT);
        if (ifSpecialStr(info)) {
            setSpeicalStr(prefixStr, info, builder, recyclerHolder);
        } else {
            contentView.setText(builder);
        }
    }

    /**
     * prefixStr2 (role label, nickname and colon) marks where the label color ends; for example,
     * "[辅导老师]" plus nickname Li gives a 9-character label colored #FFBE7C, then white from index 9
     * over the content.
     */
    private void setAssistantContent(String roleprefix,TextView contentView,ChatEntryInfo info,RecyclerViewHolder recyclerHolder) {
        String prefixStr = new String(roleprefix + info.getNickname() + ": " + info.getContent());
        String prefixStr2 = new String(roleprefix + info.getNickname() + ":");
        // For emoji messages the content is dropped, so prefixStr equals prefixStr2 and the white
        // span is skipped because it would be empty.
        if (ifSpecialStr(info)) {
            prefixStr = roleprefix + info.getNickname() + ":";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(prefixStr);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBE7C")), 0, prefixStr2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!ifSpecialStr(info)) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), prefixStr2.length(), prefixStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        contentView.setPadding(25,8,30,8);
        contentView.setTypeface(Typeface.DEFAULT_BOLD);
        if (ifSpecialStr(info)) {
            setSpeicalTeacherStr(prefixStr, info, builder, recyclerHolder);
        } else {
            contentView.setPadding(25,8,30,8);
            contentView.setText(builder);
        }
    }

    /**
     * Both badge loaders pass mCtx, which is null once onDestroy has run.
     */
    public Drawable getContinueRightDrawable(ChatEntryInfo info) {
        return ContinueRightImageLoader.INSTANCE.getDrawable(mCtx, info.getContinueRightNum());
    }

    public Drawable getTotalRightDrawable(ChatEntryInfo info) {
        return TotalRightImageLoader.INSTANCE.getDrawable(mCtx, info.getTotalRightNum());
    }

    /**
     * Teacher rows show an avatar, so the left padding is 8 instead of 25; the whole text, label
     * included, is white and bold.
     */
    private void setTeacherContent(TextView contentView,ChatEntryInfo info,RecyclerViewHolder recyclerHolder) {
        String prefixStr = new String(info.getNickname() + "老师: " + info.getContent());
        if (ifSpecialStr(info)) {
            prefixStr = new String(info.getNickname() + "老师:");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(prefixStr);
        String avatarUrl = info.avatarUrl;
        ImageSupport.loadURL(recyclerHolder.mIconView, avatarUrl, R.drawable.live_os_common_asistant_head_default_icon, true);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, prefixStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setPadding(8,8,30,8);
        contentView.setTypeface(Typeface.DEFAULT_BOLD);
        if (ifSpecialStr(info)) {
            setSpeicalTeacherStr(prefixStr, info, builder, recyclerHolder);
        } else {
            contentView.setPadding(8,8,30,8);
            contentView.setText(builder);
        }
    }

    /**
     * A known emoji from EmojiHelper takes priority; otherwise the entry's own emoticonUrl is
     * loaded into the image view. Callers only arrive here when ifSpecialStr is true, and if
     * neither check holds, the text is not set.
     */
    private void setSpeicalStr(String prefixStr,ChatEntryInfo info,SpannableStringBuilder builder,RecyclerViewHolder recyclerHolder) {
        recyclerHolder.mContentView.setPadding(25, 8, 22, 8);
        EmojiData data = EmojiHelper.INSTANCE.checkEmoji(info.getContent());
        if (data == null) {
            if (info.checkEmoji()) {
                Glide.with(recyclerHolder.mGifView).load(info.emoticonUrl).into(recyclerHolder.mGifView);
                recyclerHolder.mGifView.setVisibility(View.VISIBLE);

                recyclerHolder.mContentView.setText(builder);
            }
            return;
        }

        if (!data.isSmall()) {
            // Large emoji sit in the separate image view: a positive resource id is loaded
            // locally, otherwise the url is loaded through Glide.
            recyclerHolder.mContentView.setGravity(Gravity.TOP);
            if (data.getRes() != null && data.getRes() > 0) {
                Glide.with(recyclerHolder.mGifView).clear(recyclerHolder.mGifView);
                Drawable drawable = CourseImageLoader.getDrawable(mCtx,data.getRes());
                recyclerHolder.mGifView.setImageDrawable(drawable);
            } else {
                Glide.with(recyclerHolder.mGifView).load(data.getUrl()).into(recyclerHolder.mGifView);
            }
            recyclerHolder.mGifView.setVisibility(View.VISIBLE);

            recyclerHolder.mContentView.setText(builder);
        } else {
            // small emoji: drawn inline over the last character of the text
            if (data.getRes() != null && data.getRes() > 0) {
                Drawable GifDrawable = CourseImageLoader.getDrawable(mCtx,data.getRes());
                if (GifDrawable != null) {
                    GifDrawable.setBounds(0, 0, ScreenUtils.dp2px(mCtx, 20), ScreenUtils.dp2px(mCtx,20));
                    // The span covers the last character of the prefix, which for emoji messages
                    // is the trailing space; for example, "Amy: " puts the 20dp image at index 4.
                    // Without a positive resource id, the text shows with no image.
                    builder.setSpan(new VerticalImageSpanUtils(GifDrawable), prefixStr.length() - 1, prefixStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            recyclerHolder.mContentView.setText(builder);
        }
    }

    /*
     * Emoji in a teacher or assistant message; the image view goes beside the text,
     * or below it when the text is longer than 10 characters.
     */
    private void setSpeicalTeacherStr(String prefixStr,ChatEntryInfo info,SpannableStringBuilder builder,RecyclerViewHolder recyclerHolder) {
        recyclerHolder.mContentView.setPadding(25, 8, 22, 8);
        EmojiData data = EmojiHelper.INSTANCE.checkEmoji(info.getContent());
        if (data == null) {
            if (info.checkEmoji()) {
                Glide.with(recyclerHolder.mGifView).load(info.emoticonUrl).into(recyclerHolder.mGifView);
                recyclerHolder.mGifView.setVisibility(View.VISIBLE);

                recyclerHolder.mContentView.setText(builder);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerHolder.mGifView.getLayoutParams();
                // Text longer than 10 characters moves the image below the text; otherwise it sits
                // to the right, as with "Li老师:" (5 characters). An anchor of 0 clears the opposing
                // rules, which is needed because the layout params stay on the recycled view.
                if (builder.length() > 10) {
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
                    layoutParams.addRule(RelativeLayout.END_OF, 0);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_chat);
                } else {
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_chat);
                    layoutParams.addRule(RelativeLayout.END_OF, R.id.tv_chat);
                    layoutParams.addRule(RelativeLayout.BELOW, 0);
                }
                recyclerHolder.mGifView.setLayoutParams(layoutParams);
            }
            return;
        }

        if (!data.isSmall()) {
            if (data.getRes() != null && data.getRes() > 0) {
                Glide.with(recyclerHolder.mGifView).clear(recyclerHolder.mGifView);
                Drawable drawable = CourseImageLoader.getDrawable(mCtx,data.getRes());
                recyclerHolder.mGifView.setImageDrawable(drawable);
            } else {
                Glide.with(recyclerHolder.mGifView).load(data.getUrl()).into(recyclerHolder.mGifView);
            }
            recyclerHolder.mGifView.setVisibility(View.VISIBLE);

            recyclerHolder.mContentView.setText(builder);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerHolder.mGifView.getLayoutParams();
            if (builder.length() > 10) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
                layoutParams.addRule(RelativeLayout.END_OF, 0);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_chat);
            } else {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_chat);
                layoutParams.addRule(RelativeLayout.END_OF, R.id.tv_chat);
                layoutParams.addRule(RelativeLayout.BELOW, 0);
            }
            recyclerHolder.mGifView.setLayoutParams(layoutParams);
        } else {
            // small emoji: drawn inline over the message content
            if (data.getRes() != null && data.getRes() > 0) {
                Drawable GifDrawable = CourseImageLoader.getDrawable(mCtx,data.getRes());
                if (GifDrawable != null) {
                    GifDrawable.setBounds(0, 0, ScreenUtils.dp2px(mCtx, 20), ScreenUtils.dp2px(mCtx,20));
                    // The span covers a space appended after the prefix; for example, prefix
                    // "Li老师:" (5 characters) puts the image at index 5.
                    builder.append(" ");
                    builder.setSpan(new VerticalImageSpanUtils(GifDrawable), prefixStr.length(), prefixStr.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            recyclerHolder.mContentView.setText(builder);
        }
    }

    /**
     * True when the content matches a known emoji or the entry reports its own emoji; every
     * builder uses this same test to choose the emoji path.
     */
    private boolean ifSpecialStr(ChatEntryInfo info) {
        EmojiData data = EmojiHelper.INSTANCE.checkEmoji(info.getContent());
        if (data != null) {
            return true;
        }
        if (info.checkEmoji()) {
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Views come from the item layout; setSpeicalTeacherStr casts mGifView's params to
     * RelativeLayout params and anchors it to tv_chat.
     */
    private static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView mContentView;
        ImageView mGifView;
        ImageView mIconView;
        LinearLayout mInfoView;
        TextView mTipView;

        RecyclerViewHolder(@NonNull View view) {
            super(view);
            mContentView = view.findViewById(R.id.tv_chat);
            mGifView = view.findViewById(R.id.tv_chat_gif);
            mIconView = view.findViewById(R.id.tv_icon);
            mInfoView = view.findViewById(R.id.tv_info);
            mTipView = view.findViewById(R.id.live_notice_tip);
        }
    }

    @Override
    public void setList(List<Long> list) {
        if (dataList.size() > 0) {
            dataList.clear();
        }
        dataList.addAll(list);
    }

    @Override
    public List<Long> getDataList() {
        // Returns the live backing list rather than a copy, and null instead of an empty list.
        if (dataList.size() > 0) {
            return dataList;
        }
        return null;
    }
}
