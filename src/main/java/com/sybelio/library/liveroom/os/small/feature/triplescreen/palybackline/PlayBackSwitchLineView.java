/*
 * Line picker for the playback page. It builds a row per entry of
 * LiveCourseGlobalConfig.PAYBACK_INFO.playbackLineInfoList, shows the rows through
 * PlayBackSwitchLineAdapter, and reacts to automatic line switches. init inflates the layout and
 * registers this view with ConcreteAutomaticSwitchLineWatched; onDestroy removes it, so the two
 * calls pair. On notification it advances the manager's line when auto switching is supported,
 * copies that line's line_type into the course CDN, dispatches event 2007 and re-marks the
 * selected row. Manual taps go through the adapter into updateLine, which updates CDN and
 * dispatches event 2005.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.palybackline;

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
import com.sybelio.library.liveroom.os.small.feature.triplescreen.bean.StreamCheckStateItem;
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *  回播页 切换线路
 */

public class PlayBackSwitchLineView extends CourseRelativeLayout implements AutomaticSwitchLineWatcher {

    private static final String TAG = "PlayBackSwitchLineView";

    private RelativeLayout mRlwitchline;

    private RecyclerView mRecycleView;


    private PlayBackSwitchLineAdapter mAdapter;
    /**
     * Built once by showSwitchLineView and shared by reference with mAdapter. Entries follow
     * playbackLineInfoList order, so a row index equals a line index.
     */
    private List<StreamCheckStateItem> stream_items = new ArrayList<StreamCheckStateItem>();
    private LiveLineCheckListener checkListener;


    public PlayBackSwitchLineView(Context context) {
        super(context);
    }

    public PlayBackSwitchLineView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public PlayBackSwitchLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        // Passing this as root attaches the inflated layout to this view.
        View mContentView = View.inflate(context, R.layout.live_os_small_triple_screen_switch_line, this);
        mRlwitchline = mContentView.findViewById(R.id.rl_switchline);
        mRecycleView = mContentView.findViewById(R.id.listview);

        // This registration stays active until onDestroy removes it.
        ConcreteAutomaticSwitchLineWatched.getInstance().addAutomaticSwitchLineWatcher(this);
    }


    @Override
    public void notification(SwitchLineReason switchLineReason) {
        // Any Exception thrown inside, such as an unset PAYBACK_INFO or an index past the line
        // list, is caught and logged, so none escapes to the caller.
        try{
            boolean supportAutoSwitch = AutomaticSwitchLineManager.getInstance().isSupportAutoSwitch();
            if (supportAutoSwitch){
                LiveLog.d(TAG, "线路自动切换，当前线路: " + AutomaticSwitchLineManager.getInstance().getCurrentIndex());
                //线路切换逻辑
                AutomaticSwitchLineManager.getInstance().autoSwitchLineIndex();
                LiveLog.d(TAG, "线路自动切换完成，当前线路: " + AutomaticSwitchLineManager.getInstance().getCurrentIndex());
                int currentIndex = AutomaticSwitchLineManager.getInstance().getCurrentIndex();
                PaybackCourseInfo courseInfo = LiveCourseGlobalConfig.PAYBACK_INFO;
                // currentIndex indexes playbackLineInfoList directly; an index past its end throws
                // into the catch below.
                StreamItem streamItem = courseInfo.playbackLineInfoList.get(currentIndex);
                // An empty line_type leaves the previous CDN value in place.
                if (StringUtil.isNotEmpty(streamItem.line_type)){
                    courseInfo.CDN = streamItem.line_type;
                }
                //拉流逻辑
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_AUTO_CHANGE_VIDEO_LINE,switchLineReason);
                // Does nothing if the picker was never built, because mAdapter is still null then.
                notifyLine();
            }else{
                // Without auto switching the line index stays the same, but event 2007 is still
                // sent with the reason.
                LiveLog.d(TAG, "线路不支持自动切换，原线路重新刷新: " + AutomaticSwitchLineManager.getInstance().getCurrentIndex());
                //拉流逻辑
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_AUTO_CHANGE_VIDEO_LINE,switchLineReason);
            }
        }catch (Exception e){
            e.printStackTrace();
            LiveLog.d(TAG, "线路自动切换失败: " + e.getMessage());
        }

    }

    /**
     * Re-derives every flag from the manager's current index; with three rows and index 2 the
     * flags become false, false, true.
     */
    public void notifyLine() {
        if (null == mAdapter) {
            return;
        }
        int index = AutomaticSwitchLineManager.getInstance().getCurrentIndex();
        for (int i = 0; i < stream_items.size(); i++) {
            StreamCheckStateItem item = stream_items.get(i);
            if (i == index) {
                item.isSelected = true;
            } else {
                item.isSelected = false;
            }
        }
        // A full redraw, since any row's highlight may have changed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown so automatic switch notifications stop reaching this
        // view.
        ConcreteAutomaticSwitchLineWatched.getInstance().removeAutomaticoSwitchLineWatcher(this);
    }

    public void setCheckListener(LiveLineCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Builds the rows and adapter only when PAYBACK_INFO has a non-empty line list; otherwise the
     * method does nothing.
     */
    public void showSwitchLineView() {

        PaybackCourseInfo courseInfo = LiveCourseGlobalConfig.PAYBACK_INFO;
        if (courseInfo != null
                && courseInfo.playbackLineInfoList != null
                && courseInfo.playbackLineInfoList.size() != 0) {
            //防呆处理
            if (stream_items.size() > 0) {
                // Once the rows exist, later calls return here, so the rows and the adapter are
                // never built twice.
                return;
            }
            for (int i = 0; i < courseInfo.playbackLineInfoList.size(); i++) {
                StreamCheckStateItem item = new StreamCheckStateItem();
                // The initial selection comes from the manager's current index, the same source
                // notifyLine uses later.
                if (i == AutomaticSwitchLineManager.getInstance().getCurrentIndex()) {
                    item.isSelected = true;
                } else {
                    item.isSelected = false;
                }
                item.streamItem = courseInfo.playbackLineInfoList.get(i);
                stream_items.add(item);
            }
            if (stream_items.size() == 0) {
                return;
            }
            mAdapter = new PlayBackSwitchLineAdapter(getActivity());
            mAdapter.setList(stream_items);
            // The adapter has already switched the manager's index before this runs; updateLine
            // then updates CDN and sends 2005.
            mAdapter.setCheckListener(new PlayBackSwitchLineAdapter.ClickListener<StreamItem>() {
                @Override
                public void onClickItem(int pos, StreamItem streamCheckStateItem) {
                    //手动切换线路
                    updateLine(pos, false,null);
                }
            });

            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecycleView.setLayoutManager(manager);
            mRecycleView.setAdapter(mAdapter);
            // The container becomes visible only after the adapter and layout manager are
            // attached.
            mRlwitchline.setVisibility(VISIBLE);
        }
    }


    /**
     * Indexes at or past the line list size are ignored. It relies on PAYBACK_INFO and its list
     * being set, which showSwitchLineView checks before any row can be tapped. isSwitchLine true
     * sends 2007 with the reason; false, the manual path, sends an empty 2005.
     */
    public void updateLine(int newIndex, boolean isSwitchLine,SwitchLineReason reason) {
        PaybackCourseInfo courseInfo = LiveCourseGlobalConfig.PAYBACK_INFO;
        if (courseInfo.playbackLineInfoList.size() <= newIndex) {
            return;
        }
        StreamItem streamItem = courseInfo.playbackLineInfoList.get(newIndex);
        // As in notification, an empty line_type keeps the current CDN.
        if (StringUtil.isNotEmpty(streamItem.line_type)) {
            courseInfo.CDN = streamItem.line_type;
        }
        //这个是自动切换时
        if (isSwitchLine){
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_AUTO_CHANGE_VIDEO_LINE,reason);
        }else {
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.NOTICE_CHANGE_VIDEO_LINE);
        }
    }


    public interface LiveLineCheckListener<T> {
        void onClickItem(int pos, T t);
    }
}
