/*
 * Builds the speed selection panel. init inflates the layout, sets the title and finds the list;
 * showSwitchSpeedView fills a SwitchSpeedAdapter with the fixed speeds 1.5, 1.2 and 1.0 and makes
 * the panel visible. Only the one-argument constructor shows the panel right away, and the other
 * constructors leave that to a later showSwitchSpeedView call. A chosen row goes out as an
 * asynchronous message that carries the row index, so receivers map the index back to a speed.
 */
package com.sybelio.library.liveroom.os.green.feature.switchspeed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.green.feature.switchspeed.SpeedCheckStateItem;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 切换倍速弹框
 */
public class SwitchSpeedView extends CourseRelativeLayout {
    private RecyclerView mRecycleView;
    private SwitchSpeedAdapter mAdapter;
    /**
     * Passed straight to the adapter, so its order fixes the row indexes reported on click.
     */
    private ArrayList<SpeedCheckStateItem> speed_item = new ArrayList<>();
    private RelativeLayout mRlwitchline;
    private TextView mtvTitle;
    private LiveLineCheckListener checkListener;

    public SwitchSpeedView(Context context) {
        super(context);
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
        View switchSpeedView = View.inflate(context, R.layout.live_os_green_switch_speed, this);
        mRlwitchline = (RelativeLayout) switchSpeedView.findViewById(R.id.rl_switchline);
        mtvTitle = (TextView) switchSpeedView.findViewById(R.id.tv_title);
        mtvTitle.setText("倍速选择");
        mRecycleView = (RecyclerView) switchSpeedView.findViewById(R.id.listview);
    }
    /**
     * Listed fastest first. Because the adapter starts with index 2 selected, 1.0 is highlighted
     * when the panel opens.
     */
    private List<String> speeds = new ArrayList<String>(){
        {
            add("1.5");
            add("1.2");
            add("1.0");
        }
    };
    /**
     * Appends one unselected item per speed string without clearing speed_item, so each call adds
     * three more rows.
     */
    public void initSpeedData(){
        for (int i = 0; i < speeds.size(); i++) {
            SpeedCheckStateItem item = new SpeedCheckStateItem();
            item.speed = speeds.get(i);
            item.isSelected = false;
            speed_item.add(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void setCheckListener(LiveLineCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * 提供的对外接口
     */
    public void showSwitchSpeedView() {
        // Needs mRecycleView and mRlwitchline to be assigned by init before this call, because
        // both are used further down.
        mAdapter = new SwitchSpeedAdapter(getActivity());
        initSpeedData();
        if (speed_item == null || speed_item.size() <= 0) {
            return;
        } else {
            mAdapter.setCheckListener(new SwitchSpeedAdapter.ClickListener<SpeedCheckStateItem>() {
                @Override
                public void onClickItem(int pos, SpeedCheckStateItem data) {
                    // Sends the row index, not the speed value: 0 means 1.5, 1 means 1.2 and 2
                    // means 1.0.
                    CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.PLAHBACK_SWITCH_SPEED_BACK, Integer.valueOf(pos));
                }
            });
            mAdapter.setList(speed_item);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecycleView.setLayoutManager(linearLayoutManager);//给RecyclerView设置布局管理器
            mRecycleView.setAdapter(mAdapter);//将适配器与RecyclerView绑定
            // The panel becomes visible only after the adapter and layout manager are attached.
            mRlwitchline.setVisibility(VISIBLE);
        }
    }



    public interface LiveLineCheckListener<T> {
        void onClickItem(int pos, T data);

    }
}
