/*
 * Adapter for a row of text labels. Each String item is inflated from item_course_label into a
 * LabelHolder, and any other item gets a null factory. The label at layout position 0 gets blue
 * text and the first-label background. Every later label gets grey text and another background.
 */
package com.sybenor.sybenor.course.list.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.adapter.BasePageAdapter;
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;

public class CourseLabelAdapter extends BasePageAdapter<String> {

    @Override
    public BaseRecyclerViewAdapter.ViewHolderFactory getFactoryForPosition(final int position) {
        if (getItem(position) instanceof String) {
            return new BaseRecyclerViewAdapter.ViewHolderFactory() {
                @Override
                public BaseRecyclerViewHolder createViewHolder(ViewGroup parent) {
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_course_label, parent, false);
                    return new LabelHolder(view);
                }
            };
        } else {
            return null;
        }
    }


    /**
     * Style depends on where the holder sits in the list, not on the label text.
     */
    public class LabelHolder extends BaseRecyclerViewHolder<String> {
        private TextView labelTv;


        LabelHolder(View itemView) {
            super(itemView);
            labelTv = itemView.findViewById(R.id.item_course_label_tv);
        }

        @Override
        public void bind(final String labelStr) {
            // Both branches set the colour and the background because holders are recycled.
            // Otherwise a holder that showed position 0 would keep the first-label style at a
            // later position.
            if (getLayoutPosition() == 0) {
                labelTv.setTextColor(Color.parseColor("#FF135CFF"));
                labelTv.setBackground(labelTv.getContext().getResources().getDrawable(R.drawable.course_new_user_vip_1st_label_bg));
            }else{
                labelTv.setBackground(labelTv.getContext().getResources().getDrawable(R.drawable.course_new_user_vip_stop_sale_label_bg));
                labelTv.setTextColor(Color.parseColor("#666666"));
            }
            labelTv.setText(labelStr);
        }
    }
}
