/*
 * Keeps the course-detail screen in step with its view model: seven LiveData values and the view
 * model itself each own one bit in mDirtyFlags, and a change to any of them sets its bit and asks
 * for a rebind. executeBindings then snapshots the bits, reads only the LiveData whose bit (or the
 * view-model or full-refresh bit) is set, re-registers those LiveData for later changes, and
 * pushes text, visibility, adapter and listeners into the views. onFieldChange is the route back
 * from a LiveData change, setViewModel the route from a new view model, and invalidateAll forces
 * every block plus the one-time list and empty-view setup. Four small listener classes forward
 * clicks to the current view model.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.mvvm.bindingadapters.RecyclerViewBindingAdapter;
import com.sybenor.sybenor.base.mvvm.bindingadapters.ViewBindingAdapters;
import com.sybenor.sybenor.study.viewmodel.StudyCourseDetailActivityViewModel;

public class StudyCourseDetailActivityBindingImpl extends StudyCourseDetailActivityBinding  {

    /**
     * There are no included layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids that carry no binding expression to slots 10 to 13 of the bindings array,
        // after slots 0 to 9, which hold the root and the views that have expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 10);
        sViewsWithIds.put(R.id.title, 11);
        sViewsWithIds.put(R.id.changeLessonView, 12);
        sViewsWithIds.put(R.id.changeLessonIconView, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The empty-state view at slot 3; it has no public field, so only this class drives its
     * message, button, colour, icon and visibility.
     */
    @NonNull
    private final com.sybenor.sybenor.widget.CommonEmptyView mboundView3;
    // variables
    private com.sybenor.sybenor.databinding.StudyCourseDetailActivityBindingImpl.OnBackClick mViewModelOnBackClickAndroidViewViewOnClickListener;
    /**
     * Listener instances are created lazily in executeBindings and kept, so each rebind reuses
     * them and only swaps the view model they forward to.
     */
    private com.sybenor.sybenor.databinding.StudyCourseDetailActivityBindingImpl.OnChangeLessonClick mViewModelOnChangeLessonClickAndroidViewViewOnClickListener;
    private com.sybenor.sybenor.databinding.StudyCourseDetailActivityBindingImpl.OnNodeClick mViewModelOnNodeClickComSybenorSybenorWidgetKnowledgeGraphViewOnNodeClickListener;
    private com.sybenor.sybenor.databinding.StudyCourseDetailActivityBindingImpl.OnReloadClick mViewModelOnReloadClickAndroidViewViewOnClickListener;
    // bits of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    /**
     * Collects the 14 views of the layout into an array, with slots taken from view tags and
     * sViewsWithIds, and hands it to the private constructor.
     */
    public StudyCourseDetailActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private StudyCourseDetailActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of LiveData slots watched, matching registration ids 0 to 6 in
        // executeBindings and the cases in onFieldChange; the array indices here must line up with
        // the superclass constructor's parameter order.
        super(bindingComponent, root, 7
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.sybenor.sybenor.widget.KnowledgeGraphView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.sybenor.sybenor.widget.LoadingView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            );
        // Clears the tags on each view that has a binding expression, now that those views are
        // held in fields.
        this.backView.setTag(null);
        this.changeLessonLayout.setTag(null);
        this.courseDetailTaskLayout.setTag(null);
        this.knowledgeGraphView.setTag(null);
        this.listLayout.setTag(null);
        this.loadingLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (com.sybenor.sybenor.widget.CommonEmptyView) bindings[3];
        this.mboundView3.setTag(null);
        this.subjectLabel.setTag(null);
        this.subjectTitle.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view;
        // invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the initial -1: bit 0x100 alone is enough,
                // since every block in executeBindings tests a mask that includes it, so the next
                // pass recomputes everything and also runs the one-time setup.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one set after the last executeBindings
            // snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 81 is the id this binding answers to for viewModel, the same id setViewModel passes to
        // notifyPropertyChanged; any other id returns false and changes nothing.
        if (81 == variableId) {
            setViewModel((StudyCourseDetailActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable StudyCourseDetailActivityViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 marks the view model as changed; every block in executeBindings tests it,
            // so a new view model re-reads all seven LiveData and swaps listeners and adapter.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, so 0 is isShowEmpty, 1
        // isShowTaskLayout and so on up to 6 for isShowLoading; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsShowEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsShowTaskLayout((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelEmptyOptBtnTxt((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelLessonDetailData((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.study.model.StudyLessonDetailData>) object, fieldId);
            case 4 :
                return onChangeViewModelEmptyOptBtnVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelEmptyText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelIsShowLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsShowEmpty(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowEmpty, int fieldId) {
        // Only fieldId 0 marks the value dirty and returns true, signalling that a rebind is
        // needed; any other id is ignored. Bit 0x1 drives both the knowledge graph and empty view
        // visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsShowTaskLayout(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowTaskLayout, int fieldId) {
        // Bit 0x2 drives the task list visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmptyOptBtnTxt(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmptyOptBtnTxt, int fieldId) {
        // Bit 0x4 drives the empty view's button text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLessonDetailData(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.study.model.StudyLessonDetailData> ViewModelLessonDetailData, int fieldId) {
        // Bit 0x8 covers everything taken from the lesson detail: knowledge tree, list layout
        // visibility, subject label and lesson name.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmptyOptBtnVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelEmptyOptBtnVisible, int fieldId) {
        // Bit 0x10 drives the empty view's button visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEmptyText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmptyText, int fieldId) {
        // Bit 0x20 drives the empty view's message.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsShowLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowLoading, int fieldId) {
        // Bit 0x40 drives the loading view visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a change that lands while bindings
            // run sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so every block in this pass uses the same view model even if
        // setViewModel runs meanwhile.
        StudyCourseDetailActivityViewModel viewModel = this.viewModel;
        java.lang.String viewModelEmptyOptBtnTxtValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsShowEmpty = null;
        boolean viewModelIsShowEmpty1 = false;
        androidx.lifecycle.LiveData<java.lang.String> viewModelEmptyOptBtnTxt = null;
        int viewModelIsShowEmptyViewKnowledgeGraphViewGONEViewVISIBLE = 0;
        int viewModelIsShowEmptyViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsShowTaskLayout = null;
        boolean viewModelIsShowTaskLayoutValue = false;
        androidx.lifecycle.LiveData<java.lang.String> viewModelEmptyText = null;
        java.lang.String viewModelEmptyTextValue = null;
        OnChangeLessonClick viewModelOnChangeLessonClickAndroidViewViewOnClickListener = null;
        OnNodeClick viewModelOnNodeClickComSybenorSybenorWidgetKnowledgeGraphViewOnNodeClickListener = null;
        OnBackClick viewModelOnBackClickAndroidViewViewOnClickListener = null;
        OnReloadClick viewModelOnReloadClickAndroidViewViewOnClickListener = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelEmptyOptBtnVisible = null;
        boolean viewModelEmptyOptBtnVisibleValue = false;
        androidx.lifecycle.LiveData<com.sybenor.sybenor.study.model.StudyLessonDetailData> viewModelLessonDetailData = null;
        boolean lessonDetailSubjectNotNull = false;
        java.util.ArrayList<com.sybenor.sybenor.study.model.StudyLessonDetailData.KnowledgeNode> lessonDetailKnowledgeTreeList = null;
        int viewModelLiveDataListLayoutVISIBLE = 0;
        androidx.recyclerview.widget.RecyclerView.Adapter<?> viewModelAdapter = null;
        int booleanLessonDetailIsSubjectVisibleViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsShowLoading = null;
        boolean viewModelIsShowLoadingValue = false;
        android.graphics.drawable.Drawable lessonDetailSubjectBg = null;
        int viewModelIsShowLoadingViewVISIBLEViewGONE = 0;
        boolean lessonDetailIsSubjectVisible = false;
        java.lang.String lessonDetailLessonName = null;
        com.sybenor.sybenor.study.model.StudyLessonDetailData viewModelLiveDataLessonDetailData = null;
        java.lang.String lessonDetailSubject = null;
        int viewModelIsShowTaskLayoutViewVISIBLEViewGONE = 0;
        boolean viewModelLiveDataLessonDetailData1 = false;

        // 0x1ff covers the seven LiveData bits, 0x80 for the view model and 0x100 for a full
        // refresh; each block below runs when its own bit or either of those two is set, for
        // example 0x181 for isShowEmpty.
        if ((dirtyFlags & 0x1ffL) != 0) {

            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isShowEmpty
                        viewModelIsShowEmpty = viewModel.getIsShowEmpty();
                    }
                    // Re-points slot 0 at the current LiveData, or at null when there is no view
                    // model, so later changes come back through onFieldChange as bit 0x1.
                    updateLiveDataRegistration(0, viewModelIsShowEmpty);


                    // safeUnbox turns a null Boolean into false, so with no view model or an unset
                    // value the knowledge graph shows and the empty view hides.
                    if (viewModelIsShowEmpty != null) {
                        // read viewModel.isShowEmpty.getValue()
                        viewModelIsShowEmpty1 = safeUnbox(viewModelIsShowEmpty.getValue());
                    }
                // These higher bits are set only on the local copy to record which branch was
                // taken; they never reach mDirtyFlags.
                if((dirtyFlags & 0x181L) != 0) {
                    if(viewModelIsShowEmpty1) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read viewModel.isShowEmpty.getValue() ? View.GONE : View.VISIBLE
                    viewModelIsShowEmptyViewKnowledgeGraphViewGONEViewVISIBLE = ((viewModelIsShowEmpty1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read viewModel.isShowEmpty.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsShowEmptyViewVISIBLEViewGONE = ((viewModelIsShowEmpty1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x180L) != 0) {

                    // With no view model the listeners and adapter stay null, and the 0x180 block
                    // below then installs null listeners and a null adapter.
                    if (viewModel != null) {
                        // the listeners are created once and rebound to the current view model
                        viewModelOnChangeLessonClickAndroidViewViewOnClickListener = (((mViewModelOnChangeLessonClickAndroidViewViewOnClickListener == null) ? (mViewModelOnChangeLessonClickAndroidViewViewOnClickListener = new OnChangeLessonClick()) : mViewModelOnChangeLessonClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                        viewModelOnNodeClickComSybenorSybenorWidgetKnowledgeGraphViewOnNodeClickListener = (((mViewModelOnNodeClickComSybenorSybenorWidgetKnowledgeGraphViewOnNodeClickListener == null) ? (mViewModelOnNodeClickComSybenorSybenorWidgetKnowledgeGraphViewOnNodeClickListener = new OnNodeClick()) : mViewModelOnNodeClickComSybenorSybenorWidgetKnowledgeGraphViewOnNodeClickListener).setViewModel(viewModel));
                        viewModelOnBackClickAndroidViewViewOnClickListener = (((mViewModelOnBackClickAndroidViewViewOnClickListener == null) ? (mViewModelOnBackClickAndroidViewViewOnClickListener = new OnBackClick()) : mViewModelOnBackClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                        viewModelOnReloadClickAndroidViewViewOnClickListener = (((mViewModelOnReloadClickAndroidViewViewOnClickListener == null) ? (mViewModelOnReloadClickAndroidViewViewOnClickListener = new OnReloadClick()) : mViewModelOnReloadClickAndroidViewViewOnClickListener).setViewModel(viewModel));
                        // read viewModel.getAdapter()
                        viewModelAdapter = viewModel.getAdapter();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isShowTaskLayout
                        viewModelIsShowTaskLayout = viewModel.getIsShowTaskLayout();
                    }
                    // Slot 1 keeps isShowTaskLayout observed; a null or false value hides the task
                    // list with GONE.
                    updateLiveDataRegistration(1, viewModelIsShowTaskLayout);


                    if (viewModelIsShowTaskLayout != null) {
                        // read viewModel.isShowTaskLayout.getValue()
                        viewModelIsShowTaskLayoutValue = safeUnbox(viewModelIsShowTaskLayout.getValue());
                    }
                if((dirtyFlags & 0x182L) != 0) {
                    if(viewModelIsShowTaskLayoutValue) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                    // read viewModel.isShowTaskLayout.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsShowTaskLayoutViewVISIBLEViewGONE = ((viewModelIsShowTaskLayoutValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getEmptyOptBtnTxt()
                        viewModelEmptyOptBtnTxt = viewModel.getEmptyOptBtnTxt();
                    }
                    updateLiveDataRegistration(2, viewModelEmptyOptBtnTxt);


                    // The text is passed on as read, so a null value reaches setOptBtnTxt as null.
                    if (viewModelEmptyOptBtnTxt != null) {
                        // read viewModel.getEmptyOptBtnTxt().getValue()
                        viewModelEmptyOptBtnTxtValue = viewModelEmptyOptBtnTxt.getValue();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getLessonDetailData()
                        viewModelLessonDetailData = viewModel.getLessonDetailData();
                    }
                    updateLiveDataRegistration(3, viewModelLessonDetailData);


                    // getValue can be null before any lesson detail is posted; the field reads
                    // below are then skipped and the list layout is hidden.
                    if (viewModelLessonDetailData != null) {
                        // read viewModel.getLessonDetailData().getValue()
                        viewModelLiveDataLessonDetailData = viewModelLessonDetailData.getValue();
                    }


                    // All four values come from the same lesson-detail object, so background,
                    // names and tree stay consistent within one pass.
                    if (viewModelLiveDataLessonDetailData != null) {
                            lessonDetailSubjectBg = viewModelLiveDataLessonDetailData.get_subjectBg();

                            lessonDetailLessonName = viewModelLiveDataLessonDetailData.get_lessonName();

                            lessonDetailSubject = viewModelLiveDataLessonDetailData.get_subject();
                            // read viewModelLiveDataLessonDetailData.getKnowledgeTreeList()
                            lessonDetailKnowledgeTreeList = viewModelLiveDataLessonDetailData.getKnowledgeTreeList();
                    }
                    // read viewModel.getLessonDetailData().getValue() != null
                    viewModelLiveDataLessonDetailData1 = (viewModelLiveDataLessonDetailData) != (null);
                if((dirtyFlags & 0x188L) != 0) {
                    if(viewModelLiveDataLessonDetailData1) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                    // read lessonDetail.subject != null
                    lessonDetailSubjectNotNull = (lessonDetailSubject) != (null);
                    // read viewModel.getLessonDetailData().getValue() != null ? View.VISIBLE : View.GONE
                    viewModelLiveDataListLayoutVISIBLE = ((viewModelLiveDataLessonDetailData1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // Bit 0x400000 records that the subject is non-null, which lets the isEmpty check
                // after this block run only on a real string.
                if((dirtyFlags & 0x188L) != 0) {
                    if(lessonDetailSubjectNotNull) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getEmptyOptBtnVisible()
                        viewModelEmptyOptBtnVisible = viewModel.getEmptyOptBtnVisible();
                    }
                    updateLiveDataRegistration(4, viewModelEmptyOptBtnVisible);


                    // A null Boolean unboxes to false, so setOptBtnVisible receives false until a
                    // value is posted.
                    if (viewModelEmptyOptBtnVisible != null) {
                        // read viewModel.getEmptyOptBtnVisible().getValue()
                        viewModelEmptyOptBtnVisibleValue = safeUnbox(viewModelEmptyOptBtnVisible.getValue());
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getEmptyText()
                        viewModelEmptyText = viewModel.getEmptyText();
                    }
                    updateLiveDataRegistration(5, viewModelEmptyText);


                    // A null message is passed through unchanged to the empty view's setText.
                    if (viewModelEmptyText != null) {
                        // read viewModel.getEmptyText().getValue()
                        viewModelEmptyTextValue = viewModelEmptyText.getValue();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isShowLoading
                        viewModelIsShowLoading = viewModel.getIsShowLoading();
                    }
                    updateLiveDataRegistration(6, viewModelIsShowLoading);


                    // A null value unboxes to false and leaves the loading view GONE.
                    if (viewModelIsShowLoading != null) {
                        // read viewModel.isShowLoading.getValue()
                        viewModelIsShowLoadingValue = safeUnbox(viewModelIsShowLoading.getValue());
                    }
                if((dirtyFlags & 0x1c0L) != 0) {
                    if(viewModelIsShowLoadingValue) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                    // read viewModel.isShowLoading.getValue() ? View.VISIBLE : View.GONE
                    viewModelIsShowLoadingViewVISIBLEViewGONE = ((viewModelIsShowLoadingValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Worked cases: a subject of "Math" gives true and the label shows; an empty subject gives
        // false and it hides; a null subject never sets 0x400000, so this is skipped and the step
        // below forces false.
        if ((dirtyFlags & 0x400000L) != 0) {
                // read !lessonDetail.subject.isEmpty()
                lessonDetailIsSubjectVisible = !((lessonDetailSubject != null) ? lessonDetailSubject.isEmpty() : false);
        }
        if ((dirtyFlags & 0x188L) != 0) {
                // the subject label is shown only for a non-null, non-empty subject
                lessonDetailIsSubjectVisible = ((lessonDetailSubjectNotNull) ? (lessonDetailIsSubjectVisible) : (false));
            if((dirtyFlags & 0x188L) != 0) {
                if(lessonDetailIsSubjectVisible) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                booleanLessonDetailIsSubjectVisibleViewVISIBLEViewGONE = ((lessonDetailIsSubjectVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs on a new view model or a full refresh: installs the cached listeners, or null, on
        // the back view, change-lesson row, knowledge graph and empty view's button, and sets the
        // task adapter.
        if ((dirtyFlags & 0x180L) != 0) {

                ViewBindingAdapters.setOnClick(this.backView, viewModelOnBackClickAndroidViewViewOnClickListener, false);
                ViewBindingAdapters.setOnClick(this.changeLessonLayout, viewModelOnChangeLessonClickAndroidViewViewOnClickListener, false);
                this.courseDetailTaskLayout.setAdapter(viewModelAdapter);
                this.knowledgeGraphView.setOnNodeClickListener(viewModelOnNodeClickComSybenorSybenorWidgetKnowledgeGraphViewOnNodeClickListener);
                this.mboundView3.setOnOptClick(viewModelOnReloadClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x182L) != 0) {

                this.courseDetailTaskLayout.setVisibility(viewModelIsShowTaskLayoutViewVISIBLEViewGONE);
        }
        // Bit 0x100 is set only by invalidateAll, so this fixed setup runs on the first pass and
        // on later full refreshes, not on ordinary value changes; setItemAnimator(null) turns off
        // item animations.
        if ((dirtyFlags & 0x100L) != 0) {

                this.courseDetailTaskLayout.setHasFixedSize(true);
                this.courseDetailTaskLayout.setItemAnimator(null);
                RecyclerViewBindingAdapter.setRvIsNestedScrollingEnabled(this.courseDetailTaskLayout, false);
                this.mboundView3.setHintColor(getColorFromResource(this.mboundView3, R.color.xue_stu_lesson_know_empty_hint_color));
                this.mboundView3.setIconRes(AppCompatResources.getDrawable(this.mboundView3.getContext(), R.drawable.empty_lesson_know));
        }
        // isShowEmpty moves the knowledge graph and the empty view in opposite directions, so
        // exactly one of the two is VISIBLE.
        if ((dirtyFlags & 0x181L) != 0) {

                this.knowledgeGraphView.setVisibility(viewModelIsShowEmptyViewKnowledgeGraphViewGONEViewVISIBLE);
                this.mboundView3.setVisibility(viewModelIsShowEmptyViewVISIBLEViewGONE);
        }
        // setTreeData receives null when no lesson detail is loaded, and the list layout is GONE
        // in that case.
        if ((dirtyFlags & 0x188L) != 0) {

                this.knowledgeGraphView.setTreeData(lessonDetailKnowledgeTreeList);
                this.listLayout.setVisibility(viewModelLiveDataListLayoutVISIBLE);
                ViewBindingAdapter.setBackground(this.subjectLabel, lessonDetailSubjectBg);
                TextViewBindingAdapter.setText(this.subjectLabel, lessonDetailSubject);
                this.subjectLabel.setVisibility(booleanLessonDetailIsSubjectVisibleViewVISIBLEViewGONE);
                TextViewBindingAdapter.setText(this.subjectTitle, lessonDetailLessonName);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

                this.loadingLayout.setVisibility(viewModelIsShowLoadingViewVISIBLEViewGONE);
        }
        // The empty view's button text, button visibility and message each have their own bit, so
        // a change to one does not rewrite the others.
        if ((dirtyFlags & 0x184L) != 0) {

                this.mboundView3.setOptBtnTxt(viewModelEmptyOptBtnTxtValue);
        }
        if ((dirtyFlags & 0x190L) != 0) {

                this.mboundView3.setOptBtnVisible(viewModelEmptyOptBtnVisibleValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

                this.mboundView3.setText(viewModelEmptyTextValue);
        }
    }
    // Listener Stub Implementations
    public static class OnChangeLessonClick implements View.OnClickListener{
        /**
         * Set on each rebind; onClick uses it directly, and the instance is only installed after
         * setViewModel was given a non-null view model.
         */
        private StudyCourseDetailActivityViewModel value;
        public OnChangeLessonClick setViewModel(StudyCourseDetailActivityViewModel value) {
            this.value = value;
            // Returning null for a null view model makes the caller install no listener rather
            // than one with nothing to forward to.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onChangeLessonClick(arg0);
        }
    }
    /**
     * Same pattern for the knowledge graph's node clicks, passing the clicked view and the
     * GraphNode through to the view model.
     */
    public static class OnNodeClick implements com.sybenor.sybenor.widget.KnowledgeGraphView.OnNodeClickListener{
        private StudyCourseDetailActivityViewModel value;
        public OnNodeClick setViewModel(StudyCourseDetailActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onNodeClick(android.view.View view, com.sybenor.sybenor.widget.GraphNode node) {
            this.value.onNodeClick(view, node);
        }
    }
    /**
     * Forwards back-view clicks to onBackClick on the stored view model.
     */
    public static class OnBackClick implements View.OnClickListener{
        private StudyCourseDetailActivityViewModel value;
        public OnBackClick setViewModel(StudyCourseDetailActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onBackClick(arg0);
        }
    }
    /**
     * Installed on the empty view through setOnOptClick, so a click on its button calls
     * onReloadClick.
     */
    public static class OnReloadClick implements View.OnClickListener{
        private StudyCourseDetailActivityViewModel value;
        public OnReloadClick setViewModel(StudyCourseDetailActivityViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onReloadClick(arg0);
        }
    }
}
