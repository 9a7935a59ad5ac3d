/*
 * Concrete binding that puts the question item's adapter into the recycler view and shows the
 * title from its LiveData data, hiding the title view when that title is null or empty. Pending
 * work is kept as bits in mDirtyFlags: setItem, LiveData change callbacks and invalidateAll set
 * bits and request a rebind. executeBindings then takes the mask and clears it under the lock, and
 * applies only the parts whose bits were set. The LiveData registration is renewed on every title
 * pass, so switching to a new item moves observation to its data.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

public class MainCourseTabPhoneFragmentAiQuestionItemBindingImpl extends MainCourseTabPhoneFragmentAiQuestionItemBinding {

    /**
     * No included layouts, so there is nothing to map for includes.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that have ids but no binding expression, mapped to their slot in the bindings
     * array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 3 matches the ShadowLayout cast in the private constructor; this view only needs an
        // id reference.
        sViewsWithIds.put(R.id.wordPopContentLayout, 3);
    }
    /**
     * Root ConstraintLayout, kept so its tag can be cleared after mapping.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public MainCourseTabPhoneFragmentAiQuestionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills a 4-slot array: 0 is the root, 1 the title, 2 the recycler view, 3 the shadow
        // container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MainCourseTabPhoneFragmentAiQuestionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0, which holds the item.data LiveData used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (com.lihang.ShadowLayout) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Tags are cleared once the views are mapped, so no binding tag is left on these views.
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings also runs the one-time recycler
        // setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR, replacing the all-ones initial mask with only the
                // invalidateAll bit; 0x4 lies inside the 0x7 and 0x6 masks, so the title, the
                // adapter and the setup all run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the real pending bits live in the field; derived bits such as 0x10 stay in
            // executeBindings' local copy.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 17 goes to setItem; any other id returns false so the caller knows the variable does
        // not belong to this layout.
        boolean variableSet = true;
        // 17: variable id of the bound item
        if (17 == variableId) {
            setItem((com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIQuestionItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIQuestionItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // The item bit feeds both the adapter update (mask 0x6) and the title update (mask
            // 0x7).
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the item's data LiveData, is observed; changes to any other field
        // are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeItemData((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiQuestionData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemData(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiQuestionData> ItemData, int fieldId) {
        // 0: any property of the observed value changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means changes that arrive during binding set
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIQuestionItem item = mItem;
        java.lang.String title = null;
        boolean titleNotEmpty = false;
        com.sybenor.sybenor.widget.CommonRecyclerViewAdapter adapter = null;
        boolean hasTitle = false;
        int titleVisibility = 0;

        // 0x7 covers data change, new item and invalidateAll, which are the three triggers for
        // recomputing the title.
        if ((dirtyFlags & 0x7L) != 0) {

                // The adapter is only reread on a new item or invalidateAll, so a LiveData value
                // update keeps the current adapter.
                if ((dirtyFlags & 0x6L) != 0 && item != null) {
                    // read item.adapter
                    adapter = item.getAdapter();
                }

                // read item.data
                androidx.lifecycle.LiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiQuestionData> itemData = null;
                if (item != null) {
                    itemData = item.getData();
                }

                // Runs on every title pass so the observer follows the current item's LiveData; a
                // null itemData leaves slot 0 with nothing observed.
                updateLiveDataRegistration(0, itemData);

                com.sybenor.sybenor.course.model.MainCourseTabData.AiQuestionData itemDataGetValue = null;
                if (itemData != null) {
                    // read item.data.getValue()
                    itemDataGetValue = itemData.getValue();
                }

                if (itemDataGetValue != null) {
                    // read item.data.getValue().getTitle()
                    title = itemDataGetValue.getTitle();
                }

                // A null LiveData, a null value or a null title all give hasTitle false.
                hasTitle = title != null;
                if(hasTitle) {
                        // These derived bits go into the local copy only; 0x10 gates the isEmpty
                        // call so a null title is never dereferenced.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
        }

        if ((dirtyFlags & 0x10L) != 0) {

                // read !(item.data.getValue().getTitle().isEmpty())
                titleNotEmpty = !(title.isEmpty());
        }

        if ((dirtyFlags & 0x7L) != 0) {
                // Examples: title "Ask" gives VISIBLE, title "" gives hasTitle true but
                // titleNotEmpty false and so GONE, and a null title gives GONE.
                boolean titleShown = hasTitle ? titleNotEmpty : false;
                if(titleShown) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
                titleVisibility = ((titleShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x6L) != 0) {

            // A null item leaves adapter null, so the recycler view is given no adapter.
            this.recyclerView.setAdapter(adapter);
        }
        // Bit 0x4 is set only by invalidateAll, so this setup runs on the constructor's first bind
        // or after an explicit full invalidation, not on item changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.recyclerView.setHasFixedSize(true);
            // Animations are turned off both by removing the item animator and through the shared
            // change-animation helper.
            this.recyclerView.setItemAnimator(null);
            com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter.setRvSupportsChangeAnimations(this.recyclerView, false);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Text and visibility are always updated together, so the shown text and its
            // visibility come from the same title read.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
            this.titleView.setVisibility(titleVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.data
        flag 1 (0x2L): item
        flag 2 (0x4L): invalidateAll
        flag 3 (0x8L): title == null
        flag 4 (0x10L): title != null
        flag 5 (0x20L): title hidden
        flag 6 (0x40L): title shown
    flag mapping end*/
}
