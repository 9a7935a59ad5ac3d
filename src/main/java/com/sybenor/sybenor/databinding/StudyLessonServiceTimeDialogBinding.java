/*
 * Gives typed access to the service time dialog layout: its top and bottom containers and its
 * title, description and cancel text views, stored as public final fields. The static factories
 * either inflate R.layout.study_lesson_service_time_dialog or bind a view that already exists, and
 * they return whatever concrete binding the data binding runtime creates for that layout. The
 * layout has no bindable variables, so callers only read the view fields.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public abstract class StudyLessonServiceTimeDialogBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final AppCompatTextView cancelView;
    @NonNull
    public final AppCompatTextView descView;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final ConstraintLayout topLayout;

    /**
     * Subclasses pass the mapped views in this fixed order, and each one is stored in the field
     * that has the matching role.
     */
    protected StudyLessonServiceTimeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout bottom, AppCompatTextView cancel, AppCompatTextView desc, AppCompatTextView title, ConstraintLayout top) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLayout = bottom;
        this.cancelView = cancel;
        this.descView = desc;
        this.titleView = title;
        this.topLayout = top;
    }

    @Deprecated
    @NonNull
    public static StudyLessonServiceTimeDialogBinding inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast is needed because inflateInternal returns a general ViewDataBinding for the
        // given layout id.
        return (StudyLessonServiceTimeDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.study_lesson_service_time_dialog, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static StudyLessonServiceTimeDialogBinding inflateView(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and attachToRoot false, the caller must add the returned root view to a
        // container itself.
        return (StudyLessonServiceTimeDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.study_lesson_service_time_dialog, null, false, component);
    }

    @Deprecated
    public static StudyLessonServiceTimeDialogBinding bindView(@NonNull View view, @Nullable Object component) {
        // bind reuses a view that is already inflated instead of inflating
        // R.layout.study_lesson_service_time_dialog again.
        return (StudyLessonServiceTimeDialogBinding) bind(component, view, R.layout.study_lesson_service_time_dialog);
    }

    public static StudyLessonServiceTimeDialogBinding bindView(@NonNull View view) {
        // The default component from DataBindingUtil stands in for an explicit component.
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StudyLessonServiceTimeDialogBinding inflateView(@NonNull LayoutInflater inflater) {
        // This gives an unattached root, the same as the two-argument overload.
        return inflateView(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StudyLessonServiceTimeDialogBinding inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This forwards the parent and the attach choice along with the default component.
        return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
