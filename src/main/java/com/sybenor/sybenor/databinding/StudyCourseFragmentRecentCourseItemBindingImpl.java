/*
 * Binds one recent-course item: it maps the layout's views by index, keeps a bit mask of pending
 * work, and derives all texts, visibilities, colors, drawables and click listeners from the
 * current item in executeBindings. setItem sets bit 0x1 and invalidateAll sets 0x2, and both
 * request a rebind. executeBindings copies and clears the mask under the object lock before it
 * reads mItem. Higher bits are set only on that local copy, to record which branch each condition
 * took and to gate the later reads of lists, labels and master wechat fields.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.study.model.StudyCourseListData;
import com.sybenor.sybenor.study.viewmodel.StudyCourseRecentListFragmentViewModel;

import java.util.ArrayList;

public class StudyCourseFragmentRecentCourseItemBindingImpl extends StudyCourseFragmentRecentCourseItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have an id but no binding expression get fixed slots 10 to 12 in the bindings
        // array, after the tagged views at 0 to 9.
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
    private StudyCourseFragmentRecentCourseItemBindingImpl.RecentItemClickListener mAndroidViewViewOnClickAndroidxAppcompatWidgetAppCompatTextViewCallbackMAndroidViewViewOnClickListener;
    private StudyCourseFragmentRecentCourseItemBindingImpl.RecentItemTapListener mAndroidViewViewOnClickAndroidxConstraintlayoutWidgetConstraintLayoutCallbackMAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public StudyCourseFragmentRecentCourseItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the size of the bindings array that mapBindings fills: slots 0 to 9 for tagged
        // views and 10 to 12 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private StudyCourseFragmentRecentCourseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot choice per field: 7 clazzStat, 4 iconView, 2 label, 10 shadow, 5 tagView, 9
        // teachersLayout, 11 teachersWeChatStat, 3 time, 6 title, 12 wechatView. Slots 0, 1 and 8
        // are kept as private fields. A local field count of 0 means no observable fields are
        // tracked.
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
        // Clears the tags that mapBindings used to find the tagged views. shadow,
        // teachersWeChatStat and wechatView were found by id, so their tags are left alone.
        this.clazzStat.setTag(null);
        this.iconView.setTag(null);
        this.label.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView8 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.tagView.setTag(null);
        this.teachersLayout.setTag(null);
        this.time.setTag(null);
        this.title.setTag(null);
        // Links the root view to this binding, then invalidateAll schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is dropped. That is harmless,
                // because 0x2 alone still passes the 0x3 checks, and item-derived values are
                // recomputed anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including 0x2 on its own, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 110 is accepted, the same id that setItem passes to
        // notifyPropertyChanged. Any other id returns false, which tells the caller that this
        // layout has no such variable.
        if (110 == variableId) {
            setItem((com.sybenor.sybenor.study.viewmodel.StudyCourseRecentListFragmentViewModel.StudyRecentCourseItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.study.viewmodel.StudyCourseRecentListFragmentViewModel.StudyRecentCourseItem Item) {
        // The field is written before the flag is raised, so the rebind reads the new value. A
        // null item is allowed: executeBindings then sets null texts and listeners.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(110);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the mask under the lock means that a setItem arriving during this
        // pass sets a fresh bit and requests another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StudyCourseRecentListFragmentViewModel.StudyRecentCourseItem item = mItem;
        RecentItemClickListener itemDetailClickListener = null;
        RecentItemTapListener itemMasterWechatClickListener = null;
        RecyclerView.Adapter itemTeacherAdapter = null;
        StudyCourseListData.StudyCourseData itemData = null;
        int itemDataStatus = 0;
        String itemDataProductName = null;
        String itemDataSubjectSimple = null;
        String itemDataGradeSubjectLabel = null;
        String itemDataSegmentDateLabel = null;
        ArrayList<StudyCourseListData.StudyCourseData.Teacher> itemDataTeacherList = null;
        String itemDataMasterWechatId = null;
        String itemDataMasterWecomQrCode = null;
        boolean itemDataSegmentDateLabelJavaLangObjectNull = false;
        boolean itemDataTeacherListJavaLangObjectNull = false;
        boolean itemDataStatusInt3 = false;
        boolean itemDataStatusInt4 = false;
        boolean itemDataTeacherListIsEmpty = false;
        boolean itemDataSegmentDateLabelIsEmpty = false;
        boolean teachersEmpty = false;
        boolean segmentDateEmpty = false;
        boolean itemDataStatusInt3OrTeachersEmpty = false;
        boolean itemDataStatusInt4OrStatusInt3OrTeachersEmpty = false;
        boolean itemDataMasterWechatIdIsEmpty = false;
        boolean itemDataMasterWecomQrCodeIsEmpty = false;
        boolean masterWechatIdAndQrCodeEmpty = false;
        boolean masterWechatHidden = false;
        int status4ViewVISIBLEViewGONE = 0;
        int timeAndroidColorXueStuCourseFinishedTimeAndroidColorXueS = 0;
        Drawable iconViewAndroidDrawableXueStuCourseInfoStateFinishedTimeIconViewAndroidDrawableXueStuCourseInfoStateNoFinishedTime = null;
        int iconViewVisibility = 0;
        int teachersLayoutVisibility = 0;
        int mboundView8Visibility = 0;

        // Bits 0x1 (item set) and 0x2 (full invalidate) both force every item-derived value to be
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

                // The two listener objects are created once and then reused. setValue returns null
                // for a null item, so the click handlers are cleared in that case.
                if (item != null) {
                    // read item.teacherAdapter
                    itemTeacherAdapter = item.getMTeacherAdapter();
                    // read item::onMasterWechatClick
                    itemMasterWechatClickListener = (((mAndroidViewViewOnClickAndroidxConstraintlayoutWidgetConstraintLayoutCallbackMAndroidViewViewOnClickListener == null) ? (mAndroidViewViewOnClickAndroidxConstraintlayoutWidgetConstraintLayoutCallbackMAndroidViewViewOnClickListener = new RecentItemTapListener()) : mAndroidViewViewOnClickAndroidxConstraintlayoutWidgetConstraintLayoutCallbackMAndroidViewViewOnClickListener).setValue(item));
                    // read item.data
                    itemData = item.getMData();
                    // read item::onDetailClick
                    itemDetailClickListener = (((mAndroidViewViewOnClickAndroidxAppcompatWidgetAppCompatTextViewCallbackMAndroidViewViewOnClickListener == null) ? (mAndroidViewViewOnClickAndroidxAppcompatWidgetAppCompatTextViewCallbackMAndroidViewViewOnClickListener = new RecentItemClickListener()) : mAndroidViewViewOnClickAndroidxAppcompatWidgetAppCompatTextViewCallbackMAndroidViewViewOnClickListener).setValue(item));
                }
                // With no data, all strings stay null and the status stays 0, so the item renders
                // as status "not 3 or 4".
                if (itemData != null) {
                    itemDataProductName = itemData.getProductName();
                    itemDataSubjectSimple = itemData.getSubjectSimple();
                    itemDataGradeSubjectLabel = itemData.getGradeSubjectLabel();
                    itemDataSegmentDateLabel = itemData.getSegmentDateLabel();
                    itemDataTeacherList = itemData.getTeacherList();
                    itemDataStatus = itemData.getStatus();
                }

                itemDataSegmentDateLabelJavaLangObjectNull = (itemDataSegmentDateLabel) == (null);
                itemDataTeacherListJavaLangObjectNull = (itemDataTeacherList) == (null);
                itemDataStatusInt4 = (itemDataStatus) == (4);
                itemDataStatusInt3 = (itemDataStatus) == (3);

                // Each condition records its branch as a bit on the local copy. Bits 0x40 and
                // 0x400 gate the isEmpty reads below, so isEmpty is called only on a non-null list
                // or label.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemDataSegmentDateLabelJavaLangObjectNull) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemDataTeacherListJavaLangObjectNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemDataStatusInt4) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemDataStatusInt3) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x40000L;
                    }
                }
            // clazzStat is shown only for status 4. Status 3 selects the finished color for time
            // and the finished drawable for iconView. Any other status, including 0 when data is
            // missing, selects the not-finished resources.
            status4ViewVISIBLEViewGONE = ((itemDataStatusInt4) ? (View.VISIBLE) : (View.GONE));
            timeAndroidColorXueStuCourseFinishedTimeAndroidColorXueS = ((itemDataStatusInt3) ? (getColorFromResource(time, R.color.xue_stu_course_finished)) : (getColorFromResource(time, R.color.xue_stu_course_not_finished)));
            iconViewAndroidDrawableXueStuCourseInfoStateFinishedTimeIconViewAndroidDrawableXueStuCourseInfoStateNoFinishedTime = ((itemDataStatusInt3) ? (AppCompatResources.getDrawable(iconView.getContext(), R.drawable.xue_stu_course_info_state_finished_time)) : (AppCompatResources.getDrawable(iconView.getContext(), R.drawable.xue_stu_course_info_state_no_finished_time)));
        }
        // Reached only when teacherList was non-null, which guards the isEmpty call.
        if ((dirtyFlags & 0x40L) != 0) {
            if (itemDataTeacherList != null) {
                // read data.teacherList.isEmpty()
                itemDataTeacherListIsEmpty = itemDataTeacherList.isEmpty();
            }
        }
        if ((dirtyFlags & 0x400L) != 0) {
            if (itemDataSegmentDateLabel != null) {
                // read data.segmentDateLabel.isEmpty()
                itemDataSegmentDateLabelIsEmpty = itemDataSegmentDateLabel.isEmpty();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // A null list or label counts as empty. For example, a null teacherList makes
                // teachersEmpty true, which sets teachersLayout to GONE.
                teachersEmpty = itemDataTeacherListJavaLangObjectNull ? true : itemDataTeacherListIsEmpty;
                segmentDateEmpty = itemDataSegmentDateLabelJavaLangObjectNull ? true : itemDataSegmentDateLabelIsEmpty;

                if ((dirtyFlags & 0x3L) != 0) {
                    if (teachersEmpty) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (segmentDateEmpty) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                // iconView is hidden when the date label is null or empty, even though time still
                // receives the label text.
                iconViewVisibility = segmentDateEmpty ? View.GONE : View.VISIBLE;
                teachersLayoutVisibility = teachersEmpty ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // The combined flag below is true for status 3, status 4, or no teachers. When it
                // is false, bit 0x100000 is set and the master wechat fields are read.
                itemDataStatusInt3OrTeachersEmpty = teachersEmpty ? true : itemDataStatusInt3;

                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemDataStatusInt3OrTeachersEmpty) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                itemDataStatusInt4OrStatusInt3OrTeachersEmpty = itemDataStatusInt3OrTeachersEmpty ? true : itemDataStatusInt4;

                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemDataStatusInt4OrStatusInt3OrTeachersEmpty) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
        }
        // Reached only for a status other than 3 or 4 with at least one teacher, so the master
        // wechat fields are read only when they can change the visibility.
        if ((dirtyFlags & 0x100000L) != 0) {

                if (item != null) {
                    // read item.data
                    itemData = item.getMData();
                }
                if (itemData != null) {
                    // read data.masterWechatId
                    itemDataMasterWechatId = itemData.getMasterWechatId();
                }
                if (itemDataMasterWechatId != null) {
                    // read data.masterWechatId.isEmpty()
                    itemDataMasterWechatIdIsEmpty = itemDataMasterWechatId.isEmpty();
                }
                if ((dirtyFlags & 0x100000L) != 0) {
                    // An empty id sets 0x200, which triggers the QR code read. A null id leaves
                    // IsEmpty false, so 0x100 is set and the QR code is never read.
                    if (itemDataMasterWechatIdIsEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
        }
        if ((dirtyFlags & 0x200L) != 0) {

                if (itemData != null) {
                    // read data.masterWecomQrCode
                    itemDataMasterWecomQrCode = itemData.getMasterWecomQrCode();
                }
                if (itemDataMasterWecomQrCode != null) {
                    // read data.masterWecomQrCode.isEmpty()
                    itemDataMasterWecomQrCodeIsEmpty = itemDataMasterWecomQrCode.isEmpty();
                }
        }
        if ((dirtyFlags & 0x100000L) != 0) {
            // The entry is marked empty only when both values are empty. For example: id "" and QR
            // code "" gives true, which hides it. Id "" with a null QR code gives false, because a
            // null code leaves its IsEmpty false.
            masterWechatIdAndQrCodeEmpty = itemDataMasterWechatIdIsEmpty ? itemDataMasterWecomQrCodeIsEmpty : false;
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // the master WeChat entry is hidden for status 3 or 4, without teachers,
                // or when both the WeChat id and the QR code are empty
                masterWechatHidden = itemDataStatusInt4OrStatusInt3OrTeachersEmpty ? true : masterWechatIdAndQrCodeEmpty;

                if ((dirtyFlags & 0x3L) != 0) {
                    if (masterWechatHidden) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // For example, status 2 with one teacher, an empty id and a non-empty QR code
                // gives masterWechatHidden false, so mboundView8 is VISIBLE.
                mboundView8Visibility = masterWechatHidden ? View.GONE : View.VISIBLE;
        }

        // All views are written in one block, so a new item always replaces every text, visibility
        // and listener left over from a recycled item.
        if ((dirtyFlags & 0x3L) != 0) {

            this.clazzStat.setVisibility(status4ViewVISIBLEViewGONE);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, iconViewAndroidDrawableXueStuCourseInfoStateFinishedTimeIconViewAndroidDrawableXueStuCourseInfoStateNoFinishedTime);
            this.iconView.setVisibility(iconViewVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, itemDataSubjectSimple);
            // mboundView1 receives the detail click and mboundView8 the master wechat click. A
            // null listener from a null item clears them.
            ViewBindingAdapters.setOnClick(this.mboundView1, itemDetailClickListener, false);
            this.mboundView8.setVisibility(mboundView8Visibility);
            ViewBindingAdapters.setOnClick(this.mboundView8, itemMasterWechatClickListener, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagView, itemDataGradeSubjectLabel);
            this.teachersLayout.setVisibility(teachersLayoutVisibility);
            // Swaps in the item's own teacher adapter, so each recycled row shows the teachers of
            // its current item.
            com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter.setRvAdapter(this.teachersLayout, itemTeacherAdapter);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, itemDataSegmentDateLabel);
            this.time.setTextColor(timeAndroidColorXueStuCourseFinishedTimeAndroidColorXueS);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemDataProductName);
        }
        // Runs only after invalidateAll, including the constructor's call, and not after setItem.
        // It gives the teacher list a fixed size, no item animations and no nested scrolling.
        if ((dirtyFlags & 0x2L) != 0) {

            this.teachersLayout.setHasFixedSize(true);
            this.teachersLayout.setItemAnimator(null);
            com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter.setRvIsNestedScrollingEnabled(this.teachersLayout, false);
        }
    }
    // Listener Stub Implementations
    public static class RecentItemTapListener implements android.view.View.OnClickListener{
        /**
         * The item that the click is forwarded to. It is replaced on every bind.
         */
        private com.sybenor.sybenor.study.viewmodel.StudyCourseRecentListFragmentViewModel.StudyRecentCourseItem value;
        /**
         * Returning null for a null item lets the caller set no click listener instead of one that
         * would dereference null.
         */
        public RecentItemTapListener setValue(com.sybenor.sybenor.study.viewmodel.StudyCourseRecentListFragmentViewModel.StudyRecentCourseItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Delegates to the item's onMasterWechatClick with the clicked view. The listener is
            // attached only when setValue returned this, so value is non-null then.
            this.value.onMasterWechatClick(arg0);
        }
    }
    /**
     * Forwards clicks on mboundView1 to the bound item's onDetailClick. It uses the same reuse and
     * null rules as the tap listener above.
     */
    public static class RecentItemClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.study.viewmodel.StudyCourseRecentListFragmentViewModel.StudyRecentCourseItem value;
        public RecentItemClickListener setValue(com.sybenor.sybenor.study.viewmodel.StudyCourseRecentListFragmentViewModel.StudyRecentCourseItem value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDetailClick(arg0);
        }
    }
}
