/*
 * Binds a `MainMineTabFragmentViewModel` to the tab screen. It connects the model's adapter to the
 * list, `onRefresh` and the refreshing flag to the refresh layout, and click handlers to the root,
 * the settings image and the empty view's button. It also drives visibility from the boolean
 * LiveData `loginState`, `emptyState` and `loadingState`. Each LiveData is registered through
 * `updateLiveDataRegistration` in slots 0 to 4, with `loginState` taking both slot 0 and slot 4. A
 * value change comes back through `onFieldChange`, which sets that slot's bit in `mDirtyFlags`.
 * `setViewModel` sets 0x20 and `invalidateAll` sets 0x40. `executeBindings` takes the flags under
 * a lock, computes values only for dirty groups, then applies them to the views.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.SmartRefreshBindingAdapter;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MainMineTabFragmentBindingImpl extends MainMineTabFragmentBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // The status bar has no binding expression and is kept in slot 6 by id alone.
    sViewsWithIds.put(R.id.statusBar, 6);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Its visibility follows `emptyState`, while its text and button visibility follow `loginState`.
   */
  @NonNull
  private final com.sybenor.sybenor.widget.CommonEmptyView emptyView;

  /**
   * Visible only while `loadingState` holds true.
   */
  @NonNull
  private final com.sybenor.sybenor.widget.LoadingView loadingView;
  // cached listeners
  private OptClickListener optClickListener;
  /**
   * Each listener is created on the first bind with a non-null model and is then re-pointed at
   * each new model instead of being recreated.
   */
  private RefreshListener refreshListener;
  private SettingClickListener settingClickListener;
  private LoginClickListener loginClickListener;

  public MainMineTabFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // A 7-slot array: 0 root, 1 refresh layout, 2 list, 3 empty view, 4 settings, 5 loading view,
    // 6 status bar.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private MainMineTabFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 5 matches LiveData slots 0 to 4 used in `executeBindings`.
    super(bindingComponent, root, 5
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (com.sybenor.sybenor.widget.CommonStatusbar) bindings[6]
        );
    // Clears the mapping tags on every view that has a binding expression.
    this.listLayout.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.emptyView = (com.sybenor.sybenor.widget.CommonEmptyView) bindings[3];
    this.emptyView.setTag(null);
    this.loadingView = (com.sybenor.sybenor.widget.LoadingView) bindings[5];
    this.loadingView.setTag(null);
    this.refreshLayout.setTag(null);
    this.settingView.setTag(null);
    setRootTag(root);
    // Guarantees a first full pass, which sets up the one-time values under mask 0x40.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Every group mask in `executeBindings` includes 0x40, so this single bit recomputes and
      // reapplies everything.
      mDirtyFlags = 0x40L;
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
    // 26 matches the id that `setViewModel` passes to `notifyPropertyChanged`.
    if (26 == variableId) {
      setViewModel((com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // Every value mask (0x60, 0x61, 0x62, 0x64, 0x68, 0x70) includes 0x20, so a new model
      // re-reads all LiveData and listeners. The static group 0x40 is not rerun.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // `localFieldId` is the slot number that was given to `updateLiveDataRegistration` for that
    // LiveData.
    switch (localFieldId) {
      case 0 :
        return onIsLoginChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onRefreshingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 2 :
        return onShowEmptyChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 3 :
        return onShowLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 4 :
        return onLoginStateChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onIsLoginChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLogin, int fieldId) {
    // A LiveData value change is reported with `fieldId` 0. Returning true makes the base class
    // schedule a rebind.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            // 0x1 joins mask 0x61, which recomputes the settings image visibility.
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onRefreshingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelRefreshing, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            // 0x2 joins mask 0x62, which reapplies the refreshing indicator.
            mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onShowEmptyChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowEmpty, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            // 0x4 joins mask 0x64, which swaps the empty view and the refresh layout.
            mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onShowLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowLoading, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            // 0x8 joins mask 0x68, which toggles the loading view.
            mDirtyFlags |= 0x8L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onLoginStateChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLoginState, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            // 0x10 joins mask 0x70, which reselects the empty text and the button visibility.
            mDirtyFlags |= 0x10L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are snapshotted and cleared under the lock, so LiveData changes during the pass set
    // new bits and lead to another pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel viewModel = this.viewModel;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoginState1 = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelRefreshing = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowEmpty = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShowLoading = null;
    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoginState = null;
    OptClickListener viewModelOnLoginRequiredClick = null;
    androidx.recyclerview.widget.RecyclerView.Adapter viewModelAdapter = null;
    RefreshListener viewModelOnRefresh = null;
    SettingClickListener viewModelOnSettingsClick = null;
    LoginClickListener viewModelOnNoOpClick = null;
    int viewModelLoginStateVisibleGone = 0;
    boolean viewModelRefreshingGetValue = false;
    int viewModelShowEmptyVisibleGone = 0;
    int viewModelShowEmptyGoneVisible = 0;
    int viewModelShowLoadingVisibleGone = 0;
    java.lang.String viewModelLoginStateEmptyText = null;
    boolean viewModelLoginStateOptBtnVisible = false;

    // 0x7f is any of bits 0 to 6, meaning something needs recomputing.
    if ((dirtyFlags & 0x7fL) != 0) {

        // Listeners and the adapter depend only on which model is bound, so only 0x20 or 0x40
        // re-read them.
        if ((dirtyFlags & 0x60L) != 0) {
                if (viewModel != null) {
                    // read viewModel::onLoginRequiredClick
                    viewModelOnLoginRequiredClick = (((optClickListener == null) ? (optClickListener = new OptClickListener()) : optClickListener).setViewModel(viewModel));
                    // read viewModel.getAdapter()
                    viewModelAdapter = viewModel.getAdapter();
                    // read viewModel::onRefresh
                    viewModelOnRefresh = (((refreshListener == null) ? (refreshListener = new RefreshListener()) : refreshListener).setViewModel(viewModel));
                    // read viewModel::onSettingsClick
                    viewModelOnSettingsClick = (((settingClickListener == null) ? (settingClickListener = new SettingClickListener()) : settingClickListener).setViewModel(viewModel));
                    // read viewModel::onNoOpClick
                    viewModelOnNoOpClick = (((loginClickListener == null) ? (loginClickListener = new LoginClickListener()) : loginClickListener).setViewModel(viewModel));
                }
        }
        if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loginState
                    viewModelLoginState1 = viewModel.getLoginState();
                }
                // With a null model this registers null, which drops any earlier observer in slot
                // 0.
                updateLiveDataRegistration(0, viewModelLoginState1);

                // read !(viewModel.loginState.getValue())
                boolean notLoggedIn = !androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoginState1 != null ? viewModelLoginState1.getValue() : null);
                if (notLoggedIn) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
                // read (!(viewModel.loginState.getValue())) ? (View.VISIBLE) : (View.GONE)
                viewModelLoginStateVisibleGone = ((notLoggedIn) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null) {
                    // read viewModel.refreshing
                    viewModelRefreshing = viewModel.getRefreshing();
                }
                // Slot 1 observes `refreshing`, so later values arrive through
                // `onRefreshingChanged`.
                updateLiveDataRegistration(1, viewModelRefreshing);

                // read viewModel.refreshing.getValue()
                viewModelRefreshingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelRefreshing != null ? viewModelRefreshing.getValue() : null);
        }
        if ((dirtyFlags & 0x64L) != 0) {
                if (viewModel != null) {
                    // read viewModel.emptyState
                    viewModelShowEmpty = viewModel.getEmptyState();
                }
                updateLiveDataRegistration(2, viewModelShowEmpty);

                // read viewModel.emptyState.getValue()
                boolean showEmpty = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowEmpty != null ? viewModelShowEmpty.getValue() : null);
                if (showEmpty) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
                // read (viewModel.emptyState.getValue()) ? (View.VISIBLE) : (View.GONE)
                viewModelShowEmptyVisibleGone = ((showEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                if (!showEmpty) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
                // read (!(viewModel.emptyState.getValue())) ? (View.VISIBLE) : (View.GONE)
                viewModelShowEmptyGoneVisible = ((!showEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x68L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loadingState
                    viewModelShowLoading = viewModel.getLoadingState();
                }
                // Slot 3 observes `loadingState` independently of the other flags.
                updateLiveDataRegistration(3, viewModelShowLoading);

                // read viewModel.loadingState.getValue()
                boolean showLoading = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowLoading != null ? viewModelShowLoading.getValue() : null);
                if (showLoading) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
                // read (viewModel.loadingState.getValue()) ? (View.VISIBLE) : (View.GONE)
                viewModelShowLoadingVisibleGone = ((showLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x70L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loginState
                    viewModelLoginState = viewModel.getLoginState();
                }
                // The same `loginState` LiveData is registered a second time in slot 4, so one
                // change sets both 0x1 and 0x10.
                updateLiveDataRegistration(4, viewModelLoginState);

                // read viewModel.loginState.getValue()
                boolean loggedIn = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoginState != null ? viewModelLoginState.getValue() : null);
                if (loggedIn) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
                // read (viewModel.loginState.getValue()) ? (R.string.course_empty) : (R.string.visitor_course_empty)
                viewModelLoginStateEmptyText = ((loggedIn) ? (emptyView.getResources().getString(R.string.course_empty)) : (emptyView.getResources().getString(R.string.visitor_course_empty)));
                // The empty view's action button is shown only when logged out.
                viewModelLoginStateOptBtnVisible = !loggedIn;
        }
    }
    // Applies the adapter and all listeners, which are null together when the model is null.
    if ((dirtyFlags & 0x60L) != 0) {

        this.listLayout.setAdapter(viewModelAdapter);
        // The root receives the model's `onNoOpClick` handler.
        ViewBindingAdapters.setOnClick(this.rootLayout, viewModelOnNoOpClick, false);
        this.emptyView.setOnOptClick(viewModelOnLoginRequiredClick);
        SmartRefreshBindingAdapter.setRefreshListener(this.refreshLayout, viewModelOnRefresh);
        ViewBindingAdapters.setOnClick(this.settingView, viewModelOnSettingsClick, false);
    }
    // Runs only after `invalidateAll`. It removes the list item animator and sets the empty icon
    // and button text, none of which depend on the model.
    if ((dirtyFlags & 0x40L) != 0) {

        this.listLayout.setItemAnimator(null);
        this.emptyView.setIconRes(androidx.appcompat.content.res.AppCompatResources.getDrawable(emptyView.getContext(), R.drawable.empty_no_data));
        this.emptyView.setOptBtnTxt(emptyView.getResources().getString(R.string.startLogin));
    }
    // Both visibilities are applied together, which keeps the empty view and the refresh layout
    // mutually exclusive.
    if ((dirtyFlags & 0x64L) != 0) {

        this.emptyView.setVisibility(viewModelShowEmptyVisibleGone);
        this.refreshLayout.setVisibility(viewModelShowEmptyGoneVisible);
    }
    // Button visibility and text come from the same `loginState` read.
    if ((dirtyFlags & 0x70L) != 0) {

        this.emptyView.setOptBtnVisible(viewModelLoginStateOptBtnVisible);
        this.emptyView.setText(viewModelLoginStateEmptyText);
    }
    if ((dirtyFlags & 0x68L) != 0) {

        this.loadingView.setVisibility(viewModelShowLoadingVisibleGone);
    }
    // Reapplied whenever `refreshing` changes or the model is replaced.
    if ((dirtyFlags & 0x62L) != 0) {

        SmartRefreshBindingAdapter.setRefreshing(this.refreshLayout, viewModelRefreshingGetValue);
    }
    // Uses the slot 0 `loginState` value computed under mask 0x61.
    if ((dirtyFlags & 0x61L) != 0) {

        this.settingView.setVisibility(viewModelLoginStateVisibleGone);
    }
  }
  /**
   * Set on the empty view's action button and forwards clicks to `onLoginRequiredClick`.
   * `setViewModel` returns null for a null model.
   */
  public static class OptClickListener implements android.view.View.OnClickListener{
    private com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel viewModel;

    public OptClickListener setViewModel(com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel viewModel) {
        this.viewModel = viewModel;
        return this.viewModel == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
        // The model is not null-checked here. It is only attached after `setViewModel` returned
        // this.
        this.viewModel.onLoginRequiredClick(arg0);
    }
}
  /**
   * Adapts the refresh library's `OnRefreshListener` to the model's `onRefresh`, passing the
   * `RefreshLayout` through.
   */
  public static class RefreshListener implements OnRefreshListener{
    private com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel viewModel;

    public RefreshListener setViewModel(com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel viewModel) {
        this.viewModel = viewModel;
        return this.viewModel == null ? null : this;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout arg0) {
        this.viewModel.onRefresh(arg0);
    }
}
  /**
   * Attached to the settings image and forwards clicks to `onSettingsClick`.
   */
  public static class SettingClickListener implements android.view.View.OnClickListener{
    private com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel viewModel;

    public SettingClickListener setViewModel(com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel viewModel) {
        this.viewModel = viewModel;
        return this.viewModel == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
        this.viewModel.onSettingsClick(arg0);
    }
}
  /**
   * Despite its name, it forwards clicks to `onNoOpClick` and is attached to the root layout.
   */
  public static class LoginClickListener implements android.view.View.OnClickListener{
    private com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel viewModel;

    public LoginClickListener setViewModel(com.sybenor.sybenor.mine.viewmodel.MainMineTabFragmentViewModel viewModel) {
        this.viewModel = viewModel;
        return this.viewModel == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
        this.viewModel.onNoOpClick(arg0);
    }
}
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): viewModel.loginState
        flag 1 (0x2L): viewModel.refreshing
        flag 2 (0x4L): viewModel.emptyState
        flag 3 (0x8L): viewModel.loadingState
        flag 4 (0x10L): viewModel.loginState
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flag 7 (0x80L): !(viewModel.loginState.getValue()) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): !(viewModel.loginState.getValue()) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.emptyState.getValue() ? View.VISIBLE : View.GONE
        flag 10 (0x400L): viewModel.emptyState.getValue() ? View.VISIBLE : View.GONE
        flag 11 (0x800L): !(viewModel.emptyState.getValue()) ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): !(viewModel.emptyState.getValue()) ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): viewModel.loadingState.getValue() ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): viewModel.loadingState.getValue() ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): viewModel.loginState.getValue() ? R.string.course_empty : R.string.visitor_course_empty
        flag 16 (0x10000L): viewModel.loginState.getValue() ? R.string.course_empty : R.string.visitor_course_empty
      flag mapping end*/
}
