/*
 * Implements the item binding. setItem stores the item and sets dirty bit 0x1. executeBindings
 * then writes the name of the item's data into subjectTitle and installs a click listener on the
 * shadow layout. Nothing is observed, so onFieldChange always returns false. A change inside the
 * item shows only after setItem or invalidateAll runs again. actionView is found through its view
 * id rather than a binding tag, and no binding expression touches it.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;

public class MainStudyImproveItemBindingImpl extends MainStudyImproveItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // actionView is located by id and stored at index 3 of the mapped array. The other three views
    // come from their binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.actionView, 3);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final com.lihang.ShadowLayout mboundView1;

  public MainStudyImproveItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the size of the view array: indices 0 to 2 come from tags and index 3 from the id
    // table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private MainStudyImproveItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, because no LiveData or observable is ever registered.
    super(bindingComponent, root, 0
      , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
      , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (com.lihang.ShadowLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.subjectTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 alone still passes the 0x3 mask in executeBindings, so a full rebind re-applies both
        // the title and the click listener.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 29 is the only id accepted, and it matches the id setItem passes to notifyPropertyChanged.
    if (29 == variableId) {
      setItem((com.sybenor.sybenor.study.viewmodel.MainStudyImproveFragmentViewModel.MainStudyImproveItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable com.sybenor.sybenor.study.viewmodel.MainStudyImproveFragmentViewModel.MainStudyImproveItem Item) {
    this.item = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.sybenor.sybenor.study.viewmodel.MainStudyImproveFragmentViewModel.MainStudyImproveItem Item = item;
    com.sybenor.sybenor.study.model.MainStudyImproveData.ImproveItemData itemData = null;
    java.lang.String itemDataName = null;
    ItemClickListenerImpl itemOnItemClickAndroidViewViewNewItemClickListenerImpl = null;

    // Both bits share one mask, so a new item and a full rebind do the same work. With a null
    // item, itemData, the name and the listener all stay null, and those nulls are what the
    // setters receive.
    if ((dirtyFlags & 0x3L) != 0) {



                if (Item != null) {
                    itemData = Item.getMData();
                    if (mItemOnItemClickAndroidViewViewNewItemClickListenerImpl == null) {
                        mItemOnItemClickAndroidViewViewNewItemClickListenerImpl = new ItemClickListenerImpl();
                    }
                    itemOnItemClickAndroidViewViewNewItemClickListenerImpl = mItemOnItemClickAndroidViewViewNewItemClickListenerImpl.setValue(Item);
                }

            if(itemData != null) {
                itemDataName = itemData.getName();
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {
            com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters.setOnClick(this.mboundView1, itemOnItemClickAndroidViewViewNewItemClickListenerImpl, false);
            // TextViewBindingAdapter.setText returns early when the text is unchanged, so repeated
            // binds with the same name leave the view alone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subjectTitle, itemDataName);
        }
  }
  private ItemClickListenerImpl mItemOnItemClickAndroidViewViewNewItemClickListenerImpl;
  /**
   * Forwards clicks to onItemClick of the item it holds. One instance is cached and reused with
   * each new item, and setValue returns null when the item is null.
   */
  public static class ItemClickListenerImpl implements View.OnClickListener {


    @Override
    public void onClick(android.view.View arg0) {
        item.onItemClick(arg0);
    }
  
    public ItemClickListenerImpl setValue(com.sybenor.sybenor.study.viewmodel.MainStudyImproveFragmentViewModel.MainStudyImproveItem value) {
        this.item = value;
        return value == null ? null : this;
    }
    private com.sybenor.sybenor.study.viewmodel.MainStudyImproveFragmentViewModel.MainStudyImproveItem item;
  }
  // bit 0x1: item, bit 0x2: full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
