/*
 * Declares the row binding for the item_message_list_land layout. It holds six message views and
 * the separator line as public final fields, and keeps the bound MessageListItemHolder in a
 * bindable field. Every inflate and bind overload resolves through ViewDataBinding with
 * R.layout.item_message_list_land, so the data binding runtime picks the concrete subclass. The
 * short overloads pass DataBindingUtil.getDefaultComponent() to the longer ones. Writing the
 * holder is left to the abstract setHolder, where the subclass also requests the rebind.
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

public abstract class ItemMessageListLandBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView messageContent;

  @NonNull
  public final AppCompatImageView messageImg;

  @NonNull
  public final ConstraintLayout messageLayout;

  @NonNull
  public final AppCompatTextView messageTime;

  @NonNull
  public final AppCompatTextView messageTitle;

  @NonNull
  public final AppCompatTextView messageTriggerText;

  @NonNull
  public final View line;

  /**
   * Read through getHolder. ItemMessageListLandBindingImpl assigns it only inside setHolder, which
   * also sets a dirty bit and requests a rebind, so assigning it directly would leave the views
   * unchanged.
   */
  @Bindable
  protected MessageListItemHolder holder;

  /**
   * Fields are filled by position. ItemMessageListLandBindingImpl passes bindings[4], [3], [0],
   * [2], [1], [5] and [6], so the layout root becomes messageLayout and the id-mapped slot 6
   * becomes line.
   */
  protected ItemMessageListLandBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView itemMessageContent, AppCompatImageView itemMessageImg,
      ConstraintLayout itemMessageLayout, AppCompatTextView itemMessageTime,
      AppCompatTextView itemMessageTitle, AppCompatTextView itemMessageTriggerText, View line) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageContent = itemMessageContent;
    this.messageImg = itemMessageImg;
    this.messageLayout = itemMessageLayout;
    this.messageTime = itemMessageTime;
    this.messageTitle = itemMessageTitle;
    this.messageTriggerText = itemMessageTriggerText;
    this.line = line;
  }

  public abstract void setHolder(@Nullable MessageListItemHolder holder);

  @Nullable
  public MessageListItemHolder getHolder() {
    return holder;
  }

  @NonNull
  public static ItemMessageListLandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageListLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and attachToRoot false, so no parent layout params apply and the
    // caller must add the returned root view itself.
    return (ItemMessageListLandBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_message_list_land, null, false, bindingComponent);
  }

  @NonNull
  public static ItemMessageListLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageListLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // All inflate overloads use the same layout id, so each yields the same binding type. The cast
    // relies on the runtime mapping that id to this class.
    return (ItemMessageListLandBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_message_list_land, root, attachToRoot, bindingComponent);
  }

  public static ItemMessageListLandBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageListLandBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds a view that is already inflated instead of creating one. The cast assumes that view
    // came from item_message_list_land.
    return (ItemMessageListLandBinding)bind(bindingComponent, view, R.layout.item_message_list_land);
  }
}
