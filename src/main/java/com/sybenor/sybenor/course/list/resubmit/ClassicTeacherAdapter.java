/*
 * Lists teacher avatars and names for a course card, highlighting the current search keyword in
 * names. getFactoryForPosition builds a TeacherAdapterHolder for each TeacherBean item. The holder
 * is an inner class, so at bind time it reads the adapter's searchKey and checks the adapter's
 * item count to decide whether names are shown. Only the first three positions are drawn; later
 * ones collapse to zero size.
 */
package com.sybenor.sybenor.course.list.resubmit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.adapter.BasePageAdapter;
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.common.imageloader.BorderTransform;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.course.list.body.CommonCourseBean;
import com.sybenor.sybenor.room.search.KeywordHighlighter;

import java.text.MessageFormat;

public class ClassicTeacherAdapter extends BasePageAdapter<CommonCourseBean.TeacherBean> {

    /**
     * Keyword highlighted in teacher names; empty or null means no highlighting. It is read on
     * each bind, so a change shows only after items are rebound.
     */
    private String searchKey;

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public BaseRecyclerViewAdapter.ViewHolderFactory getFactoryForPosition(int position) {
        Object item = getItem(position);
        BaseRecyclerViewAdapter.ViewHolderFactory factory = null;
        // Items of any other type get a null factory.
        if (item instanceof CommonCourseBean.TeacherBean) {
            factory = new BaseRecyclerViewAdapter.ViewHolderFactory() {
                @NonNull
                @Override
                public BaseRecyclerViewHolder createViewHolder(@NonNull ViewGroup parent) {
                    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classic_teacher_layout, parent, false);
                    return new TeacherAdapterHolder(inflate, ClassicTeacherAdapter.this);
                }
            };
        }
        return factory;
    }

    public class TeacherAdapterHolder extends BaseRecyclerViewHolder<CommonCourseBean.TeacherBean> {

        private ImageView avatarView;
        private TextView nameView;
        private LinearLayout itemLayout;
        /**
         * The item layout's own params object, changed on each bind and reapplied at the end of
         * bindData.
         */
        private LinearLayout.LayoutParams itemLayoutParams;
        private BasePageAdapter adapter;

        private BorderTransform avatarOptions;

        TeacherAdapterHolder(View itemView, BasePageAdapter adapter) {
            super(itemView);
            Context context = itemView.getContext();
            this.adapter = adapter;
            avatarView = itemView.findViewById(R.id.classic_teacher_avatar);
            nameView = itemView.findViewById(R.id.classic_teacher_name);
            itemLayout = itemView.findViewById(R.id.classic_teacher_item_layout);
            avatarOptions = new BorderTransform(context, 2, Color.parseColor("#FFFFFF"));
            itemLayoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
        }

        @Override
        public void bindData(CommonCourseBean.TeacherBean itemData) {
            if (itemData == null) return;

            // Positions 0 to 2 are shown; from the fourth item on, the layout shrinks to 0x0 and
            // turns GONE, so the strip shows at most three teachers. The else branch restores
            // WRAP_CONTENT because a recycled holder may have been collapsed earlier.
            if (getLayoutPosition() > 2) {
                itemLayoutParams.height = 0;
                itemLayoutParams.width = 0;
                itemLayout.setVisibility(View.GONE);
            } else {
                itemLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                itemLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                itemLayout.setVisibility(View.VISIBLE);

                String teacherType = itemData.teacherType;

                // Only the drawable passed to the loader depends on teacherType: "CASTER" uses the
                // caster icon, and any other value, null included, uses the master icon.
                if ("CASTER".equals(teacherType)) {
                    ImageLoaderHelper.INSTANCE.loadTransformed(itemData.teacherImage, avatarView, DiskCacheStrategy.AUTOMATIC, avatarOptions, R.drawable.caster_teacher_icon);
                } else {
                    ImageLoaderHelper.INSTANCE.loadTransformed(itemData.teacherImage, avatarView, DiskCacheStrategy.AUTOMATIC, avatarOptions, R.drawable.master_teacher_icon);
                }

                String name = itemData.teacherName;
                if (name != null) {
                    // Names longer than four chars are cut to four plus an ellipsis, e.g.
                    // "Alexandra" becomes "Alex..."; a null name sets null text.
                    if (name.length() > 4) {
                        nameView.setText(MessageFormat.format("{0}...", itemData.teacherName.substring(0, 4)));
                    } else {
                        nameView.setText(itemData.teacherName);
                    }

                } else {
                    nameView.setText(name);
                }

                // With three or more teachers the names are hidden and only avatars remain; with
                // one or two the names are visible.
                if (adapter.getItems().size() >= 3) {
                    nameView.setVisibility(View.GONE);
                } else {
                    nameView.setVisibility(View.VISIBLE);
                }

                // Highlighting runs on the already truncated and trimmed text, so a keyword that
                // lies after the fourth character is not present in it.
                if (!TextUtils.isEmpty(searchKey)) {
                    String text = nameView.getText().toString().trim();
                    nameView.setText(KeywordHighlighter.highlight(searchKey, text));
                }
            }
            itemLayout.setLayoutParams(itemLayoutParams);
        }

    }

}
