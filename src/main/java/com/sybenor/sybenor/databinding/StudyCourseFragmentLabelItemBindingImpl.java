/*
 * Fills one task label chip from a StudyCourseLabelItem. setLabelItem stores the item and
 * schedules a rebind, and executeBindings derives visibility, colour, background and text from it.
 * When showMore is true only the "more" image is shown and the label container is hidden;
 * otherwise the reverse. A label whose name equals the playback string gets a visible icon, red
 * text and the playback background, while other labels get yellow text and the plain background.
 * Dirty bit 0x1 marks a new item and 0x2 a full invalidation, and either one updates every view.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.model.StudyCourseListData;
import com.sybenor.sybenor.study.viewmodel.StudyCourseLabelItem;

public class StudyCourseFragmentLabelItemBindingImpl extends StudyCourseFragmentLabelItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * There is no id table, so mapBindings fills all five slots without one.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView4;

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x2, so the first
     * frame always binds.
     */
    private long mDirtyFlags = -1L;
    public StudyCourseFragmentLabelItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private StudyCourseFragmentLabelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the icon kept by the base class. Slots 0, 1, 3 and 4 are the root, the label
        // container, the label text and the "more" image, held here.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            );
        this.icon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.mboundView4.setTag(null);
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

    /**
     * Only variable id 85 is applied; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (85 == variableId) {
            setLabelItem((StudyCourseLabelItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * There is no equality check, so setting the same item again still rebinds every view.
     */
    @Override
    public void setLabelItem(@Nullable StudyCourseLabelItem LabelItem) {
        this.mLabelItem = LabelItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(85);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so updates that arrive mid-bind
        // schedule another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StudyCourseLabelItem labelItem = mLabelItem;
        String labelItemDataLabelName = null;
        Drawable containerBackground = null;
        int moreVisibility = 0;
        int containerVisibility = 0;
        int iconVisibility = 0;
        int labelTextColor = 0;
        String labelText = null;

        if ((dirtyFlags & 0x3L) != 0) {
                boolean labelItemShowMore = false;
                StudyCourseListData.StudyCourseData.TaskLabel.Label labelItemData = null;
                int labelItemDataLabelCount = 0;
                boolean iconPlayback = false;
                boolean labelTextPlayback = false;
                boolean containerPlayback = false;

                // With a null item, showMore stays false and data stays null, so the container
                // shows with the non-playback look and the "more" image is hidden.
                if (labelItem != null) {
                    // read labelItem.showMore
                    labelItemShowMore = labelItem.isShowMore();
                    // read labelItem.data
                    labelItemData = labelItem.getMData();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if(labelItemShowMore) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }

                // read labelItem.showMore ? 0 : 8
                moreVisibility = ((labelItemShowMore) ? (0) : (8));
                // read labelItem.showMore ? 8 : 0
                containerVisibility = ((labelItemShowMore) ? (8) : (0));

                if (labelItemData != null) {
                    // read labelItem.data.labelName
                    labelItemDataLabelName = labelItemData.getLabelName();
                    // read labelItem.data.labelCount
                    labelItemDataLabelCount = labelItemData.getLabelCount();
                }
                // A null label name skips all three comparisons and leaves every playback flag
                // false. Each comparison fetches the playback string through a different view's
                // resources.
                if (labelItemDataLabelName != null) {
                    // read labelItem.data.labelName.equals(icon.getResources().getString(R.string.playback))
                    iconPlayback = labelItemDataLabelName.equals(icon.getResources().getString(R.string.playback));
                    // read labelItem.data.labelName.equals(labelText.getResources().getString(R.string.playback))
                    labelTextPlayback = labelItemDataLabelName.equals(mboundView3.getResources().getString(R.string.playback));
                    // read labelItem.data.labelName.equals(containerLayout.getResources().getString(R.string.playback))
                    containerPlayback = labelItemDataLabelName.equals(mboundView1.getResources().getString(R.string.playback));
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if(iconPlayback) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(labelTextPlayback) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(containerPlayback) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                // read labelItem.data.labelName + labelText.getResources().getString(R.string.study_course_detail_flag)
                String labelNameWithFlag = labelItemDataLabelName + mboundView3.getResources().getString(R.string.study_course_detail_flag);
                // The icon shows (0) only for a playback label and is hidden (8) otherwise. The
                // text joins the name, the detail flag string and the count; for example, name N
                // with count 3 gives N, then the flag, then "3".
                iconVisibility = ((iconPlayback) ? (0) : (8));
                labelTextColor = ViewDataBinding.getColorFromResource(mboundView3, ((labelTextPlayback) ? (R.color.tag_red) : (R.color.tag_yellow)));
                containerBackground = AppCompatResources.getDrawable(mboundView1.getContext(), ((containerPlayback) ? (R.drawable.study_course_item_task_playback_bg) : (R.drawable.study_course_item_task_bg)));
                // read labelNameWithFlag + labelItem.data.labelCount
                labelText = labelNameWithFlag + labelItemDataLabelCount;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Text, colour and background are applied even when showMore hides the container.
            this.icon.setVisibility(iconVisibility);
            ViewBindingAdapter.setBackground(this.mboundView1, containerBackground);
            this.mboundView1.setVisibility(containerVisibility);
            TextViewBindingAdapter.setText(this.mboundView3, labelText);
            this.mboundView3.setTextColor(labelTextColor);
            this.mboundView4.setVisibility(moreVisibility);
        }
    }
}
