/*
 * Declares the literacy course card's views and the holder field, which a subclass fills and
 * binds. setHolder is left abstract, so the subclass decides how a new holder is marked and
 * rebound.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.course.viewholder.CourseLiteracyListHolder;

/** Binding base class of the xue_stu_course_holder_literacy_course layout (one literacy course card). */
public abstract class XueStuCourseHolderLiteracyCourseBinding extends ViewDataBinding {

    /**
     * Picture and title views, passed in once by the subclass constructor.
     */
    public final ImageView literacyCourseImageView;

    public final TextView literacyCourseTitleView;

    /**
     * The current card holder, written by setHolder. It may be null.
     */
    @Nullable
    protected CourseLiteracyListHolder.CourseLiteracyCourseItem mHolder;

    protected XueStuCourseHolderLiteracyCourseBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView literacyCourseImageView, TextView literacyCourseTitleView) {
        super(bindingComponent, root, localFieldCount);
        this.literacyCourseImageView = literacyCourseImageView;
        this.literacyCourseTitleView = literacyCourseTitleView;
    }

    public abstract void setHolder(@Nullable CourseLiteracyListHolder.CourseLiteracyCourseItem holder);
}
