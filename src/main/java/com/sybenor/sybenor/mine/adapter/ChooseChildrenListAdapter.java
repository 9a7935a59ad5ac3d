/*
 * Lists the account's children in a RecyclerView, each with an avatar, a name and a
 * selected-or-not flag. setStudents replaces the whole list and marks the child that matches the
 * logged-in student. Taps go out through the OnItemClickListener with the row's layout position,
 * which the caller can use to index getStudents().
 */
package com.sybenor.sybenor.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.mine.model.RespChooseChildList;
import com.sybenor.sybenor.signin.utils.LoginUtils;

import listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChooseChildrenListAdapter extends RecyclerView.Adapter<ChooseChildrenListAdapter.StudentViewHolder> {
    private List<RespChooseChildList.StudentModel> students = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * Replaces the contents rather than appending to them. The first model whose studentId equals
     * LoginUtils' current student id gets selected = true. The caller's model objects are changed
     * in place, and no other selected flag is cleared.
     */
    public void setStudents(List<RespChooseChildList.StudentModel> students) {
        if (this.students.size() > 0) {
            this.students.clear();
            notifyDataSetChanged();
        }
        // Skipped when nobody is logged in, so every flag keeps the value the models arrived with.
        if (LoginUtils.INSTANCE.isLoggedIn()) {
            for (RespChooseChildList.StudentModel student : students) {
                if (student.studentId == LoginUtils.INSTANCE.getStudentId()) {
                    student.selected = true;
                    break;
                }
            }
        }
        this.students.addAll(students);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it alter what is shown
     * once the adapter is notified.
     */
    public List<RespChooseChildList.StudentModel> getStudents() {
        return students;
    }

    @Override
    public void onBindViewHolder(@NonNull StudentViewHolder holder, int position) {
        RespChooseChildList.StudentModel student = students.get(position);
        ImageLoaderHelper.INSTANCE.loadWithPlaceholder(student.avatar, holder.avatarView, R.drawable.avatar_default_icon);
        // The shown name comes from LoginUtils.getDisplayName, which receives both the name and
        // the mobile.
        holder.nameView.setText(LoginUtils.INSTANCE.getDisplayName(student.name, student.mobile));
        // Both branches set a drawable, so a recycled holder never keeps the previous row's flag.
        if (student.selected) {
            holder.flagView.setImageDrawable(SybeNorApp.getInstance().getResources().getDrawable(R.drawable.xue_stu_change_child_selected));
        }else {
            holder.flagView.setImageDrawable(SybeNorApp.getInstance().getResources().getDrawable(R.drawable.xue_stu_change_child_normal));
        }
    }

    @NonNull
    @Override
    public StudentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StudentViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choose_children2, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    class StudentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView avatarView;
        private ImageView flagView;
        private TextView nameView;

        StudentViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.item_choose_children_avatar);
            flagView = itemView.findViewById(R.id.item_choose_flag);
            nameView = itemView.findViewById(R.id.item_choose_children_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getLayoutPosition is the row's position in the current layout; the listener uses
                // it as an index into the adapter's list.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
