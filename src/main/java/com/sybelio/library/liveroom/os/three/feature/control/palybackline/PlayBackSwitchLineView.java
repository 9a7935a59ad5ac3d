/*
 * Shows the list of playback lines and keeps its selection in step with
 * AutomaticSwitchLineManager's current index. init inflates the layout and registers this view as
 * a line-switch watcher, and onDestroy removes it again. showSwitchLineView builds the row items
 * once from the course's playback line list and hands them to the adapter. A tapped row ends in
 * updateLine, which copies the chosen line's type into the course CDN and sends event 2005. When
 * the watcher notifies this view, notification either asks the manager to switch lines
 * automatically and then syncs the CDN and selection, or only sends event 2007 with the reason.
 */
package com.sybelio.library.liveroom.os.three.feature.control.palybackline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.PaybackCourseInfo;
import com.sybelio.library.liveroom.os.manager.autoswitchline.AutomaticSwitchLineManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.AutomaticSwitchLineWatcher;
import com.sybelio.library.liveroom.os.manager.autoswitchline.ConcreteAutomaticSwitchLineWatched;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineReason;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem;
import com.sybelio.library.liveroom.os.three.feature.control.bean.StreamCheckStateItem;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class PlayBackSwitchLineView extends CourseRelativeLayout implements AutomaticSwitchLineWatcher {
    private static final String TAG = "PlayBackSwitchLineView";
    private PlayBackSwitchLineAdapter mAdapter;
    private RecyclerView mRecycleView;
    /**
     * Row items shared with the adapter by reference. The list is empty until showSwitchLineView
     * fills it, and this class never rebuilds it once filled.
     */
    private List<StreamCheckStateItem> stream_items = new ArrayList<>();
    private LiveLineCheckListener checkListener;
    private RelativeLayout mRlwitchline;

    public PlayBackSwitchLineView(Context context) {
        super(context);
    }

    public PlayBackSwitchLineView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public PlayBackSwitchLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(Context context) {
        View view  = View.inflate(context, R.layout.live_os_three_switch_line_old,this);
        mRlwitchline = view.findViewById(R.id.rl_switchline);
        mRecycleView = view.findViewById(R.id.listview);
        ConcreteAutomaticSwitchLineWatched.getInstance().addAutomaticSwitchLineWatcher(this);
        // A tap on the view itself, outside a row's own handler, sends event 60800. The nav
        // observer maps that id to dismissAllViewWithAnim.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.DISMISS_ALL_TRIPLE_FEATURE_ANMI);
            }
        });

    }

    @Override
    public void notification(SwitchLineReason reason) {
        try {
            // Both branches send 2007 with the reason. Only the supported branch first changes the
            // manager's index and the CDN to the new line, as updateLine does, so the player that
            // reloads on 2007 asks for the new line; the row selection follows.
            if (AutomaticSwitchLineManager.getInstance().isSupportAutoSwitch()) {
                LiveLog.d(TAG, "线路自动切换，当前线路: " + AutomaticSwitchLineManager.getInstance().getCurrentIndex());
                AutomaticSwitchLineManager.getInstance().autoSwitchLineIndex();
                LiveLog.d(TAG, "线路自动切换完成，当前线路: " + AutomaticSwitchLineManager.getInstance().getCurrentIndex());
                int index = AutomaticSwitchLineManager.getInstance().getCurrentIndex();
                PaybackCourseInfo courseInfo = LiveCourseGlobalConfig.PAYBACK_INFO;
                // The manager's index is used directly as a position in playbackLineInfoList, so
                // the two share order and size. An empty line_type leaves the previous CDN in
                // place.
                StreamItem streamItem = courseInfo.playbackLineInfoList.get(index);
                if(StringUtil.isNotEmpty(streamItem.line_type)){
                    courseInfo.CDN = streamItem.line_type;
                }
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_AUTO_CHANGE_VIDEO_LINE, reason);
                notifyLine();

            } else {
                LiveLog.d(TAG, "线路不支持自动切换，原线路重新刷新: " + AutomaticSwitchLineManager.getInstance().getCurrentIndex());
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_AUTO_CHANGE_VIDEO_LINE, reason);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LiveLog.d(TAG, "线路自动切换失败: " + e.getMessage());
        }
    }

    /**
     * 按当前线路刷新选中状态
     */
    public void notifyLine() {
        // Does nothing until showSwitchLineView has created the adapter. Example: with three lines
        // and a current index of 2, items 0 and 1 are cleared, item 2 is selected, and then every
        // row redraws.
        if (mAdapter != null) {
            int index = AutomaticSwitchLineManager.getInstance().getCurrentIndex();
            for (int i = 0; i < stream_items.size(); i++) {
                StreamCheckStateItem tempStreamItem = stream_items.get(i);
                if (i == index) {
                    tempStreamItem.isSelected = true;
                } else {
                    tempStreamItem.isSelected = false;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the watched singleton so it stops calling notification on this view
        // once it is destroyed.
        ConcreteAutomaticSwitchLineWatched.getInstance().removeAutomaticoSwitchLineWatcher(this);
    }

    public void setCheckListener(LiveLineCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * 显示线路Layout
     */
    public void showSwitchLineView() {
        PaybackCourseInfo paybackCourseInfo = LiveCourseGlobalConfig.PAYBACK_INFO;
        // If there is no course info or no lines, nothing is built or shown.
        if(paybackCourseInfo == null || paybackCourseInfo.playbackLineInfoList == null || paybackCourseInfo.playbackLineInfoList.size() == 0){
            return;
        }
        // Items are built only on the first call. Later calls return here without touching
        // visibility or the current selection flags.
        if (stream_items.size() > 0) {
            return;
        }
        for (int i = 0; i < paybackCourseInfo.playbackLineInfoList.size(); i++) {
            StreamCheckStateItem tempStreamItem = new StreamCheckStateItem();
            // A new item is selected only when its index equals the manager's current line, so at
            // most one row starts highlighted.
            int index = AutomaticSwitchLineManager.getInstance().getCurrentIndex();
            if (i == index) {
                tempStreamItem.isSelected = true;
            } else {
                tempStreamItem.isSelected = false;
            }
            tempStreamItem.streamItem = paybackCourseInfo.playbackLineInfoList.get(i);
            stream_items.add(tempStreamItem);
        }
        if (stream_items.size() == 0) {
            return;
        }
        mAdapter = new PlayBackSwitchLineAdapter(getActivity());
        mAdapter.setList(stream_items);

        // By the time this runs, the adapter has already switched the manager's index and moved
        // the selection. This step only applies the tapped line's CDN and sends 2005.
        mAdapter.setCheckListener(new PlayBackSwitchLineAdapter.ClickListener<StreamItem>() {
            @Override
            public void onClickItem(int position, StreamItem obj) {
                updateLine(position, false, null);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setAdapter(mAdapter);
        mRlwitchline.setVisibility(VISIBLE);
    }


    /**
     * Positions past the end of the line list are ignored. A non-empty line_type first replaces
     * the course CDN. Then an automatic switch sends 2007 with the reason, and any other switch
     * sends the empty event 2005. Example: position 1 with line_type set copies that type into
     * CDN, then sends 2005 when isAutoSwitchLine is false.
     */
    public void updateLine(int position, boolean isAutoSwitchLine, SwitchLineReason reason) {
        PaybackCourseInfo paybackCourseInfo = LiveCourseGlobalConfig.PAYBACK_INFO;
        if (paybackCourseInfo.playbackLineInfoList.size() <= position) {
            return;
        }
        StreamItem streamItem = paybackCourseInfo.playbackLineInfoList.get(position);
        if(StringUtil.isNotEmpty(streamItem.line_type)){
            paybackCourseInfo.CDN = streamItem.line_type;
        }
        if (isAutoSwitchLine) {//自动切换
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_AUTO_CHANGE_VIDEO_LINE, reason);
        } else {//手动切换
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.NOTICE_CHANGE_VIDEO_LINE);
        }
    }


    public interface LiveLineCheckListener<T> {
        /**
         * 点击item
         *
         * @param position 索引
         * @param obj      item数据
         */
        void onClickItem(int position, T obj);


    }
}
