/*
 * Binds the PDF entry row of the practice list. A
 * StudyPracticeDelegate.MainStudyPracticePdfEntryItem decides, through packVisible, hasPdfUrl and
 * pdfVisible, which of the error entry, PDF entry and divider are shown, how the entries are
 * aligned and padded, what the PDF text says, and where clicks go. setItem and invalidateAll set
 * bits in mDirtyFlags. executeBindings snapshots and clears those bits under the lock, derives
 * every view value from the three flags, and writes them all. The constructor registers with
 * RowHolderLink, so a holder handed to the row is set and bound at once.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

public class MainStudyPracticePdfEntryItemBindingImpl extends MainStudyPracticePdfEntryItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression get fixed slots 5 to 7 so mapBindings still
     * finds them; they become pdfIcon, errorIcon and errorText.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.pdfIconView, 5);
        sViewsWithIds.put(R.id.errorIconView, 6);
        sViewsWithIds.put(R.id.errorTextView, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private com.sybenor.sybenor.databinding.MainStudyPracticePdfEntryItemBindingImpl.ErrorEntryClickListener mItemOnErrorCleanClickAndroidViewViewOnClickListener;
    /**
     * Both click listeners are created on the first bind with a non-null item, then reused and
     * repointed at the current item.
     */
    private com.sybenor.sybenor.databinding.MainStudyPracticePdfEntryItemBindingImpl.PdfEntryClickListener mItemOnPdfItemClickAndroidViewViewOnClickListener;

    public MainStudyPracticePdfEntryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 is the root, 1 pdfEntry, 2 pdfText, 3 entryDivider and 4 errorEntry;
        // slots 5 to 7 hold the id-only views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private MainStudyPracticePdfEntryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // The id-only views in slots 5 to 7 are left alone; only the root and the views that
        // receive values have their tags cleared.
        this.entryDivider.setTag(null);
        this.errorEntry.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pdfEntry.setTag(null);
        this.pdfText.setTag(null);
        setRootTag(root);
        // Flag 0x2 makes the first pass write every view. With no item yet, that pass hides both
        // entries and the divider.
        invalidateAll();
        // The practice delegate binds the row's holder, not this binding: the row reads its holder.
        RowHolderLink.follow(root, com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticePdfEntryItem.class, new RowHolderLink.Reader<com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticePdfEntryItem>() {
            @Override
            public Object keyOf(com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticePdfEntryItem holder) {
                return holder.getMData();
            }

            @Override
            public void bind(@Nullable com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticePdfEntryItem holder) {
                // Sets the holder and runs the bindings immediately, so visibility, padding and
                // text match the new holder without waiting for the next frame.
                setItem(holder);
                executePendingBindings();
            }
        });
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites rather than ORs, so a pending 0x1 is folded into the full pass
                // that follows.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and after every setItem
            // until the next one.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 34 is the BR id of this layout's item variable
        if (34 == variableId) {
            setItem((com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticePdfEntryItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticePdfEntryItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 marks the item as changed; executeBindings handles it and 0x2 the same way
            // through the 0x3 mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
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
            // Snapshot and clear happen under one lock, so bits set by a concurrent setItem land
            // in the cleared field and trigger a further pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemHasPdfUrl = false;
        boolean itemPackVisible = false;
        boolean itemPdfVisible = false;
        com.sybenor.sybenor.study.model.MainStudyPracticeData.PracticePackData itemData = null;
        java.lang.String itemDataPdfName = null;
        java.lang.String xItemPdfText = null;
        com.sybenor.sybenor.databinding.MainStudyPracticePdfEntryItemBindingImpl.PdfEntryClickListener itemOnPdfItemClickAndroidViewViewOnClickListener = null;
        com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticePdfEntryItem item = mItem;
        int entryGravity = 0;
        float errorEntryPaddingStart = 0;
        com.sybenor.sybenor.databinding.MainStudyPracticePdfEntryItemBindingImpl.ErrorEntryClickListener itemOnErrorCleanClickAndroidViewViewOnClickListener = null;
        float pdfEntryPaddingStart = 0;
        int entryDividerVisibility = 0;
        int errorEntryVisibility = 0;
        int pdfEntryVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item all three flags stay false and both listeners stay null. Both
                // entries and the divider are then GONE, gravity is START, padding is common_12,
                // the text is null, and neither entry gets a click listener.
                if (item != null) {
                    // read item.packVisible
                    itemPackVisible = item.isPackVisible();
                    // read item.hasPdfUrl
                    itemHasPdfUrl = item.hasPdfUrl();
                    // read item::onPdfItemClick
                    if (mItemOnPdfItemClickAndroidViewViewOnClickListener == null) {
                        mItemOnPdfItemClickAndroidViewViewOnClickListener = new com.sybenor.sybenor.databinding.MainStudyPracticePdfEntryItemBindingImpl.PdfEntryClickListener();
                    }
                    itemOnPdfItemClickAndroidViewViewOnClickListener = mItemOnPdfItemClickAndroidViewViewOnClickListener;
                    itemOnPdfItemClickAndroidViewViewOnClickListener = itemOnPdfItemClickAndroidViewViewOnClickListener.setValue(item);
                    // read item.pdfVisible
                    itemPdfVisible = item.isPdfVisible();
                    // read item::onErrorCleanClick
                    if (mItemOnErrorCleanClickAndroidViewViewOnClickListener == null) {
                        mItemOnErrorCleanClickAndroidViewViewOnClickListener = new com.sybenor.sybenor.databinding.MainStudyPracticePdfEntryItemBindingImpl.ErrorEntryClickListener();
                    }
                    itemOnErrorCleanClickAndroidViewViewOnClickListener = mItemOnErrorCleanClickAndroidViewViewOnClickListener;
                    itemOnErrorCleanClickAndroidViewViewOnClickListener = itemOnErrorCleanClickAndroidViewViewOnClickListener.setValue(item);
                }
                // packVisible true shows errorEntry and sets the PDF text to the
                // study_practice_pdf_entry string; false hides errorEntry and takes the text from
                // item.data.pdfName.
                if ((dirtyFlags & 0x3L) != 0) {
                    // These bits record which branch each flag took. 0x40, set when packVisible is
                    // false, later decides whether item.data is read.
                    if (itemPackVisible) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x1000L;
                    }
                }
                // hasPdfUrl alone decides whether pdfEntry is VISIBLE or GONE. pdfVisible does not
                // affect that; it sets only alignment, padding and the divider.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemHasPdfUrl) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // Worked case: pdfVisible true gives both entries gravity CENTER and start padding
                // 0, and shows the divider. False gives gravity START and padding of dimen
                // common_12 in pixels (from getDimension), and hides the divider.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemPdfVisible) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                    }
                }


                // read item.packVisible ? View.VISIBLE : View.GONE
                errorEntryVisibility = ((itemPackVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read item.hasPdfUrl ? View.VISIBLE : View.GONE
                pdfEntryVisibility = ((itemHasPdfUrl) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read item.pdfVisible ? Gravity.CENTER : Gravity.START
                entryGravity = ((itemPdfVisible) ? (android.view.Gravity.CENTER) : (android.view.Gravity.START));
                // read item.pdfVisible ? View.VISIBLE : View.GONE
                entryDividerVisibility = ((itemPdfVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read item.pdfVisible ? 0 : @dimen/common_12
                errorEntryPaddingStart = ((itemPdfVisible) ? (0.0f) : (errorEntry.getResources().getDimension(R.dimen.common_12)));
                // read item.pdfVisible ? 0 : @dimen/common_12
                pdfEntryPaddingStart = ((itemPdfVisible) ? (0.0f) : (pdfEntry.getResources().getDimension(R.dimen.common_12)));
        }
        // the pack data is only read when the pack entry text is not shown
        if ((dirtyFlags & 0x40L) != 0) {

                // Reached whenever packVisible is false, a null item included; a null item or null
                // data leaves the PDF name null.
                if (item != null) {
                    // read item.data
                    itemData = item.getMData();
                }
                if (itemData != null) {
                    // read item.data.pdfName
                    itemDataPdfName = itemData.getPdfName();
                }
        }
        // Must follow the 0x40 block, because the false branch uses itemDataPdfName. The true
        // branch looks the string up through pdfText's resources.
        if ((dirtyFlags & 0x3L) != 0) {

                // read item.packVisible ? @string/study_practice_pdf_entry : item.data.pdfName
                xItemPdfText = ((itemPackVisible) ? (pdfText.getResources().getString(R.string.study_practice_pdf_entry)) : (itemDataPdfName));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // read item.pdfVisible ? View.VISIBLE : View.GONE
            this.entryDivider.setVisibility(entryDividerVisibility);
            // read item.pdfVisible ? Gravity.CENTER : Gravity.START
            this.errorEntry.setGravity(entryGravity);
            // read item.pdfVisible ? 0 : @dimen/common_12
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.errorEntry, errorEntryPaddingStart);
            // read item.packVisible ? View.VISIBLE : View.GONE
            this.errorEntry.setVisibility(errorEntryVisibility);
            // read item::onErrorCleanClick
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.errorEntry, itemOnErrorCleanClickAndroidViewViewOnClickListener, false);
            // read item.pdfVisible ? Gravity.CENTER : Gravity.START
            this.pdfEntry.setGravity(entryGravity);
            // read item.pdfVisible ? 0 : @dimen/common_12
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.pdfEntry, pdfEntryPaddingStart);
            // read item.hasPdfUrl ? View.VISIBLE : View.GONE
            this.pdfEntry.setVisibility(pdfEntryVisibility);
            // read item::onPdfItemClick
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.pdfEntry, itemOnPdfItemClickAndroidViewViewOnClickListener, false);
            // read item.packVisible ? @string/study_practice_pdf_entry : item.data.pdfName
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pdfText, xItemPdfText);
        }
    }
    // Listener Stub Implementations
    public static class ErrorEntryClickListener implements android.view.View.OnClickListener{
        /**
         * Forwards clicks on errorEntry to onErrorCleanClick of the item from the latest bind with
         * a non-null item.
         */
        private com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticePdfEntryItem value;
        public ErrorEntryClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticePdfEntryItem value) {
            this.value = value;
            // A null value yields a null listener, so setOnClick gets nothing that would call
            // onErrorCleanClick on null.
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onErrorCleanClick(arg0); 
        }
    }
    /**
     * Uses the same pattern for pdfEntry, forwarding clicks to the item's onPdfItemClick.
     */
    public static class PdfEntryClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticePdfEntryItem value;
        public PdfEntryClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyPracticeDelegate.MainStudyPracticePdfEntryItem value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPdfItemClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
