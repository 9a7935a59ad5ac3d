/*
 * Binds the empty-state row of the course calendar from a StudyCourseCalendarEmptyItem: the page
 * title goes to tipText, the action text and click handler go to optButton, and the icon is picked
 * from the item's StudyCourseCalendarEmptyData. setEmptyItem or setVariable with id 76 stores the
 * item, raises dirty bit 0x1 and requests a rebind. executeBindings snapshots and clears the flags
 * under the lock and applies everything when bit 0x1 or 0x2 is set. The icon is empty_no_course
 * when study tasks are left or the next lesson start date is positive, and empty_no_search_result
 * otherwise.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.study.model.StudyCourseCalendarEmptyData;
import com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel;

public class XueStuCourseCalendarEmptyItemBindingImpl extends XueStuCourseCalendarEmptyItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private EmptyItemClickListener mEmptyItemOnActionClickAndroidViewViewOnClickListener;

    public XueStuCourseCalendarEmptyItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, views 0 to 3, all found by tag since no view is mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private XueStuCourseCalendarEmptyItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root at slot 0 is kept privately; slots 1 to 3 are passed up in the order icon,
        // optButton, tipText.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.icon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.optButton.setTag(null);
        this.tipText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting drops a pending 0x1, but 0x2 alone still passes the 0x3 test, so
                // invalidateAll triggers a full rebind.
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
        // Only id 76 is accepted; any other id returns false without changing anything.
        if (76 == variableId) {
            setEmptyItem((com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarEmptyItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmptyItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarEmptyItem EmptyItem) {
        this.mEmptyItem = EmptyItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(76);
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
            // Copying and clearing under the lock means a setter running during the view writes
            // raises a new bit and another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StudyCourseCalendarFragmentViewModel.StudyCourseCalendarEmptyItem emptyItem = mEmptyItem;
        Drawable iconDrawable = null;
        String emptyItemPageTitle = null;
        String emptyItemActionText = null;
        StudyCourseCalendarEmptyData emptyItemEmptyData = null;
        EmptyItemClickListener emptyItemOnActionClickAndroidViewViewOnClickListener = null;
        boolean hasTaskLeft = false;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item, title, action text, data and listener all stay null, so both
                // texts are cleared, the button gets a null listener and the icon falls to
                // empty_no_search_result.
                if (emptyItem != null) {
                    // read emptyItem.getPageTitle()
                    emptyItemPageTitle = emptyItem.getPageTitle();
                    // read emptyItem.getActionText()
                    emptyItemActionText = emptyItem.getActionText();
                    // read emptyItem.getEmptyData()
                    emptyItemEmptyData = emptyItem.getEmptyData();
                    // read the click listener bound to emptyItem
                    emptyItemOnActionClickAndroidViewViewOnClickListener = ((mEmptyItemOnActionClickAndroidViewViewOnClickListener == null) ? (mEmptyItemOnActionClickAndroidViewViewOnClickListener = new EmptyItemClickListener()) : mEmptyItemOnActionClickAndroidViewViewOnClickListener).bind(emptyItem);
                }

            // read ((emptyItemEmptyData != null) ? (emptyItemEmptyData.studyTaskLeft) : (0)) > 0
            hasTaskLeft = ((emptyItemEmptyData != null) ? (emptyItemEmptyData.getStudyTaskLeft()) : (0L)) > 0L;
                // Bit 0x4 is raised only when no study task is left, and it gates the read of the
                // next lesson start date below.
                if ((dirtyFlags & 0x3L) != 0) {
                    if(hasTaskLeft) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
        }
        // the next lesson date is only read when no study task is left
        boolean hasCourse = ((dirtyFlags & 0x4L) != 0)
                && ((emptyItemEmptyData != null) ? (emptyItemEmptyData.getNextLessonStartDate()) : (0L)) > 0L;
        // Example: studyTaskLeft 2 makes hasTaskLeft true and sets 0x8, so the date is never read
        // and hasCourse is forced true; studyTaskLeft 0 with nextLessonStartDate 0 leaves
        // hasCourse false and picks the no-search-result icon.
        if ((dirtyFlags & 0x3L) != 0) {
            if (hasTaskLeft) {
                hasCourse = true;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(hasCourse) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // read hasCourse ? @drawable/empty_no_course : @drawable/empty_no_search_result
            iconDrawable = AppCompatResources.getDrawable(icon.getContext(), ((hasCourse) ? (R.drawable.empty_no_course) : (R.drawable.empty_no_search_result)));
        }
        // All four view writes happen together; a pass with neither bit set leaves the views
        // unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, iconDrawable);
            TextViewBindingAdapter.setText(this.optButton, emptyItemActionText);
            // The listener is the one cached EmptyItemClickListener rebound to the current item,
            // or null when there is no item.
            ViewBindingAdapters.setOnClick(this.optButton, emptyItemOnActionClickAndroidViewViewOnClickListener, false);
            TextViewBindingAdapter.setText(this.tipText, emptyItemPageTitle);
        }
    }
    // Listener Stub Implementations
    public static class EmptyItemClickListener 
        implements View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarEmptyItem value;
        
        /**
         * Returns null for a null item so no handler is installed; otherwise returns this, the
         * same instance across rebinds.
         */
        public EmptyItemClickListener bind(com.sybenor.sybenor.study.viewmodel.StudyCourseCalendarFragmentViewModel.StudyCourseCalendarEmptyItem value) {
            this.value = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to the item's onActionClick; value is non-null whenever this instance was
            // installed through bind.
            this.value.onActionClick(arg0);
        }
    }
    // dirty flag: 0x1 emptyItem changed, 0x2 initial binding
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
