/*
 * Binds a list of private chat entries into RecyclerView rows, choosing each row's look from the
 * entry. onBindViewHolder sends a normal message (type 0) to one of three span builders: the
 * viewer's own line, a teacher line, or another student's line. Each builder colours the text, and
 * an emoji message goes on to setSpeicalStr or setSpeicalTeacherStr. Those either draw a small
 * emoji inline as an ImageSpan or show a large one in the separate gif view. Any other message
 * type shows its content as a notice in the tip view. The list is supplied through setList before
 * rows are bound.
 */
package com.sybelio.library.liveroom.os.small.feature.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.os.chat.EmojiHelper;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.EmojiData;
import com.sybelio.library.liveroom.os.entity.course.chat.PrivateChatEntryInfo;
import com.sybelio.library.liveroom.support.image.CourseImageLoader;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.utils.VerticalImageSpanUtils;
import com.sybelio.utils.Utils;

import java.util.List;

/**
 * Rows come from one layout, so getItemViewType is never consulted; a bound row must undo any
 * visibility, gravity, padding or typeface set by an earlier entry.
 */
public class SmallClassPrivateChatAdapter extends BasePrivateChatAdapter {
	/**
	 * The list passed to setList is kept by reference, so changes made by the caller show up here.
	 */
	private List<PrivateChatEntryInfo> dataList;

	/**
	 * Only stored and returned through setLastSize and getLastSize; the binding code here never
	 * reads it.
	 */
	private int mLastSize = 0;

	public SmallClassPrivateChatAdapter(Context ctx) {
		super(ctx);
	}

	/**
	 * True when EmojiHelper recognises the whole content as an emoji or the entry itself reports
	 * one. The special-string helpers rely on this, since at least one of the two then holds.
	 */
	private boolean isSpecialContent(PrivateChatEntryInfo entryInfo) {
		return EmojiHelper.INSTANCE.checkEmoji(entryInfo.getContent()) != null || entryInfo.checkEmoji();
	}

	@Override
	public int getItemCount() {
		// Without a list the adapter reports zero rows, so binding never runs.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public int getLastSize() {
		return mLastSize;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		PrivateChatEntryInfo msgEntryInfo = dataList.get(position);
		RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
		// Both are reset on every bind because a large emoji switches gravity to TOP, and the row
		// may later show plain text.
		recyclerViewHolder.mContentView.setGravity(Gravity.CENTER_VERTICAL);
		recyclerViewHolder.mContentView.setCompoundDrawables(null, null, null, null);
		if (msgEntryInfo != null) {
			// Blank names and contents are written back into the entry as empty strings, so later
			// concatenation never produces the word null.
			if (StringUtil.isEmpty(msgEntryInfo.getNickname())) {
				msgEntryInfo.setNickname("");
			}
			if (StringUtil.isEmpty(msgEntryInfo.getContent())) {
				msgEntryInfo.setContent("");
			}
			// A type other than 0 is a notice; the gif view is hidden on both paths, and a notice
			// with empty content hides both views.
			if (msgEntryInfo.getMsgType() == 0) {
				recyclerViewHolder.mContentView.setVisibility(View.VISIBLE);
				recyclerViewHolder.mTipView.setVisibility(View.GONE);
				recyclerViewHolder.mGifView.setVisibility(View.GONE);
				// The viewer's own messages are matched by user id against the course data, before
				// the userType check. Type 3 is labelled as the main teacher and type 2 as the
				// tutor.
				if (Utils.isStringEquals(msgEntryInfo.getUserId(), LiveCourseGlobalConfig.COURSE_DATA.userId)) {
					String myDate;
					// Emoji lines end in two spaces after the colon so the last space can carry
					// the emoji image, giving "我:  " of length 4.
					if (isSpecialContent(msgEntryInfo)) {
						myDate = new String("我:  ");
					} else {
						myDate = new String("我" + ": " + msgEntryInfo.getContent());
					}
					setMyContent(recyclerViewHolder.mContentView, myDate, recyclerViewHolder, msgEntryInfo);
				} else if (msgEntryInfo.getUserType() == 3 || msgEntryInfo.getUserType() == 2) {
					String tipsStr;
					if (msgEntryInfo.getUserType() == 3) {
						tipsStr = "[主讲老师]";
					} else {
						tipsStr = "[辅导老师]";
					}
					setTeacherContent(tipsStr, recyclerViewHolder.mContentView, msgEntryInfo, recyclerViewHolder);
				} else {
					String studentDate;
					// A student line is the nickname plus a colon; an emoji line again ends in a
					// spare space for the image span.
					if (isSpecialContent(msgEntryInfo)) {
						studentDate = new String(msgEntryInfo.getNickname() + ":  ");
					} else {
						studentDate = new String(msgEntryInfo.getNickname() + ": " + msgEntryInfo.getContent());
					}
					setStudentContent(studentDate, recyclerViewHolder.mContentView, msgEntryInfo, recyclerViewHolder);
				}
			} else {
				recyclerViewHolder.mGifView.setVisibility(View.GONE);
				// Non-empty notice text replaces the chat bubble with the tip view.
				if (StringUtil.isNotEmpty(msgEntryInfo.getContent())) {
					recyclerViewHolder.mContentView.setVisibility(View.GONE);
					recyclerViewHolder.mTipView.setVisibility(View.VISIBLE);
					recyclerViewHolder.mTipView.setText(msgEntryInfo.getContent());
				} else {
					recyclerViewHolder.mContentView.setVisibility(View.GONE);
					recyclerViewHolder.mTipView.setVisibility(View.GONE);
				}
			}
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_os_small_chat_item, parent, false);
		RecyclerViewHolder holder = new RecyclerViewHolder(view, mCtx);
		// This runs after the holder constructor, so whatever it applies to the content view comes
		// last.
		ImageSupport.setBackgroundResource(holder.mContentView, R.drawable.live_os_small_triple_small_chat_item_bg);
		return holder;
	}

	private void setMyContent(TextView textView, String data, RecyclerViewHolder holder, PrivateChatEntryInfo info) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(data);
		// For "我: hi", index 0 to 2 covers "我:" in blue; index 2 is the space and gets no colour.
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#72D6FF")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// From index 3 to the end is white; in the emoji form "我:  " this covers only the trailing
		// space that the emoji span later replaces.
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 3, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// These paddings are raw pixels and override the dp padding set by the holder constructor.
		textView.setPadding(25, 8, 30, 8);
		textView.setTypeface(Typeface.DEFAULT);
		if (isSpecialContent(info)) {
			setSpeicalStr(data, info, spannableStringBuilder, holder);
		} else {
			textView.setText(spannableStringBuilder);
		}
	}

	/**
	 * The whole line is white, with no separate name colour; padding is set only here for plain
	 * text, because the special path sets its own.
	 */
	protected void setStudentContent(String data, TextView textView, PrivateChatEntryInfo info, RecyclerViewHolder holder) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(data);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setTypeface(Typeface.DEFAULT);
		if (isSpecialContent(info)) {
			setSpeicalStr(data, info, spannableStringBuilder, holder);
		} else {
			textView.setPadding(25, 8, 30, 8);
			textView.setText(spannableStringBuilder);
		}
	}

	private void setTeacherContent(String tips, TextView textView, PrivateChatEntryInfo info, RecyclerViewHolder holder) {
		// The orange prefix ends at the colon. For tips "[主讲老师]" and nickname "Li", subData is
		// "[主讲老师]Li:" with length 9, and the content starts at index 10.
		String data = new String(tips + info.getNickname() + ": " + info.getContent());
		String subData = new String(tips + info.getNickname() + ":");
		EmojiData emojiData = EmojiHelper.INSTANCE.checkEmoji(info.getContent());
		// A large emoji is shown in the gif view, so its text is dropped and only the prefix plus
		// a space stays.
		if (emojiData != null && !emojiData.isSmall()) {
			data = new String(tips + info.getNickname() + ": ");
		}
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(data);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBE7C")), 0, subData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The white span would cover only the space when the content was dropped, so it is applied
		// only for plain text or a small emoji.
		if (emojiData == null || emojiData.isSmall()) {
			spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), subData.length(), data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setPadding(25, 8, 30, 8);
		// Teacher lines are bold; the other builders set DEFAULT again so a recycled row loses the
		// bold.
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		if (isSpecialContent(info)) {
			setSpeicalTeacherStr(data, info, spannableStringBuilder, holder);
		} else {
			textView.setPadding(25, 8, 30, 8);
			textView.setText(spannableStringBuilder);
		}
	}

	/**
	 * Chooses among three displays: an emoticon URL from the entry, a large EmojiHelper emoji in
	 * the gif view, or a small one drawn inline.
	 */
	private void setSpeicalStr(String data, PrivateChatEntryInfo info, SpannableStringBuilder spannableStringBuilder, RecyclerViewHolder holder) {
		holder.mContentView.setPadding(25, 8, 22, 8);
		EmojiData emojiData = EmojiHelper.INSTANCE.checkEmoji(info.getContent());
		if (emojiData == null) {
			// When EmojiHelper finds nothing, isSpecialContent guarantees checkEmoji is true here,
			// so the entry's emoticonUrl is loaded.
			if (info.checkEmoji()) {
				Glide.with(holder.mGifView).load(info.emoticonUrl).into(holder.mGifView);
				holder.mGifView.setVisibility(View.VISIBLE);
				holder.mContentView.setText(spannableStringBuilder);
			}
		} else {
			if (!emojiData.isSmall()) {
				holder.mContentView.setGravity(Gravity.TOP);

				// A positive resource id is drawn locally; otherwise the emoji is fetched from its
				// URL through Glide.
				if (emojiData.getRes() != null && emojiData.getRes() > 0) {
					Glide.with(holder.mGifView).clear(holder.mGifView);
					Drawable drawable = CourseImageLoader.getDrawable(mCtx, emojiData.getRes());
					holder.mGifView.setImageDrawable(drawable);
				} else {
					Glide.with(holder.mGifView).load(emojiData.getUrl()).into(holder.mGifView);
				}

				holder.mGifView.setVisibility(View.VISIBLE);
				holder.mContentView.setText(spannableStringBuilder);
			} else {
				if (emojiData.getRes() != null && emojiData.getRes() > 0) {
					Drawable drawable = CourseImageLoader.getDrawable(mCtx, emojiData.getRes());
					if (drawable != null) {
						drawable.setBounds(0, 0, ScreenUtils.dp2px(mCtx, 20), ScreenUtils.dp2px(mCtx, 20));
						ImageSpan imageSpan = new VerticalImageSpanUtils(drawable);
						// The span covers only the final character, the trailing space added in
						// onBindViewHolder, so a 20dp image replaces it after the colon.
						spannableStringBuilder.setSpan(imageSpan, data.length() - 1, data.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}

				holder.mContentView.setText(spannableStringBuilder);
			}
		}
	}

	/**
	 * Works like setSpeicalStr, but the teacher string still holds the content text, and the gif
	 * view's position depends on the text length.
	 */
	private void setSpeicalTeacherStr(String data, PrivateChatEntryInfo info, SpannableStringBuilder spannableStringBuilder, RecyclerViewHolder holder) {
		holder.mContentView.setPadding(25, 8, 22, 8);
		EmojiData emojiData = EmojiHelper.INSTANCE.checkEmoji(info.getContent());
		if (emojiData == null) {
			if (info.checkEmoji()) {
				Glide.with(holder.mGifView).load(info.emoticonUrl).into(holder.mGifView);
				holder.mGifView.setVisibility(View.VISIBLE);
				holder.mContentView.setText(spannableStringBuilder);
			}
		} else {
			if (!emojiData.isSmall()) {
				holder.mContentView.setGravity(Gravity.TOP);

				if (emojiData.getRes() != null && emojiData.getRes() > 0) {
					Glide.with(holder.mGifView).clear(holder.mGifView);
					Drawable drawable = CourseImageLoader.getDrawable(mCtx, emojiData.getRes());
					holder.mGifView.setImageDrawable(drawable);
				} else {
					Glide.with(holder.mGifView).load(emojiData.getUrl()).into(holder.mGifView);
				}
				holder.mGifView.setVisibility(View.VISIBLE);
				holder.mContentView.setText(spannableStringBuilder);

				// Long text puts the gif below the text, short text puts it beside
				RelativeLayout.LayoutParams gifParams = (RelativeLayout.LayoutParams) holder.mGifView.getLayoutParams();
				if (spannableStringBuilder.length() > 10) {
					// An anchor id of 0 removes a rule, so each branch clears the rules of the
					// other on a reused row.
					gifParams.addRule(RelativeLayout.RIGHT_OF, 0);
					gifParams.addRule(RelativeLayout.END_OF, 0);
					gifParams.addRule(RelativeLayout.BELOW, R.id.tv_chat);
				} else {
					gifParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_chat);
					gifParams.addRule(RelativeLayout.END_OF, R.id.tv_chat);
					gifParams.addRule(RelativeLayout.BELOW, 0);
				}

				holder.mGifView.setLayoutParams(gifParams);
			} else {
				if (emojiData.getRes() != null && emojiData.getRes() > 0) {
					Drawable drawable = CourseImageLoader.getDrawable(mCtx, emojiData.getRes());
					if (drawable != null) {
						drawable.setBounds(0, 0, ScreenUtils.dp2px(mCtx, 20), ScreenUtils.dp2px(mCtx, 20));
						ImageSpan imageSpan = new VerticalImageSpanUtils(drawable);
						// Teacher data ends with the content itself, so the image covers its whole
						// text. With a prefix of length 10 and content of length 7, the span runs
						// from 10 to 17.
						spannableStringBuilder.setSpan(imageSpan, data.length() - info.getContent().length(), data.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
				holder.mContentView.setText(spannableStringBuilder);
			}
		}

	}

	@Override
	public void setLastSize(int lastSize) {
		// The value is only stored; nothing in this adapter derives it.
		mLastSize = lastSize;
	}

	@Override
	public void setList(List<PrivateChatEntryInfo> list) {
		dataList = list;
	}

	/**
	 * Holds the three child views found by id: the chat text, the notice tip and the emoji image.
	 */
	private static class RecyclerViewHolder extends RecyclerView.ViewHolder {
		TextView mContentView;

		TextView  mTipView;

		ImageView mGifView;

		RecyclerViewHolder(View itemView, Context context) {
			super(itemView);
			mContentView = itemView.findViewById(R.id.tv_chat);
			mTipView = itemView.findViewById(R.id.live_notice_tip);
			mGifView = itemView.findViewById(R.id.tv_chat_gif);

			// Small-class and green-screen rooms get their own background, dp-based padding and an
			// orange tip colour matching the teacher prefix. Binding later overwrites the content
			// padding with raw pixels.
			if (LiveCourseGlobalConfig.isSmallClass() || LiveCourseGlobalConfig.isGreenScreen()) {
				int contentPaddingLeftRight = Utils.dip2px(context, 10);
				int contentPaddingTopBottom = Utils.dip2px(context, 6);
				mContentView.setBackgroundResource(R.drawable.live_os_small_green_small_class_private_chat_item_bg);
				mContentView.setPadding(contentPaddingLeftRight, contentPaddingTopBottom, contentPaddingLeftRight, contentPaddingTopBottom);

				int tipPaddingLeftRight = Utils.dip2px(context, 8);
				int tipPaddingTopBottom = Utils.dip2px(context, 4);
				mTipView.setTextColor(0xFFFFBE7C);
				mTipView.setBackgroundResource(R.drawable.live_os_small_green_small_class_private_chat_item_bg);
				mTipView.setPadding(tipPaddingLeftRight, tipPaddingTopBottom, tipPaddingLeftRight, tipPaddingTopBottom);

				int allPaddingLeftRight = Utils.dip2px(context, 2);
				// Only the horizontal item padding changes; the top and bottom are read back so
				// they stay as the layout set them.
				itemView.setPadding(allPaddingLeftRight, itemView.getPaddingTop(), allPaddingLeftRight, itemView.getPaddingBottom());
			}

		}
	}
}
