/*
 * Pushes a StudyChangeLessonItem into the lesson item row: the name, colours, tag text and tag
 * background of its data go into three text views, and a click on the shadow container goes back
 * to the item. setItem and invalidateAll only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes those bits under the lock, clears them, and writes every view from
 * the current item. One reusable ItemClickListener carries the current item between rebinds.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class StudyChangeLessonItemBindingImpl extends StudyChangeLessonItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no included layouts and no id-only view map, mapBindings finds the five views by
        // their binding tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Shadow container at binding index 1; executeBindings installs the click listener on it.
     */
    @NonNull
    private final com.lihang.ShadowLayout mboundView1;
    // listeners
    private ItemClickListener mboundView1Item;

    public StudyChangeLessonItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 5 sizes the bindings array: indices 0 to 4 cover the root, the shadow
        // container and the three text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private StudyChangeLessonItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Clearing the tags removes the markers used to find the views, so the tags are free for
        // other uses.
        this.lessonTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.lihang.ShadowLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.subjectLabel.setTag(null);
        this.subjectTitle.setTag(null);
        // Storing the binding on the root lets a later bind on the same view find this instance.
        setRootTag(root);
        // Marks everything dirty so the first binding pass writes all views even before any item
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full refresh; it falls inside the 0x3 mask that executeBindings
                // checks.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones start value, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 73 is the only variable this layout accepts; any other id returns false so the caller
        // knows it was not taken.
        if (73 == variableId) {
            setItem((com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel.StudyChangeLessonItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel.StudyChangeLessonItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 records an item change; the bits are OR-ed in, so a pending full refresh is
            // kept.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 73, the same id setVariable accepts, before scheduling
        // the rebind.
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the local field count passed to the base is 0,
        // so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags together under the lock means a setItem arriving
            // during binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int mItemGet_tagColor = 0;
        int mItemGet_descColor = 0;
        int mItemGet_titleColor = 0;
        java.lang.String itemOpenText = null;
        com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel.StudyChangeLessonItem item = mItem;
        int viewVISIBLEViewGONE = 0;
        ItemClickListener itemMboundView1Item = null;
        java.lang.String itemDataName = null;
        android.graphics.drawable.Drawable mItemGet_tagBg = null;
        com.sybenor.sybenor.study.model.StudyLessonData data = null;
        java.lang.String mItemGet_tagStr = null;
        boolean itemOpenTextNotNull = false;
        boolean itemOpenTextNotEmpty = false;

        // 0x3 covers both an item change and a full refresh; with a null item all values keep
        // their defaults, so the texts are cleared, the colours are 0 and the click listener is
        // null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.data
                    data = item.getData();
                    // The listener is created once and reused; withItem only swaps the item it
                    // forwards to.
                    if (mboundView1Item == null) {
                        mboundView1Item = new ItemClickListener();
                    }
                    itemMboundView1Item = mboundView1Item.withItem(item);
                }

                // A non-null item with null data still installs the click listener but leaves
                // every text and colour at its default.
                if (data != null) {
                    // read item.data.descColor
                    mItemGet_descColor = data.get_descColor();
                    // read item.data.titleColor
                    mItemGet_titleColor = data.get_titleColor();
                    // read item.data.tagStr
                    mItemGet_tagStr = data.get_tagStr();
                    // read item.data.tagColor
                    mItemGet_tagColor = data.get_tagColor();
                    // read item.data.name
                    itemDataName = data.getName();
                    // read item.data.openText
                    itemOpenText = data.getOpenText();
                    // read item.data.tagBg
                    mItemGet_tagBg = data.get_tagBg();
                }

                // read item.data.openText != null
                itemOpenTextNotNull = (itemOpenText != null);
            // The 0x20 and 0x10 bits are only local branch markers for this pass; they record
            // whether the open text was null.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemOpenTextNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

        // The emptiness check runs only when the open text is known to be non-null.
        if ((dirtyFlags & 0x20L) != 0) {
                // read !item.data.openText.isEmpty()
                itemOpenTextNotEmpty = !((itemOpenText != null) ? (itemOpenText.isEmpty()) : (false));
        }

        // Visibility example: open text null gives GONE; "" is non-null but empty, so GONE;
        // "Lesson 3" is non-empty, so VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {

                // read (item.data.openText != null) ? !item.data.openText.isEmpty() : false
                if (!itemOpenTextNotNull) {
                    // Without this reset a null open text would keep the value from the 0x20
                    // branch; here it forces false.
                    itemOpenTextNotEmpty = false;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemOpenTextNotEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // the open text is only shown when it is not empty
                viewVISIBLEViewGONE = ((itemOpenTextNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // All views are written in one block, so every field changes together whenever the item
        // changes or everything is invalidated.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null listener here comes from withItem when there is no item, so the container
            // gets no click handler.
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.mboundView1, itemMboundView1Item, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lessonTitle, itemOpenText);
            this.lessonTitle.setTextColor(mItemGet_descColor);
            this.lessonTitle.setVisibility(viewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subjectTitle, itemDataName);
            this.subjectTitle.setTextColor(mItemGet_titleColor);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.subjectLabel, mItemGet_tagBg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subjectLabel, mItemGet_tagStr);
            this.subjectLabel.setTextColor(mItemGet_tagColor);
        }
    }
    // Listener Stub Implementations
    public static class ItemClickListener implements android.view.View.OnClickListener{
        /**
         * Item that the click is forwarded to; it is replaced on each rebind through withItem.
         */
        private com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel.StudyChangeLessonItem value;
        public ItemClickListener withItem(com.sybenor.sybenor.study.viewmodel.StudyChangeLessonViewModel.StudyChangeLessonItem value) {
            this.value = value;
            // Returning null for a null item means executeBindings installs no listener rather
            // than one that would call through null.
            return value == null ? null : this;
    }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the item, which decides how to react to the click.
            this.value.onItemClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
