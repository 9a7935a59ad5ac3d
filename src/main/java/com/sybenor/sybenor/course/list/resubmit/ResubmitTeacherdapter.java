/*
 * Feeds each horizontal teacher strip on the renewal card. getFactoryForPosition creates a
 * TeacherAdapterHolder for each TeacherBase item, and the holder shows the avatar, a role label
 * and a shortened name. The holder is a static nested class, so it depends only on its item and
 * not on adapter state.
 */
package com.sybenor.sybenor.course.list.resubmit;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.adapter.BasePageAdapter;
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.common.imageloader.BorderTransform;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;

import java.text.MessageFormat;

public class ResubmitTeacherdapter extends BasePageAdapter {

    @Override
    public BaseRecyclerViewAdapter.ViewHolderFactory getFactoryForPosition(int position) {
        Object item = getItem(position);
        BaseRecyclerViewAdapter.ViewHolderFactory factory = null;
        // Items of any other type get a null factory.
        if (item instanceof CourseReSubmitItemBody.TeacherBase) {
            factory = new BaseRecyclerViewAdapter.ViewHolderFactory() {
                @NonNull
                @Override
                public BaseRecyclerViewHolder createViewHolder(@NonNull ViewGroup parent) {
                    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resubmit_teacher_layout, parent, false);
                    return new TeacherAdapterHolder(inflate);
                }
            };
        }
        return factory;
    }

    public static class TeacherAdapterHolder extends BaseRecyclerViewHolder<CourseReSubmitItemBody.TeacherBase> {

        private ImageView avatarView;
        private TextView nameView;
        private TextView labelView;

        /**
         * Built once per holder and reused for every avatar load it performs; the width 2 and the
         * white color go to BorderTransform unchanged.
         */
        private BorderTransform avatarOptions;

        TeacherAdapterHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            avatarView = itemView.findViewById(R.id.resubmit_teacher_avatar);
            nameView = itemView.findViewById(R.id.resubmit_teacher_name);
            labelView = itemView.findViewById(R.id.resubmit_teacher_label);

            avatarOptions = new BorderTransform(context, 2, Color.parseColor("#FFFFFF"));
        }

        @Override
        public void bindData(CourseReSubmitItemBody.TeacherBase itemData) {
            if (itemData == null) return;

            String teacherType = itemData.teacherType;

            // teacherType "CASTER" picks the caster drawable and one fixed label text; any other
            // value, null included, picks the master drawable and the other label.
            if ("CASTER".equals(teacherType)) {
                ImageLoaderHelper.INSTANCE.loadTransformed(itemData.avatarUrl, avatarView, DiskCacheStrategy.AUTOMATIC, avatarOptions, R.drawable.caster_teacher_icon);
                labelView.setText("主讲");
            } else {
                ImageLoaderHelper.INSTANCE.loadTransformed(itemData.avatarUrl, avatarView, DiskCacheStrategy.AUTOMATIC, avatarOptions, R.drawable.master_teacher_icon);
                labelView.setText("辅导");
            }

            String name = itemData.realName;
            if (name != null) {
                // Names over four chars show the first four plus "...", e.g. "Alexandra" as
                // "Alex...". A name of exactly four chars is shown whole, and a null name sets
                // null text.
                if (name.length() > 4) {
                    nameView.setText(MessageFormat.format("{0}...", itemData.realName.substring(0, 4)));
                } else {
                    nameView.setText(itemData.realName);
                }

            } else {
                nameView.setText(name);
            }
        }

    }

}
