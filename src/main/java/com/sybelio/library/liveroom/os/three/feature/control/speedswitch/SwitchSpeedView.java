/*
 * Builds the speed choice panel: it inflates a titled layout, fills a list of speed items from
 * fixed strings, and hands them to a SwitchSpeedAdapter in a vertical RecyclerView. Only the
 * one-argument constructor runs showSwitchSpeedView, which depends on init having already found
 * the RecyclerView and the container. A tap on a row does not reach the listener stored by
 * setCheckListener. Instead, the row index is sent asynchronously through CourseMessageDispatch
 * under event 60187.
 */
package com.sybelio.library.liveroom.os.three.feature.control.speedswitch;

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
import com.sybelio.library.liveroom.os.three.feature.control.bean.SpeedCheckStateItem;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SwitchSpeedView extends CourseRelativeLayout {
    private RecyclerView mRecycleView;
    private TextView mtvTitle;
    private SwitchSpeedAdapter mAdapter;
    private ArrayList<SpeedCheckStateItem> speed_item = new ArrayList<>();
    /**
     * Display order from top to bottom; the adapter's default selected index 2 depends on 1.0
     * being third.
     */
    private List<String> speeds = new ArrayList<String>() {
        {
            add("1.5");
            add("1.2");

            add("1.0");
        }
    };
    private RelativeLayout mRlwitchline;
    private LiveLineCheckListener checkListener;

    public SwitchSpeedView(Context context) {

        super(context);
        showSwitchSpeedView();
    }

    public SwitchSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SwitchSpeedView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }


    @Override
    public void init(Context context) {
        // Inflating with this view as the root attaches the layout directly, so the later lookups
        // find children of this view.
        View view = View.inflate(context, R.layout.live_os_three_switch_line_old, this);
        mRlwitchline = view.findViewById(R.id.rl_switchline);
        mtvTitle = view.findViewById(R.id.tv_title);
        mtvTitle.setText("倍速选择");
        mRecycleView = view.findViewById(R.id.listview);
    }

    /**
     * Appends one unselected item per speed string; a second call would append another full copy,
     * and here it runs once, from showSwitchSpeedView.
     */
    public void initSpeedData() {
        for (int i = 0; i < speeds.size(); i++) {
            SpeedCheckStateItem item = new SpeedCheckStateItem();
            item.speed = (speeds.get(i));
            item.isSelected = (false);
            speed_item.add(item);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setCheckListener(LiveLineCheckListener listener) {
        this.checkListener = listener;
    }

    /**
     * 显示倍速选择View
     */
    public void showSwitchSpeedView() {
        mAdapter = new SwitchSpeedAdapter(getActivity());


        initSpeedData();

        // With the three fixed speeds this always holds after initSpeedData, so the panel is
        // always set up and shown.
        if (speed_item != null && speed_item.size() > 0) {
            mAdapter.setCheckListener(new SwitchSpeedAdapter.ClickListener<SpeedCheckStateItem>() {
                @Override
                public void onClickItem(int position, SpeedCheckStateItem speedCheckStateItem) {
                    // Only the row index is sent, for example 0 for 1.5 and 2 for 1.0, so the
                    // receiver must map it back through the same order.
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.PLAHBACK_SWITCH_SPEED_BACK, position);
                }
            });
            mAdapter.setList(speed_item);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            mRecycleView.setLayoutManager(layoutManager);
            mRecycleView.setAdapter(mAdapter);
            // The container becomes visible only after the list, layout manager and adapter are in
            // place.
            mRlwitchline.setVisibility(VISIBLE);
        }
    }

    public interface LiveLineCheckListener<T> {

        void onClickItem(int position, T item);
    }
}
