package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class StudyCoursePlanTodotaskItemBindingImpl extends StudyCoursePlanTodotaskItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id; all four come from binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public StudyCoursePlanTodotaskItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 root layout, 1 icon, 2 title, 3 count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private StudyCoursePlanTodotaskItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.todoTaskCount.setTag(null);
        this.todoTaskIcon.setTag(null);
        this.todoTaskTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (93 == variableId) {
            setItem((com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanTodoTaskItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanTodoTaskItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(93);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTodoIcon = null;
        java.lang.String itemTodoCount = null;
        java.lang.String itemTodoDesc = null;
        com.sybenor.sybenor.study.viewmodel.StudyCoursePlanFragmentViewModel.StudyCoursePlanTodoTaskItem item = mItem;
        com.sybenor.sybenor.study.model.StudyCoursePlanTodoTaskData.Todo itemTodo = null;

        // Either 0x1 (a new item) or 0x2 (a full bind) leads to the same reads and writes.
        if ((dirtyFlags & 0x3L) != 0) {



                    // read item.todo
                    itemTodo = item != null ? item.getTodo() : null;


            if (itemTodo != null) {
                // read item.todo.icon
                itemTodoIcon = itemTodo.getIcon();
                // read item.todo.count
                itemTodoCount = itemTodo.getCount();
                // read item.todo.desc
                itemTodoDesc = itemTodo.getDesc();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.todoTaskCount, itemTodoCount);
            // The icon string is handed to ImageLoaderHelper with the same fixed null, 0.0f and
            // false arguments on every bind.
            com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.loadImageBinding(this.todoTaskIcon, itemTodoIcon, null, 0.0f, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.todoTaskTitle, itemTodoDesc);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
