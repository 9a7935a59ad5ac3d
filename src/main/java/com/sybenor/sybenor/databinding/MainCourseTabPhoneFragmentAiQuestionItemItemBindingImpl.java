/*
 * Concrete image item binding: loads the item's image URL into the image view and sends clicks on
 * the root layout to the item's onItemClick through one reused listener. It observes no LiveData
 * or observable fields, so only setItem and invalidateAll set dirty bits. executeBindings takes
 * and clears the mask under the lock, and when either bit is set it applies the image load and the
 * click handler together.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MainCourseTabPhoneFragmentAiQuestionItemItemBindingImpl extends MainCourseTabPhoneFragmentAiQuestionItemItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id-only views; both mapped views carry binding expressions and are found through
        // their tags.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created lazily on the first non-null item and then reused, with only its target item swapped
     * on each rebind.
     */
    private ItemClickListener mItemOnItemClickAndroidViewViewOnClickListener;

    public MainCourseTabPhoneFragmentAiQuestionItemItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills a 2-slot array: 0 is the root layout, 1 the image view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MainCourseTabPhoneFragmentAiQuestionItemItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            );
        this.imageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial mask with just the invalidateAll bit; 0x2 is
                // inside 0x3, so the first bind applies both bindings.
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
        // Id 18 goes to setItem; other ids report false so the caller knows they do not belong to
        // this layout.
        boolean variableSet = true;
        // 18: variable id of the bound item
        if (18 == variableId) {
            setItem((com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIQuestionItem.MainCourseTabAIQuestionItemItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIQuestionItem.MainCourseTabAIQuestionItemItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means an item set during binding leaves a bit
            // for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String itemDataImgUrl = null;
        com.sybenor.sybenor.course.model.MainCourseTabData.AiQuestionData.Item itemData = null;
        com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIQuestionItem.MainCourseTabAIQuestionItemItem item = mItem;
        ItemClickListener itemOnItemClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item the listener, data and URL all stay null, and those nulls are
                // what get passed to the image and click helpers below.
                if (item != null) {
                    // read item::onItemClick
                    itemOnItemClickAndroidViewViewOnClickListener = (((mItemOnItemClickAndroidViewViewOnClickListener == null) ? (mItemOnItemClickAndroidViewViewOnClickListener = new ItemClickListener()) : mItemOnItemClickAndroidViewViewOnClickListener).setItem(item));

                    // read item.data
                    itemData = item.getMData();
                }

                if (itemData != null) {
                    // read item.data.getImgUrl()
                    itemDataImgUrl = itemData.getImgUrl();
                }
        }
        // Both the image and the click binding depend on the same item, so they are refreshed
        // together on any dirty bit.
        if ((dirtyFlags & 0x3L) != 0) {

            com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.loadImageBinding(this.imageView, itemDataImgUrl, null, 0.0f, false);
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.mboundView0, itemOnItemClickAndroidViewViewOnClickListener, false);
        }
    }
    // Listener Stub Implementations
    public static class ItemClickListener implements android.view.View.OnClickListener{
        /**
         * The item that clicks are sent to; it is replaced on each rebind rather than a new
         * listener being made.
         */
        private com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIQuestionItem.MainCourseTabAIQuestionItemItem value;
        public ItemClickListener setItem(com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIQuestionItem.MainCourseTabAIQuestionItemItem value) {
            this.value = value;
            // Returns null for a null item, so the binding installs no listener instead of one
            // that would call through a null target.
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Sends the clicked view to the current item's onItemClick; it is only installed while
            // setItem returned this listener, which means value was non-null.
            this.value.onItemClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
