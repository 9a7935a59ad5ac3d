/*
 * Binds one season-class course row. executeBindings reads the current item and its course data,
 * derives texts, visibilities, a background, adapters, a teacher decoration and a click listener,
 * and writes them into the views held by the parent class. Shared state is mDirtyFlags, guarded by
 * synchronized(this): bit 0x1 means setItem supplied an item and bit 0x2 means a full refresh from
 * invalidateAll. Either bit triggers the per-item updates, while 0x2 alone also runs one-time view
 * setup. setItem and invalidateAll only mark bits and request a rebind; the views change later,
 * when executeBindings runs.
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
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter;
import com.sybenor.sybenor.base.mvvm.bindingadapters.TextViewBindingAdapters;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.course.widget.ExcludeItemDecoration;
import com.sybenor.sybenor.visitor.model.VisitorCourseSeasonClassData;
import com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

import price.PriceFormatter;

public class VisitorCourseFragmentSeasonclassCourseItemBindingImpl extends VisitorCourseFragmentSeasonclassCourseItemBinding {

    /**
     * No included layouts and no id-only views are mapped, so both tables stay null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private ItemClickHandlerImpl mItemItemClickListener;

    public VisitorCourseFragmentSeasonclassCourseItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated layout and collects its 14 tagged views into an array,
        // indices 0 to 13, which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private VisitorCourseFragmentSeasonclassCourseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 because no observable fields are watched. The array indices fix
        // which view each parent field receives; for example, index 1 becomes labelView and index
        // 2 becomes titleView.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (com.sybenor.sybenor.widget.FakeBoldTextView) bindings[2]
            );
        // Clears the binding tags that mapBindings used to find each view.
        this.applicantCountView.setTag(null);
        this.courseUpgradeView.setTag(null);
        this.currentPriceView.setTag(null);
        this.descView.setTag(null);
        this.labelLayout.setTag(null);
        this.labelView.setTag(null);
        this.liveStateView.setTag(null);
        // Index 0 is the root ConstraintLayout, which later receives the row background and the
        // click listener.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tagView.setTag(null);
        this.teacherHintView.setTag(null);
        this.teachersLayout.setTag(null);
        this.teachersParentLayout.setTag(null);
        this.timeView.setTag(null);
        this.titleView.setTag(null);
        // Attaches this binding to the root view so it can be looked up again from that view.
        setRootTag(root);
        // mDirtyFlags starts with every bit set, but this call replaces it with 0x2 before any
        // pass. The first executeBindings therefore runs both the per-item block and the one-time
        // setup block.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so a pending 0x1 is dropped; every item-dependent
                // update still reruns because each one checks the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set, meaning a rebind is still queued.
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
        // Only id 127 is accepted, the same id setItem reports through notifyPropertyChanged. Any
        // other id returns false, telling the caller that the variable does not belong to this
        // layout.
        if (127 == variableId) {
            setItem((com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel.VisitorSeasonClassCourseItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.sybenor.sybenor.visitor.viewmodel.VisitorCourseViewModel.VisitorSeasonClassCourseItem Item) {
        // The item is stored before the flag is set, so the pass that the flag triggers reads the
        // new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the item property, then queues executeBindings instead of updating
        // the views at once.
        notifyPropertyChanged(127);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock. A setItem that arrives during this
            // pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VisitorCourseViewModel.VisitorSeasonClassCourseItem item = mItem;
        VisitorCourseSeasonClassData.Courses.CommonCourseBean itemCourse;
        List<VisitorCourseSeasonClassData.Courses.CommonCourseBean.TeacherBean> itemCourseTeachers;
        BigDecimal itemCurrentPrice;
        boolean itemCourseTeachersNotNull;
        boolean itemCourseTeachersNull;
        boolean itemCurrentPriceNull;
        boolean itemHasOrderedCount;
        boolean itemTeachersMoreThanLimit;
        boolean itemPriceZero;
        String textFont17dinBoldTtf;
        String textStringTeacherHintView;
        int courseUpgradeViewVisibility;
        RecyclerView.Adapter<VisitorCourseViewModel.VisitorCourseTeacherItem> itemTeacherAdapter;
        String itemStartCourseTimeText;
        Drawable itemTagDrawable;
        int tagViewVisibility;
        String itemLivingTagText;
        int timeViewVisibility;
        int applicantCountViewVisibility;
        String itemProductName;
        ItemClickHandlerImpl itemClickListener;
        RecyclerView.Adapter<VisitorCourseViewModel.VisitorCourseLabelItem> itemLabelAdapter;
        String itemProductSubTitle;
        int liveStateViewVisibility;
        Drawable rootBackground;
        long itemOrderedCount;
        String itemSubjectLabel;

        // Values derived from the item are computed only when bit 0x1 or 0x2 is set. Otherwise the
        // else branch fills placeholders, which the setters never apply because they check the
        // same mask.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                // One listener instance is created lazily and reused across rebinds; setItem on it
                // swaps the target item.
                ItemClickHandlerImpl listenerProvider = mItemItemClickListener;
                if (listenerProvider == null) {
                    listenerProvider = new ItemClickHandlerImpl();
                    mItemItemClickListener = listenerProvider;
                }
                // setItem returns the listener itself for a non-null item, so a listener is
                // attached to the root.
                itemClickListener = listenerProvider.setItem(item);
                itemCourse = item.getMData();
                itemTeacherAdapter = item.getMTeacherAdapter();
                itemLabelAdapter = item.getMLabelAdapter();
            }
            else {
                itemClickListener = null;
                itemCourse = null;
                itemTeacherAdapter = null;
                itemLabelAdapter = null;
            }
            boolean itemLocalizationCourse;
            boolean booleanShowTag;
            boolean booleanShowStartCourseTime;
            boolean booleanShowApplicantCount;
            boolean booleanShowLivingTag;
            // Null course data falls back to null texts, false flags and a zero count, which hides
            // every optional view.
            if (itemCourse != null) {
                itemProductSubTitle = itemCourse.getProductSubTitle();
                itemStartCourseTimeText = itemCourse.getStartCourseTimeText();
                itemLocalizationCourse = itemCourse.getLocalizationCourse();
                itemCourseTeachers = itemCourse.getTeachers();
                itemTagDrawable = itemCourse.getTagDrawable();
                booleanShowTag = itemCourse.isShowTag();
                itemLivingTagText = itemCourse.getLivingTagText();
                booleanShowStartCourseTime = itemCourse.isShowStartCourseTime();
                itemSubjectLabel = itemCourse.getSubjectLabel();
                booleanShowApplicantCount = itemCourse.isShowApplicantCount();
                itemCurrentPrice = itemCourse.getCurrentPrice();
                booleanShowLivingTag = itemCourse.isShowLivingTag();
                itemProductName = itemCourse.getProductName();
                itemOrderedCount = itemCourse.getOrderedCount();
            }
            else {
                itemOrderedCount = 0L;
                itemCurrentPrice = null;
                itemProductSubTitle = null;
                itemStartCourseTimeText = null;
                itemLocalizationCourse = false;
                itemCourseTeachers = null;
                itemTagDrawable = null;
                booleanShowTag = false;
                itemLivingTagText = null;
                booleanShowStartCourseTime = false;
                itemSubjectLabel = null;
                booleanShowApplicantCount = false;
                booleanShowLivingTag = false;
                itemProductName = null;
            }
            // The bits added from here on record which branch each condition took. Later code
            // tests some of them to decide whether a value is read or computed at all.
            if ((dirtyFlags & 0x3L) != 0) {
                if (itemLocalizationCourse) {
                    dirtyFlags |= 0x20000L | 0x8000000L;
                }
                else {
                    dirtyFlags |= 0x10000L | 0x4000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= booleanShowTag ? 0x200000L : 0x100000L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= booleanShowStartCourseTime ? 0x80000L : 0x40000L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= booleanShowApplicantCount ? 0x800000L : 0x400000L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= booleanShowLivingTag ? 0x800L : 0x400L;
            }
            courseUpgradeViewVisibility = itemLocalizationCourse ? View.VISIBLE : View.GONE;
            // A localization course gets the upgrade background and shows courseUpgradeView; any
            // other course gets the classic background and hides it.
            rootBackground = AppCompatResources.getDrawable(mboundView0.getContext(),
                    itemLocalizationCourse ? R.drawable.xue_stu_common_course_upgrade_bg : R.drawable.item_course_classic_bg);
            itemCourseTeachersNotNull = itemCourseTeachers != null;
            itemCourseTeachersNull = itemCourseTeachers == null;
            tagViewVisibility = booleanShowTag ? View.VISIBLE : View.GONE;
            timeViewVisibility = booleanShowStartCourseTime ? View.VISIBLE : View.GONE;
            applicantCountViewVisibility = booleanShowApplicantCount ? View.VISIBLE : View.GONE;
            itemCurrentPriceNull = itemCurrentPrice == null;
            liveStateViewVisibility = booleanShowLivingTag ? View.VISIBLE : View.GONE;
            itemHasOrderedCount = itemOrderedCount > 0L;
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= itemCourseTeachersNotNull ? 0x8L : 0x4L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= itemCourseTeachersNull ? 0x2000000L : 0x1000000L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= itemCurrentPriceNull ? 0x8000L : 0x4000L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= itemHasOrderedCount ? 0x200L : 0x100L;
            }
            // A null teacher list counts as size 0, and a null price compares as 0, so a missing
            // price takes the zero-price path below.
            int itemCourseTeachersSize = itemCourseTeachers != null ? itemCourseTeachers.size() : 0;
            // compareTo ignores scale, so both 0.00 and 0 count as a zero price.
            int itemCurrentPriceCompareZero = itemCurrentPrice != null ? itemCurrentPrice.compareTo(BigDecimal.ZERO) : 0;
            // Fills the string resource's MessageFormat pattern with the teacher count; a list of
            // 4 teachers passes 4.
            textStringTeacherHintView = MessageFormat.format(this.teacherHintView.getResources().getString(R.string.course_teacher_more_text),
                    Integer.valueOf(itemCourseTeachersSize));
            // With 3 or more teachers the exclude decoration is chosen and the hint may show; with
            // 2 teachers the normal decoration is used and the hint stays hidden.
            itemTeachersMoreThanLimit = itemCourseTeachersSize >= 3;
            itemPriceZero = itemCurrentPriceCompareZero == 0;
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= itemTeachersMoreThanLimit ? 0x20000000L : 0x10000000L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (itemPriceZero) {
                    dirtyFlags |= 0x2000L | 0x80000000L;
                }
                else {
                    dirtyFlags |= 0x1000L | 0x40000000L;
                }
            }
            // A zero price gets an empty font path; any other price gets the bold font asset.
            textFont17dinBoldTtf = itemPriceZero ? "" : "font/17DIN-Bold.ttf";
        }
        else {
            applicantCountViewVisibility = 0;
            itemTeachersMoreThanLimit = false;
            itemOrderedCount = 0L;
            itemCourseTeachersNotNull = false;
            itemCurrentPrice = null;
            itemLabelAdapter = null;
            itemPriceZero = false;
            textFont17dinBoldTtf = null;
            courseUpgradeViewVisibility = 0;
            textStringTeacherHintView = null;
            itemCourse = null;
            itemClickListener = null;
            rootBackground = null;
            liveStateViewVisibility = 0;
            itemLivingTagText = null;
            itemCourseTeachersNull = false;
            itemCourseTeachers = null;
            itemProductSubTitle = null;
            itemSubjectLabel = null;
            itemCurrentPriceNull = false;
            itemHasOrderedCount = false;
            itemTeacherAdapter = null;
            itemStartCourseTimeText = null;
            itemTagDrawable = null;
            tagViewVisibility = 0;
            timeViewVisibility = 0;
            itemProductName = null;
        }

        int teacherHintViewVisibility;
        if ((dirtyFlags & 0x3L) != 0) {
            // the "more teachers" hint only shows when there are at least three teachers
            boolean showTeacherHint = itemCourseTeachersNotNull ? itemTeachersMoreThanLimit : false;
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= showTeacherHint ? 0x20L : 0x10L;
            }
            teacherHintViewVisibility = showTeacherHint ? View.VISIBLE : View.GONE;
        }
        else {
            teacherHintViewVisibility = 0;
        }

        // Each decoration is fetched from the item only when its branch bit is set: 0x10000000 for
        // fewer than 3 teachers, 0x20000000 for 3 or more.
        RecyclerView.ItemDecoration itemTeachersDecoration = (dirtyFlags & 0x10000000L) != 0 && item != null ? item.getMNormalItemDecoration() : null;
        ExcludeItemDecoration itemExcludeItemDecoration = (dirtyFlags & 0x20000000L) != 0 && item != null ? item.getMExcludeItemDecoration() : null;
        boolean itemCourseFreeCourse;
        // getFreeCourse is read only for a non-null price (bit 0x4000); a null price is forced to
        // free further down.
        if ((dirtyFlags & 0x4000L) != 0 && itemCourse != null) {
            itemCourseFreeCourse = itemCourse.getFreeCourse();
        }
        else {
            itemCourseFreeCourse = false;
        }
        boolean itemTeachersIsEmpty;
        // isEmpty is called only on a non-null list (bit 0x1000000); a null list is forced to
        // empty further down.
        if ((dirtyFlags & 0x1000000L) != 0 && itemCourseTeachers != null) {
            itemTeachersIsEmpty = itemCourseTeachers.isEmpty();
        }
        else {
            itemTeachersIsEmpty = false;
        }
        // Formatting runs only for a non-zero price (bit 0x40000000), which also implies a
        // non-null price, so String.valueOf never yields "null" here. For example, a price of 99.5
        // is passed as "99.5".
        CharSequence textStringCurrentPriceView = (dirtyFlags & 0x40000000L) != 0 ? PriceFormatter.format(String.valueOf(itemCurrentPrice), true) : null;
        // Built only when the ordered count is above 0 (bit 0x200); a count of 12 gives "12"
        // followed by the visitor_tag string.
        String textStringApplicantCountView = (dirtyFlags & 0x200L) != 0 ? itemOrderedCount + applicantCountView.getResources().getString(R.string.visitor_tag) : null;
        int currentPriceViewVisibility;
        int teachersParentLayoutVisibility;
        if ((dirtyFlags & 0x3L) != 0) {
            if (!itemHasOrderedCount) {
                // A count of 0 or below clears the text, while the view's visibility still follows
                // isShowApplicantCount.
                textStringApplicantCountView = "";
            }
            if (itemCurrentPriceNull) {
                // A missing price hides currentPriceView whatever getFreeCourse says: a null price
                // sets itemCourseFreeCourse true, and the view becomes GONE.
                itemCourseFreeCourse = true;
            }
            if (itemCourseTeachersNull) {
                // Null and empty teacher lists both hide teachersParentLayout.
                itemTeachersIsEmpty = true;
            }
            if (itemTeachersMoreThanLimit) {
                // With 3 or more teachers the exclude decoration replaces the normal one, so only
                // one of the two reaches teachersLayout.
                itemTeachersDecoration = itemExcludeItemDecoration;
            }
            if (itemPriceZero) {
                // A zero price that is not a free course shows the free string instead of a
                // formatted amount.
                textStringCurrentPriceView = currentPriceView.getResources().getString(R.string.free);
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= itemCourseFreeCourse ? 0x200000000L : 0x100000000L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= itemTeachersIsEmpty ? 0x80L : 0x40L;
            }
            currentPriceViewVisibility = itemCourseFreeCourse ? View.GONE : View.VISIBLE;
            teachersParentLayoutVisibility = !itemTeachersIsEmpty ? View.VISIBLE : View.GONE;
        }
        else {
            teachersParentLayoutVisibility = 0;
            itemTeachersDecoration = null;
            textStringApplicantCountView = null;
            textStringCurrentPriceView = null;
            currentPriceViewVisibility = 0;
        }

        // Applies every per-item value in one pass. A null item therefore sets the row's texts,
        // adapters, decoration and listener to null and hides the optional views.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.applicantCountView, textStringApplicantCountView);
            this.applicantCountView.setVisibility(applicantCountViewVisibility);
            this.courseUpgradeView.setVisibility(courseUpgradeViewVisibility);
            TextViewBindingAdapter.setText(this.currentPriceView, textStringCurrentPriceView);
            this.currentPriceView.setVisibility(currentPriceViewVisibility);
            TextViewBindingAdapters.setFont(this.currentPriceView, textFont17dinBoldTtf);
            TextViewBindingAdapter.setText(this.descView, itemProductSubTitle);
            RecyclerViewBindingAdapter.setRvAdapter(this.labelLayout, itemLabelAdapter);
            TextViewBindingAdapter.setText(this.labelView, itemSubjectLabel);
            TextViewBindingAdapter.setText(this.liveStateView, itemLivingTagText);
            this.liveStateView.setVisibility(liveStateViewVisibility);
            ViewBindingAdapter.setBackground(this.mboundView0, rootBackground);
            ViewBindingAdapters.setOnClick(this.mboundView0, itemClickListener, false);
            ImageViewBindingAdapter.setImageDrawable(this.tagView, itemTagDrawable);
            this.tagView.setVisibility(tagViewVisibility);
            TextViewBindingAdapter.setText(this.teacherHintView, textStringTeacherHintView);
            this.teacherHintView.setVisibility(teacherHintViewVisibility);
            RecyclerViewBindingAdapter.setRvAdapter(this.teachersLayout, itemTeacherAdapter);
            RecyclerViewBindingAdapter.setRvItemDecoration(this.teachersLayout, itemTeachersDecoration);
            this.teachersParentLayout.setVisibility(teachersParentLayoutVisibility);
            TextViewBindingAdapter.setText(this.timeView, itemStartCourseTimeText);
            this.timeView.setVisibility(timeViewVisibility);
            TextViewBindingAdapters.setSpannedText(this.titleView, itemProductName, itemSubjectLabel, 10, 16.0F);
        }
        // Runs only when bit 0x2 is set, after invalidateAll, so this view setup is applied on the
        // first pass and is not repeated on each item change.
        if ((dirtyFlags & 0x2L) != 0) {
            this.currentPriceView.setTvIsFakeBold(true);
            this.labelLayout.setHasFixedSize(true);
            this.labelLayout.setItemAnimator(null);
            RecyclerViewBindingAdapter.setRvIsNestedScrollingEnabled(this.labelLayout, false);
            this.liveStateView.setTvIsFakeBold(true);
            this.teachersLayout.setHasFixedSize(true);
            this.teachersLayout.setItemAnimator(null);
            RecyclerViewBindingAdapter.setRvIsNestedScrollingEnabled(this.teachersLayout, false);
            this.titleView.setTvIsFakeBold(true);
        }
    }
    // Listener Stub Implementations
    public static class ItemClickHandlerImpl implements View.OnClickListener {
        /**
         * Click forwarder for one row item; onClick passes the clicked view to that item's
         * onCourseClick.
         */
        private VisitorCourseViewModel.VisitorSeasonClassCourseItem value;
        public ItemClickHandlerImpl setItem(VisitorCourseViewModel.VisitorSeasonClassCourseItem value) {
            this.value = value;
            // Returning null for a null item lets the caller install no click handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, because the binding only installs this listener after
            // setItem received a non-null item.
            this.value.onCourseClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
