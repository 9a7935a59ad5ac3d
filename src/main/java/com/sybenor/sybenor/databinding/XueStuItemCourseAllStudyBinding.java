/*
 * Typed holder for the views of the all-study course item layout, with static factories that
 * either inflate that layout or bind an existing view tree to it. Each factory ends in
 * ViewDataBinding.bind or ViewDataBinding.inflateInternal with
 * R.layout.xue_stu_item_course_all_study. The data binding library then builds the concrete
 * subclass registered for that layout. That subclass fills the public final view fields through
 * the protected constructor, so callers reach each view as a field instead of looking it up by ID.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Abstract, so only a subclass that knows where each view sits in the mapped layout can create it;
 * the view fields cannot change once the constructor returns.
 */
public abstract class XueStuItemCourseAllStudyBinding extends ViewDataBinding {

    @NonNull
    public final ImageView allStudyItemAvatar;

    @NonNull
    public final TextView allStudyItemNameContent;

    @NonNull
    public final TextView allStudyItemNamePre;

    @NonNull
    public final TextView courseClassicTeacherNote;

    /**
     * Two RecyclerView fields exist, this one and courseLabelList, so a subclass passing them
     * positionally must keep them apart.
     */
    @NonNull
    public final RecyclerView courseClassicTeacherList;
    @NonNull
    public final ImageView courseAlreadyVisitImage;

    @NonNull
    public final ConstraintLayout courseItemTopLayout;

    @NonNull
    public final LinearLayout courseLabelLayout;

    @NonNull
    public final RecyclerView courseLabelList;

    @NonNull
    public final LinearLayout teacherInfoLayout;

    @NonNull
    public final FakeBoldTextView classicCourseDetail;

    @NonNull
    public final TextView courseNote;

    @NonNull
    public final FakeBoldTextView coursePriceNow;

    @NonNull
    public final TextView coursePriceOld;

    /**
     * The parameters are positional and their order differs from the field declaration order, so a
     * subclass must pass each view in exactly this sequence. Swapping two arguments of the same
     * type, such as the two ImageViews or the two FakeBoldTextViews, would still compile but wire
     * the wrong view. _localFieldCount goes straight to ViewDataBinding.
     */
    protected XueStuItemCourseAllStudyBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView allStudyItemAvatar, TextView allStudyItemNameContent, TextView allStudyItemNamePre,TextView courseClassicTeacherNote,
            RecyclerView courseClassicTeacherList, ImageView courseAlreadyVisitImage, ConstraintLayout courseItemTopLayout, LinearLayout courseLabelLayout, RecyclerView courseLabelList,
            LinearLayout teacherInfoLayout, FakeBoldTextView classicCourseDetail, TextView courseNote,
            FakeBoldTextView coursePriceNow, TextView coursePriceOld) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allStudyItemAvatar = allStudyItemAvatar;
        this.allStudyItemNameContent = allStudyItemNameContent;
        this.allStudyItemNamePre = allStudyItemNamePre;
        this.courseClassicTeacherNote = courseClassicTeacherNote;
        this.courseClassicTeacherList = courseClassicTeacherList;
        this.courseAlreadyVisitImage = courseAlreadyVisitImage;
        this.courseItemTopLayout = courseItemTopLayout;
        this.courseLabelLayout = courseLabelLayout;
        this.courseLabelList = courseLabelList;
        this.teacherInfoLayout = teacherInfoLayout;
        this.classicCourseDetail = classicCourseDetail;
        this.courseNote = courseNote;
        this.coursePriceNow = coursePriceNow;
        this.coursePriceOld = coursePriceOld;
    }

    /**
     * Uses the app-wide default component from DataBindingUtil; the view must be the root of a
     * tree inflated from this layout, or the cast in bindViewWithComponent cannot succeed.
     */
    public static XueStuItemCourseAllStudyBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static XueStuItemCourseAllStudyBinding bindViewWithComponent(@NonNull View view, @Nullable Object component) {
        // The cast holds only because the library's mapper returns the subclass registered for
        // this layout ID.
        return (XueStuItemCourseAllStudyBinding) ViewDataBinding.bind(component, view, R.layout.xue_stu_item_course_all_study);
    }

    /**
     * Goes through inflateLayoutWithComponent, so the result has no parent and the root's layout
     * params are not applied by any container.
     */
    @NonNull
    public static XueStuItemCourseAllStudyBinding inflateLayout(@NonNull LayoutInflater layoutInflater) {
        return inflateLayoutWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static XueStuItemCourseAllStudyBinding inflateLayoutWithRoot(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // When attachToRoot is true, the inflated root is added to viewGroup; with a null
        // viewGroup nothing is attached.
        return inflateLayoutWithRootAndComponent(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static XueStuItemCourseAllStudyBinding inflateLayoutWithRootAndComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable Object component) {
        return (XueStuItemCourseAllStudyBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.xue_stu_item_course_all_study, viewGroup, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static XueStuItemCourseAllStudyBinding inflateLayoutWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, which is the same path inflateLayout takes
        // with the default component.
        return (XueStuItemCourseAllStudyBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.xue_stu_item_course_all_study, null, false, component);
    }

}
