/*
 * Typed holder for the views of the drainage-skill course item layout, with static factories that
 * inflate R.layout.xue_stu_item_course_drainageskill or bind an already inflated tree. The
 * factories that take no component forward to the component-taking ones with DataBindingUtil's
 * default component. Those in turn call ViewDataBinding.bind or inflateInternal, and the library
 * constructs the registered subclass. That subclass passes the views into the protected
 * constructor, which stores them in public final fields.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.FakeBoldTextView;

/**
 * Abstract, so only a subclass that knows the position of each view in the mapped layout can
 * create it.
 */
public abstract class XueStuItemCourseDrainageskillBinding extends ViewDataBinding {

    /**
     * Typed as plain View, so callers can only use View methods on it without a cast.
     */
    @NonNull
    public final View whiteBackground;

    @NonNull
    public final TextView courseClassicTeacherNote;

    @NonNull
    public final RecyclerView courseClassicTeacherList;
    @NonNull
    public final LinearLayout courseLabelLayout;

    @NonNull
    public final RecyclerView courseLabelList;

    @NonNull
    public final TextView drainageSkillCourseButton;
    @NonNull
    public final LinearLayout teacherInfoLayout;

    @NonNull
    public final FakeBoldTextView classicCourseDetail;

    @NonNull
    public final TextView courseNote;

    /**
     * Views are taken positionally in this order, which does not follow the field declaration
     * order. Two RecyclerViews, two LinearLayouts and three TextViews sit among the parameters, so
     * a misordered call would compile but wire the wrong view.
     */
    protected XueStuItemCourseDrainageskillBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View whiteBackground, TextView courseClassicTeacherNote, RecyclerView courseClassicTeacherList,
            LinearLayout courseLabelLayout,
            RecyclerView courseLabelList, TextView drainageSkillCourseButton,
            LinearLayout teacherInfoLayout, FakeBoldTextView classicCourseDetail, TextView courseNote) {
        super(_bindingComponent, _root, _localFieldCount);
        this.whiteBackground = whiteBackground;
        this.courseClassicTeacherNote = courseClassicTeacherNote;
        this.courseClassicTeacherList = courseClassicTeacherList;
        this.courseLabelLayout = courseLabelLayout;
        this.courseLabelList = courseLabelList;
        this.drainageSkillCourseButton = drainageSkillCourseButton;
        this.teacherInfoLayout = teacherInfoLayout;
        this.classicCourseDetail = classicCourseDetail;
        this.courseNote = courseNote;
    }

    /**
     * The view must be the root of a tree inflated from this layout, or the cast in
     * bindViewWithComponent cannot succeed.
     */
    public static XueStuItemCourseDrainageskillBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static XueStuItemCourseDrainageskillBinding bindViewWithComponent(@NonNull View view, @Nullable Object component) {
        // Returns the subclass that the library's mapper has registered for this layout ID, hence
        // the cast.
        return (XueStuItemCourseDrainageskillBinding) ViewDataBinding.bind(component, view,
                R.layout.xue_stu_item_course_drainageskill);
    }

    @NonNull
    public static XueStuItemCourseDrainageskillBinding inflateLayout(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent, because inflateLayoutWithComponent passes a null parent and
        // attachToRoot false.
        return inflateLayoutWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static XueStuItemCourseDrainageskillBinding inflateLayoutWithRoot(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // When attachToRoot is true, the inflated root is added to viewGroup.
        return inflateLayoutWithRootAndComponent(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static XueStuItemCourseDrainageskillBinding inflateLayoutWithRootAndComponent(
            @NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot,
            @Nullable Object component) {
        // The library both inflates the layout and creates the binding, so the returned object
        // already holds every view.
        return (XueStuItemCourseDrainageskillBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.xue_stu_item_course_drainageskill, viewGroup, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static XueStuItemCourseDrainageskillBinding inflateLayoutWithComponent(
            @NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        return (XueStuItemCourseDrainageskillBinding) ViewDataBinding.inflateInternal(layoutInflater,
                R.layout.xue_stu_item_course_drainageskill, null, false, component);
    }
}
