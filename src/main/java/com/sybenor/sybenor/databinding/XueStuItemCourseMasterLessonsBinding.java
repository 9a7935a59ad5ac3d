/*
 * Typed holder for the views of the master-lessons course item layout, with static factories that
 * inflate R.layout.xue_stu_item_course_master_lessons or bind an existing tree to it. Every
 * factory ends in ViewDataBinding.bind or inflateInternal. When a factory takes no component, it
 * supplies DataBindingUtil's default one. The library builds the subclass registered for the
 * layout, and that subclass passes the views into the protected constructor. The constructor
 * stores them in public final fields, so callers read views as fields rather than by ID lookup.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

/**
 * Abstract, so only a subclass that knows the mapped position of each view can create it; the
 * fields cannot change afterwards.
 */
public abstract class XueStuItemCourseMasterLessonsBinding extends ViewDataBinding {

    @NonNull
    public final TextView courseClassicTeacherNote;

    @NonNull
    public final RecyclerView courseClassicTeacherList;

    @NonNull
    public final LinearLayout teacherInfoLayout;

    @NonNull
    public final TextView newUserVipHolderText;

    /**
     * The subclass shown fills this with the layout's root view, so it is the view that a parent
     * or RecyclerView holder attaches.
     */
    @NonNull
    public final FrameLayout newUserVipItemFrame;

    @NonNull
    public final ConstraintLayout newUserVipItemLayout;

    @NonNull
    public final RecyclerView newUserVipLabelList;

    @NonNull
    public final FakeBoldTextView newUserVipName;

    @NonNull
    public final TextView newUserVipNameNote;

    /**
     * Typed as FakeBoldTextView rather than TextView, so the subclass can call setTvIsFakeBold on
     * it.
     */
    @NonNull
    public final FakeBoldTextView coursePriceNow;

    @NonNull
    public final TextView coursePriceOld;

    @NonNull
    public final TextView courseVisitorCount;

    /**
     * Views are taken positionally in this order. With two RecyclerViews, two FakeBoldTextViews
     * and five TextViews among them, a misordered call would still compile but store the wrong
     * view in a field.
     */
    protected XueStuItemCourseMasterLessonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView courseClassicTeacherNote,
            RecyclerView courseClassicTeacherList, LinearLayout teacherInfoLayout,
            TextView newUserVipHolderText, FrameLayout newUserVipItemFrame, ConstraintLayout newUserVipItemLayout,
            RecyclerView newUserVipLabelList, FakeBoldTextView newUserVipName, TextView newUserVipNameNote,
            FakeBoldTextView coursePriceNow, TextView coursePriceOld, TextView courseVisitorCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.courseClassicTeacherNote = courseClassicTeacherNote;
        this.courseClassicTeacherList = courseClassicTeacherList;
        this.teacherInfoLayout = teacherInfoLayout;
        this.newUserVipHolderText = newUserVipHolderText;
        this.newUserVipItemFrame = newUserVipItemFrame;
        this.newUserVipItemLayout = newUserVipItemLayout;
        this.newUserVipLabelList = newUserVipLabelList;
        this.newUserVipName = newUserVipName;
        this.newUserVipNameNote = newUserVipNameNote;
        this.coursePriceNow = coursePriceNow;
        this.coursePriceOld = coursePriceOld;
        this.courseVisitorCount = courseVisitorCount;
    }

    /**
     * The view must be the root of a tree inflated from this layout, or the cast in
     * bindViewWithComponent cannot succeed.
     */
    public static XueStuItemCourseMasterLessonsBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static XueStuItemCourseMasterLessonsBinding bindViewWithComponent(@NonNull View view, @Nullable Object component) {
        // Relies on the library's mapper returning the subclass registered for this layout ID,
        // which is why the cast holds.
        return (XueStuItemCourseMasterLessonsBinding) ViewDataBinding.bind(component, view,
                R.layout.xue_stu_item_course_master_lessons);
    }

    @NonNull
    public static XueStuItemCourseMasterLessonsBinding inflateLayout(@NonNull LayoutInflater layoutInflater) {
        // Reaches inflateInternal with a null parent and attachToRoot false, so the root is not
        // added to any container.
        return inflateLayoutWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static XueStuItemCourseMasterLessonsBinding inflateLayoutWithRoot(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // When attachToRoot is true, the inflated root is added to viewGroup; with false,
        // viewGroup is only passed along to inflateInternal.
        return inflateLayoutWithRootAndComponent(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static XueStuItemCourseMasterLessonsBinding inflateLayoutWithRootAndComponent(
            @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable Object component) {
        // One call both inflates the layout and creates the binding, so the result arrives with
        // all view fields set.
        return (XueStuItemCourseMasterLessonsBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.xue_stu_item_course_master_lessons, viewGroup, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static XueStuItemCourseMasterLessonsBinding inflateLayoutWithComponent(
            @NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        return (XueStuItemCourseMasterLessonsBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.xue_stu_item_course_master_lessons, null, false, component);
    }

}
