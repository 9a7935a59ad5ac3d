/*
 * Bottom sheet that offers share targets in a grid and reports the chosen one to a listener as an
 * integer type. Which targets appear depends on the AppInstalled value passed to newInstance,
 * stored in the arguments and read back in onAttach. initViews then builds the label list, hands
 * it with the icon array to the inner adapter, and wires item clicks and the cancel button. A
 * click dismisses the dialog and maps the clicked label to type 1 or 2.
 */
package com.sybenor.sybenor.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybelio.library.views.FixGridView;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.utils.ThirdAppCheckUtil;
import com.sybenor.sybenor.widget.dialogfragment.BaseBottomDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogFragment extends BaseBottomDialogFragment implements AdapterView.OnItemClickListener {
    private OnShareListener shareListener;

    private ShareGridAdapter2 adapter;
    /**
     * Icons are picked by position, so this order must match the order in which initItemNames adds
     * labels.
     */
    private int[] iconIds = new int[]{R.drawable.umeng_socialize_wxcircle, R.drawable.umeng_socialize_wechat};
    private List<String> itemNames;
    private ThirdAppCheckUtil.AppInstalled appInstalled;

    private void initItemNames() {
        itemNames = new ArrayList<>();

        // Labels are added only as a pair, so the list holds either zero or two entries; with zero
        // the grid is empty.
        if (appInstalled.wechatInstalled) {
            itemNames.add("微信朋友圈");
            itemNames.add("微信");
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    public static ShareDialogFragment newInstance(ThirdAppCheckUtil.AppInstalled mType) {
        Bundle bundle = new Bundle();
        // This key must match the one read in onAttach.
        bundle.putSerializable("type", mType);

        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        shareDialogFragment.setArguments(bundle);
        return shareDialogFragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.common_share_dialog_layout;
    }

    @Override
    public void initViews(View view) {
        // Reads appInstalled, which only onAttach sets, from the arguments built by newInstance.
        initItemNames();
        adapter = new ShareGridAdapter2(iconIds, itemNames, R.layout.common_share_dialog_grid_item_view);
        FixGridView gridView = (FixGridView) view.findViewById(R.id.share_gridView);
        if (appInstalled.wechatInstalled) {
            gridView.setNumColumns(2);
        }
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        view.findViewById(R.id.share_cancel).setOnClickListener(cancelView -> onCancelClicked(cancelView));
    }

    public void setShareListener(OnShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            appInstalled = (ThirdAppCheckUtil.AppInstalled) getArguments().getSerializable("type");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses even when no listener is set. dismissAllowingStateLoss also permits dismissing
        // after the host's state has been saved.
        dismissAllowingStateLoss();
        if (shareListener == null) {
            return;
        }
        // 1: WeChat moments, 2: WeChat friend
        if ("微信朋友圈".equals(adapter.getItem(position))) {
            shareListener.onShareTypeSelected(1);
        } else if ("微信".equals(adapter.getItem(position))) {
            shareListener.onShareTypeSelected(2);
        }
    }

    public interface OnShareListener {
        void onShareTypeSelected(int type);
    }

    public class ShareGridAdapter2 extends BaseAdapter {

        private List<String> itemNames;
        private int[] itemIds;
        private int gridItemLayoutId;

        ShareGridAdapter2(int[] iconIds, List<String> itemNames, int gridItemLayoutId) {
            super();
            this.itemNames = new ArrayList();
            this.itemIds = iconIds;
            this.itemNames = itemNames;
            this.gridItemLayoutId = gridItemLayoutId;
        }

        @Override
        public int getCount() {
            return itemNames.size();
        }

        @Override
        public String getItem(int position) {
            return itemNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                // getContext here is the enclosing fragment's, since this is a non-static inner
                // class. Only a fresh row is inflated; recycled rows reuse the ViewHolder stored
                // in their tag.
                view = LayoutInflater.from(getContext()).inflate(gridItemLayoutId, null, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.share_grid_item_name);
                holder.iconView = (ImageView) view.findViewById(R.id.share_grid_item_icon);
                view.setTag(holder);
            }

            holder = (ViewHolder) view.getTag();
            holder.nameView.setText(itemNames.get(i));
            holder.iconView.setImageResource(itemIds[i]);
            return view;
        }

        public class ViewHolder {
            TextView nameView;
            ImageView iconView;
        }
    }
}
