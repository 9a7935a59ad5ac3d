/*
 * Declares the binding for the item_message_typelist layout. It exposes an icon, a count tip and a
 * title as final fields, plus the bindable MessageTypeListItemHolder. All static inflate and bind
 * overloads resolve through ViewDataBinding with R.layout.item_message_typelist, and the short
 * forms supply DataBindingUtil.getDefaultComponent(). The subclass implements setHolder, which is
 * how a holder reaches the views.
 */
package com.sybenor.sybenor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.message.view.adapter.MessageTypeListItemHolder;

public abstract class ItemMessageTypelistBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView itemIcon;

  @NonNull
  public final AppCompatTextView itemTip;

  @NonNull
  public final AppCompatTextView itemTitle;

  /**
   * Replaced only through the subclass's setHolder, which also schedules the rebind that pushes
   * the holder's data into the views.
   */
  @Bindable
  protected MessageTypeListItemHolder holder;

  /**
   * Fields are filled by position: the first view becomes itemIcon, the second itemTip and the
   * third itemTitle. ItemMessageTypelistBindingImpl passes slots 1, 2 and 3 of its mapped array.
   */
  protected ItemMessageTypelistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView itemMessageAvatar, AppCompatTextView itemMessageTip,
      AppCompatTextView itemMessageTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemIcon = itemMessageAvatar;
    this.itemTip = itemMessageTip;
    this.itemTitle = itemMessageTitle;
  }

  public abstract void setHolder(@Nullable MessageTypeListItemHolder holder);

  @Nullable
  public MessageTypeListItemHolder getHolder() {
    return holder;
  }

  @NonNull
  public static ItemMessageTypelistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageTypelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates detached from any parent, so the caller must attach the returned root.
    return (ItemMessageTypelistBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_message_typelist, null, false, bindingComponent);
  }

  @NonNull
  public static ItemMessageTypelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageTypelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Uses the same layout id as the other factories. The cast expects the runtime to map that id
    // to this binding type.
    return (ItemMessageTypelistBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_message_typelist, root, attachToRoot, bindingComponent);
  }

  public static ItemMessageTypelistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageTypelistBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds a view that is already inflated. Its layout must be item_message_typelist for the cast
    // to hold.
    return (ItemMessageTypelistBinding)bind(bindingComponent, view, R.layout.item_message_typelist);
  }
}
