/*
 * Binds one teacher entry of the playback download list to its card: the avatar image with an icon
 * picked by teacher type, the description text, and the name text, which is hidden when empty.
 * setTeacherItem stores the item, sets the dirty bit and asks for a rebind. executeBindings later
 * takes and clears the dirty flags under the lock and pushes the values to the views. The
 * constructor maps five view slots from the root, hands the icon card and the name view to the
 * superclass, and marks everything dirty so the first pass binds even with no item set.
 */
package com.sybenor.sybenor.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.playback.model.PlaybackDownloadData;
import com.sybenor.sybenor.playback.viewmodel.PlaybackDownloadFragmentViewModel;

public class PlaybackDownloadItemTeacherItemBindingImpl extends PlaybackDownloadItemTeacherItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The icon card is found by its id and stored in slot 4, which the constructor casts to
        // CardView; the other slots are filled by mapBindings from the layout's own markings.
        sViewsWithIds.put(R.id.icon, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout itemContainer;
    @NonNull
    private final AppCompatImageView avatarView;
    @NonNull
    private final AppCompatTextView descriptionView;

    // dirty flag: 0x1L teacher item changed, 0x2L invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public PlaybackDownloadItemTeacherItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the slot array, so indices run 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PlaybackDownloadItemTeacherItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (CardView) bindings[4]
            , (AppCompatTextView) bindings[2]
            );
        this.itemContainer = (ConstraintLayout) bindings[0];
        // The marker tag is cleared once the view has been mapped.
        this.itemContainer.setTag(null);
        this.avatarView = (AppCompatImageView) bindings[1];
        this.avatarView.setTag(null);
        this.descriptionView = (AppCompatTextView) bindings[3];
        this.descriptionView.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        // Without this call hasPendingBindings would stay true only through the initial all-ones
        // flags; with it the first pass runs under flag 0x2, which passes the 0x3 mask, so views
        // get null text and the master icon even before any item arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough because 0x2 alone already passes every 0x3
                // check in executeBindings.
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
        // 52 is the binding variable id of the teacher item
        if (52 == variableId) {
            setTeacherItem((PlaybackDownloadFragmentViewModel.PlaybackDownloadItem.PlaybackDownloadTeacherItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTeacherItem(@Nullable PlaybackDownloadFragmentViewModel.PlaybackDownloadItem.PlaybackDownloadTeacherItem teacherItem) {
        // The field is written before the flag, so a pass that sees bit 0x1 reads this item or a
        // newer one.
        this.mTeacherItem = teacherItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is ever handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a setTeacherItem that lands
        // during the pass sets its bit again and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlaybackDownloadFragmentViewModel.PlaybackDownloadItem.PlaybackDownloadTeacherItem teacherItem = this.mTeacherItem;
        // 0 is View.VISIBLE, so a non-empty name makes the view visible again after an earlier
        // empty one.
        int nameViewVisibility = 0;
        String teacherItemDataTeacherName = null;
        String teacherItemDataTeacherAvatar = null;
        String teacherItemDataTeacherDesc = null;
        Drawable teacherTypeIcon = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null item or null data leaves all three strings null and the type at 0.
            PlaybackDownloadData.PlaybackDownloadItemData.Teacher teacherItemData = (teacherItem != null) ? teacherItem.getData() : null;
            int teacherItemDataTeacherType = 0;
            if (teacherItemData != null) {
                teacherItemDataTeacherDesc = teacherItemData.getTeacherDesc();
                teacherItemDataTeacherAvatar = teacherItemData.getTeacherAvatar();
                teacherItemDataTeacherName = teacherItemData.getTeacherName();
                teacherItemDataTeacherType = teacherItemData.getTeacherType();
            }

            // Only an empty string hides the name; a null name keeps the view visible with no
            // text.
            boolean teacherItemDataTeacherNameIsEmpty = (teacherItemDataTeacherName != null) ? teacherItemDataTeacherName.isEmpty() : false;
            if ((dirtyFlags & 0x3L) != 0) {
                if (teacherItemDataTeacherNameIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

            // Type 1 picks the caster icon; any other value, such as 2 or the default 0 from
            // missing data, picks the master icon.
            boolean isCasterTeacher = teacherItemDataTeacherType == 1;
            if ((dirtyFlags & 0x3L) != 0) {
                if (isCasterTeacher) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            // hide the name when it is empty
            if (teacherItemDataTeacherNameIsEmpty) {
                nameViewVisibility = View.GONE;
            }

            // The drawable is resolved through the avatar view's context and goes to the image
            // loader together with the avatar URL.
            teacherTypeIcon = AppCompatResources.getDrawable(avatarView.getContext(),
                    isCasterTeacher ? R.drawable.caster_teacher_icon : R.drawable.master_teacher_icon);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageLoaderHelper.loadImageBinding(this.avatarView, teacherItemDataTeacherAvatar, teacherTypeIcon, 0.0f, true);
            TextViewBindingAdapter.setText(this.descriptionView, teacherItemDataTeacherDesc);
            TextViewBindingAdapter.setText(this.nameView, teacherItemDataTeacherName);
            // Visibility is set on every pass, so reuse of this card for another item never keeps
            // an old GONE state.
            this.nameView.setVisibility(nameViewVisibility);
        }
    }
}
