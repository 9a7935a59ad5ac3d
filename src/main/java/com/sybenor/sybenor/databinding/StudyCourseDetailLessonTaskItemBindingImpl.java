/*
 * Binds one lesson task row by reading the task from the bound item and pushing its status
 * background and text, its name, and the visibility of the timeline lines and dots into the row's
 * views. A tap on the task area is forwarded to the item's onItemClick through a reused
 * TaskClickListener. setLessonTaskItem sets bit 0x1 and invalidateAll sets bit 0x2, and each then
 * requests a rebind. executeBindings takes a snapshot of those bits under the lock, clears them,
 * and then updates the views.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

public class StudyCourseDetailLessonTaskItemBindingImpl extends StudyCourseDetailLessonTaskItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // dotView has no binding expression, so this entry is what makes mapBindings put it in
        // slot 8 of the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dotView, 8);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private TaskClickListener clickListener;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout taskLayout;
    private long dirtyFlags = -1;

    public StudyCourseDetailLessonTaskItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the size of the slot array, which holds indices 0 to 8 and must cover every
        // index used by the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private StudyCourseDetailLessonTaskItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing here is observed, which is why onFieldChange
        // can always return false; the casts must match the slot order that the superclass
        // constructor expects for its fields.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[6]
            , (android.view.View) bindings[3]
            );
        // Removing the view tags leaves each tag free for other use once mapBindings has located
        // the views.
        this.actionView.setTag(null);
        this.bottomLineView.setTag(null);
        this.dotNormalView.setTag(null);
        this.dotSelectedView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.taskLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.taskLayout.setTag(null);
        this.title.setTag(null);
        this.topLineView.setTag(null);
        // This links the root view to this binding so that later lookups on that view find it.
        setRootTag(root);
        // This call comes last, after every view field is assigned, because the pass it schedules
        // touches all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask, so a full invalidation refreshes every
                // item-driven view and also reapplies the one-time fake-bold title.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 82 is accepted; any other id returns false, which tells the caller the value was
        // not consumed.
        if (82 == variableId) {
            setLessonTaskItem((com.sybenor.sybenor.study.viewmodel.StudyCourseDetailActivityViewModel.StudyCourseDetailLessonTaskItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLessonTaskItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseDetailActivityViewModel.StudyCourseDetailLessonTaskItem LessonTaskItem) {
        // The field is assigned before the dirty bit is set, so the rebind that follows reads the
        // new item.
        this.lessonTaskItem = LessonTaskItem;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(82);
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
            // Copying and clearing under the same lock means a change that arrives during this
            // pass sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String taskStatus = null;
        boolean knowledgeStudy = false;
        java.lang.String taskName = null;
        com.sybenor.sybenor.study.model.StudyLessonDetailData.LessonTask taskData = null;
        boolean isStart = false;
        TaskClickListener lessonTaskItemOnItemClicklessonTaskItem = null;
        boolean isEnd = false;
        Drawable statusData = null;
        int bottomLineVisibility = 0;
        int topLineVisibility = 0;
        int dotNormalVisibility = 0;
        int dotSelectedVisibility = 0;
        com.sybenor.sybenor.study.viewmodel.StudyCourseDetailActivityViewModel.StudyCourseDetailLessonTaskItem lessonTaskItem = this.lessonTaskItem;

        // With a null item, taskData stays null, so the name and status are null and every flag is
        // false: both lines show, the normal dot shows, the selected dot is gone, and no click
        // listener is set.
        if ((dirtyFlags & 0x3L) != 0) {
                if (lessonTaskItem != null) {
                    // read lessonTaskItem.task
                    taskData = lessonTaskItem.getTask();
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (taskData != null) {
                        // read lessonTaskItem.task._statusBg
                        statusData = taskData.get_statusBg();
                        // read lessonTaskItem.task._statusStr
                        taskStatus = taskData.get_statusStr();
                        // read lessonTaskItem.task._isGroupStartData
                        isStart = taskData.get_isGroupStartData();
                        // read lessonTaskItem.task._isGroupEndData
                        isEnd = taskData.get_isGroupEndData();
                        // read lessonTaskItem.task.knowledgeStudy
                        knowledgeStudy = taskData.isKnowledgeStudy();
                        // read lessonTaskItem.task.taskName
                        taskName = taskData.getTaskName();
                    }
                    if ((dirtyFlags & 0x3L) != 0) {
                        if (isStart) {
                            dirtyFlags |= 0x8L;
                        }
                        else {
                            dirtyFlags |= 0x4L;
                        }
                    }
                    if ((dirtyFlags & 0x3L) != 0) {
                        if (isEnd) {
                            dirtyFlags |= 0x80L;
                        }
                        else {
                            dirtyFlags |= 0x40L;
                        }
                    }
                    if ((dirtyFlags & 0x3L) != 0) {
                        if (knowledgeStudy) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x200L;
                        }
                        else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x100L;
                        }
                    }
                }

                // One listener instance is kept for the life of this binding and only retargeted
                // to the current item, so no new object is made on each rebind.
                if (lessonTaskItem != null) {
                    // read lessonTaskItem::onItemClick
                    if (clickListener == null) {
                        clickListener = new TaskClickListener();
                    }
                    lessonTaskItemOnItemClicklessonTaskItem = clickListener.bindItem(lessonTaskItem);
                }

                // group edges hide their connecting line but keep its space
                topLineVisibility = isStart ? View.INVISIBLE : View.VISIBLE;
                bottomLineVisibility = isEnd ? View.INVISIBLE : View.VISIBLE;
                // The two dots are exclusive. A knowledge-study task shows only the selected dot
                // and any other task shows only the normal dot, and GONE removes the hidden dot
                // from layout.
                dotNormalVisibility = knowledgeStudy ? View.GONE : View.VISIBLE;
                dotSelectedVisibility = knowledgeStudy ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // These view updates share the 0x3 mask used above, so they run exactly when the
            // values were just recomputed.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.actionView, statusData);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionView, taskStatus);
            this.bottomLineView.setVisibility(bottomLineVisibility);
            this.dotNormalView.setVisibility(dotNormalVisibility);
            this.dotSelectedView.setVisibility(dotSelectedVisibility);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.taskLayout, lessonTaskItemOnItemClicklessonTaskItem, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, taskName);
            this.topLineView.setVisibility(topLineVisibility);
        }
        // Only invalidateAll sets 0x2, so the fake-bold style is applied on a full rebind and not
        // when just the item changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.title.setTvIsFakeBold(true);
        }
    }


    // Listener Stub Implementations
    public static class TaskClickListener implements android.view.View.OnClickListener{
        /**
         * The value field holds the item most recently passed to bindItem, and each click goes to
         * that item.
         */
        private com.sybenor.sybenor.study.viewmodel.StudyCourseDetailActivityViewModel.StudyCourseDetailLessonTaskItem value;
        @Override
        public void onClick(android.view.View arg0) {
            // This dereference relies on the listener being installed only when bindItem returned
            // it, which happens only for a non-null item.
            this.value.onItemClick(arg0);
        }
        public TaskClickListener bindItem(com.sybenor.sybenor.study.viewmodel.StudyCourseDetailActivityViewModel.StudyCourseDetailLessonTaskItem value) {
            this.value = value;
            // A null item returns null, so setOnClick receives no listener rather than one that
            // would fail when tapped.
            return value == null ? null : this;
        }
    }
}
