/*
 * Binds one course row of a study course list to a StudyCourseItem. setItem stores the item, marks
 * it dirty and schedules a rebind. executeBindings later reads the item's data to fill texts,
 * colours, the status icon, visibilities, click handlers and the teacher RecyclerView adapter.
 * Dirty bit 0x1 means the item changed and 0x2 means a full invalidation; either one updates every
 * view, while 0x2 also applies the one-time RecyclerView setup. The setter and the bind pass share
 * the flags under the object's lock, and two reusable listener objects forward row and contact
 * clicks to the item.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.study.model.StudyCourseListData;
import com.sybenor.sybenor.study.viewmodel.StudyCourseFragmentViewModel;
import com.sybenor.sybenor.study.viewmodel.StudyCourseTeacherItem;

import java.util.ArrayList;

public class StudyCourseFragmentCourseItemBindingImpl extends StudyCourseFragmentCourseItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps three view ids to binding slots 10, 11 and 12. Those views get no bound values here and
     * are only handed to the base class as fields.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shadow, 10);
        sViewsWithIds.put(R.id.teachersWeChatStat, 11);
        sViewsWithIds.put(R.id.wechatView, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView8;
    // listeners
    private SecondClickListener mCallback3;
    /**
     * The listeners are created on the first bind and reused afterwards; each bind only points
     * them at the current item.
     */
    private FirstClickListener mCallback2;

    /**
     * Starts with every bit set, so the binding reports pending work until the constructor's
     * invalidateAll replaces the flags with 0x2.
     */
    private long mDirtyFlags = -1L;
    /**
     * mapBindings collects the 13 views of the inflated layout, slots 0 to 12, into an array that
     * the private constructor unpacks.
     */
    public StudyCourseFragmentCourseItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private StudyCourseFragmentCourseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the base constructor's parameter order. A local field count of
        // 0 means no observable fields are tracked, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.view.View) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.sybenor.sybenor.widget.NoTouchRecyclerView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.clazzStatView.setTag(null);
        this.iconView.setTag(null);
        this.labelView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView8 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.tagView.setTag(null);
        this.teachersLayout.setTag(null);
        this.timeView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Queues the first full bind. With no item every text becomes null, and a null date label
        // and a null teacher list count as empty, so the time icon, the teacher list and the
        // contact area start hidden.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x2 rather than ORing into them. Because 0x2 lies inside the 0x3
     * mask, everything rebinds and the RecyclerView setup runs again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, including the initial -1 value.
     */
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
     * Only variable id 84 is applied, through setItem, and a value of another type fails the cast.
     * Any other id returns false so the caller can tell the variable was not taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (84 == variableId) {
            setItem((com.sybenor.sybenor.study.viewmodel.StudyCourseFragmentViewModel.StudyCourseItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The new item is not compared with the previous one, so setting the same item again still
     * sets bit 0x1 and rebinds the whole row.
     */
    @Override
    public void setItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseFragmentViewModel.StudyCourseItem Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(84);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so only setItem and invalidateAll cause a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags inside the lock. A setItem that arrives during this pass
        // then sets fresh bits and schedules its own rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StudyCourseFragmentViewModel.StudyCourseItem item = this.item;
        StudyCourseListData.StudyCourseData itemData = null;
        SecondClickListener itemOnCourseClick = null;
        FirstClickListener itemShowMasterContact = null;
        ArrayList<StudyCourseListData.StudyCourseData.Teacher> itemDataTeacherList = null;
        boolean itemDataSegmentDateLabelNull = false;
        boolean itemDataTeacherListNull = false;
        Drawable statusDrawable = null;
        int clazzStatVisibility = 0;
        RecyclerView.Adapter<StudyCourseTeacherItem> itemTeacherAdapter = null;
        String itemDataSegmentDateLabel = null;
        boolean itemDataStatusInt4 = false;
        boolean itemDataStatusInt3 = false;
        String itemDataSubjectSimple = null;
        String itemDataProductName = null;
        String itemDataGradeSubjectLabel = null;
        int timeColor = 0;

        // Any dirty bit in 0x3 recomputes every value. A null item leaves data, adapter and
        // listeners null and status 0.
        if ((dirtyFlags & 0x3L) != 0) {
                int itemDataStatus = 0;

                if (item != null) {
                    // read item.data
                    itemData = item.getData();
                    // read item.teacherAdapter
                    itemTeacherAdapter = item.getTeacherAdapter();
                    // read item::onCourseClick
                    itemOnCourseClick = (((mCallback3 == null) ? (mCallback3 = new SecondClickListener()) : mCallback3).setItem(item));
                    // read item::showMasterContact
                    itemShowMasterContact = (((mCallback2 == null) ? (mCallback2 = new FirstClickListener()) : mCallback2).setItem(item));
                }

                if (itemData != null) {
                    // read item.data.segmentDateLabel
                    itemDataSegmentDateLabel = itemData.getSegmentDateLabel();
                    // read item.data.status
                    itemDataStatus = itemData.getStatus();
                    // read item.data.subjectSimple
                    itemDataSubjectSimple = itemData.getSubjectSimple();
                    // read item.data.productName
                    itemDataProductName = itemData.getProductName();
                    // read item.data.gradeSubjectLabel
                    itemDataGradeSubjectLabel = itemData.getGradeSubjectLabel();
                    // read item.data.teacherList
                    itemDataTeacherList = itemData.getTeacherList();
                }

                // The null checks are taken here because the isEmpty reads below run only for
                // non-null values. Those reads are selected through the extra dirty bits set next.
                itemDataSegmentDateLabelNull = (itemDataSegmentDateLabel) == (null);
                itemDataStatusInt4 = (itemDataStatus) == (4);
                itemDataStatusInt3 = (itemDataStatus) == (3);
                itemDataTeacherListNull = (itemDataTeacherList) == (null);
            // The bits added in these blocks record which branch each condition took. Later blocks
            // test 0x4, 0x100000, 0x400 and 0x800000 to decide whether to read further values.
            if ((dirtyFlags & 0x3L) != 0) {
                if(itemDataSegmentDateLabelNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= ((itemDataStatusInt4) ? (0x20L) : (0x10L));
            }
            if ((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= ((itemDataStatusInt3) ? (0x20000L) : (0x10000L));
                    dirtyFlags |= ((itemDataStatusInt3) ? (0x80000L) : (0x40000L));
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(itemDataTeacherListNull) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }

                // read item.data.status == 4 ? 0 : 8
                clazzStatVisibility = ((itemDataStatusInt4) ? (0) : (8));
                // Status 3 selects the finished colour and icon, and any other status the
                // not-finished ones. The class-status view shows only for status 4.
                timeColor = ViewDataBinding.getColorFromResource(timeView, ((itemDataStatusInt3) ? (R.color.xue_stu_course_finished) : (R.color.xue_stu_course_not_finished)));
                statusDrawable = AppCompatResources.getDrawable(iconView.getContext(), ((itemDataStatusInt3) ? (R.drawable.xue_stu_course_info_state_finished_time) : (R.drawable.xue_stu_course_info_state_no_finished_time)));
        }
        boolean itemDataTeacherListEmpty = false;
        // Bit 0x100000 is set only for a non-null teacher list, so this read runs only then. An
        // empty list and a null list both end up hiding the teacher list below.
        if ((dirtyFlags & 0x100000L) != 0) {

                if (itemDataTeacherList != null) {
                    // read item.data.teacherList.isEmpty()
                    itemDataTeacherListEmpty = itemDataTeacherList.isEmpty();
                }
        }
        boolean itemDataSegmentDateLabelEmpty = false;
        // The same pattern applies to the date label, through bit 0x4.
        if ((dirtyFlags & 0x4L) != 0) {

                if (itemDataSegmentDateLabel != null) {
                    // read item.data.segmentDateLabel.isEmpty()
                    itemDataSegmentDateLabelEmpty = itemDataSegmentDateLabel.isEmpty();
                }
        }
        boolean segmentDateLabelNullOrEmpty = false;
        boolean teacherListNullOrEmpty = false;
        int iconVisibility = 0;
        int teachersVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {

                // A null or empty date label hides the time icon, and a null or empty teacher list
                // hides the teacher RecyclerView. For example, a label of "" gives iconVisibility
                // 8 while the time text is still set to "".
                segmentDateLabelNullOrEmpty = ((itemDataSegmentDateLabelNull) ? (true) : (itemDataSegmentDateLabelEmpty));
                teacherListNullOrEmpty = ((itemDataTeacherListNull) ? (true) : (itemDataTeacherListEmpty));
            if ((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= ((segmentDateLabelNullOrEmpty) ? (0x200L) : (0x100L));
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(teacherListNullOrEmpty) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x1000000L;
                }
            }

                iconVisibility = ((segmentDateLabelNullOrEmpty) ? (8) : (0));
                teachersVisibility = ((teacherListNullOrEmpty) ? (8) : (0));
        }
        // finishedOrNoTeachers and then contactHiddenByStatus chain three reasons to hide the
        // master contact area: status 3, no teachers, or status 4.
        boolean finishedOrNoTeachers = false;
        if ((dirtyFlags & 0x3L) != 0) {

                // read item.data.status == 3 ? true : teachers null or empty
                finishedOrNoTeachers = ((itemDataStatusInt3) ? (true) : (teacherListNullOrEmpty));
            if ((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= ((finishedOrNoTeachers) ? (0x2000L) : (0x1000L));
            }
        }
        boolean contactHiddenByStatus = false;
        if ((dirtyFlags & 0x3L) != 0) {

                // read item.data.status == 4 ? true : finishedOrNoTeachers
                contactHiddenByStatus = ((itemDataStatusInt4) ? (true) : (finishedOrNoTeachers));
            if ((dirtyFlags & 0x3L) != 0) {
                if(contactHiddenByStatus) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        boolean itemDataMasterWechatIdEmpty = false;
        // The contact values are read only when none of those reasons applies (bit 0x400). The
        // block reads item.data from the item again before using it.
        if ((dirtyFlags & 0x400L) != 0) {
                String itemDataMasterWechatId = null;

                if (item != null) {
                    // read item.data
                    itemData = item.getData();
                }
                if (itemData != null) {
                    // read item.data.masterWechatId
                    itemDataMasterWechatId = itemData.getMasterWechatId();
                }
                if (itemDataMasterWechatId != null) {
                    // read item.data.masterWechatId.isEmpty()
                    itemDataMasterWechatIdEmpty = itemDataMasterWechatId.isEmpty();
                }
            if ((dirtyFlags & 0x400L) != 0) {
                if(itemDataMasterWechatIdEmpty) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
        }
        boolean itemDataMasterWecomQrCodeEmpty = false;
        // The QR code is checked only when the WeChat id was found empty (bit 0x800000). It reuses
        // itemData from the earlier read.
        if ((dirtyFlags & 0x800000L) != 0) {
                String itemDataMasterWecomQrCode = null;

                if (itemData != null) {
                    // read item.data.masterWecomQrCode
                    itemDataMasterWecomQrCode = itemData.getMasterWecomQrCode();
                }
                if (itemDataMasterWecomQrCode != null) {
                    // read item.data.masterWecomQrCode.isEmpty()
                    itemDataMasterWecomQrCodeEmpty = itemDataMasterWecomQrCode.isEmpty();
                }
        }
        // The contact counts as missing only when both the WeChat id and the QR code are empty
        // strings. A null value leaves its empty flag false and so counts as present. For example,
        // id "" with QR "x" keeps the area visible, while id "" with QR "" hides it.
        boolean masterContactMissing = false;
        if ((dirtyFlags & 0x400L) != 0) {

                // read item.data.masterWechatId.isEmpty() ? item.data.masterWecomQrCode.isEmpty() : false
                masterContactMissing = ((itemDataMasterWechatIdEmpty) ? (itemDataMasterWecomQrCodeEmpty) : (false));
        }
        int masterContactVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {

                // For example, status 2 with two teachers, id "" and QR "" gives
                // contactHiddenByStatus false and masterContactMissing true, so the visibility is
                // 8.
                boolean hideMasterContact = ((contactHiddenByStatus) ? (true) : (masterContactMissing));
            if ((dirtyFlags & 0x3L) != 0) {
                    dirtyFlags |= ((hideMasterContact) ? (0x80L) : (0x40L));
            }

            masterContactVisibility = (hideMasterContact)? (8):(0);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // The visibility values 0 and 8 are View.VISIBLE and View.GONE.
            this.clazzStatView.setVisibility(clazzStatVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.iconView, statusDrawable);
            this.iconView.setVisibility(iconVisibility);
            TextViewBindingAdapter.setText(this.labelView, itemDataSubjectSimple);
            // The row container opens the course and the contact container shows the master
            // contact. The listeners are null only when the item is null.
            ViewBindingAdapters.setOnClick(this.mboundView1, itemOnCourseClick, false);
            this.mboundView8.setVisibility(masterContactVisibility);
            ViewBindingAdapters.setOnClick(this.mboundView8, itemShowMasterContact, false);
            TextViewBindingAdapter.setText(this.tagView, itemDataGradeSubjectLabel);
            this.teachersLayout.setVisibility(teachersVisibility);
            // The adapter is set on every bind, even while the teacher list is hidden.
            RecyclerViewBindingAdapter.setRvAdapter(this.teachersLayout, itemTeacherAdapter);
            TextViewBindingAdapter.setText(this.timeView, itemDataSegmentDateLabel);
            this.timeView.setTextColor(timeColor);
            TextViewBindingAdapter.setText(this.titleView, itemDataProductName);
        }
        // Only a full invalidation (bit 0x2) fixes the teacher list size, removes item animations
        // and turns off nested scrolling. A plain setItem skips this block.
        if ((dirtyFlags & 0x2L) != 0) {
            this.teachersLayout.setHasFixedSize(true);
            this.teachersLayout.setItemAnimator(null);
            RecyclerViewBindingAdapter.setRvIsNestedScrollingEnabled(this.teachersLayout, false);
        }
    }
    // Listener Stub Implementations
    public static class SecondClickListener implements android.view.View.OnClickListener{
        /**
         * Holds the item that clicks are forwarded to; it is replaced on each bind.
         */
        private com.sybenor.sybenor.study.viewmodel.StudyCourseFragmentViewModel.StudyCourseItem value;
        public SecondClickListener setItem(com.sybenor.sybenor.study.viewmodel.StudyCourseFragmentViewModel.StudyCourseItem value) {
            this.value = value;
            // Returns null for a null item, so no listener is installed and onClick never runs
            // against a null value.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCourseClick(arg0); 
        }
    }
    /**
     * Follows the same pattern as the row listener, but forwards the clicked view to
     * showMasterContact.
     */
    public static class FirstClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyCourseFragmentViewModel.StudyCourseItem value;
        public FirstClickListener setItem(com.sybenor.sybenor.study.viewmodel.StudyCourseFragmentViewModel.StudyCourseItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.showMasterContact(arg0); 
        }
    }
}
