/*
 * Concrete row binding that fills the views from a `MineModelsItem` and keeps them in step with
 * later `setItem` calls. `setItem` and `invalidateAll` set bits in `mDirtyFlags`: 0x1 means the
 * item was replaced and 0x2 means a full bind. They then request a rebind, which later runs
 * `executeBindings`. `executeBindings` takes and clears the flags under a lock, reads
 * `item.config` name and icon, and passes them to the title, to `ImageLoaderHelper` with a default
 * drawable, and to a click listener on `containerLayout`. A null item or null config leaves the
 * name, icon and listener null.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;

public class MainMineFragmentModelsItemBindingImpl extends MainMineFragmentModelsItemBinding {

  /**
   * No included sub-layouts, so `mapBindings` gets null here.
   */
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Lists views that carry an id but no binding expression, so `mapBindings` still places them in
   * the bindings array.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Slots 4 and 5 are the `ShadowLayout` and the `more` image, the two views bound by id alone.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.wordPopContentLayout, 4);
    sViewsWithIds.put(R.id.more, 5);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * The row area that receives the item's click listener in `executeBindings`.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout containerLayout;
  // cached click listener
  private ItemClickListener clickListener;

  /**
   * `mapBindings` walks the inflated tree into a 6-slot array: 0 root, 1 container, 2 icon, 3
   * title, 4 shadow layout, 5 `more`.
   */
  public MainMineFragmentModelsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private MainMineFragmentModelsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 0 because no observable fields are registered, which matches
    // `onFieldChange` always returning false.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (com.lihang.ShadowLayout) bindings[4]
        );
    // Each view with a binding expression has its tag cleared after mapping.
    this.iconView.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.containerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.containerLayout.setTag(null);
    this.titleView.setTag(null);
    // Stores this binding on the root view so a later bind on that view can find it.
    setRootTag(root);
    // Runs at the end of construction so the first frame shows the item once it is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning 0x2 falls inside the 0x3 mask in `executeBindings`, so every view is refreshed
      // even before any item is set.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, whether from `setItem` or `invalidateAll`, counts as pending.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 45 is the same id that `setItem` passes to `notifyPropertyChanged`. Matching it routes a
    // generic variable set to `setItem`.
    if (45 == variableId) {
      setItem((com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineModelsItem) variable);
    }
    else {
      // Returning false for any other id tells the caller this layout has no such variable.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineModelsItem Item) {
    // The field is assigned before the dirty bit is set, so the rebind that follows reads the new
    // item.
    this.item = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(45);
    // Schedules `executeBindings` rather than updating the views inline.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are copied and cleared in one locked step. A `setItem` call during the bind then sets
    // fresh bits and triggers another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineModelsItem Item = item;
    java.lang.String ItemConfigName = null;
    com.sybenor.sybenor.mine.model.MineModelsData.Config ItemConfig = null;
    java.lang.String ItemConfigIcon = null;
    ItemClickListener myClick = null;

    // 0x3 covers both "item replaced" (0x1) and "full bind" (0x2).
    if ((dirtyFlags & 0x3L) != 0) {

                if (Item != null) {
                    // read item::onModelClick
              myClick = (((clickListener == null) ? (clickListener = new ItemClickListener()) : clickListener).setItem(Item));
                    // read item.config
              ItemConfig = Item.getConfig();
                }

                // With a null config the name and icon stay null. The title is then set to null
                // and the image loader gets a null icon along with the default drawable.
                if (ItemConfig != null) {
                    // read item.config.name
                    ItemConfigName = ItemConfig.getName();
                    // read item.config.icon
                    ItemConfigIcon = ItemConfig.getIcon();
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // The fallback drawable is resolved from the icon view's own context through
      // `AppCompatResources`.
      com.sybenor.sybenor.common.imageloader.ImageLoaderHelper.loadImageBinding(this.iconView, ItemConfigIcon, androidx.appcompat.content.res.AppCompatResources.getDrawable(iconView.getContext(), R.drawable.default_photo_small_img), 0.0f, false);
      // `myClick` is null whenever the item is null.
      ViewBindingAdapters.setOnClick(this.containerLayout, myClick, false);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, ItemConfigName);
    }
  }
  /**
   * Forwards clicks to the item it was last pointed at. `setItem` returns null for a null item, so
   * a listener with no item is never handed to a view.
   */
  public static class ItemClickListener implements android.view.View.OnClickListener{
    private com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineModelsItem item;

    public ItemClickListener setItem(com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel.MineModelsItem item) {
        this.item = item;
        return this.item == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
        // The item is not null-checked here. It relies on the listener being attached only after
        // `setItem` returned this.
        this.item.onModelClick(arg0);
    }
}
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
      flag mapping end*/
}
