/*
 * Builds a focusable popup list of selectable rows from LiveCheckItem entries and reports taps to
 * a listener. The static factories inflate a shared layout, size its info_view from a dimension,
 * wrap stream lines or speed strings into LiveCheckItems and pass them to the constructor, which
 * adds one row per item in list order. Callers then set a listener, mark the current row with
 * chooseItem and show the popup near an anchor with one of the showAtLocation overloads. The row
 * positions seen by chooseItem and by the listener both follow the list order.
 */
package com.sybelio.library.liveroom.os.small.feature.widget.common;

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

/**
 * @title 通用列表popwindow
 */
public class LivePopupCheckWindow<T> extends PopupWindow {
	/**
	 * Called with the zero-based row position and the LiveCheckItem that built the row, not its
	 * data field, so receivers unwrap .data themselves.
	 */
	public interface LivePopupCheckListener<T> {
		void onClickItem(int index, T item);
	}

	private TextView info_title;
	private LinearLayout info_list;
	/**
	 * Read at click time rather than captured, so a listener set after construction still receives
	 * taps; while it is null, taps are ignored.
	 */
	private LivePopupCheckListener checkListener;

	public LivePopupCheckWindow(View contentView, String title, List<LiveCheckItem<T>> checkItemArray) {
		super(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

		// A transparent background together with outside-touchable lets a touch outside the popup
		// dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		setTouchable(true);

		RelativeLayout info_title_layout = (RelativeLayout) contentView.findViewById(R.id.info_title_layout);
		// An empty title hides the whole title bar and leaves info_title null; createSpeed relies
		// on this by passing null.
		if (StringUtil.isEmpty(title)) {
			info_title_layout.setVisibility(View.GONE);
		} else {
			info_title = (TextView) contentView.findViewById(R.id.info_title);
			info_title.setText(title);
		}

		// List
		info_list = (LinearLayout) contentView.findViewById(R.id.info_list);

		for (int i = 0; i < checkItemArray.size(); i++) {
			final LiveCheckItem liveCheckItem = checkItemArray.get(i);
			// Copied into a final local so each anonymous click listener keeps its own row
			// position instead of the loop counter.
			final int chooseInex = i;
			View rowLayout = View.inflate(contentView.getContext(), R.layout.live_os_small_open_class_pop_choose_item, null);
			TextView mTvLabel = rowLayout.findViewById(R.id.info_name);
			mTvLabel.setText(liveCheckItem.name);
			info_list.addView(rowLayout);
			rowLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (checkListener != null) {
						checkListener.onClickItem(chooseInex, liveCheckItem);
					}
				}
			});
		}
	}

	public static LivePopupCheckWindow createLiveLine(ViewGroup parentViewGroup, List<StreamItem> streamItemList) {
		View contentView = LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.live_os_small_open_class_pop_choose_view, parentViewGroup, false);
		RelativeLayout infoView = (RelativeLayout) contentView.findViewById(R.id.info_view);
		// The cast needs info_view to sit directly inside a LinearLayout in the inflated layout,
		// otherwise it throws ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) infoView.getLayoutParams();
		params.width = parentViewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.live_os_small_line_view_width);
		infoView.setLayoutParams(params);

		List<LiveCheckItem<StreamItem>> checkItemArray = new ArrayList<LiveCheckItem<StreamItem>>();
		for (StreamItem streamItem : streamItemList) {
			LiveCheckItem<StreamItem> liveCheckItem = new LiveCheckItem<StreamItem>();
			liveCheckItem.name = streamItem.name;
			liveCheckItem.data = streamItem;
			checkItemArray.add(liveCheckItem);
		}

		return new LivePopupCheckWindow(contentView, "视频源选择", checkItemArray);
	}

	public static LivePopupCheckWindow createPlaybackLine(ViewGroup parentViewGroup, List<StreamItem> streamItemList) {
		View contentView = LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.live_os_small_open_class_pop_choose_view, parentViewGroup, false);
		// Unlike createLiveLine, the root also gets WRAP_CONTENT params, replacing those taken
		// from parentViewGroup during inflation.
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		RelativeLayout infoView = (RelativeLayout) contentView.findViewById(R.id.info_view);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) infoView.getLayoutParams();
		params.width = parentViewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.live_os_small_line_view_width);
		infoView.setLayoutParams(params);

		List<LiveCheckItem<StreamItem>> checkItemArray = new ArrayList<LiveCheckItem<StreamItem>>();
		for (StreamItem streamItem : streamItemList) {
			LiveCheckItem<StreamItem> liveCheckItem = new LiveCheckItem<StreamItem>();
			liveCheckItem.name = streamItem.name;
			liveCheckItem.data = streamItem;
			checkItemArray.add(liveCheckItem);
		}

		return new LivePopupCheckWindow(contentView, "视频源选择", checkItemArray);
	}

	public static LivePopupCheckWindow createSpeed(ViewGroup parentViewGroup, List<String> streamItemList) {
		View contentView = LayoutInflater.from(parentViewGroup.getContext()).inflate(R.layout.live_os_small_open_class_pop_choose_view, parentViewGroup, false);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		RelativeLayout infoView = (RelativeLayout) contentView.findViewById(R.id.info_view);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) infoView.getLayoutParams();
		params.width = parentViewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.live_os_small_speed_view_width);
		infoView.setLayoutParams(params);

		List<LiveCheckItem<String>> checkItemArray = new ArrayList<LiveCheckItem<String>>();
		for (String streamItem : streamItemList) {
			LiveCheckItem<String> liveCheckItem = new LiveCheckItem<String>();
			// The label gets an x suffix while data keeps the raw string, e.g. "1.5" is shown as
			// 1.5x and the listener receives an item whose data is "1.5".
			liveCheckItem.name = streamItem + "x";
			liveCheckItem.data = streamItem;
			checkItemArray.add(liveCheckItem);
		}

		return new LivePopupCheckWindow(contentView, null, checkItemArray);
	}

	/**
	 * Marks exactly one row as selected by position; an index outside 0..childCount-1, such as -1,
	 * clears the selection on every row.
	 */
	public void chooseItem(int index) {
		for (int i = 0; i < info_list.getChildCount(); i++) {
			View childView = info_list.getChildAt(i);
			childView.setSelected(i == index);
		}
	}

	public void setCheckListener(LivePopupCheckListener checkListener) {
		this.checkListener = checkListener;
	}

	/**
	 * Does nothing when the anchor or the content view is null. Otherwise the computed position
	 * gets the top-margin dimension added to y and is used as a left/top offset.
	 */
	public void showAtLocation(View anchor) {
		if (anchor == null) {
			return;
		}
		if (getContentView() == null) {
			return;
		}
		int pox[] = ViewLocationUtil.calculatePopWindowPos(anchor, getContentView());
		pox[1] += getContentView().getContext().getResources().getDimensionPixelSize(R.dimen.live_os_small_line_top_margin);
		showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, pox[0], pox[1]);
	}

	/**
	 * Works like the single-argument overload plus a horizontal shift: for a computed position of
	 * (100, 200), a top margin of 10 and op_x of -20, the popup is shown at (80, 210).
	 */
	public void showAtLocation(View anchor, int op_x) {
		if (anchor == null) {
			return;
		}
		if (getContentView() == null) {
			return;
		}
		int pox[] = ViewLocationUtil.calculatePopWindowPos(anchor, getContentView());
		pox[1] += getContentView().getContext().getResources().getDimensionPixelSize(R.dimen.live_os_small_line_top_margin);
		pox[0] += op_x;
		showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, pox[0], pox[1]);
	}
}
