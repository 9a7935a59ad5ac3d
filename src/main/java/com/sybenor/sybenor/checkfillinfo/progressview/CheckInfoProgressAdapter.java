/*
 * Shows the numbered steps of a fill-in-info progress bar in a recycler list. Only
 * CheckInfoProgressBody items get a view holder. Each holder sizes its row so that all steps from
 * LoginUtils fit across the screen's short side. bind colours the line and text by whether the
 * step is selected.
 */
package com.sybenor.sybenor.checkfillinfo.progressview;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.adapter.BasePageAdapter;
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.signin.utils.LoginUtils;

import java.text.MessageFormat;

public class CheckInfoProgressAdapter extends BasePageAdapter {

    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    @Override
    public BaseRecyclerViewAdapter.ViewHolderFactory getFactoryForPosition(final int position) {
        // Items of any other type get a null factory.
        final Object observableObject = getItem(position);
        BaseRecyclerViewAdapter.ViewHolderFactory viewHolderFactory = null;
        if (observableObject instanceof CheckInfoProgressBody) {
            viewHolderFactory = CheckInfoProgressAdapter::createViewHolder;
        }
        return viewHolderFactory;
    }

    private static BaseRecyclerViewHolder createViewHolder(final ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_checkinfo_progress, parent, false);
        return new ProgressItemHolder(root);
    }

    private static class ProgressItemHolder extends BaseRecyclerViewHolder<CheckInfoProgressBody> {

        private View progressLine;
        private TextView indexText;
        private TextView contentText;
        private LinearLayout itemLayout;

        ProgressItemHolder(final View itemView) {
            super(itemView);
            progressLine = itemView.findViewById(R.id.checkInfoProgress);
            indexText = itemView.findViewById(R.id.checkInfoProgressIndex);
            contentText = itemView.findViewById(R.id.checkInfoProgressText);
            itemLayout = itemView.findViewById(R.id.itemCheckInfoProgressLayout);

            //动态计算item宽度
            int padding = DisplayUtils.dpToPx(itemView.getContext(), 16f);
            ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
            // The step count is read when each holder is created, so a holder keeps the width
            // computed for the list size at that moment.
            int progresslineNum = LoginUtils.INSTANCE.getProgressBodies().size();
            // Width is the short side minus 16dp padding on each side, divided by the step count,
            // minus 4dp times (count − 1) per item. For example, 1080px at density 3 with 4 steps
            // gives (1080 − 96) / 4 = 246, minus 36, so 210px. The step list must not be empty,
            // since its size is the divisor.
            params.width = (DisplayUtils.getScreenShortSide(itemView.getContext()) - padding * 2)
                    / progresslineNum
                    - DisplayUtils.dpToPx(itemView.getContext(), (progresslineNum - 1) * 4);
            itemLayout.setLayoutParams(params);
        }

        @Override
        public void bind(final CheckInfoProgressBody itemData) {
            // A null item leaves the views showing whatever they held before.
            if (itemData == null) {
                return;
            }
            // Labels come from the layout position, so position 0 shows "1.".
            indexText.setText(MessageFormat.format("{0}.", getLayoutPosition() + 1));
            contentText.setText(itemData.content);
            // Selected steps use the highlight line colour and darker text; unselected ones use
            // the muted line and text colours.
            if (itemData.selected) {
                progressLine.setBackgroundColor(Color.parseColor("#FF135CFF"));
                indexText.setTextColor(Color.parseColor("#333333"));
                contentText.setTextColor(Color.parseColor("#333333"));
            } else {
                progressLine.setBackgroundColor(Color.parseColor("#EEEEEE"));
                indexText.setTextColor(Color.parseColor("#999999"));
                contentText.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
}
