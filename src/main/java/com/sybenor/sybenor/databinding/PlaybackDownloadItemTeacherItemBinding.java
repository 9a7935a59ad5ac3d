/*
 * Declares the typed view handles and the teacherItem variable for the
 * playback_download_item_teacher_item layout, one entry in a download row's teacher list. The
 * constructor stores the card and the name text view passed in from the subclass's bindings array.
 * The inflate overloads all end in ViewDataBinding.inflateInternal with the teacher item layout,
 * and bind casts the binding the library returns for an existing view. setTeacherItem is left to
 * the concrete subclass, which decides how the item is shown.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadFragmentViewModel;

/**
 * Callers hold this abstract type and reach the two views through its public fields.
 */
public abstract class PlaybackDownloadItemTeacherItemBinding extends ViewDataBinding {

    @NonNull
    public final CardView iconView;


    @NonNull
    public final AppCompatTextView nameView;

    /**
     * The icon and name arguments are stored as iconView and nameView respectively.
     */
    protected PlaybackDownloadItemTeacherItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView icon
        , AppCompatTextView name
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = icon;
        this.nameView = name;
    }

    @Bindable
    protected PlaybackDownloadFragmentViewModel.PlaybackDownloadItem.PlaybackDownloadTeacherItem mTeacherItem;

    /**
     * The subclass stores the item and schedules the view update.
     */
    public abstract void setTeacherItem(@Nullable PlaybackDownloadFragmentViewModel.PlaybackDownloadItem.PlaybackDownloadTeacherItem teacherItem);

    @Nullable
    public PlaybackDownloadFragmentViewModel.PlaybackDownloadItem.PlaybackDownloadTeacherItem getTeacherItem() {
        return mTeacherItem;
    }

    /**
     * Inflates without a parent, using the default binding component.
     */
    @NonNull
    public static PlaybackDownloadItemTeacherItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlaybackDownloadItemTeacherItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * All inflate paths end in inflateInternal with the teacher item layout id, so the layout is
     * named in one place.
     */
    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static PlaybackDownloadItemTeacherItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PlaybackDownloadItemTeacherItemBinding>inflateInternal(inflater, R.layout.playback_download_item_teacher_item, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static PlaybackDownloadItemTeacherItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<PlaybackDownloadItemTeacherItemBinding>inflateInternal(inflater, R.layout.playback_download_item_teacher_item, null, false, component);
    }

    /**
     * Binds an already inflated teacher item view, using the default component.
     */
    public static PlaybackDownloadItemTeacherItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PlaybackDownloadItemTeacherItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having come from playback_download_item_teacher_item.
        return (PlaybackDownloadItemTeacherItemBinding)ViewDataBinding.bind(component, view, R.layout.playback_download_item_teacher_item);
    }
}
