/*
 * Shows an empty-state view whose message depends on whether the bound item reports a logged-in
 * user. All work goes through mDirtyFlags: invalidateAll sets 0x2, setItem sets 0x1, and each one
 * asks for a rebind. executeBindings copies and clears the flags under the lock. It applies the
 * fixed icon, the button text and the hidden button only for 0x2, and it recomputes the message
 * for either bit. onFieldChange returns false and no local fields are registered, so the message
 * is recomputed only after setItem or invalidateAll.
 */
package com.sybenor.sybenor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.study.viewmodel.MainStudyTaskListFragmentViewModel;
import com.sybenor.sybenor.widget.CommonEmptyView;

public class MainStudyTabCurLessonEmptyItemBindingImpl extends MainStudyTabCurLessonEmptyItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // With no includes and no id map, mapBindings finds views only by their binding tags, which
    // gives exactly indexes 0 and 1 used below.
    sIncludes = null;
    sViewsWithIds = null;
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  @NonNull
  private final CommonEmptyView emptyView;

  public MainStudyTabCurLessonEmptyItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 2 is the length of the bindings array: the root ConstraintLayout at 0 and the
    // CommonEmptyView at 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private MainStudyTabCurLessonEmptyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // The tag was only needed by mapBindings to locate the view, so it is reset once the reference
    // is held.
    this.mboundView0.setTag(null);
    this.emptyView = (CommonEmptyView) bindings[1];
    this.emptyView.setTag(null);
    setRootTag(root);
    // This makes the first pass apply the constant values and the message even if setItem is never
    // called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This is plain assignment, not OR. 0x2 alone is enough because the 0x3 mask in
        // executeBindings also matches it, so the message is refreshed too.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // This is true from any setter or invalidateAll until executeBindings clears the flags.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // 36 is the variable id of the bound item
      if (36 == variableId) {
            setItem((MainStudyTaskListFragmentViewModel.MainStudyTabCurLessonEmptyItem) variable);
      }
      else {
        // For any other id, nothing is stored and false tells the caller that this layout has no
        // such variable.
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable MainStudyTaskListFragmentViewModel.MainStudyTabCurLessonEmptyItem Item) {
    // The field is written before the flag, so the pass that sees the flag reads the new item.
    this.mItem = Item;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(36);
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
        // The flags are copied and cleared under the lock, so a setItem that runs during this pass
        // sets a fresh bit and gets another pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    boolean androidDatabindingItemIsLoggedIn = false;
    MainStudyTaskListFragmentViewModel.MainStudyTabCurLessonEmptyItem item = mItem;
    String androidDatabindingItemIsLoggedInEmptyViewAndroidStringCourseEmptyAndrAndroidStringCourseEmptyHasLoginEmptyViewAndroidStringCourseEmpty = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null item leaves isLoggedIn false, so the message falls back to course_empty.
        if (item != null) {
            // read item.isLoggedIn
            androidDatabindingItemIsLoggedIn = item.getLoggedIn();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // 0x4 and 0x8 only record the branch in the local copy; nothing later in this method
            // tests them.
            if(androidDatabindingItemIsLoggedIn) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }


        // read item.isLoggedIn ? @string/course_empty_has_login : @string/course_empty
        androidDatabindingItemIsLoggedInEmptyViewAndroidStringCourseEmptyAndrAndroidStringCourseEmptyHasLoginEmptyViewAndroidStringCourseEmpty = ((androidDatabindingItemIsLoggedIn) ? (emptyView.getResources().getString(R.string.course_empty_has_login)) : (emptyView.getResources().getString(R.string.course_empty)));
    }
    // Example: after only setItem, dirtyFlags is 0x1, and 0x1 & 0x2 is 0, so this block is skipped
    // while 0x1 & 0x3 still updates the text below.
    if ((dirtyFlags & 0x2L) != 0) {
        this.emptyView.setIconRes(AppCompatResources.getDrawable(emptyView.getContext(), R.drawable.empty_no_data));
        this.emptyView.setOptBtnTxt(emptyView.getResources().getString(R.string.startLogin));
        // The login button text is set, but the button stays hidden whatever the login state.
        this.emptyView.setOptBtnVisible(false);
    }
    if ((dirtyFlags & 0x3L) != 0) {
        this.emptyView.setText(androidDatabindingItemIsLoggedInEmptyViewAndroidStringCourseEmptyAndrAndroidStringCourseEmptyHasLoginEmptyViewAndroidStringCourseEmpty);
    }
  }
  /**
   * Every bit is set at the start. The constructor's invalidateAll, which runs after this
   * initializer, replaces it with 0x2.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
      flag 2 (0x4L): item.isLoggedIn is false
      flag 3 (0x8L): item.isLoggedIn is true
    flag mapping end*/
}
