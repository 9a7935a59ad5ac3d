/*
 * Implements the fragment binding with a dirty bit mask. It observes six LiveData fields of the
 * view model and pushes their values into the list, the loading view, the empty view and the
 * refresh layout. Setting vm, calling invalidateAll, or a LiveData change each set bits and
 * request a rebind. executeBindings later takes and clears the mask, re-reads and re-registers
 * only the values whose bits are set, then runs each view setter whose mask overlaps. The adapter
 * and listeners are read only on a view model change or a full rebind. The empty-view icon and the
 * item animator are set only on a full rebind.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.SmartRefreshBindingAdapter;
import com.sybenor.sybenor.study.viewmodel.MainStudyImproveFragmentViewModel;
import com.sybenor.sybenor.widget.CommonRecyclerViewAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MainStudyImproveFragmentBindingImpl extends MainStudyImproveFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  /**
   * The root layout and the empty view have no public field, so they are kept here for
   * executeBindings to use.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  @NonNull
  private final com.sybenor.sybenor.widget.CommonEmptyView mboundView3;

  // bits 0x1-0x20: the view model's live data fields, 0x40: the view model, 0x80: full rebind
  private long mDirtyFlags = -1L;

  static {
    // There are no included layouts and no id-mapped views, so every bound view is found through
    // its binding tag.
    sIncludes = null;
    sViewsWithIds = null;
  }

  public MainStudyImproveFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the hierarchy and returns an array of 5 views indexed by binding position.
    // The private constructor then picks them out by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private MainStudyImproveFragmentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 6 is the number of LiveData slots, matching cases 0 to 5 in onFieldChange. bindings[2], [4]
    // and [1] become listLayout, loadingLayout and refreshLayout.
    super(bindingComponent, root, 6
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (com.sybenor.sybenor.widget.LoadingView) bindings[4]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
        );
    // Clearing each tag removes the binding marker that mapBindings used to find the view.
    this.listLayout.setTag(null);
    this.loadingLayout.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView3 = (com.sybenor.sybenor.widget.CommonEmptyView) bindings[3];
    this.mboundView3.setTag(null);
    this.refreshLayout.setTag(null);
    // Stores this binding on the root so DataBindingUtil.getBinding(root) can find it.
    setRootTag(root);
    // Sets the full-rebind bit so the first executeBindings sets every view, even before setVm is
    // called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs. 0x80 alone overlaps every mask used in executeBindings
        // (0xc1, 0xc0, 0xd0 and the rest), so no other bit is needed.
        mDirtyFlags = 0x80L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit means executeBindings still has work to do.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 28 is the only id accepted, and it is the same id setVm reports through
    // notifyPropertyChanged. Any other id returns false, so the caller knows the variable was not
    // taken.
    if (28 == variableId) {
      setVm((com.sybenor.sybenor.study.viewmodel.MainStudyImproveFragmentViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable com.sybenor.sybenor.study.viewmodel.MainStudyImproveFragmentViewModel viewModel) {
    // The field is written before the bit is set, so the rebind that the flag triggers sees the
    // new view model.
    this.mVm = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration: 0 button text, 1 empty text,
    // 2 show-empty, 3 refreshing, 4 show-loading, 5 button visibility. Each slot maps to one dirty
    // bit from 0x1 to 0x20. Returning true makes ViewDataBinding request a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeEmptyOptBtnTxt((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeEmptyText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeIsShowEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 3 :
        return onChangeIsRefreshing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 4 :
        return onChangeIsShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 5 :
        return onChangeEmptyOptBtnVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeEmptyOptBtnTxt(
      androidx.lifecycle.MutableLiveData<java.lang.String> EmptyOptBtnTxt, int fieldId) {
    // Only fieldId 0, the whole-value change, sets the bit. Any other id returns false, leaves the
    // flags unchanged and requests no rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeEmptyText(
      androidx.lifecycle.MutableLiveData<java.lang.String> EmptyText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeIsShowEmpty(
      androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsShowEmpty, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeIsRefreshing(
      androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsRefreshing, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeIsShowLoading(
      androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsShowLoading, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeEmptyOptBtnVisible(
      androidx.lifecycle.MutableLiveData<java.lang.Boolean> EmptyOptBtnVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The mask is taken and cleared under the lock. A change arriving during this pass sets
      // fresh bits and gets its own rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelEmptyOptBtnTxtValue = null;
    java.lang.String viewModelEmptyTextGet = null;
    java.lang.Boolean viewModelIsShowLoadingGet = null;
    CommonRecyclerViewAdapter<RecyclerView.ViewHolder> viewModelAdapterGet = null;
    boolean viewModelIsShowEmptyGetValueUnboxed = false;
    boolean viewModelIsShowLoadingGetValueUnboxed = false;
    boolean viewModelIsRefreshingGetValueUnboxed = false;
    // Read once into a local so the whole pass works with one view model.
    com.sybenor.sybenor.study.viewmodel.MainStudyImproveFragmentViewModel viewModel = this.mVm;
    int androidxDatabindingViewDataBindingSafeUnboxViewModelIsShowLoadingIntViewVISIBLEViewGONE = 0;
    int viewModelIsShowEmptyViewVISIBLEViewGONE = 0;
    java.lang.Boolean viewModelIsRefreshingGet = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyOptBtnVisibleGetValue = false;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmptyOptBtnTxt = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsShowLoading = null;
    int viewModelIsShowEmptyViewVISIBLEViewGONE1 = 0;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsRefreshing = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmptyText = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsShowEmpty = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelEmptyOptBtnVisible = null;
    java.lang.Boolean viewModelIsShowEmptyGet = null;
    java.lang.Boolean viewModelEmptyOptBtnVisibleGet = null;
    FragmentClickListenerImpl viewModelClickListener = null;
    RefreshListenerImpl androidRefreshLayoutOnRefreshListenerViewModelRefreshListenerGetViewModelComScwangSmartRefreshLayoutListenerOnRefreshListener = null;

    // Each mask below pairs one field bit with 0xc0, so a view model change or a full rebind
    // re-reads everything. For example, after only emptyText changes, dirtyFlags is 0x2, so only
    // the 0xc2 blocks run and only mboundView3.setText is called.
    if ((dirtyFlags & 0xffL) != 0) {


      if ((dirtyFlags & 0xc1L) != 0) {

        if (viewModel != null) {
          viewModelEmptyOptBtnTxt = viewModel.getEmptyOptBtnText();
        }
        // With no view model this registers null, dropping the observer held in slot 0. Otherwise
        // slot 0 now observes the LiveData returned this pass.
        updateLiveDataRegistration(0, viewModelEmptyOptBtnTxt);


        if (viewModelEmptyOptBtnTxt != null) {
          viewModelEmptyOptBtnTxtValue = viewModelEmptyOptBtnTxt.getValue();
        }
      }
      // With a null view model this block is skipped, so the adapter and both listeners stay null
      // and the setters further down receive null.
      if (((dirtyFlags & 0xc0L) != 0) && viewModel != null) {
          viewModelAdapterGet = viewModel.getAdapter();
          // The listener objects are created once and reused. setValue only swaps the view model
          // they forward to.
          if(mViewModelRefreshListenerGetViewModelComScwangSmartRefreshLayoutListenerOnRefreshListenerNewOnRefreshListenerImpl0 == null) {
              mViewModelRefreshListenerGetViewModelComScwangSmartRefreshLayoutListenerOnRefreshListenerNewOnRefreshListenerImpl0 = new RefreshListenerImpl();
          }
          androidRefreshLayoutOnRefreshListenerViewModelRefreshListenerGetViewModelComScwangSmartRefreshLayoutListenerOnRefreshListener = mViewModelRefreshListenerGetViewModelComScwangSmartRefreshLayoutListenerOnRefreshListenerNewOnRefreshListenerImpl0.setValue(viewModel);
          if(mViewModelOnCreateViewClickListenerNewFragmentClickListenerImpl == null) {
              mViewModelOnCreateViewClickListenerNewFragmentClickListenerImpl = new FragmentClickListenerImpl();
          }
          viewModelClickListener = mViewModelOnCreateViewClickListenerNewFragmentClickListenerImpl.setValue(viewModel);
      }
      if ((dirtyFlags & 0xc2L) != 0) {

        if (viewModel != null) {
          viewModelEmptyText = viewModel.getEmptyText();
        }
        updateLiveDataRegistration(1, viewModelEmptyText);


        if (viewModelEmptyText != null) {
          viewModelEmptyTextGet = viewModelEmptyText.getValue();
        }
      }
      if ((dirtyFlags & 0xc4L) != 0) {

        if (viewModel != null) {
          viewModelIsShowEmpty = viewModel.getShowEmpty();
        }
        updateLiveDataRegistration(2, viewModelIsShowEmpty);


        if (viewModelIsShowEmpty != null) {
          viewModelIsShowEmptyGet = viewModelIsShowEmpty.getValue();
        }

        // safeUnbox turns a null Boolean (no view model, or no value yet) into false. In that case
        // mboundView3 is set to GONE and refreshLayout to VISIBLE.
        viewModelIsShowEmptyGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsShowEmptyGet);
      if((dirtyFlags & 0xc4L) != 0) {
        if(viewModelIsShowEmptyGetValueUnboxed) {
                dirtyFlags |= 0x2000L;
        }
        else {
                dirtyFlags |= 0x1000L;
        }
      }
            // the empty view shows when the list is empty
            if(viewModelIsShowEmptyGetValueUnboxed) {
                    viewModelIsShowEmptyViewVISIBLEViewGONE = android.view.View.VISIBLE;
            } else {
                    viewModelIsShowEmptyViewVISIBLEViewGONE = android.view.View.GONE;
            }
      if((dirtyFlags & 0xc4L) != 0) {
        if(!viewModelIsShowEmptyGetValueUnboxed) {
                dirtyFlags |= 0x800L;
        }
        else {
                dirtyFlags |= 0x400L;
        }
      }
            // the refresh layout shows otherwise
            viewModelIsShowEmptyViewVISIBLEViewGONE1 = ((!viewModelIsShowEmptyGetValueUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
      if ((dirtyFlags & 0xc8L) != 0) {

        if (viewModel != null) {
          viewModelIsRefreshing = viewModel.getRefreshing();
        }
        updateLiveDataRegistration(3, viewModelIsRefreshing);


        if (viewModelIsRefreshing != null) {
          viewModelIsRefreshingGet = viewModelIsRefreshing.getValue();
        }

        // A missing refreshing value unboxes to false, which is then passed to setRefreshing.
        viewModelIsRefreshingGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsRefreshingGet);
      }
      if ((dirtyFlags & 0xd0L) != 0) {

        if (viewModel != null) {
          viewModelIsShowLoading = viewModel.getShowLoading();
        }
        updateLiveDataRegistration(4, viewModelIsShowLoading);


        if (viewModelIsShowLoading != null) {
          viewModelIsShowLoadingGet = viewModelIsShowLoading.getValue();
        }

        viewModelIsShowLoadingGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsShowLoadingGet);
      if((dirtyFlags & 0xd0L) != 0) {
        if(viewModelIsShowLoadingGetValueUnboxed) {
                dirtyFlags |= 0x200L;
        }
        else {
                dirtyFlags |= 0x100L;
        }
      }
            // true gives VISIBLE; false or a null value gives GONE for the loading view.
            androidxDatabindingViewDataBindingSafeUnboxViewModelIsShowLoadingIntViewVISIBLEViewGONE = ((viewModelIsShowLoadingGetValueUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
      if ((dirtyFlags & 0xe0L) != 0) {

        if (viewModel != null) {
          viewModelEmptyOptBtnVisible = viewModel.getEmptyOptBtnVisible();
        }
        updateLiveDataRegistration(5, viewModelEmptyOptBtnVisible);


        if (viewModelEmptyOptBtnVisible != null) {
          viewModelEmptyOptBtnVisibleGet = viewModelEmptyOptBtnVisible.getValue();
        }

        androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyOptBtnVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEmptyOptBtnVisibleGet);
      }
    }
    // Each setter below runs only if its mask overlaps the snapshot, so a single field change
    // touches only the views fed by that field.
    if ((dirtyFlags & 0xc0L) != 0) {
        this.listLayout.setAdapter(viewModelAdapterGet);
        this.mboundView3.setOnOptClick(viewModelClickListener);
        SmartRefreshBindingAdapter.setRefreshListener(this.refreshLayout, androidRefreshLayoutOnRefreshListenerViewModelRefreshListenerGetViewModelComScwangSmartRefreshLayoutListenerOnRefreshListener);
    }
    // Only the full-rebind bit reaches this block, so these constant settings run after
    // construction or invalidateAll, not on setVm.
    if ((dirtyFlags & 0x80L) != 0) {
        this.listLayout.setItemAnimator(null);
        this.mboundView3.setIconRes(AppCompatResources.getDrawable(this.mboundView3.getContext(), R.drawable.empty_no_practice));
    }
    if ((dirtyFlags & 0xd0L) != 0) {
        this.loadingLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelIsShowLoadingIntViewVISIBLEViewGONE);
    }
    // Both visibilities come from the same unboxed flag, so exactly one of the empty view and the
    // refresh layout is VISIBLE.
    if ((dirtyFlags & 0xc4L) != 0) {
        this.mboundView3.setVisibility(viewModelIsShowEmptyViewVISIBLEViewGONE);
        this.refreshLayout.setVisibility(viewModelIsShowEmptyViewVISIBLEViewGONE1);
    }
    if ((dirtyFlags & 0xc1L) != 0) {
        this.mboundView3.setOptBtnTxt(viewModelEmptyOptBtnTxtValue);
    }
    if ((dirtyFlags & 0xe0L) != 0) {
        this.mboundView3.setOptBtnVisible(androidxDatabindingViewDataBindingSafeUnboxViewModelEmptyOptBtnVisibleGetValue);
    }
    if ((dirtyFlags & 0xc2L) != 0) {
        this.mboundView3.setText(viewModelEmptyTextGet);
    }
    if ((dirtyFlags & 0xc8L) != 0) {
        SmartRefreshBindingAdapter.setRefreshing(this.refreshLayout, viewModelIsRefreshingGetValueUnboxed);
    }
  }
  /**
   * Cached between passes so the same listener instances are handed to the views each time.
   */
  private RefreshListenerImpl mViewModelRefreshListenerGetViewModelComScwangSmartRefreshLayoutListenerOnRefreshListenerNewOnRefreshListenerImpl0;
  private FragmentClickListenerImpl mViewModelOnCreateViewClickListenerNewFragmentClickListenerImpl;
  /**
   * Forwards clicks received through the empty view's setOnOptClick to onEmptyButtonClick of the
   * held view model.
   */
  public static class FragmentClickListenerImpl implements View.OnClickListener {


    @Override
    public void onClick(android.view.View arg0) {
        value.onEmptyButtonClick(arg0);
    }
  
    /**
     * Returns null for a null view model, so the caller installs no listener instead of one with
     * nothing to forward to.
     */
    public FragmentClickListenerImpl setValue(com.sybenor.sybenor.study.viewmodel.MainStudyImproveFragmentViewModel value) {
        this.value = value;
        return value == null ? null : this;
    }
    private com.sybenor.sybenor.study.viewmodel.MainStudyImproveFragmentViewModel value;
  }
  /**
   * Forwards onRefresh to the view model it currently holds.
   */
  public static class RefreshListenerImpl implements OnRefreshListener {


    @Override
    public void onRefresh(@NonNull RefreshLayout arg0) {
        value.onRefresh(arg0);
    }
  
    /**
     * Same contract as FragmentClickListenerImpl.setValue: returns this only when a view model is
     * held.
     */
    public RefreshListenerImpl setValue(MainStudyImproveFragmentViewModel value) {
        this.value = value;
        return value == null ? null : this;
    }
    private com.sybenor.sybenor.study.viewmodel.MainStudyImproveFragmentViewModel value;
  }
}
