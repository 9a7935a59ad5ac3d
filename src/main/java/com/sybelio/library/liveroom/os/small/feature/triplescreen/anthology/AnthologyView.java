/*
 * Builds a panel with a vertical list of mark entries and a switch-line container. init inflates
 * the layout and looks up the list and container. The constructor then runs showMarkListView,
 * which uses those views, so init must have run before it. showMarkListView creates the adapter,
 * fills the shared markList with five entries, wires an item callback, attaches a vertical
 * LinearLayoutManager and shows the container.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.anthology;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.small.feature.triplescreen.bean.MarkListItem;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class AnthologyView extends CourseRelativeLayout implements View.OnClickListener{

    private RecyclerView mRecycleView;
    private AnthologyAdapter mAdapter;
    private RelativeLayout mRlwitchline;
    /**
     * Created with the field and appended to by showMarkListView, so each call adds five more
     * entries to the same list.
     */
    private List<MarkListItem> markList = new ArrayList<>();

    public AnthologyView(Context context) {
        super(context);
        showMarkListView();
    }

    @Override
    public void init(Context context) {
        View view =  View.inflate(context, R.layout.live_os_small_triple_screen_anthology_view,this);
        mRlwitchline = view.findViewById(R.id.rl_switchline);
        mRecycleView = view.findViewById(R.id.listview);

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    public void showMarkListView(){
        mAdapter = new AnthologyAdapter(getActivity());

        // Adds five entries that all carry the time text 00:12:00, giving the list rows to lay
        // out.
        for(int i=0;i<5;i++){
            MarkListItem markListItem = new MarkListItem();

            markListItem.time = "00:12:00";
            markListItem.url = "";

            markList.add(markListItem);
        }

        // The adapter holds this same list object, so later changes to markList show up after the
        // adapter is refreshed.
        mAdapter.setList(markList);

        mAdapter.setCheckListener(new AnthologyAdapter.ClickListener<MarkListItem>() {
            @Override
            public void onClickItem(int position, MarkListItem markListItem) {

            }
        });

        // RecyclerView lays out no rows until a LayoutManager is set, so a vertical one is
        // attached before the adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(mAdapter);


        // The switch-line container becomes visible only once the list has been wired.
        mRlwitchline.setVisibility(VISIBLE);
    }

}
