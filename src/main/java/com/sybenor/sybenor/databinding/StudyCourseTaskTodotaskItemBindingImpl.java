/*
 * Binds one StudyCourseTaskTodoTaskItem to an item row: icon, description, count, a tag text view,
 * plus the row background and click. The binding observes no LiveData, so it is rebound only by
 * setTodoTaskItem (bit 0x1) or invalidateAll (bit 0x2). executeBindings then recomputes every view
 * from the item's data. The data's isSelected value chooses between the selected and normal colors
 * and background drawable, and row clicks reach the item's onItemClick through one reused
 * listener.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

public class StudyCourseTaskTodotaskItemBindingImpl extends StudyCourseTaskTodotaskItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no id-only views, so every view in the row carries a binding expression and is
        // found by its tag; mapBindings fills 5 slots, with the root at slot 0.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mTodoTaskTagView;
    // listeners
    private TodoTaskItemClickListener mClickListener;

    public StudyCourseTaskTodotaskItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private StudyCourseTaskTodotaskItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTodoTaskTagView = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mTodoTaskTagView.setTag(null);
        this.todoTaskCountView.setTag(null);
        this.todoTaskIconView.setTag(null);
        this.todoTaskTitleView.setTag(null);
        setRootTag(root);
        // This overwrites the all-ones initial flags with 0x2, which the 0x3 mask in
        // executeBindings still matches.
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
            // Returns false for every id other than 101; a wrong type for id 101 throws
            // ClassCastException on the cast.
            if (101 == variableId) {
                setTodoTaskItem((com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskTodoTaskItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setTodoTaskItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskTodoTaskItem TodoTaskItem) {
        // The item is stored before bit 0x1 is set, so the next pass reads it.
        // notifyPropertyChanged(101) uses the same id that setVariable accepts.
        this.mTodoTaskItem = TodoTaskItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(101);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setTodoTaskItem call during the
        // pass schedules another rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable todoTaskTagViewAndroidDrawableTagViewIsSelectedOrangeNormal = null;
        java.lang.String todoTaskItemDataCount = null;
        int todoTaskCountViewAndroidColorTodoTaskCountViewIsSelectedYellowBlackNormal = 0;
        com.sybenor.sybenor.study.model.StudyCoursePlanTodoTaskData.Todo todoTaskItemData = null;
        java.lang.Integer todoTaskItemDataGet_iconRes = null;
        int mTodoTaskTagViewAndroidColorTagViewIsSelectedYellowBlackNormal = 0;
        java.lang.String todoTaskTitleViewAndroidTextTodoTaskItemDataDescTodoTaskItemDataDesc = null;
        int todoTaskTitleViewAndroidColorTodoTaskTitleViewIsSelectedYellowBlackNormal = 0;
        TodoTaskItemClickListener todoTaskItemOnItemClickListener = null;
        // The field is read once, so the whole pass works on a single item.
        com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskTodoTaskItem todoTaskItem = mTodoTaskItem;
        boolean todoTaskItemDataIsSelected = false;
        int androidxDatabindingViewDataBindingSafeUnboxTodoTaskItemDataGet_iconRes = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, the data and listener stay null and the row gets no click
                // listener. The strings also stay null, the icon resource unboxes to 0, and
                // isSelected stays false, which gives the normal colors and background.
                if (todoTaskItem != null) {
                    // read todoTaskItem.data
                    todoTaskItemData = todoTaskItem.getData();
                    // read todoTaskItem::onItemClick
                    if (mClickListener == null) {
                        mClickListener = new TodoTaskItemClickListener();
                    }
                    // The listener object is created once per binding and rebound to each new
                    // item.
                    todoTaskItemOnItemClickListener = mClickListener.bindTodoTaskItem(todoTaskItem);
                }


                if (todoTaskItemData != null) {
                    // read todoTaskItem.data.get_iconRes()
                    todoTaskItemDataGet_iconRes = todoTaskItemData.get_iconRes();
                    // read todoTaskItem.data.isSelected
                    todoTaskItemDataIsSelected = todoTaskItemData.get_isSelected();
                    // read todoTaskItem.data.desc
                    todoTaskTitleViewAndroidTextTodoTaskItemDataDescTodoTaskItemDataDesc = todoTaskItemData.getDesc();
                    // read todoTaskItem.data.count
                    todoTaskItemDataCount = todoTaskItemData.getCount();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if(todoTaskItemDataIsSelected) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
            }


            // safeUnbox turns a null icon resource into 0, which is the value setLocalImageRes
            // receives.
            androidxDatabindingViewDataBindingSafeUnboxTodoTaskItemDataGet_iconRes = androidx.databinding.ViewDataBinding.safeUnbox(todoTaskItemDataGet_iconRes);
            // read todoTaskItem.data.isSelected ? @color/study_course_planc_todo_color_selected : @color/study_course_planc_todo_color_normal
            mTodoTaskTagViewAndroidColorTagViewIsSelectedYellowBlackNormal = ((todoTaskItemDataIsSelected) ? (getColorFromResource(mTodoTaskTagView,R.color.study_course_planc_todo_color_selected)) : (getColorFromResource(mTodoTaskTagView,R.color.study_course_planc_todo_color_normal)));
            // read todoTaskItem.data.isSelected ? @drawable/xue_stu_study_planc_unfinish_bg_selected : @drawable/xue_stu_study_planc_unfinish_bg_normal
            todoTaskTagViewAndroidDrawableTagViewIsSelectedOrangeNormal = ((todoTaskItemDataIsSelected) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mRootLayout.getContext(), R.drawable.xue_stu_study_planc_unfinish_bg_selected)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(mRootLayout.getContext(), R.drawable.xue_stu_study_planc_unfinish_bg_normal)));
            // read todoTaskItem.data.isSelected ? @color/study_course_planc_todo_color_selected : @color/study_course_planc_todo_bold_color_normal
            todoTaskCountViewAndroidColorTodoTaskCountViewIsSelectedYellowBlackNormal = ((todoTaskItemDataIsSelected) ? (getColorFromResource(todoTaskCountView,R.color.study_course_planc_todo_color_selected)) : (getColorFromResource(todoTaskCountView,R.color.study_course_planc_todo_bold_color_normal)));
            // read todoTaskItem.data.isSelected ? @color/study_course_planc_todo_color_selected : @color/study_course_planc_todo_color_normal
            todoTaskTitleViewAndroidColorTodoTaskTitleViewIsSelectedYellowBlackNormal = ((todoTaskItemDataIsSelected) ? (getColorFromResource(todoTaskTitleView,R.color.study_course_planc_todo_color_selected)) : (getColorFromResource(todoTaskTitleView,R.color.study_course_planc_todo_color_normal)));
        }
        // Example: with isSelected true, all three text views get
        // study_course_planc_todo_color_selected and the row gets the selected background. With
        // false, the tag and title get study_course_planc_todo_color_normal, while the count gets
        // study_course_planc_todo_bold_color_normal.
        if ((dirtyFlags & 0x3L) != 0) {

            // The drawable was loaded with the root layout's context and is applied as the
            // background of that same root.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mRootLayout, todoTaskTagViewAndroidDrawableTagViewIsSelectedOrangeNormal);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.mRootLayout, todoTaskItemOnItemClickListener, false);
            this.mTodoTaskTagView.setTextColor(mTodoTaskTagViewAndroidColorTagViewIsSelectedYellowBlackNormal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.todoTaskCountView, todoTaskItemDataCount);
            this.todoTaskCountView.setTextColor(todoTaskCountViewAndroidColorTodoTaskCountViewIsSelectedYellowBlackNormal);
            com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.setLocalImageRes(this.todoTaskIconView, androidxDatabindingViewDataBindingSafeUnboxTodoTaskItemDataGet_iconRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.todoTaskTitleView, todoTaskTitleViewAndroidTextTodoTaskItemDataDescTodoTaskItemDataDesc);
            this.todoTaskTitleView.setTextColor(todoTaskTitleViewAndroidColorTodoTaskTitleViewIsSelectedYellowBlackNormal);
        }
    }
    // Listener Stub Implementations

    public static class TodoTaskItemClickListener implements android.view.View.OnClickListener{
        /**
         * bindTodoTaskItem replaces this on each rebind with a non-null item, since the listener
         * instance is kept in mClickListener.
         */
        private com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskTodoTaskItem mTodoTaskItem;

        public TodoTaskItemClickListener bindTodoTaskItem(com.sybenor.sybenor.study.viewmodel.StudyCourseTaskFragmentViewModel.StudyCourseTaskTodoTaskItem value) {
            this.mTodoTaskItem = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // This is reached only after setOnClick received this listener, which happens only
            // when bindTodoTaskItem got a non-null item.
            mTodoTaskItem.onItemClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): todoTaskItem
        flag 1 (0x2L): null
        flag 2 (0x4L), 4 (0x10L), 6 (0x40L), 8 (0x100L): todoTaskItem.data.isSelected is false
        flag 3 (0x8L), 5 (0x20L), 7 (0x80L), 9 (0x200L): todoTaskItem.data.isSelected is true
    flag mapping end*/
}
