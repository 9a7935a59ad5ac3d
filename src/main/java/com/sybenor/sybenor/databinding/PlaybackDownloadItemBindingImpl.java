/*
 * Fills a playback download row from a PlaybackDownloadItem: the title, date, time range, checked
 * state, manage-mode checkbox visibility and the teacher sub-list with its adapter. setItem
 * records flag 0 and requests a rebind; executeBindings takes the pending bits under the lock,
 * reads the item and its data, and writes the views. The teacher list is shown only when it is
 * neither null nor empty, and its isEmpty() is read only after a null check has set an internal
 * flag. A full invalidation also applies one-time RecyclerView and bold-text settings. The binding
 * watches no observable fields, so the views change only when setItem is called again.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

/**
 * Holds a single dirty bit set; no LiveData or observable field is registered by this binding.
 */
public class PlaybackDownloadItemBindingImpl extends PlaybackDownloadItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These ids have no binding expressions, so their bindings array slots (6 to 13) come from
        // this map rather than from layout tags.
        sViewsWithIds.put(R.id.shadow, 6);
        sViewsWithIds.put(R.id.imgTime, 7);
        sViewsWithIds.put(R.id.stateLayout, 8);
        sViewsWithIds.put(R.id.progressView, 9);
        sViewsWithIds.put(R.id.imgStart, 10);
        sViewsWithIds.put(R.id.sizeView, 11);
        sViewsWithIds.put(R.id.speedView, 12);
        sViewsWithIds.put(R.id.stateView, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings fills 14 slots: 0 to 5 for tagged views and 6 to 13 from sViewsWithIds.
     */
    public PlaybackDownloadItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PlaybackDownloadItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange below
        // always answers false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (com.sybenor.sybenor.playback.view.CircleProgressBar) bindings[9]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[4]
            );
        // Clears the layout tags on every bound view except the root, whose tag setRootTag
        // replaces.
        this.checkedView.setTag(null);
        this.dateView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.teachersLayout.setTag(null);
        this.timeView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) lies inside mask 0x3, so a full invalidation rebinds all item views
                // and also applies the one-time RecyclerView and title setup.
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
        // Only variable id 51 is accepted; any other id returns false.
        if (51 == variableId) {
            setItem((com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadFragmentViewModel.PlaybackDownloadItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadFragmentViewModel.PlaybackDownloadItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Flag 0 (0x1) triggers the item sections (mask 0x3) but not the one-time setup that
            // checks 0x2 alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock so a setItem that arrives during binding
        // schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemDataClazzDateTimeRange = null;
        java.lang.String itemDataSegmentLessonDate = null;
        boolean itemDataTeacherListNull = false;
        boolean itemDataTeacherListIsEmpty = false;
        boolean itemDataTeacherListHidden = false;
        boolean itemManagerStatus = false;
        int itemManagerStatusViewVISIBLEViewGONE = 0;
        int itemDataTeacherListViewGONEViewVISIBLE = 0;
        com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadFragmentViewModel.PlaybackDownloadItem item = mItem;
        boolean itemDataChecked = false;
        java.lang.String itemDataSegmentLessonName = null;
        com.sybenor.sybenor.playback.model.PlaybackDownloadData.PlaybackDownloadItemData itemData = null;
        com.sybenor.sybenor.playback.model.PlaybackDownloadData.PlaybackDownloadItemData itemDataForTitle = null;
        androidx.recyclerview.widget.RecyclerView.Adapter<com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadFragmentViewModel.PlaybackDownloadItem.PlaybackDownloadTeacherItem> itemTeacherAdapter = null;
        java.util.ArrayList<com.sybenor.sybenor.playback.model.PlaybackDownloadData.PlaybackDownloadItemData.Teacher> itemDataTeacherList = null;

        if ((dirtyFlags & 0x3L) != 0) {


                    // With a null item every local keeps its default: the checkbox becomes GONE,
                    // the texts become null and, since the teacher list stays null, the teacher
                    // list is hidden.
                    if (item != null) {
                        // read item.getData()
                        itemData = item.getData();
                        // read item.getManagerStatus()
                        itemManagerStatus = item.getManagerStatus();
                        // read item.getData() for the title and checked state
                        itemDataForTitle = item.getData();
                        // read item.teacherAdapter
                        itemTeacherAdapter = item.getTeacherAdapter();
                    }
                // Records the manage-mode branch in the local bits only; the views below read the
                // computed visibility, not these bits.
                if ((dirtyFlags & 0x3L) != 0) {
                    if(itemManagerStatus) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                    // Date, time range and teacher list all come from the same data object, and
                    // all stay null when getData() returns null.
                    if (itemData != null) {
                        // read item.getData().getClazzDateTimeRange()
                        itemDataClazzDateTimeRange = itemData.getClazzDateTimeRange();
                        // read item.getData().getTeacherList()
                        itemDataTeacherList = itemData.getTeacherList();
                        // read item.getData().getSegmentLessonDate()
                        itemDataSegmentLessonDate = itemData.getSegmentLessonDate();
                    }
                    // read item.getManagerStatus() ? View.VISIBLE : View.GONE
                    itemManagerStatusViewVISIBLEViewGONE = ((itemManagerStatus) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                    // The title and checked state stay null and false when the item has no data.
                    if (itemDataForTitle != null) {
                        // read item.getData().getSegmentLessonName()
                        itemDataSegmentLessonName = itemDataForTitle.getSegmentLessonName();
                        // read item.getData().isChecked()
                        itemDataChecked = itemDataForTitle.isChecked();
                    }


                    // read item.getData().getTeacherList() == null
                    itemDataTeacherListNull = (itemDataTeacherList) == (null);
                // Bit 0x40 marks a non-null teacher list and gates the isEmpty() read below, so
                // isEmpty() is never called on a null list.
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemDataTeacherListNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
        }
        // isEmpty() is only read when the teacher list is not null
        if ((dirtyFlags & 0x40L) != 0) {

                // The extra null check covers the case where the bit was set from an earlier state
                // while the list is now null.
                if (itemDataTeacherList != null) {
                    // read item.getData().getTeacherList().isEmpty()
                    itemDataTeacherListIsEmpty = itemDataTeacherList.isEmpty();
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // read item.getData().getTeacherList() == null ? true : item.getData().getTeacherList().isEmpty()
                itemDataTeacherListHidden = ((itemDataTeacherListNull) ? (true) : (itemDataTeacherListIsEmpty));
            if((dirtyFlags & 0x3L) != 0) {
                if(itemDataTeacherListHidden) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read (item.getData().getTeacherList() == null ? true : item.getData().getTeacherList().isEmpty()) ? View.GONE : View.VISIBLE
                itemDataTeacherListViewGONEViewVISIBLE = ((itemDataTeacherListHidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // All item-driven writes share mask 0x3, so a new item or a full invalidation rewrites
        // every one of them together.
        if ((dirtyFlags & 0x3L) != 0) {

            this.checkedView.setVisibility(itemManagerStatusViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, itemDataSegmentLessonDate);
            this.teachersLayout.setVisibility(itemDataTeacherListViewGONEViewVISIBLE);
            // The adapter goes through the project's setRvAdapter binding adapter instead of
            // calling setAdapter directly.
            com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter.setRvAdapter(this.teachersLayout, itemTeacherAdapter);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeView, itemDataClazzDateTimeRange);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemDataSegmentLessonName);
            // setActivated needs API 11 or later; the activated state shows whether the item's
            // data is checked.
            if (getBuildSdkInt() >= 11) {

                    this.checkedView.setActivated(itemDataChecked);
            }
        }
        // Flag 1 is set only by invalidateAll, so these settings are applied once and not repeated
        // for every new item.
        if ((dirtyFlags & 0x2L) != 0) {

            this.teachersLayout.setHasFixedSize(true);
            this.teachersLayout.setItemAnimator(null);
            this.titleView.setTvIsFakeBold(true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): item.getManagerStatus() is false
        flag 3 (0x8L): item.getManagerStatus() is true
        flag 4 (0x10L): teacher list shown
        flag 5 (0x20L): teacher list hidden
        flag 6 (0x40L): item.getData().getTeacherList() != null
        flag 7 (0x80L): item.getData().getTeacherList() == null
    flag mapping end*/
}
