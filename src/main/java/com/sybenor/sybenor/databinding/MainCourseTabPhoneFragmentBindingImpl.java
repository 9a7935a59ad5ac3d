/*
 * Binds a course tab screen's layout to a MainCourseTabFragmentViewModel. The layout has a root
 * ConstraintLayout, a SmartRefreshLayout, a container holding six included item layouts, an
 * empty-state view and a loading view. Setting the view model, or a change in any observed
 * LiveData, ORs one bit into mDirtyFlags and asks for a rebind. executeBindings then copies and
 * clears those bits and recomputes only the sections whose bits are set. Each item layout is shown
 * only when its data is present, and for four of them only when the item list is non-empty;
 * showEmpty switches between the empty view and the refresh layout. Three small listener classes
 * forward clicks and refresh gestures to the current view model, and the six child bindings are
 * invalidated, given a lifecycle owner and executed along with this one.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.sybenor.sybenor.BR;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.SmartRefreshBindingAdapter;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.course.model.MainCourseTabData;
import com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel;
import com.sybenor.sybenor.model.StorageProfile;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Holds one binding per inflated layout. Its only mutable state is mDirtyFlags, the view model
 * reference and the three cached listeners. Every read or write of mDirtyFlags is done while
 * synchronized on this instance, so flags set from LiveData callbacks and flags consumed by
 * executeBindings cannot interleave partway.
 */
public class MainCourseTabPhoneFragmentBindingImpl extends MainCourseTabPhoneFragmentBinding  {

    /**
     * Describes the six included layouts so that mapBindings can create their child bindings. With
     * 11 slots, indices 0 to 4 hold this layout's own views and indices 5 to 10 hold the children.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven must match the count passed to mapBindings in the public constructor; otherwise
        // the bindings array would be too small for indices 5 to 10.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        // All six layouts are included inside the view at binding index 2. The name, index and
        // layout arrays are parallel, so the info item lands at index 5, the AI function item at
        // 6, the custom resource item at 7, the AI question item at 8, the limit event item at 9
        // and the many-resource item at 10.
        sIncludes.setIncludes(2,
            new String[] {"main_course_tab_phone_fragment_info_item", "main_course_tab_phone_fragment_ai_function_item", "main_course_tab_phone_fragment_custom_resource_item", "main_course_tab_phone_fragment_ai_question_item", "main_course_tab_phone_fragment_limit_event_item", "main_course_tab_phone_fragment_many_resource_item"},
            new int[] {5, 6, 7, 8, 9, 10},
            new int[] {R.layout.main_course_tab_phone_fragment_info_item, R.layout.main_course_tab_phone_fragment_ai_function_item, R.layout.main_course_tab_phone_fragment_custom_resource_item, R.layout.main_course_tab_phone_fragment_ai_question_item, R.layout.main_course_tab_phone_fragment_limit_event_item, R.layout.main_course_tab_phone_fragment_many_resource_item});
        // Null means no view is located by id alone; every bound view is found through its binding
        // tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The container at binding index 2 that hosts the included item layouts. It only has its tag
     * cleared and is otherwise never written to.
     */
    @NonNull
    private final ConstraintLayout mboundView1;
    /**
     * The empty-state view at index 3. Its visibility follows showEmpty, and its text and button
     * visibility follow login. Its icon and button label are set only on a full invalidate.
     */
    @NonNull
    private final com.sybenor.sybenor.widget.CommonEmptyView mboundView3;
    /**
     * The loading view at index 4. It is VISIBLE exactly when showLoading unboxes to true, so a
     * null value hides it.
     */
    @NonNull
    private final com.sybenor.sybenor.widget.LoadingView mboundView4;
    // listeners
    private MainCourseTabPhoneFragmentBindingImpl.OptClickListener mOptClickListener;
    /**
     * Created lazily on the first pass that has a non-null view model, then reused. All three
     * listeners are pointed at each new view model through setValue instead of being reallocated.
     */
    private MainCourseTabPhoneFragmentBindingImpl.RefreshListener mRefreshListener;
    /**
     * Despite its name, it forwards to onEmptyClick and is attached to the root layout, not to an
     * item.
     */
    private MainCourseTabPhoneFragmentBindingImpl.ItemClickListener mItemClickListener;

    /**
     * The public entry point. mapBindings walks the inflated root, collects the 11 tagged views,
     * and creates the included child bindings. It then hands the filled array to the private
     * constructor.
     */
    public MainCourseTabPhoneFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Unpacks the bindings array into typed fields. The indices must match both the sIncludes
     * table and the tags in the layout; reordering either one breaks the casts below.
     */
    private MainCourseTabPhoneFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 17 is the number of local field ids this binding can observe, which matches cases 0
        // through 16 in onFieldChange. The child bindings come from indices 5 to 10 and the
        // refresh layout from index 1.
        super(bindingComponent, root, 17
            , (com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionItemBinding) bindings[6]
            , (com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiQuestionItemBinding) bindings[8]
            , (com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentCustomResourceItemBinding) bindings[7]
            , (com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentInfoItemBinding) bindings[5]
            , (com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentLimitEventItemBinding) bindings[9]
            , (com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentManyResourceItemBinding) bindings[10]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            );
        // Registering each child as a contained binding links it to this one, so its rebinds are
        // driven from here and carried out through executeBindingsOn at the end of
        // executeBindings.
        setContainedBinding(this.aiFunctionItem);
        setContainedBinding(this.aiQuestionItem);
        setContainedBinding(this.customResourceItem);
        setContainedBinding(this.infoItem);
        setContainedBinding(this.limitEventItem);
        setContainedBinding(this.manyResourceItem);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings used to find this view. The same is
        // done for each bound view below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[2];
        this.mboundView1.setTag(null);
        this.mboundView3 = (com.sybenor.sybenor.widget.CommonEmptyView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.sybenor.sybenor.widget.LoadingView) bindings[4];
        this.mboundView4.setTag(null);
        this.refreshLayout.setTag(null);
        // Attaches this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Runs last, after every field is assigned, because the first pass reads all of them. The
        // invalidate bit it sets is part of every section mask, so the first pass computes
        // everything.
        invalidateAll();
    }

    /**
     * Assigns bit 18 (0x40000) rather than ORing it in. Every section mask in executeBindings
     * contains 0x40000, so this single bit forces a full recompute and also sets the constant icon
     * and button label. The children are invalidated too, and requestRebind schedules the pass
     * instead of running it immediately.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40000L;
        }
        infoItem.invalidateAll();
        aiFunctionItem.invalidateAll();
        customResourceItem.invalidateAll();
        aiQuestionItem.invalidateAll();
        limitEventItem.invalidateAll();
        manyResourceItem.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding has unprocessed flags or if any included child has pending
     * work. The lock is released before the children are asked, so a child's check never runs
     * while this binding's lock is held.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (infoItem.hasPendingBindings()) {
            return true;
        }
        if (aiFunctionItem.hasPendingBindings()) {
            return true;
        }
        if (customResourceItem.hasPendingBindings()) {
            return true;
        }
        if (aiQuestionItem.hasPendingBindings()) {
            return true;
        }
        if (limitEventItem.hasPendingBindings()) {
            return true;
        }
        if (manyResourceItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * 20 is the same variable id that setViewModel reports through notifyPropertyChanged. Any
     * other id leaves the binding unchanged and returns false, which tells the caller the variable
     * was not accepted. A value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (20 == variableId) {
            setViewModel((com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before marking bit 17 (0x20000). Every section mask contains 0x20000, so a
     * new model makes the next pass re-read all LiveData and move every observer registration onto
     * the new model's objects. Null is accepted: it produces null listeners, detached observers
     * and the default visibilities.
     */
    @Override
    public void setViewModel(@Nullable com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Passes the owner on to all six children as well. LiveData registered through
     * updateLiveDataRegistration is observed against this owner, so without one the view model's
     * LiveData changes never reach onFieldChange.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        infoItem.setLifecycleOwner(lifecycleOwner);
        aiFunctionItem.setLifecycleOwner(lifecycleOwner);
        customResourceItem.setLifecycleOwner(lifecycleOwner);
        aiQuestionItem.setLifecycleOwner(lifecycleOwner);
        limitEventItem.setLifecycleOwner(lifecycleOwner);
        manyResourceItem.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes each local field id to its handler. The id must agree with the slot used in
     * updateLiveDataRegistration and with the bit in the flag mapping at the bottom; for example,
     * slot 7 is the custom resource data and bit 0x80. An unknown id returns false, meaning no
     * rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLimitEventDataChanged((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.LimitEventData>) object, fieldId);
            case 1 :
                return onInfoItemChanged((com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentInfoItemBinding) object, fieldId);
            case 2 :
                return onManyResourceItemChanged((com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentManyResourceItemBinding) object, fieldId);
            case 3 :
                return onAiFunctionDataChanged((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData>) object, fieldId);
            case 4 :
                return onAiQuestionDataChanged((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiQuestionData>) object, fieldId);
            case 5 :
                return onIsShowEmptyChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onManyResourceDataChanged((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.ManyResourceData>) object, fieldId);
            case 7 :
                return onCustomResourceDataChanged((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.CustomResourceData>) object, fieldId);
            case 8 :
                return onCustomResourceItemChanged((com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentCustomResourceItemBinding) object, fieldId);
            case 9 :
                return onPetDataChanged((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.PetData>) object, fieldId);
            case 10 :
                return onIsLoginChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onInfoDataChanged((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.model.StorageProfile>) object, fieldId);
            case 12 :
                return onIsShowLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onAiQuestionItemChanged((com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiQuestionItemBinding) object, fieldId);
            case 14 :
                return onAiFunctionItemChanged((com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionItemBinding) object, fieldId);
            case 15 :
                return onIsRefreshingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 16 :
                return onLimitEventItemChanged((com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentLimitEventItemBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler follows the same rule. Only a whole-object change (BR._all, which is how
     * LiveData updates arrive) sets the handler's bit and returns true to request a rebind; any
     * specific property id is ignored. Here bit 0 marks the limit event data, which drives mask
     * 0x60001.
     */
    private boolean onLimitEventDataChanged(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.LimitEventData> LimitEventData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 1 appears in none of executeBindings's section masks. Setting it only makes
     * hasPendingBindings true and starts a pass whose only effect for this child is its
     * executeBindingsOn call.
     */
    private boolean onInfoItemChanged(com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentInfoItemBinding InfoItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 2, like the other child-binding bits (0x100, 0x2000, 0x4000 and 0x10000), appears in no
     * section mask and so triggers no reads of view model data.
     */
    private boolean onManyResourceItemChanged(com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentManyResourceItemBinding ManyResourceItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 3 drives the AI function section through mask 0x60008.
     */
    private boolean onAiFunctionDataChanged(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData> AiFunctionData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 4 drives the AI question section through mask 0x60010.
     */
    private boolean onAiQuestionDataChanged(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiQuestionData> AiQuestionData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 5 drives both the empty view and the refresh layout visibility, which always change
     * together.
     */
    private boolean onIsShowEmptyChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsShowEmpty, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 6 drives the many-resource section through mask 0x60040.
     */
    private boolean onManyResourceDataChanged(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.ManyResourceData> ManyResourceData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 7 drives the custom resource section through mask 0x60080.
     */
    private boolean onCustomResourceDataChanged(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.CustomResourceData> CustomResourceData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onCustomResourceItemChanged(com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentCustomResourceItemBinding CustomResourceItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 9 shares the info section with bit 11 through mask 0x60a00, because the info item is
     * shown for either profile data or pet data.
     */
    private boolean onPetDataChanged(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.PetData> PetData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 10 drives the empty view's text and its option button visibility through mask 0x60400.
     */
    private boolean onIsLoginChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsLogin, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 11 is the profile data. When it is present, pet data is not consulted at all.
     */
    private boolean onInfoDataChanged(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.model.StorageProfile> InfoData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 12 affects only the loading view, through mask 0x61000.
     */
    private boolean onIsShowLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsShowLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onAiQuestionItemChanged(com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiQuestionItemBinding AiQuestionItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onAiFunctionItemChanged(com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionItemBinding AiFunctionItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 15 affects only the refresh state, through mask 0x68000.
     */
    private boolean onIsRefreshingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> IsRefreshing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onLimitEventItemChanged(com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentLimitEventItemBinding LimitEventItem, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are copied and cleared under the lock, so a change arriving mid-pass sets a fresh
     * bit for the next pass instead of being lost. The work runs in phases. First, LiveData values
     * are read and each branch taken is recorded as an extra bit in the local copy. Next, list
     * presence and non-emptiness are derived from those bits. Last, only the views whose section
     * mask matched are written. The extra bits, all above 0x40000, live only in the local variable
     * and never reach mDirtyFlags.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every section in this pass uses the same model even if setViewModel runs
        // on another thread meanwhile.
        MainCourseTabFragmentViewModel viewModel = mViewModel;
        MainCourseTabPhoneFragmentBindingImpl.ItemClickListener itemClickListener = null;
        MainCourseTabPhoneFragmentBindingImpl.RefreshListener refreshListener = null;
        MainCourseTabPhoneFragmentBindingImpl.OptClickListener optClickListener = null;
        MainCourseTabFragmentViewModel.MainCourseTabCustomResourceItem viewModelCustomResourceItem = null;
        int customResourceItemVisibility = 0;
        MainCourseTabFragmentViewModel.MainCourseTabManyResourceItem viewModelManyResourceItem = null;
        MainCourseTabData.ManyResourceData manyResourceData = null;
        boolean manyResourceDataNotNull = false;
        int emptyViewVisibility = 0;
        int refreshLayoutVisibility = 0;
        MainCourseTabFragmentViewModel.MainCourseTabAIQuestionItem viewModelAiQuestionItem = null;
        MainCourseTabData.AiQuestionData aiQuestionData = null;
        boolean aiQuestionDataNotNull = false;
        MainCourseTabFragmentViewModel.MainCourseTabAIFunctionItem viewModelAiFunctionItem = null;
        MainCourseTabData.AiFunctionData aiFunctionData = null;
        boolean aiFunctionDataNotNull = false;
        MainCourseTabFragmentViewModel.MainCourseTabLimitEventItem viewModelLimitEventItem = null;
        MainCourseTabData.LimitEventData limitEventData = null;
        boolean limitEventDataNotNull = false;
        String emptyText = null;
        boolean optBtnVisible = false;
        int loadingVisibility = 0;
        boolean refreshing = false;
        MainCourseTabFragmentViewModel.MainCourseTabInfoItem viewModelInfoItem = null;
        boolean infoDataNotNull = false;

        // 0x69ef9 is the union of every section's trigger bits: the view model and invalidate bits
        // plus each observed LiveData bit. The child-binding bits are excluded, so a pass caused
        // only by a child skips all view model reads.
        if ((dirtyFlags & 0x69ef9L) != 0) {


            // Listeners are rebuilt only when the model itself changes or on invalidateAll. With a
            // null model they stay null, and the adapters below receive null.
            if ((dirtyFlags & 0x60000L) != 0 && viewModel != null) {
                // read viewModel::onEmptyClick
                if (mItemClickListener == null) {
                    mItemClickListener = new MainCourseTabPhoneFragmentBindingImpl.ItemClickListener();
                }
                itemClickListener = mItemClickListener.setValue(viewModel);
                // read viewModel::onRefresh
                if (mRefreshListener == null) {
                    mRefreshListener = new MainCourseTabPhoneFragmentBindingImpl.RefreshListener();
                }
                refreshListener = mRefreshListener.setValue(viewModel);
                // read viewModel::onLoginClick
                if (mOptClickListener == null) {
                    mOptClickListener = new MainCourseTabPhoneFragmentBindingImpl.OptClickListener();
                }
                optClickListener = mOptClickListener.setValue(viewModel);
            }
            // Custom resource section. Unlike the other item sections, it is shown whenever its
            // data value is non-null; its item list is never checked.
            if ((dirtyFlags & 0x60080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.customResourceItem
                        viewModelCustomResourceItem = viewModel.getCustomResourceItem();
                    }
                    MutableLiveData<MainCourseTabData.CustomResourceData> viewModelCustomResourceItemData = null;
                    if (viewModelCustomResourceItem != null) {
                        // read viewModel.customResourceItem.data
                        viewModelCustomResourceItemData = viewModelCustomResourceItem.getData();
                    }
                    // Points slot 7 at the current LiveData and replaces any earlier registration.
                    // Passing null drops the observer, which is how a null model or a null item
                    // detaches from stale data.
                    updateLiveDataRegistration(7, viewModelCustomResourceItemData);
                    MainCourseTabData.CustomResourceData customResourceData = null;
                    if (viewModelCustomResourceItemData != null) {
                        // read viewModel.customResourceItem.data.getValue()
                        customResourceData = viewModelCustomResourceItemData.getValue();
                    }
                    boolean customResourceDataNotNull = customResourceData != null;
                if((dirtyFlags & 0x60080L) != 0) {
                    if(customResourceDataNotNull) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                    // Example: if the data value is present, the layout is VISIBLE; if the model,
                    // the item, the LiveData or the value is null, it is GONE.
                    customResourceItemVisibility = customResourceDataNotNull ? View.VISIBLE : View.GONE;
            }
            // Many-resource section. This block only records whether the data is non-null; the
            // list checks come in later phases.
            if ((dirtyFlags & 0x60040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.manyResourceItem
                        viewModelManyResourceItem = viewModel.getManyResourceItem();
                    }
                    MutableLiveData<MainCourseTabData.ManyResourceData> viewModelManyResourceItemData = null;
                    if (viewModelManyResourceItem != null) {
                        // read viewModel.manyResourceItem.data
                        viewModelManyResourceItemData = viewModelManyResourceItem.getData();
                    }
                    updateLiveDataRegistration(6, viewModelManyResourceItemData);
                    if (viewModelManyResourceItemData != null) {
                        // read viewModel.manyResourceItem.data.getValue()
                        manyResourceData = viewModelManyResourceItemData.getValue();
                    }
                    manyResourceDataNotNull = manyResourceData != null;
                if((dirtyFlags & 0x60040L) != 0) {
                    // The branch bit set here later gates whether the item list is read at all.
                    if(manyResourceDataNotNull) {
                            dirtyFlags |= 0x100000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000000L;
                    }
                }
            }
            // safeUnbox turns a null LiveData or a null value into false. So with no value, the
            // empty view is GONE and the refresh layout is VISIBLE. The two visibilities are
            // always opposite.
            if ((dirtyFlags & 0x60020L) != 0) {

                    MutableLiveData<Boolean> viewModelIsShowEmpty = null;
                    if (viewModel != null) {
                        viewModelIsShowEmpty = viewModel.getShowEmpty();
                    }
                    updateLiveDataRegistration(5, viewModelIsShowEmpty);
                    // read safeUnbox(viewModel.showEmpty.getValue())
                    boolean showEmpty = ViewDataBinding.safeUnbox(viewModelIsShowEmpty != null ? viewModelIsShowEmpty.getValue() : null);
                if((dirtyFlags & 0x60020L) != 0) {
                    dirtyFlags |= showEmpty ? 0x4000000000000L : 0x2000000000000L;
                }
                    boolean notShowEmpty = !showEmpty;
                    emptyViewVisibility = showEmpty ? View.VISIBLE : View.GONE;
                if((dirtyFlags & 0x60020L) != 0) {
                    dirtyFlags |= notShowEmpty ? 0x400000000000L : 0x200000000000L;
                }
                    refreshLayoutVisibility = notShowEmpty ? View.VISIBLE : View.GONE;
            }
            // AI question section. Same pattern: registers slot 4, reads the value, and records
            // whether it is non-null for the list checks later.
            if ((dirtyFlags & 0x60010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.aiQuestionItem
                        viewModelAiQuestionItem = viewModel.getAiQuestionItem();
                    }
                    MutableLiveData<MainCourseTabData.AiQuestionData> viewModelAiQuestionItemData = null;
                    if (viewModelAiQuestionItem != null) {
                        // read viewModel.aiQuestionItem.data
                        viewModelAiQuestionItemData = viewModelAiQuestionItem.getData();
                    }
                    updateLiveDataRegistration(4, viewModelAiQuestionItemData);
                    if (viewModelAiQuestionItemData != null) {
                        // read viewModel.aiQuestionItem.data.getValue()
                        aiQuestionData = viewModelAiQuestionItemData.getValue();
                    }
                    aiQuestionDataNotNull = aiQuestionData != null;
            if((dirtyFlags & 0x60010L) != 0) {
                if(aiQuestionDataNotNull) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
            }
            // AI function section. Registers slot 3 and records whether its data is non-null.
            if ((dirtyFlags & 0x60008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.aiFunctionItem
                        viewModelAiFunctionItem = viewModel.getAiFunctionItem();
                    }
                    MutableLiveData<MainCourseTabData.AiFunctionData> viewModelAiFunctionItemData = null;
                    if (viewModelAiFunctionItem != null) {
                        // read viewModel.aiFunctionItem.data
                        viewModelAiFunctionItemData = viewModelAiFunctionItem.getData();
                    }
                    updateLiveDataRegistration(3, viewModelAiFunctionItemData);
                    if (viewModelAiFunctionItemData != null) {
                        // read viewModel.aiFunctionItem.data.getValue()
                        aiFunctionData = viewModelAiFunctionItemData.getValue();
                    }
                    aiFunctionDataNotNull = aiFunctionData != null;
            if((dirtyFlags & 0x60008L) != 0) {
                if(aiFunctionDataNotNull) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
            }
            // Limit event section. Registers slot 0 and records whether its data is non-null.
            if ((dirtyFlags & 0x60001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.limitEventItem
                        viewModelLimitEventItem = viewModel.getLimitEventItem();
                    }
                    MutableLiveData<MainCourseTabData.LimitEventData> viewModelLimitEventItemData = null;
                    if (viewModelLimitEventItem != null) {
                        // read viewModel.limitEventItem.data
                        viewModelLimitEventItemData = viewModelLimitEventItem.getData();
                    }
                    updateLiveDataRegistration(0, viewModelLimitEventItemData);
                    if (viewModelLimitEventItemData != null) {
                        // read viewModel.limitEventItem.data.getValue()
                        limitEventData = viewModelLimitEventItemData.getValue();
                    }
                    limitEventDataNotNull = limitEventData != null;
            if((dirtyFlags & 0x60001L) != 0) {
                if(limitEventDataNotNull) {
                        dirtyFlags |= 0x1000000000000L;
                }
                else {
                        dirtyFlags |= 0x800000000000L;
                }
            }
            }
            // A null login value unboxes to false, so an unknown login state shows the visitor
            // text and the login button.
            if ((dirtyFlags & 0x60400L) != 0) {

                    MutableLiveData<Boolean> viewModelIsLogin = null;
                    if (viewModel != null) {
                        viewModelIsLogin = viewModel.getLogin();
                    }
                    updateLiveDataRegistration(10, viewModelIsLogin);
                    // read safeUnbox(viewModel.login.getValue())
                    boolean isLogin = ViewDataBinding.safeUnbox(viewModelIsLogin != null ? viewModelIsLogin.getValue() : null);
                if((dirtyFlags & 0x60400L) != 0) {
                    if(isLogin) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                    // Example: login true gives the course_empty string with the button hidden;
                    // false or null gives visitor_course_empty with the button shown.
                    emptyText = mboundView3.getResources().getString(isLogin ? R.string.course_empty : R.string.visitor_course_empty);
                    // the login button is only offered to visitors
                    optBtnVisible = !isLogin;
            }
            // Loading section. Its mask also includes the view model and invalidate bits, so a new
            // model re-registers slot 12.
            if ((dirtyFlags & 0x61000L) != 0) {

                    MutableLiveData<Boolean> viewModelShowLoading = null;
                    if (viewModel != null) {
                        // read viewModel.showLoading
                        viewModelShowLoading = viewModel.getShowLoading();
                    }
                    updateLiveDataRegistration(12, viewModelShowLoading);
                    // read safeUnbox(viewModel.showLoading.getValue())
                    boolean showLoading = ViewDataBinding.safeUnbox(viewModelShowLoading != null ? viewModelShowLoading.getValue() : null);
                if((dirtyFlags & 0x61000L) != 0) {
                    if(showLoading) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                    loadingVisibility = showLoading ? View.VISIBLE : View.GONE;
            }
            // No branch bit is needed here because the boolean goes straight to the refresh
            // adapter.
            if ((dirtyFlags & 0x68000L) != 0) {

                    MutableLiveData<Boolean> viewModelIsRefreshing = null;
                    if (viewModel != null) {
                        // read viewModel.refreshing
                        viewModelIsRefreshing = viewModel.getRefreshing();
                    }
                    updateLiveDataRegistration(15, viewModelIsRefreshing);
                    // read safeUnbox(viewModel.refreshing.getValue())
                    refreshing = ViewDataBinding.safeUnbox(viewModelIsRefreshing != null ? viewModelIsRefreshing.getValue() : null);
            }
            // Runs on either the info data bit or the pet data bit, because both feed one
            // visibility.
            if ((dirtyFlags & 0x60a00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.infoItem
                        viewModelInfoItem = viewModel.getInfoItem();
                    }
                    MutableLiveData<StorageProfile> viewModelInfoItemInfoData = null;
                    if (viewModelInfoItem != null) {
                        // read viewModel.infoItem.infoData
                        viewModelInfoItemInfoData = viewModelInfoItem.getInfoData();
                    }
                    updateLiveDataRegistration(11, viewModelInfoItemInfoData);
                    StorageProfile infoData = null;
                    if (viewModelInfoItemInfoData != null) {
                        // read viewModel.infoItem.infoData.getValue()
                        infoData = viewModelInfoItemInfoData.getValue();
                    }
                    infoDataNotNull = infoData != null;
                if((dirtyFlags & 0x60a00L) != 0) {
                    // Bit 0x80000000 is recorded only when the profile is absent, and it gates the
                    // pet data read below.
                    if(infoDataNotNull) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
            }
        }

        // Each item list is read only when its data object's branch bit shows that the object is
        // non-null, so getItems is never called on null.
        List<MainCourseTabData.ManyResourceData.Item> manyResourceDataItems = null;
        boolean manyResourceDataItemsNotNull = false;
        if ((dirtyFlags & 0x100000000000000L) != 0) {
            if (manyResourceData != null) {
                manyResourceDataItems = manyResourceData.getItems();
            }
            manyResourceDataItemsNotNull = manyResourceDataItems != null;
        }
        List<MainCourseTabData.AiQuestionData.Item> aiQuestionDataItems = null;
        boolean aiQuestionDataItemsNotNull = false;
        if ((dirtyFlags & 0x4000000L) != 0) {
            if (aiQuestionData != null) {
                aiQuestionDataItems = aiQuestionData.getItems();
            }
            aiQuestionDataItemsNotNull = aiQuestionDataItems != null;
        }
        List<MainCourseTabData.AiFunctionData.Item> aiFunctionDataItems = null;
        boolean aiFunctionDataItemsNotNull = false;
        if ((dirtyFlags & 0x1000000L) != 0) {
            if (aiFunctionData != null) {
                aiFunctionDataItems = aiFunctionData.getItems();
            }
            aiFunctionDataItemsNotNull = aiFunctionDataItems != null;
        }
        // the pet data is only read while there is no info data
        boolean petDataNotNull = false;
        if ((dirtyFlags & 0x80000000L) != 0) {
            MutableLiveData<MainCourseTabData.PetData> viewModelInfoItemPetData = null;
            if (viewModelInfoItem != null) {
                // read viewModel.infoItem.petData
                viewModelInfoItemPetData = viewModelInfoItem.getPetData();
            }
            // Slot 9 is registered only inside this branch, that is, only in a pass where the
            // profile was null.
            updateLiveDataRegistration(9, viewModelInfoItemPetData);
            MainCourseTabData.PetData petData = null;
            if (viewModelInfoItemPetData != null) {
                // read viewModel.infoItem.petData.getValue()
                petData = viewModelInfoItemPetData.getValue();
            }
            petDataNotNull = petData != null;
        }
        List<MainCourseTabData.LimitEventData.Item> limitEventDataItems = null;
        boolean limitEventDataItemsNotNull = false;
        if ((dirtyFlags & 0x1000000000000L) != 0) {
            if (limitEventData != null) {
                limitEventDataItems = limitEventData.getItems();
            }
            limitEventDataItemsNotNull = limitEventDataItems != null;
        }

        // If the section ran but its data was null, the list flag is forced to false; if the
        // section did not run, the else branch forces it false. In both cases the later visibility
        // is computed from a known value.
        if ((dirtyFlags & 0x60008L) != 0) {
            if (!aiFunctionDataNotNull) {
                aiFunctionDataItemsNotNull = false;
            }
            dirtyFlags |= aiFunctionDataItemsNotNull ? 0x10000000000L : 0x8000000000L;
        }
        else {
            aiFunctionDataItemsNotNull = false;
        }
        if ((dirtyFlags & 0x60010L) != 0) {
            if (!aiQuestionDataNotNull) {
                aiQuestionDataItemsNotNull = false;
            }
            dirtyFlags |= aiQuestionDataItemsNotNull ? 0x100000000000L : 0x80000000000L;
        }
        else {
            aiQuestionDataItemsNotNull = false;
        }
        int infoItemVisibility = 0;
        if ((dirtyFlags & 0x60a00L) != 0) {
            // Example: a null profile with non-null pet data gives VISIBLE; both null gives GONE;
            // a non-null profile gives VISIBLE without pet data being read.
            boolean showInfoItem = infoDataNotNull ? true : petDataNotNull;
            dirtyFlags |= showInfoItem ? 0x10000000000000L : 0x8000000000000L;
            infoItemVisibility = showInfoItem ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x60001L) != 0) {
            if (!limitEventDataNotNull) {
                limitEventDataItemsNotNull = false;
            }
            dirtyFlags |= limitEventDataItemsNotNull ? 0x40000000L : 0x20000000L;
        }
        else {
            limitEventDataItemsNotNull = false;
        }
        if ((dirtyFlags & 0x60040L) != 0) {
            if (!manyResourceDataNotNull) {
                manyResourceDataItemsNotNull = false;
            }
            if (manyResourceDataItemsNotNull) {
                dirtyFlags |= 0x40000000000L;
            }
            else {
                dirtyFlags |= 0x20000000000L;
            }
        }
        else {
            manyResourceDataItemsNotNull = false;
        }

        // Has-items means the list is non-empty. The list is known to be non-null here, because
        // its branch bit is set only in that case.
        boolean manyResourceHasItems = false;
        if ((dirtyFlags & 0x40000000000L) != 0) {
            if (manyResourceData != null) {
                manyResourceDataItems = manyResourceData.getItems();
            }
            manyResourceHasItems = !(manyResourceDataItems != null ? manyResourceDataItems.isEmpty() : false);
        }
        boolean aiQuestionHasItems = false;
        if ((dirtyFlags & 0x100000000000L) != 0) {
            if (aiQuestionData != null) {
                aiQuestionDataItems = aiQuestionData.getItems();
            }
            aiQuestionHasItems = !(aiQuestionDataItems != null ? aiQuestionDataItems.isEmpty() : false);
        }
        boolean aiFunctionHasItems = false;
        if ((dirtyFlags & 0x10000000000L) != 0) {
            if (aiFunctionData != null) {
                aiFunctionDataItems = aiFunctionData.getItems();
            }
            aiFunctionHasItems = !(aiFunctionDataItems != null ? aiFunctionDataItems.isEmpty() : false);
        }
        boolean limitEventHasItems = false;
        if ((dirtyFlags & 0x40000000L) != 0) {
            if (limitEventData != null) {
                limitEventDataItems = limitEventData.getItems();
            }
            limitEventHasItems = !(limitEventDataItems != null ? limitEventDataItems.isEmpty() : false);
        }

        // Combined rule: the item is VISIBLE only if the data, its list and at least one element
        // are all present. Example: three items give VISIBLE; an empty list, a null list or null
        // data give GONE.
        int limitEventItemVisibility = 0;
        if ((dirtyFlags & 0x60001L) != 0) {
            if (!limitEventDataItemsNotNull) {
                limitEventHasItems = false;
            }
            dirtyFlags |= limitEventHasItems ? 0x400000000L : 0x200000000L;
            limitEventItemVisibility = limitEventHasItems ? View.VISIBLE : View.GONE;
        }
        // Same three-step rule for the AI function item, with the same results for null or empty
        // input.
        int aiFunctionItemVisibility = 0;
        if ((dirtyFlags & 0x60008L) != 0) {
            if (!aiFunctionDataItemsNotNull) {
                aiFunctionHasItems = false;
            }
            dirtyFlags |= aiFunctionHasItems ? 0x400000L : 0x200000L;
            aiFunctionItemVisibility = aiFunctionHasItems ? View.VISIBLE : View.GONE;
        }
        // Same rule for the many-resource item: data non-null, list non-null and list non-empty.
        int manyResourceItemVisibility = 0;
        if ((dirtyFlags & 0x60040L) != 0) {
            if (!manyResourceDataItemsNotNull) {
                manyResourceHasItems = false;
            }
            dirtyFlags |= manyResourceHasItems ? 0x40000000000000L : 0x20000000000000L;
            manyResourceItemVisibility = manyResourceHasItems ? View.VISIBLE : View.GONE;
        }
        // Same rule for the AI question item.
        int aiQuestionItemVisibility = 0;
        if ((dirtyFlags & 0x60010L) != 0) {
            if (!aiQuestionDataItemsNotNull) {
                aiQuestionHasItems = false;
            }
            dirtyFlags |= aiQuestionHasItems ? 0x4000000000L : 0x2000000000L;
            aiQuestionItemVisibility = aiQuestionHasItems ? View.VISIBLE : View.GONE;
        }

        // Writes happen only for sections whose mask matched, so views whose inputs did not change
        // are left untouched.
        if ((dirtyFlags & 0x60008L) != 0) {
            this.aiFunctionItem.getRoot().setVisibility(aiFunctionItemVisibility);
        }
        // Child bindings receive their item objects only when the model changes or on
        // invalidateAll. Changes inside those objects are observed by the children themselves.
        if ((dirtyFlags & 0x60000L) != 0) {
            this.aiFunctionItem.setAiFunctionItem(viewModelAiFunctionItem);
            this.aiQuestionItem.setItem(viewModelAiQuestionItem);
            this.customResourceItem.setCustomResourceItem(viewModelCustomResourceItem);
            this.infoItem.setInfoItem(viewModelInfoItem);
            this.limitEventItem.setLimitEventItem(viewModelLimitEventItem);
            this.manyResourceItem.setManyResourceItem(viewModelManyResourceItem);
            ViewBindingAdapters.setOnClick(this.mboundView0, itemClickListener, false);
            this.mboundView3.setOnOptClick(optClickListener);
            SmartRefreshBindingAdapter.setRefreshListener(this.refreshLayout, refreshListener);
        }
        if ((dirtyFlags & 0x60010L) != 0) {
            this.aiQuestionItem.getRoot().setVisibility(aiQuestionItemVisibility);
        }
        if ((dirtyFlags & 0x60080L) != 0) {
            this.customResourceItem.getRoot().setVisibility(customResourceItemVisibility);
        }
        if ((dirtyFlags & 0x60a00L) != 0) {
            this.infoItem.getRoot().setVisibility(infoItemVisibility);
        }
        if ((dirtyFlags & 0x60001L) != 0) {
            this.limitEventItem.getRoot().setVisibility(limitEventItemVisibility);
        }
        if ((dirtyFlags & 0x60040L) != 0) {
            this.manyResourceItem.getRoot().setVisibility(manyResourceItemVisibility);
        }
        if ((dirtyFlags & 0x60020L) != 0) {
            this.mboundView3.setVisibility(emptyViewVisibility);
            this.refreshLayout.setVisibility(refreshLayoutVisibility);
        }
        // These resources are constant, so they are applied only on a full invalidate and not on
        // every model change.
        if ((dirtyFlags & 0x40000L) != 0) {
            this.mboundView3.setIconRes(androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView3.getContext(), R.drawable.empty_no_data));
            this.mboundView3.setOptBtnTxt(mboundView3.getResources().getString(R.string.startLogin));
        }
        // Text and button visibility are written together because both come from the login value.
        if ((dirtyFlags & 0x60400L) != 0) {
            this.mboundView3.setOptBtnVisible(optBtnVisible);
            this.mboundView3.setText(emptyText);
        }
        if ((dirtyFlags & 0x61000L) != 0) {
            this.mboundView4.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0x68000L) != 0) {
            SmartRefreshBindingAdapter.setRefreshing(this.refreshLayout, refreshing);
        }
        // Executes each child's pending bindings after this binding's own writes. Because they are
        // contained bindings, their rebinds are carried out here rather than on their own
        // schedule.
        executeBindingsOn(infoItem);
        executeBindingsOn(aiFunctionItem);
        executeBindingsOn(customResourceItem);
        executeBindingsOn(aiQuestionItem);
        executeBindingsOn(limitEventItem);
        executeBindingsOn(manyResourceItem);
    }
    // Listener Stub Implementations
    public static class OptClickListener implements android.view.View.OnClickListener{
        /**
         * The current target. It is replaced on every view model change and never cleared here.
         */
        private com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel value;
        /**
         * Returning null for a null model lets the caller hand null to the view. onClick
         * dereferences value directly, so it relies on this listener only being attached after a
         * non-null setValue.
         */
        public OptClickListener setValue(com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Passed to the empty view through setOnOptClick and forwards the click to the view
         * model's onLoginClick.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onLoginClick(arg0); 
        }
    }
    /**
     * Forwards the refresh layout's refresh callback, together with the layout instance, to the
     * view model's onRefresh.
     */
    public static class RefreshListener implements OnRefreshListener{
        private com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel value;
        /**
         * Same contract as the other stubs: it returns itself only for a non-null model.
         */
        public RefreshListener setValue(com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onRefresh(@NonNull RefreshLayout arg0) {
            this.value.onRefresh(arg0); 
        }
    }
    /**
     * Attached to the root layout; every click is forwarded to the view model's onEmptyClick.
     */
    public static class ItemClickListener implements android.view.View.OnClickListener{
        private com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel value;
        /**
         * Same contract: a null model yields a null listener, so the root gets no click
         * forwarding.
         */
        public ItemClickListener setValue(com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onEmptyClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.limitEventItem.data
        flag 1 (0x2L): infoItem
        flag 2 (0x4L): manyResourceItem
        flag 3 (0x8L): viewModel.aiFunctionItem.data
        flag 4 (0x10L): viewModel.aiQuestionItem.data
        flag 5 (0x20L): viewModel.showEmpty
        flag 6 (0x40L): viewModel.manyResourceItem.data
        flag 7 (0x80L): viewModel.customResourceItem.data
        flag 8 (0x100L): customResourceItem
        flag 9 (0x200L): viewModel.infoItem.petData
        flag 10 (0x400L): viewModel.login
        flag 11 (0x800L): viewModel.infoItem.infoData
        flag 12 (0x1000L): viewModel.showLoading
        flag 13 (0x2000L): aiQuestionItem
        flag 14 (0x4000L): aiFunctionItem
        flag 15 (0x8000L): viewModel.refreshing
        flag 16 (0x10000L): limitEventItem
        flag 17 (0x20000L): viewModel
        flag 18 (0x40000L): invalidateAll()
    flag mapping end*/
}
