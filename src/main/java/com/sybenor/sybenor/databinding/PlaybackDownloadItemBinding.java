/*
 * Declares the typed view handles and the item variable for the playback_download_item row layout,
 * leaving setItem and the binding logic to a subclass. The constructor takes each view already
 * located in the inflated tree and stores it in a public final field, so callers reach views
 * directly instead of looking them up by id. Each inflate overload funnels into
 * ViewDataBinding.inflateInternal with the playback_download_item layout, using the default
 * component when none is given. The bind methods attach to a view that is already inflated and
 * cast the binding the library returns for that layout.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.playback.view.CircleProgressBar;
import com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadFragmentViewModel;
import com.sybenor.sybenor.widget.FakeBoldTextView;

/**
 * Callers hold this abstract type; the concrete subclass owns the dirty bits and decides when each
 * view is rewritten.
 */
public abstract class PlaybackDownloadItemBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView checkedView;


    @NonNull
    public final AppCompatTextView dateView;


    @NonNull
    public final AppCompatImageView imgStart;


    @NonNull
    public final AppCompatImageView imgTime;


    @NonNull
    public final CircleProgressBar progressView;


    @NonNull
    public final View shadow;


    @NonNull
    public final AppCompatTextView sizeView;


    @NonNull
    public final AppCompatTextView speedView;


    @NonNull
    public final ConstraintLayout stateLayout;


    @NonNull
    public final AppCompatTextView stateView;


    @NonNull
    public final RecyclerView teachersLayout;


    @NonNull
    public final AppCompatTextView timeView;


    @NonNull
    public final FakeBoldTextView titleView;

    /**
     * _localFieldCount is the number of observable fields the subclass watches; the view arguments
     * arrive in the order the subclass unpacks them from its bindings array.
     */
    protected PlaybackDownloadItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatImageView checkedView
        , AppCompatTextView dateView
        , AppCompatImageView imgStart
        , AppCompatImageView imgTime
        , CircleProgressBar progressView
        , View shadow
        , AppCompatTextView sizeView
        , AppCompatTextView speedView
        , ConstraintLayout stateLayout
        , AppCompatTextView stateView
        , RecyclerView teachersLayout
        , AppCompatTextView timeView
        , FakeBoldTextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkedView = checkedView;
        this.dateView = dateView;
        this.imgStart = imgStart;
        this.imgTime = imgTime;
        this.progressView = progressView;
        this.shadow = shadow;
        this.sizeView = sizeView;
        this.speedView = speedView;
        this.stateLayout = stateLayout;
        this.stateView = stateView;
        this.teachersLayout = teachersLayout;
        this.timeView = timeView;
        this.titleView = titleView;
    }

    @Bindable
    protected PlaybackDownloadFragmentViewModel.PlaybackDownloadItem mItem;

    /**
     * The implementation stores the item, marks it dirty and requests a rebind, so the views
     * update later, not during this call.
     */
    public abstract void setItem(@Nullable PlaybackDownloadFragmentViewModel.PlaybackDownloadItem item);

    /**
     * Returns the last item passed to setItem, or null before any was set.
     */
    @Nullable
    public PlaybackDownloadFragmentViewModel.PlaybackDownloadItem getItem() {
        return mItem;
    }

    @NonNull
    public static PlaybackDownloadItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes root and attachToRoot through unchanged, so a list adapter can inflate against its
     * parent without attaching the row.
     */
    @NonNull
    public static PlaybackDownloadItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static PlaybackDownloadItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // Every inflate path ends here, so the layout id used for inflation is set in this one
        // place.
        return ViewDataBinding.<PlaybackDownloadItemBinding>inflateInternal(inflater, R.layout.playback_download_item, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    @SuppressWarnings("unchecked")
    public static PlaybackDownloadItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<PlaybackDownloadItemBinding>inflateInternal(inflater, R.layout.playback_download_item, null, false, component);
    }

    /**
     * Binds to a row that is already inflated, using the default component.
     */
    public static PlaybackDownloadItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PlaybackDownloadItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from playback_download_item.
        return (PlaybackDownloadItemBinding)ViewDataBinding.bind(component, view, R.layout.playback_download_item);
    }
}
