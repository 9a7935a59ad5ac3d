/*
 * Declares the binding for the item_message_list row layout. It keeps final references to the
 * row's three text views, title text, image, root layout and divider line, along with the bindable
 * MessageListItemHolder variable. The concrete subclass supplies setItem and writes the holder's
 * data into these views. Every inflate overload ends in inflateInternal and every bind overload in
 * ViewDataBinding.bind, both with R.layout.item_message_list, and the default binding component is
 * used when none is given.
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

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.message.view.adapter.MessageListItemHolder;

public abstract class ItemMessageListBinding extends ViewDataBinding {
    /**
     * Holds the holder last passed to setItem, and getItem returns it unchanged, so it is null
     * until an item is set.
     */
    @Bindable
    protected MessageListItemHolder mItem;

    @NonNull
    public final AppCompatTextView content;

    @NonNull
    public final AppCompatImageView img;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final AppCompatTextView time;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatTextView triggerText;

    @NonNull
    public final View line;

    /**
     * The parameters carry longer names than the fields they fill: itemMessageContent goes to
     * content, itemMessageLayout to layout, and so on. line keeps its name.
     */
    protected ItemMessageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatTextView itemMessageContent, AppCompatImageView itemMessageImg,
        ConstraintLayout itemMessageLayout, AppCompatTextView itemMessageTime,
        AppCompatTextView itemMessageTitle, AppCompatTextView itemMessageTriggerText, View line) {
        super(_bindingComponent, _root, _localFieldCount);
        this.content = itemMessageContent;
        this.img = itemMessageImg;
        this.layout = itemMessageLayout;
        this.time = itemMessageTime;
        this.title = itemMessageTitle;
        this.triggerText = itemMessageTriggerText;
        this.line = line;
    }

    @Nullable
    public MessageListItemHolder getItem() {
        return mItem;
    }

    /**
     * Implementations store the holder and request a rebind, so the row updates on the next
     * binding pass.
     */
    public abstract void setItem(@Nullable MessageListItemHolder item);

    @NonNull
    public static ItemMessageListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMessageListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemMessageListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because item_message_list is the layout this binding type belongs to.
        // root gives layout parameters, and the row is attached only when attachToRoot is true.
        return (ItemMessageListBinding)inflateInternal(inflater, R.layout.item_message_list, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ItemMessageListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent without attachment returns the row detached, with no container layout
        // parameters.
        return (ItemMessageListBinding)inflateInternal(inflater, R.layout.item_message_list, null, false, component);
    }

    public static ItemMessageListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMessageListBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated item_message_list layout for the result to
        // match this type.
        return (ItemMessageListBinding)bind(component, view, R.layout.item_message_list);
    }
}
