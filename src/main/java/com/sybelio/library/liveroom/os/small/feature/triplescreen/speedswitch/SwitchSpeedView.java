/*
 * Builds the speed picker panel: a titled list of the fixed speeds 1.5, 1.2 and 1.0, backed by
 * SwitchSpeedAdapter. A tap does not change playback here. It posts the row's position as
 * asynchronous event 60187 through CourseMessageDispatch, so the event carries the index and not
 * the speed string: index 0 is 1.5 and index 2 is 1.0. Only the one-argument constructor fills and
 * shows the list. The other two constructors leave the panel without an adapter.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.speedswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.triplescreen.bean.SpeedCheckStateItem;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 倍速选择视图
 */

public class SwitchSpeedView extends CourseRelativeLayout {

    private RelativeLayout mRlwitchline;
    private RecyclerView mRecycleView;
    private SwitchSpeedAdapter mAdapter;
    private ArrayList<SpeedCheckStateItem> speed_item = new ArrayList<>();
    private TextView mtvTitle;
    private LiveLineCheckListener checkListener;

    /**
     * Order matters. The list positions are what gets sent, so reordering these entries changes
     * which speed each index means. The adapter's default highlight at index 2 also points at
     * "1.0".
     */
    private List<String> speeds = new ArrayList<String>() {{
        add("1.5");
        add("1.2");
        add("1.0");
    }};

    public SwitchSpeedView(Context context) {
        super(context);
        // showSwitchSpeedView uses mRecycleView and mRlwitchline, so init must already have bound
        // them by this point.
        showSwitchSpeedView();
    }

    public SwitchSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SwitchSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        View contentView = View.inflate(context, R.layout.live_os_small_triple_screen_switch_line, this);
        mRlwitchline = (RelativeLayout) contentView.findViewById(R.id.rl_switchline);
        mtvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        mtvTitle.setText("倍速选择");
        mRecycleView = (RecyclerView) contentView.findViewById(R.id.listview);

    }

    /**
     * Appends one unselected item per speed. Nothing clears speed_item first, so a second call
     * would produce six rows.
     */
    public  void initSpeedData(){
        for(int i = 0; i < speeds.size(); i++){
            SpeedCheckStateItem speedCheckStateItem = new SpeedCheckStateItem();
            speedCheckStateItem.speed = speeds.get(i);
            speedCheckStateItem.isSelected = false;
            speed_item.add(speedCheckStateItem);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setCheckListener(LiveLineCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface LiveLineCheckListener<T> {

        void onClickItem(int position, T var);
    }

    public void showSwitchSpeedView() {
        mAdapter = new SwitchSpeedAdapter(getActivity());
        initSpeedData();
        // The list was just filled, so this check passes whenever speeds is non-empty.
        if(speed_item != null && speed_item.size() > 0) {
            mAdapter.setCheckListener(new SwitchSpeedAdapter.ClickListener<SpeedCheckStateItem>() {
                @Override
                public void onClickItem(int position, SpeedCheckStateItem var) {
                    // Sends only the position, boxed as an Integer; the item itself is not passed
                    // on.
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.PLAHBACK_SWITCH_SPEED_BACK, Integer.valueOf(position));
                }
            });
            mAdapter.setList(speed_item);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecycleView.setLayoutManager(linearLayoutManager);
            mRecycleView.setAdapter(mAdapter);

            // The panel is made visible only after the layout manager and adapter are attached.
            mRlwitchline.setVisibility(View.VISIBLE);
        }
    }
}
