/*
 * Shows one row per network check, with its name, an optional detail line, a status label and a
 * progress bar that shows only while the check runs. refreshListData replaces the whole backing
 * list and notifies the list view, which then calls getView for each visible row. Rows are
 * recycled through a ViewHolder kept as the view's tag. The holder also keeps the layout's
 * starting text colors, so a reused row can be reset before a new status is applied.
 */
package com.sybelio.library.checknetwork;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybelio.library.views.CustomProgressBar;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CheckNetWorkAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;

    /**
     * This list is owned by the adapter: refreshListData copies the caller's elements in and never
     * keeps the caller's list itself.
     */
    private List<CheckInfo> lists = new ArrayList<CheckInfo>();

    public CheckNetWorkAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final CheckInfo info = lists.get(position);

        // A row is inflated only when the list view has no recycled row to hand back; otherwise
        // the holder in the tag saves repeating the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.network_check_network_item, null);

            holder.checkName = (TextView) convertView.findViewById(R.id.network_check_name);
            holder.checkDetail = (TextView) convertView.findViewById(R.id.network_check_detail);
            holder.checkStatus = (TextView) convertView.findViewById(R.id.network_check_status);
            holder.progressBar = (CustomProgressBar) convertView.findViewById(R.id.network_check_loading_view_progressBar);
            // The layout's own colors are saved once here so that later bindings can undo the red
            // used for failed checks.
            holder.detailColors = holder.checkDetail.getTextColors();
            holder.statusColors = holder.checkStatus.getTextColors();
            holder.progressBar.setLoadingDuration(2000);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.checkName.setText(info.getCheckName());
        // The detail is hidden only when both the plain and the spannable detail are empty; when
        // both have text, the plain string wins.
        if (Utils.isStringEmpty(info.getCheckDetail())
                && Utils.isStringEmpty(info.getSpannableDetail().toString())) {
            holder.checkDetail.setVisibility(View.GONE);
        } else {
            holder.checkDetail.setVisibility(View.VISIBLE);
            holder.checkDetail.setText(Utils.isStringEmpty(info.getCheckDetail()) ? info
                    .getSpannableDetail() : info.getCheckDetail());
        }
        // The saved colors are restored first, because a recycled row may still be red from a
        // failed check it showed before.
        holder.checkDetail.setTextColor(holder.detailColors);
        holder.checkStatus.setTextColor(holder.statusColors);
        // A status outside these four values leaves the label and progress bar as the recycled row
        // last had them.
        if (info.getCheckStatus() == CheckInfo.CHECK_SUCCESS) {
            holder.checkStatus.setText("成功");
            holder.progressBar.setVisibility(View.GONE);
        } else if (info.getCheckStatus() == CheckInfo.CHECK_FAILED) {
            holder.checkStatus.setText("失败");
            holder.progressBar.setVisibility(View.GONE);
            holder.checkDetail.setTextColor(Color.RED);
            holder.checkStatus.setTextColor(Color.RED);
        } else if (info.getCheckStatus() == CheckInfo.CHECK_ING) {
            holder.checkStatus.setText("检测中");
            holder.progressBar.setVisibility(View.VISIBLE);
        } else if (info.getCheckStatus() == CheckInfo.CHECK_WAIT) {
            holder.checkStatus.setText("待检测");
            holder.progressBar.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * A null list is ignored and the current rows stay; any other list, even an empty one,
     * replaces them all.
     */
    public void refreshListData(List<CheckInfo> infos) {
        if (infos != null) {
            lists.clear();
            lists.addAll(infos);
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        private TextView checkName;

        private TextView checkDetail;

        private TextView checkStatus;

        private CustomProgressBar progressBar;

        private ColorStateList detailColors;

        private ColorStateList statusColors;
    }

}
