/*
 * Builds a focusable popup that lists labelled choices and reports which one was tapped. The
 * constructor adds one row per LiveCheckItem to the content view's list, and each row's click
 * passes the row index and item to the registered listener. The static factories prepare the
 * shared choose-view layout for stream-line or speed choices and wrap the raw StreamItem or String
 * values into LiveCheckItems. chooseItem highlights one row, and the showAtLocation overloads
 * place the window below an anchor view.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.context.ViewLocationUtil;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.entity.LiveCheckItem;
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem;

import java.util.ArrayList;
import java.util.List;

public class LivePopupCheckWindow<T> extends PopupWindow {
	private LinearLayout info_list;
	private TextView info_title;

	/**
	 * Null until setCheckListener is called; while it is null, row clicks are ignored, so the
	 * listener may be attached after construction.
	 */
	private LivePopupCheckListener checkListener;

	public interface LivePopupCheckListener<T> {
		void onClickItem(int index, T item);
	}

	/**
	 * contentView must contain info_title_layout and info_list, plus info_title when tip is
	 * non-empty, and infoList must not be null. Rows are appended in list order after any children
	 * already in info_list, so chooseItem indices match infoList indices only when that list
	 * starts empty.
	 */
	public LivePopupCheckWindow(View contentView, String tip, List<LiveCheckItem<T>> infoList) {
		// Sized to wrap its content and made focusable.
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// The transparent background leaves the visuals to the content layout; together with focus
		// and outside touchability, a touch outside the window dismisses it.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		RelativeLayout info_title_layout = contentView.findViewById(R.id.info_title_layout);
		// A null or empty tip hides the whole title bar, and info_title is then never looked up
		// and stays null.
		if (StringUtil.isEmpty(tip)) {
			info_title_layout.setVisibility(View.GONE);
		} else {
			info_title = (TextView) contentView.findViewById(R.id.info_title);
			info_title.setText(tip);
		}

		info_list = (LinearLayout) contentView.findViewById(R.id.info_list);

		for (int i = 0; i < infoList.size(); i++) {
			// Copies the loop index into a final local so each anonymous click handler keeps its
			// own row position.
			final int chooseInex = i;
			final LiveCheckItem liveCheckItem = infoList.get(i);
			View itemView = View.inflate(contentView.getContext(), R.layout.live_os_three_open_class_pop_choose_item, null);
			TextView name = itemView.findViewById(R.id.info_name);
			name.setText(liveCheckItem.name);
			info_list.addView(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The field is read at click time, not at construction, so a listener set
					// later still receives clicks.
					if (checkListener != null) {
						checkListener.onClickItem(chooseInex, liveCheckItem);
					}
				}
			});

		}
	}

	//用于创建直播视频源选择控件
	public static LivePopupCheckWindow createLiveLine(ViewGroup root, List<StreamItem> streamList) {
		// Fixes info_view's width from a dimension, which requires its layout params to be
		// LinearLayout.LayoutParams. Unlike the other two factories, it keeps the params that
		// inflate gave the root view. Each StreamItem becomes a row labelled with its name and
		// carries the item itself as data.
		View contentView = LayoutInflater.from(root.getContext()).inflate(R.layout.live_os_three_open_class_pop_choose_view, root, false);
		RelativeLayout info_view = contentView.findViewById(R.id.info_view);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) info_view.getLayoutParams();
		layoutParams.width = root.getContext().getResources().getDimensionPixelSize(R.dimen.live_os_three_open_class_line_view_width);
		info_view.setLayoutParams(layoutParams);
		String title = "视频源选择";

		List<LiveCheckItem<StreamItem>> infoList = new ArrayList<>();
		for (StreamItem item : streamList) {
			LiveCheckItem<StreamItem> checkItem = new LiveCheckItem<>();
			checkItem.name = item.name;
			checkItem.data = item;
			infoList.add(checkItem);
		}
		return new LivePopupCheckWindow<StreamItem>(contentView, title, infoList);
	}

	//用于创建回放视频源选择控件
	public static LivePopupCheckWindow createPlaybackLine(ViewGroup root, List<StreamItem> streamList) {
		View contentView = LayoutInflater.from(root.getContext()).inflate(R.layout.live_os_three_open_class_pop_choose_view, root, false);
		// Replaces the params that inflate produced from root with plain WRAP_CONTENT params, so
		// the popup measures to its content.
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		RelativeLayout info_view = contentView.findViewById(R.id.info_view);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) info_view.getLayoutParams();
		layoutParams.width = root.getContext().getResources().getDimensionPixelSize(R.dimen.live_os_three_open_class_line_view_width);
		info_view.setLayoutParams(layoutParams);
		String title = "视频源选择";

		List<LiveCheckItem<StreamItem>> infoList = new ArrayList<>();
		for (StreamItem item : streamList) {
			LiveCheckItem<StreamItem> checkItem = new LiveCheckItem<>();
			checkItem.name = item.name;
			checkItem.data = item;
			infoList.add(checkItem);
		}
		return new LivePopupCheckWindow<StreamItem>(contentView, title, infoList);
	}

	//用于创建播放速度选择控件
	public static LivePopupCheckWindow createSpeed(ViewGroup root, List<String> speedList) {
		View contentView = LayoutInflater.from(root.getContext()).inflate(R.layout.live_os_three_open_class_pop_choose_view, root, false);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		RelativeLayout info_view = contentView.findViewById(R.id.info_view);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) info_view.getLayoutParams();
		layoutParams.width = root.getContext().getResources().getDimensionPixelSize(R.dimen.live_os_three_speed_view_width);
		info_view.setLayoutParams(layoutParams);

		List<LiveCheckItem<String>> infoList = new ArrayList<>();
		for (String item : speedList) {
			LiveCheckItem<String> checkItem = new LiveCheckItem<>();
			// Only the label gets the suffix: for example, "1.5" is shown as "1.5x" while the
			// item's data stays "1.5".
			checkItem.name = item + "x";
			checkItem.data = item;
			infoList.add(checkItem);
		}
		// A null tip hides the title bar for the speed list.
		return new LivePopupCheckWindow<String>(contentView, null, infoList);
	}

	/**
	 * Marks exactly the child at index as selected and clears the rest; an out-of-range index
	 * clears all of them. It does not call the listener.
	 */
	public void chooseItem(int index) {
		for (int i = 0; i < info_list.getChildCount(); i++) {
			info_list.getChildAt(i).setSelected(i == index);
		}
	}

	public void setCheckListener(LivePopupCheckListener checkListener) {
		this.checkListener = checkListener;
	}

	public void showAtLocation(View root) {
		if (root != null && getContentView() != null) {
			//显示在root控件下方
			int[] windowPos = ViewLocationUtil.calculatePopWindowPos(root, getContentView());
			// Pushes the calculated position down by a fixed top-margin dimension.
			windowPos[1] += getContentView().getContext().getResources().getDimensionPixelSize(R.dimen.live_os_three_open_class_line_top_margin);
			// TOP|LEFT gravity makes x and y offsets from the top-left corner.
			showAtLocation(root, Gravity.TOP | Gravity.LEFT, windowPos[0], windowPos[1]);
		}
	}

	public void showAtLocation(View root, int marginLeft) {
		if (root != null && getContentView() != null) {
			//显示在root控件下方
			int[] windowPos = ViewLocationUtil.calculatePopWindowPos(root, getContentView());
			windowPos[1] += getContentView().getContext().getResources().getDimensionPixelSize(R.dimen.live_os_three_open_class_line_top_margin);
			// Adds the caller's horizontal shift after the vertical margin is applied.
			windowPos[0] += marginLeft;
			showAtLocation(root, Gravity.TOP | Gravity.LEFT, windowPos[0], windowPos[1]);
		}
	}

}
