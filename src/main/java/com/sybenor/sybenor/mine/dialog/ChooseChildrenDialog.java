/*
 * Bottom sheet that lists a user's children and reports the one tapped. newInstance puts the
 * student list and a mobile number into the arguments bundle, and onAttach reads them back before
 * initView runs. initView stamps that mobile onto every student, gives the list to the adapter and
 * routes row taps to onChildItemClick. A tap moves the selected flag onto the tapped student and,
 * if a listener is set, passes the student to it and dismisses. The close button dismisses without
 * reporting anything.
 */
package com.sybenor.sybenor.mine.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.mine.adapter.ChooseChildrenListAdapter;
import com.sybenor.sybenor.mine.model.RespChooseChildList;
import com.sybenor.sybenor.widget.dialogfragment.BaseBottomDialogFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 选择孩子
 */
public class ChooseChildrenDialog extends BaseBottomDialogFragment {

    private List<RespChooseChildList.StudentModel> students;
    private RespChooseChildList.StudentModel selectedStudent;
    private String mobile;
    private ChooseChildrenListAdapter adapter;

    /**
     * Both branches report the tapped student and dismiss only when a listener is set, so with no
     * listener the dialog stays open. The unselected branch first moves the selected flag. The
     * index i is read from the adapter's current list, so it must lie inside that list.
     */
    private void onChildItemClick(View view, int i) {
        selectedStudent = adapter.getStudents().get(i);
        if (selectedStudent.selected) {
            if (listener != null) {
                listener.onChildSelected(selectedStudent);
                dismissAllowingStateLoss();
            }
        } else {
            adapter.getStudents().get(i).selected = true;
            for (RespChooseChildList.StudentModel s : adapter.getStudents()) {
                // Students sharing the tapped studentId keep their flag. For example, tapping the
                // second of three unselected children leaves only that one selected.
                if (selectedStudent.studentId != s.studentId) {
                    s.selected = false;
                }
            }
            // Redraws every row so the moved selection shows, which matters when no listener is
            // set and the dialog stays open.
            adapter.notifyDataSetChanged();

            if (listener != null) {
                listener.onChildSelected(selectedStudent);
                dismissAllowingStateLoss();
            }
        }
    }


    /**
     * The cast requires the concrete list passed in to implement Serializable, otherwise it throws
     * here.
     */
    public static ChooseChildrenDialog newInstance(String mobile, List<RespChooseChildList.StudentModel> students) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) students);
        bundle.putString("mobile", mobile);
        ChooseChildrenDialog switchChildDialogFragment = new ChooseChildrenDialog();
        switchChildDialogFragment.setArguments(bundle);
        return switchChildDialogFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose_children;
    }

    @Override
    public void initView(View root) {
        RecyclerView recyclerViewSwitchChild = (RecyclerView) root.findViewById(R.id.view_switch_child_recyclerview);
        root.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        
        
        adapter = new ChooseChildrenListAdapter();
        adapter.setOnItemClickListener((view, i) -> onChildItemClick(view, i));
        
        recyclerViewSwitchChild.setAdapter(adapter);

        // Mutates the same student objects read in onAttach, so students must be non-null by this
        // point.
        for (RespChooseChildList.StudentModel s : students) {
            s.mobile = mobile;
        }
        refreshStudents(students);
    }

    /**
     * Replaces the adapter's list; callable only after initView has created the adapter.
     */
    public void refreshStudents(List<RespChooseChildList.StudentModel> students) {
        adapter.setStudents(students);
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        this.listener = listener;
    }

    private OnChildSelectedListener listener;

    public interface OnChildSelectedListener {
        void onChildSelected(RespChooseChildList.StudentModel student);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Runs before initView, which depends on students and mobile being set here.
            students = (List<RespChooseChildList.StudentModel>) getArguments().getSerializable("list");
            mobile = getArguments().getString("mobile");
        }
    }
}
