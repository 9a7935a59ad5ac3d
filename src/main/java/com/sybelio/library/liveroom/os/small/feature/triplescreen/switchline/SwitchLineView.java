/*
 * Hosts the stream-line picker and relays line changes through CourseMessageDispatch. Manual taps
 * come from SwitchLineAdapter, which has already switched AutomaticSwitchLineManager, and end in
 * refreshLineInfo posting event 2005. Automatic switches arrive through notification, because this
 * view is a registered AutomaticSwitchLineWatcher, and post event 2007 with the SwitchLineReason.
 * Both paths first use checkLine to confirm that the manager's current index points at an existing
 * stream for live or playback. updateLineInfo rebuilds the row data from the live config and must
 * run after showSwitchLineView has created the adapter.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.autoswitchline.AutomaticSwitchLineManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.AutomaticSwitchLineWatcher;
import com.sybelio.library.liveroom.os.manager.autoswitchline.ConcreteAutomaticSwitchLineWatched;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineReason;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.triplescreen.bean.StreamCheckStateItem;
import com.sybelio.library.liveroom.os.socket.kodec.LiveConfig;
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SwitchLineView extends CourseRelativeLayout implements AutomaticSwitchLineWatcher {
    private static final String TAG = "SwitchLineView";
    private RelativeLayout mRlwitchline;
    private RecyclerView mRecycleView;
    private SwitchLineAdapter mAdapter;
    /**
     * Row models rebuilt by updateLineInfo. The adapter copies them into its own list, so clearing
     * this list later does not empty the adapter.
     */
    private List<StreamCheckStateItem> stream_items = new ArrayList<>();
    private LiveLineCheckListener checkListener;

    public SwitchLineView(Context context) {
        super(context);
        showSwitchLineView();
    }

    public SwitchLineView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SwitchLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true only when the current index is below the size of the active line list. For
     * example, index 2 with three stream items passes, while index 3 fails.
     */
    private boolean checkLine(){
        int index = AutomaticSwitchLineManager.getInstance().getCurrentIndex();
        List<StreamItem> streamItems = null;
        // Live mode reads liveConfig.stream_items and fails when liveConfig is absent. Otherwise
        // the playback line list is used, and a null list fails the size check below.
        if (LiveCourseGlobalConfig.isLiving()) {
            LiveConfig liveConfig = LiveCourseGlobalConfig.LIVE_INFO.liveConfig;
            if(liveConfig != null){
                streamItems = liveConfig.stream_items;
            }else{
                return false;
            }
        } else {
            streamItems = LiveCourseGlobalConfig.PAYBACK_INFO.playbackLineInfoList;
        }
        if(streamItems != null && streamItems.size() > index){
            return true;
        }
        return false;
    }

    /**
     * Skips any dispatch when the current index has no matching stream, so this path never posts
     * an event for a line that does not exist.
     */
    private void refreshLineInfo(boolean needReason, SwitchLineReason reason) {
        if (!checkLine()) {
            return;
        }
        changeVideoLine(needReason, reason);
    }

    public void changeVideoLine(boolean needReason, SwitchLineReason reason) {
        // With a reason, event 2007 carries the SwitchLineReason; without one, event 2005 is sent
        // with no payload.
        if (needReason) {
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_AUTO_CHANGE_VIDEO_LINE, reason);
        }else{
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.NOTICE_CHANGE_VIDEO_LINE);
        }
    }

    @Override
    public void init(Context context) {
        View contentView = View.inflate(context, R.layout.live_os_small_triple_screen_switch_line, this);
        mRlwitchline = (RelativeLayout) contentView.findViewById(R.id.rl_switchline);
        mRecycleView = (RecyclerView) contentView.findViewById(R.id.listview);
        // 注册自动切换线路监听
        ConcreteAutomaticSwitchLineWatched.getInstance().addAutomaticSwitchLineWatcher(this);
    }

    @Override
    public void notification(SwitchLineReason reason) {
        try {
            // During playback the call returns at once, so neither the index nor the selected row
            // changes.
            if (LiveCourseGlobalConfig.isPlayback()) {
                //回放不支持自动切换  不需要刷新已选择的线路
                return;
            }
            if (AutomaticSwitchLineManager.getInstance().isSupportAutoSwitch()) {
                // Lets the manager pick a new line before refreshLineInfo checks it, so the index
                // logged right after this is already the new one.
                AutomaticSwitchLineManager.getInstance().autoSwitchLineIndex();
                LiveLog.d(TAG,"线路自动切换，当前线路: " + AutomaticSwitchLineManager.getInstance().getCurrentIndex());
                // Dispatches 2007 with the incoming reason, or nothing if the new index has no
                // stream.
                refreshLineInfo(true, reason);
                LiveLog.d(TAG,"线路自动切换完成，当前线路: " + AutomaticSwitchLineManager.getInstance().getCurrentIndex());
            } else {
                //此时，当前线路重新刷新
                if (!checkLine()) {
                    return;
                }
                LiveLog.d(TAG,"线路不支持自动切换，原线路重新刷新: " + AutomaticSwitchLineManager.getInstance().getCurrentIndex());
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_AUTO_CHANGE_VIDEO_LINE, reason);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LiveLog.d(TAG,"线路自动切换失败: " + e.getMessage());
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConcreteAutomaticSwitchLineWatched.getInstance().removeAutomaticoSwitchLineWatcher(this);
    }

    public void setCheckListener(LiveLineCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface LiveLineCheckListener<T> {

        void onClickItem(int position, T var);
    }

    /**
     * The click listener is set before the adapter is attached. The adapter starts empty until
     * updateLineInfo supplies rows.
     */
    public void showSwitchLineView() {
        mAdapter = new SwitchLineAdapter(getActivity());
        mAdapter.setCheckListener(new SwitchLineAdapter.ClickListener<StreamItem>() {
            @Override
            public void onClickItem(int position, StreamItem streamItem) {
                // Ignores the position and item. By now the adapter has already switched the
                // manager's index, so this only validates it and posts event 2005.
                refreshLineInfo(false, null);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setAdapter(mAdapter);
        mRlwitchline.setVisibility(View.VISIBLE);
    }

    /**
     * Reads only the live config. When liveConfig is null or has no streams, the rows are left
     * unchanged.
     */
    public void updateLineInfo() {
        LiveConfig liveConfig = LiveCourseGlobalConfig.LIVE_INFO.liveConfig;
        if(liveConfig == null){
            return;
        }
        List<StreamItem> streamItems = liveConfig.stream_items;
        if(streamItems == null || streamItems.size() == 0){
            return;
        }
        if(stream_items != null){
            stream_items.clear();
        }
        for (int i = 0; i < liveConfig.stream_items.size(); i ++) {
            StreamCheckStateItem checkStateItem = new StreamCheckStateItem();
            // Row i is selected when it equals the manager's current index. For example, current
            // index 1 with three streams gives unselected, selected, unselected.
            if (i == AutomaticSwitchLineManager.getInstance().getCurrentIndex()) {
                checkStateItem.isSelected = true;
            } else {
                checkStateItem.isSelected = false;
            }
            checkStateItem.streamItem = liveConfig.stream_items.get(i);
            this.stream_items.add(checkStateItem);
        }
        // Requires mAdapter from showSwitchLineView; the adapter copies these rows and rebinds the
        // list.
        mAdapter.setList(stream_items);

    }
}
