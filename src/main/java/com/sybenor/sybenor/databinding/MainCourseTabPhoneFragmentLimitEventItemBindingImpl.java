/*
 * Implements the limit-event item binding using a dirty bit mask. setLimitEventItem sets 0x2, a
 * change in the item's data LiveData arrives through onFieldChange and sets 0x1, and invalidateAll
 * sets 0x4. executeBindings takes and clears the mask under the lock, then recomputes only the
 * branches whose bits are set. It reads item.data.value.title into the title text and visibility
 * and item.adapter into the recycler view. The data LiveData is registered as local field 0 on
 * each pass, so later value changes come back through onFieldChange and trigger another pass.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter;
import com.sybenor.sybenor.course.model.MainCourseTabData;
import com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel;
import com.sybenor.sybenor.widget.CommonRecyclerViewAdapter;

public class MainCourseTabPhoneFragmentLimitEventItemBindingImpl extends MainCourseTabPhoneFragmentLimitEventItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only wordPopContentLayout is found by id, into slot 3. Slots 0 to 2 are found by view
        // tags, which is why the constructor clears those tags afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wordPopContentLayout, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MainCourseTabPhoneFragmentLimitEventItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the slot count: root, title, recycler view and shadow layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MainCourseTabPhoneFragmentLimitEventItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the LiveData registered at slot 0 in executeBindings.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (com.lihang.ShadowLayout) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mask with the full-rebind bit so the first pass binds
        // everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough because every branch test in executeBindings (0x7, 0x6, 0x4)
                // includes it.
                mDirtyFlags = 0x4L;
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
        // Only variable id 22 belongs to this layout; any other id returns false and leaves the
        // binding unchanged.
        if (22 == variableId) {
            setLimitEventItem((com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabLimitEventItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLimitEventItem(@Nullable com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabLimitEventItem LimitEventItem) {
        // The field is assigned before the bit is set, so the pass that the bit triggers reads the
        // new item.
        this.mLimitEventItem = LimitEventItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, so any other slot reports no change.
                return onLiveDataChanged((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.LimitEventData>) object, fieldId);
        }
        return false;
    }
    private boolean onLiveDataChanged(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.LimitEventData> LiveDataData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // 0x1 re-runs the title chain but not the adapter branch, which tests 0x6.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock so that bits set during binding are kept
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int titleVisibility = 0;
        String title = null;
        CommonRecyclerViewAdapter adapter = null;
        boolean titleShown = false;
        com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabLimitEventItem limitEventItem = mLimitEventItem;
        boolean hasTitle = false;
        MainCourseTabData.LimitEventData limitEventData = null;
        LiveData<MainCourseTabData.LimitEventData> limitEventItemData = null;

        if ((dirtyFlags & 0x7L) != 0) {

                if (limitEventItem != null) {
                    // read limitEventItem.data
                    limitEventItemData = limitEventItem.getData();
                }
                // Runs even when the data is null. A null registration drops the previous
                // observation, so clearing or swapping the item stops updates from the old
                // LiveData.
                updateLiveDataRegistration(0, limitEventItemData);

                if (limitEventItemData != null) {
                    // read limitEventItem.data.getValue()
                    limitEventData = limitEventItemData.getValue();
                }

                if (limitEventData != null) {
                    // read limitEventItem.data.value.getTitle()
                    title = limitEventData.getTitle();
                }

                // For example, a null item, null data or null value all leave title null, so
                // hasTitle is false.
                hasTitle = title != null;
            if((dirtyFlags & 0x7L) != 0) {
                if(hasTitle) {
                        // The 0x10 and 0x8 bits live only in this local copy and select the branch
                        // below; they never reach mDirtyFlags.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // When the item is null, adapter stays null and setAdapter clears the list.
            if ((dirtyFlags & 0x6L) != 0) {
                if (limitEventItem != null) {
                    // read limitEventItem.adapter
                    adapter = limitEventItem.getAdapter();
                }
            }
        }
        // With title "" hasTitle is true but titleShown is false, so the title is hidden. With
        // title "abc" titleShown is true and the title is shown.
        if ((0x10L & dirtyFlags) != 0) {

                // read !limitEventItem.data.value.getTitle().isEmpty()
                titleShown = !(title != null && title.isEmpty());
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // A null title never sets 0x10, so titleShown keeps its false default and the view
                // is hidden.
                if(!hasTitle) {
                        titleShown = false;
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(titleShown) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // GONE rather than INVISIBLE, so a hidden title takes no space.
                titleVisibility = titleShown ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.recyclerView.setAdapter(adapter);
        }
        // Only a full rebind (the constructor or invalidateAll) reaches this block. It applies
        // fixed size, removes the item animator and passes false to setRvSupportsChangeAnimations,
        // once rather than on every item change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setItemAnimator(null);
            RecyclerViewBindingAdapter.setRvSupportsChangeAnimations(this.recyclerView, false);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Text and visibility share the 0x7 test, so they always update together from the same
            // title value.
            TextViewBindingAdapter.setText(this.titleView, title);
            this.titleView.setVisibility(titleVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: limitEventItem.data changed
        0x2L: limitEventItem set
        0x4L: full rebind
        0x8L / 0x10L: title is null / not null
        0x20L / 0x40L: title hidden / shown
    flag mapping end*/
}
