/*
 * Binds private-chat entries to recycled rows that each hold a chat text view and a notice view,
 * and styles every row by who sent it. onBindViewHolder picks the case: the local user, a teacher
 * of user type 3 or 2, or any other student for msgType 0, and otherwise a system notice. For text
 * messages it builds a colored prefix and hands off to a per-sender styling method. When the
 * content matches an Emoji entry, the setSpeical methods swap the text for a drawable: an inline
 * image span for small emoji, or a right-side compound drawable for big ones. Callers supply the
 * list through setList, and must not bind or create rows after onDestroy, because the holder and
 * inflater read mContext.
 */
package com.sybelio.library.liveroom.os.green.feature.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.chat.PrivateChatEntryInfo;
import com.sybelio.library.liveroom.support.image.CourseImageLoader;
import com.sybelio.library.liveroom.support.image.MyImageSpan;
import com.sybelio.library.liveroom.utils.VerticalImageSpanUtils;
import com.sybelio.utils.Utils;

import java.util.List;

public class PrivateChatAdapter extends BasePrivateChatAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * bind; it is null until setList is called.
     */
    private List<PrivateChatEntryInfo> dataList;
    /**
     * Only stored and returned here, for callers that track a previous item count through
     * getLastSize and setLastSize.
     */
    private int mLastSize = 0;
    private Context mContext;

    /**
     * Fixes background and padding once per inflated row: 10dp horizontal and 6dp vertical on the
     * chat text, 4dp vertical on the tip, and 2dp horizontal on the row itself.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView mContentView;
        TextView mTipView;

        RecyclerViewHolder(View view) {
            super(view);
            this.mContentView = (TextView) view.findViewById(R.id.tv_chat);
            this.mTipView = (TextView) view.findViewById(R.id.live_notice_tip);
            int dip2px = Utils.dip2px(PrivateChatAdapter.this.mContext, 10.0f);
            int dip2px2 = Utils.dip2px(PrivateChatAdapter.this.mContext, 6.0f);
            this.mContentView.setBackgroundResource(R.drawable.live_os_green_private_chat_item_bg);
            this.mContentView.setPadding(dip2px, dip2px2, dip2px, dip2px2);
            Utils.dip2px(PrivateChatAdapter.this.mContext, 8.0f);
            int dip2px4 = Utils.dip2px(PrivateChatAdapter.this.mContext, 4.0f);
            this.mTipView.setTextColor(-16772);
            this.mTipView.setBackgroundResource(R.drawable.live_os_green_private_chat_item_bg);
            this.mTipView.setPadding(0, dip2px4, 0, dip2px4);
            int dip2px5 = Utils.dip2px(PrivateChatAdapter.this.mContext, 2.0f);
            view.setPadding(dip2px5, view.getPaddingTop(), dip2px5, view.getPaddingBottom());
        }
    }

    /**
     * Teacher rows read "<label><nickname>: <content>"; both labels passed in are six characters
     * long, and the span offsets below depend on that.
     */
    private void setTeacherContent(String str, TextView textView, PrivateChatEntryInfo privateChatEntryInfo, RecyclerViewHolder recyclerViewHolder) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(new String(str + privateChatEntryInfo.getNickname() + ": " + privateChatEntryInfo.getContent()));
        // The orange span ends at nickname.length()+6+1 to cover the label, the nickname and the
        // colon; with nickname "Li" that is 0..9 over "[主讲老师]Li:".
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8F1F")), 0, privateChatEntryInfo.getNickname().length() + 6 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The dark text starts at nickname.length()+6+2, one past the space after the colon, and
        // runs to the end of the rebuilt string.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), privateChatEntryInfo.getNickname().length() + 6 + 2, new String(str + privateChatEntryInfo.getNickname() + ": " + privateChatEntryInfo.getContent()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The full string still contains the emoji key, so setSpeicalTeacherStr measures its
        // replacement range from the content length, not from the last character.
        if (isSpecialContent(privateChatEntryInfo.getContent())) {
            setSpeicalTeacherStr(new String(str + privateChatEntryInfo.getNickname() + ": " + privateChatEntryInfo.getContent()), privateChatEntryInfo.getContent(), spannableStringBuilder, recyclerViewHolder);
            return;
        }
        textView.setText(spannableStringBuilder);
    }

    /**
     * Returns 0 while no list has been set, so the RecyclerView binds nothing before setList.
     */
    @Override
    public int getItemCount() {
        List<PrivateChatEntryInfo> list = this.dataList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public int getLastSize() {
        return this.mLastSize;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PrivateChatEntryInfo privateChatEntryInfo = this.dataList.get(i);
        RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) viewHolder;
        // Rows are recycled, and the big-emoji path sets top gravity and a right compound
        // drawable, so both are reset to CENTER_VERTICAL and no drawables on every bind.
        recyclerViewHolder.mContentView.setGravity(Gravity.CENTER_VERTICAL);
        recyclerViewHolder.mContentView.setCompoundDrawables(null, null, null, null);
        if (privateChatEntryInfo != null) {
            // Nickname and content are forced to "" when StringUtil reports them empty, so the
            // length-based span offsets and the concatenations below always have a string to
            // measure.
            if (StringUtil.isEmpty(privateChatEntryInfo.getNickname())) {
                privateChatEntryInfo.setNickname("");
            }
            if (StringUtil.isEmpty(privateChatEntryInfo.getContent())) {
                privateChatEntryInfo.setContent("");
            }
            // msgType 0 is an ordinary chat line shown in mContentView; any other type is a
            // notice.
            if (privateChatEntryInfo.getMsgType() == 0) {
                recyclerViewHolder.mContentView.setVisibility(View.VISIBLE);
                recyclerViewHolder.mTipView.setVisibility(View.GONE);
                String str = "";
                // Compares the sender with the course's current userId to detect the local user's
                // own message.
                if (Utils.isStringEquals(privateChatEntryInfo.getUserId(), LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                    // Outside green-screen mode an emoji message shows only "我:  ", and the second
                    // trailing space is the character the emoji later replaces or trims. In
                    // green-screen mode the content is kept in the text.
                    if (LiveCourseGlobalConfig.isGreenScreen() || !isSpecialContent(privateChatEntryInfo.getContent())) {
                        str = new String("我: " + privateChatEntryInfo.getContent());
                    } else {
                        str = new String("我:  ");
                    }
                    setMyContent(recyclerViewHolder.mContentView, str, recyclerViewHolder, privateChatEntryInfo);
                } else if (privateChatEntryInfo.getUserType() == 3 || privateChatEntryInfo.getUserType() == 2) {
                    setTeacherContent(privateChatEntryInfo.getUserType() == 3 ? "[主讲老师]" : "[辅导老师]", recyclerViewHolder.mContentView, privateChatEntryInfo, recyclerViewHolder);
                } else {
                    // Same rule as the local-user case: a trailing placeholder space replaces the
                    // emoji content unless green-screen mode is on.
                    if (!LiveCourseGlobalConfig.isGreenScreen() && isSpecialContent(privateChatEntryInfo.getContent())) {
                        str = new String(privateChatEntryInfo.getNickname() + ":  ");
                    } else {
                        str = new String(privateChatEntryInfo.getNickname() + ": " + privateChatEntryInfo.getContent());
                    }
                    setStudentContent(str, recyclerViewHolder.mContentView, privateChatEntryInfo, recyclerViewHolder);
                }
            } else {
                // A notice with text hides the chat view and shows the tip view instead. An empty
                // notice only restores visibility and leaves mContentView's text as it is.
                if (StringUtil.isNotEmpty(privateChatEntryInfo.getContent())) {
                    recyclerViewHolder.mContentView.setVisibility(View.GONE);
                    recyclerViewHolder.mTipView.setVisibility(View.VISIBLE);
                    recyclerViewHolder.mTipView.setText(setNoticeImage(privateChatEntryInfo.getContent()));
                    return;
                }
                recyclerViewHolder.mContentView.setVisibility(View.VISIBLE);
                recyclerViewHolder.mTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prefixes the notice with "-- " and a label. The first two characters, the dashes, are
     * covered by an image span so the warning icon draws in their place.
     */
    public SpannableString setNoticeImage(String str) {
        SpannableString spannableString = new SpannableString("-- " + ("系统消息: " + str));
        spannableString.setSpan(new MyImageSpan(this.mContext, R.drawable.live_os_common_system_warn_gray), 0, "--".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The pad layout variant is chosen per holder at creation time, so it follows isPadLayout
        // when each row is inflated.
        return new RecyclerViewHolder(LiveCourseGlobalConfig.isPadLayout() ? LayoutInflater.from(this.mContext).inflate(R.layout.live_os_green_chat_item_pad, viewGroup, false) : LayoutInflater.from(this.mContext).inflate(R.layout.live_os_green_chat_item, viewGroup, false));
    }

    /**
     * Drops the context reference. After this, creating a holder or a notice span would read a
     * null mContext.
     */
    @Override
    public void onDestroy() {
        this.mContext = null;
        LiveLog.d("CHAT", getClass().getSimpleName() + " onDestroy~~~~");
    }

    @Override
    public void setLastSize(int i) {
        this.mLastSize = i;
    }

    @Override
    public void setList(List<PrivateChatEntryInfo> list) {
        this.dataList = list;
    }

    public PrivateChatAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The local user's line is colored blue for "我:" (chars 0..2) and dark from index 3, the
     * length of "我: ", to the end.
     */
    private void setMyContent(TextView textView, String str, RecyclerViewHolder recyclerViewHolder, PrivateChatEntryInfo privateChatEntryInfo) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#679AFF")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), "我: ".length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setTypeface(Typeface.DEFAULT);
        if (!isSpecialContent(privateChatEntryInfo.getContent())) {
            textView.setText(spannableStringBuilder);
        } else {
            setSpeicalStr(str, privateChatEntryInfo.getContent(), spannableStringBuilder, recyclerViewHolder);
        }
    }

    /**
     * The nickname plus its colon take the gray color, and the rest, from nickname.length()+1
     * including the space, takes the dark color. With nickname "Amy", chars 0..4 are gray.
     */
    protected void setStudentContent(String str, TextView textView, PrivateChatEntryInfo privateChatEntryInfo, RecyclerViewHolder recyclerViewHolder) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, privateChatEntryInfo.getNickname().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), privateChatEntryInfo.getNickname().length() + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isSpecialContent(privateChatEntryInfo.getContent())) {
            setSpeicalStr(str, privateChatEntryInfo.getContent(), spannableStringBuilder, recyclerViewHolder);
            return;
        }
        textView.setText(spannableStringBuilder);
    }

    /**
     * Content counts as special exactly when the Emoji lookup finds an entry for the whole content
     * string.
     */
    private boolean isSpecialContent(String str) {
        return Emoji.Companion.get(str) != null;
    }

    /**
     * Works on the last character of str, which in the placeholder case is the trailing space.
     * Returns without touching the view if the lookup fails.
     */
    private void setSpeicalStr(String str, String emojiKey, SpannableStringBuilder spannableStringBuilder, RecyclerViewHolder recyclerViewHolder) {
        Drawable drawable;
        Emoji emoji = Emoji.Companion.get(emojiKey);
        if (emoji == null) {
            return;
        }
        // Big emoji load getDrawableId and small ones getDrawableIdSmallClass. The size and
        // placement below then branch on the same isBig test.
        if (Emoji.Companion.isBig(emoji)) {
            drawable = CourseImageLoader.getDrawable(this.mCtx, emoji.getDrawableId());
        } else {
            drawable = CourseImageLoader.getDrawable(this.mCtx, emoji.getDrawableIdSmallClass());
        }
        if (Emoji.Companion.isBig(emoji)) {
            recyclerViewHolder.mContentView.setGravity(Gravity.TOP);
            if (drawable != null) {
                if (LiveCourseGlobalConfig.isPadLayout()) {
                    drawable.setBounds(0, 0, ScreenUtils.dp2px(this.mCtx, 42.0f), ScreenUtils.dp2px(this.mCtx, 42.0f));
                } else {
                    drawable.setBounds(0, 0, ScreenUtils.dp2px(this.mCtx, 40.0f), ScreenUtils.dp2px(this.mCtx, 40.0f));
                }
            }
            // Big emoji are drawn beside the text rather than inside it, so the last character of
            // str is cut off. If the drawable failed to load, the view is left with only that
            // trimmed text.
            recyclerViewHolder.mContentView.setText(spannableStringBuilder.subSequence(0, str.length() - 1));
            if (drawable != null) {
                Drawable[] compoundDrawables = recyclerViewHolder.mContentView.getCompoundDrawables();
                // Keeps the existing left, top and bottom compound drawables and replaces only the
                // right one. Gravity was set to TOP above so the text aligns with the top of the
                // 40dp or 42dp image.
                recyclerViewHolder.mContentView.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], drawable, compoundDrawables[3]);
                return;
            }
            return;
        }
        if (drawable != null) {
            if (LiveCourseGlobalConfig.isPadLayout()) {
                drawable.setBounds(0, 0, ScreenUtils.dp2px(this.mCtx, 22.0f), ScreenUtils.dp2px(this.mCtx, 22.0f));
            } else {
                drawable.setBounds(0, 0, ScreenUtils.dp2px(this.mCtx, 18.0f), ScreenUtils.dp2px(this.mCtx, 18.0f));
            }
            // The image span covers just the final character, inclusive at its start and
            // exclusive at its end. If the drawable is null the view text is never set, so the recycled row keeps
            // its previous text.
            spannableStringBuilder.setSpan(new VerticalImageSpanUtils(drawable), str.length() - 1, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            recyclerViewHolder.mContentView.setText(spannableStringBuilder);
        }
    }

    /**
     * Mirrors setSpeicalStr, but here the emoji content is still present at the end of str, so
     * both the span and the cut use emojiKey's length instead of one character.
     */
    private void setSpeicalTeacherStr(String str, String emojiKey, SpannableStringBuilder spannableStringBuilder, RecyclerViewHolder recyclerViewHolder) {
        Drawable drawable;
        Emoji emoji = Emoji.Companion.get(emojiKey);
        if (emoji == null) {
            return;
        }
        if (Emoji.Companion.isBig(emoji)) {
            drawable = CourseImageLoader.getDrawable(this.mCtx, emoji.getDrawableId());
        } else {
            drawable = CourseImageLoader.getDrawable(this.mCtx, emoji.getDrawableIdSmallClass());
        }
        if (!Emoji.Companion.isBig(emoji)) {
            if (drawable != null) {
                if (LiveCourseGlobalConfig.isPadLayout()) {
                    drawable.setBounds(0, 0, ScreenUtils.dp2px(this.mCtx, 22.0f), ScreenUtils.dp2px(this.mCtx, 22.0f));
                } else {
                    drawable.setBounds(0, 0, ScreenUtils.dp2px(this.mCtx, 18.0f), ScreenUtils.dp2px(this.mCtx, 18.0f));
                }
                // With str "[主讲老师]Li: smile" and emojiKey "smile", the span runs from 18-5=13 to 18
                // and covers the whole emoji key.
                spannableStringBuilder.setSpan(new VerticalImageSpanUtils(drawable), str.length() - emojiKey.length(), str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                recyclerViewHolder.mContentView.setText(spannableStringBuilder);
                return;
            }
            return;
        }
        recyclerViewHolder.mContentView.setGravity(Gravity.TOP);
        if (drawable != null) {
            if (LiveCourseGlobalConfig.isPadLayout()) {
                drawable.setBounds(0, 0, ScreenUtils.dp2px(this.mCtx, 42.0f), ScreenUtils.dp2px(this.mCtx, 42.0f));
            } else {
                drawable.setBounds(0, 0, ScreenUtils.dp2px(this.mCtx, 40.0f), ScreenUtils.dp2px(this.mCtx, 40.0f));
            }
        }
        // Leaves "label nickname: " as text and shows the big emoji as the right compound
        // drawable, as in the non-teacher path.
        recyclerViewHolder.mContentView.setText(spannableStringBuilder.subSequence(0, str.length() - emojiKey.length()));
        if (drawable != null) {
            Drawable[] compoundDrawables = recyclerViewHolder.mContentView.getCompoundDrawables();
            recyclerViewHolder.mContentView.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], drawable, compoundDrawables[3]);
        }
    }
}
