/*
 * Binds one row of AI-function cards: a ConstraintLayout holding seven included card bindings,
 * each fed an Item read from a LiveData on a MainCourseTabAIFunctionItem. setAiFunctionItem,
 * invalidateAll and the field-change callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, re-reads only the LiveData whose bits are
 * set, and registers them so later value changes set bits again. It then pushes each value and a
 * VISIBLE or GONE state into its card, and at most one of the two slot-four cards is shown. Clicks
 * on any card come back through onViewClick with a source id and go to the item's onItemClick with
 * that card's current LiveData value.
 */
package com.sybenor.sybenor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;

/**
 * Implements ClickHandler so the seven listeners built in the constructor can route clicks back
 * into onViewClick on this same binding, each carrying its own source id.
 */
public class MainCourseTabPhoneFragmentAiFunctionItemBindingImpl extends MainCourseTabPhoneFragmentAiFunctionItemBinding implements com.sybenor.sybenor.generated.callback.ViewClickListener.ClickHandler {

    /**
     * Include table for the root, view index 0: seven copies of the card layout placed at binding
     * indices 1 through 7; its size of 10 matches the binding count passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // The three arrays line up entry by entry (layout name, binding index, layout resource),
        // so adding or removing a card means changing all three together with the count above.
        sIncludes.setIncludes(0, 
            new String[] {"main_course_tab_phone_fragment_ai_function_card", "main_course_tab_phone_fragment_ai_function_card", "main_course_tab_phone_fragment_ai_function_card", "main_course_tab_phone_fragment_ai_function_card", "main_course_tab_phone_fragment_ai_function_card", "main_course_tab_phone_fragment_ai_function_card", "main_course_tab_phone_fragment_ai_function_card"},
            new int[] {1, 2, 3, 4, 5, 6, 7},
            new int[] {R.layout.main_course_tab_phone_fragment_ai_function_card, R.layout.main_course_tab_phone_fragment_ai_function_card, R.layout.main_course_tab_phone_fragment_ai_function_card, R.layout.main_course_tab_phone_fragment_ai_function_card, R.layout.main_course_tab_phone_fragment_ai_function_card, R.layout.main_course_tab_phone_fragment_ai_function_card, R.layout.main_course_tab_phone_fragment_ai_function_card});
        // Views with ids that have no binding of their own still get array slots: the guideline at
        // index 8 and the barrier at index 9, the last two of the ten.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ai_function_vertical_guideline, 8);
        sViewsWithIds.put(R.id.ai_function_slot4_barrier, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * mapBindings walks the root and fills a ten-entry array: index 0 the root layout, 1 to 7 the
     * card bindings, 8 the guideline and 9 the barrier, which the private constructor then unpacks
     * by index.
     */
    public MainCourseTabPhoneFragmentAiFunctionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MainCourseTabPhoneFragmentAiFunctionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of local field ids this binding can observe, matching cases 0 to 12 in
        // onFieldChange. The order of the card arguments decides which array index becomes which
        // cardSlot field, so it must stay in step with the superclass constructor's parameter
        // order.
        super(bindingComponent, root, 13
            , (androidx.constraintlayout.widget.Barrier) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding) bindings[1]
            , (com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding) bindings[2]
            , (com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding) bindings[3]
            , (com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding) bindings[6]
            , (com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding) bindings[4]
            , (com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding) bindings[5]
            , (com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding) bindings[7]
            );
        // Each of the seven cards is linked to this binding as its container; invalidateAll,
        // hasPendingBindings, setLifecycleOwner and executeBindings all treat the same seven cards
        // as part of this binding.
        setContainedBinding(this.cardSlot0);
        setContainedBinding(this.cardSlot1);
        setContainedBinding(this.cardSlot2);
        setContainedBinding(this.cardSlot3);
        setContainedBinding(this.cardSlot4);
        setContainedBinding(this.cardSlot4Large);
        setContainedBinding(this.cardSlot5);
        // Index 0 is the root ConstraintLayout; in this class it is used only to clear its tag.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag records this binding on the root view so it can be found from that view
        // later.
        setRootTag(root);
        // listeners
        mCallback6 = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 6);
        // Each listener carries a fixed source id that onViewClick switches on. executeBindings
        // attaches them as id 1 to cardSlot0, 2 to cardSlot1, 3 to cardSlot2, 4 to cardSlot4, 5 to
        // cardSlot4Large, 6 to cardSlot3 and 7 to cardSlot5, so an id does not follow the slot
        // number.
        mCallback2 = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 2);
        mCallback7 = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 7);
        mCallback3 = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 3);
        mCallback4 = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 4);
        mCallback5 = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 5);
        mCallback1 = new com.sybenor.sybenor.generated.callback.ViewClickListener(this, 1);
        // Called last, once every listener exists, because the first executeBindings pass attaches
        // them under bit 0x4000. Since the field initializer runs before this body, the all-ones
        // start value of mDirtyFlags is replaced here by just that bit, and 0x4000 is in every
        // mask tested, so the first pass runs every step.
        invalidateAll();
    }

    /**
     * Forces a full rebind: assigning (not OR-ing) 0x4000 sets the one bit that every mask in
     * executeBindings includes, so all values, visibilities and the click listeners are applied
     * again, and each card is invalidated before one rebind is requested for the whole tree.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4000L;
        }
        // Cards are invalidated too, so their own bindings rerun even when the item handed to them
        // in the next pass is the same object as before.
        cardSlot0.invalidateAll();
        cardSlot1.invalidateAll();
        cardSlot2.invalidateAll();
        cardSlot4.invalidateAll();
        cardSlot4Large.invalidateAll();
        cardSlot3.invalidateAll();
        cardSlot5.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any dirty bit or any card has pending bindings,
     * checking this binding first and returning at the first hit; false only when all eight are
     * clean.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (cardSlot0.hasPendingBindings()) {
            return true;
        }
        if (cardSlot1.hasPendingBindings()) {
            return true;
        }
        if (cardSlot2.hasPendingBindings()) {
            return true;
        }
        if (cardSlot4.hasPendingBindings()) {
            return true;
        }
        if (cardSlot4Large.hasPendingBindings()) {
            return true;
        }
        if (cardSlot3.hasPendingBindings()) {
            return true;
        }
        if (cardSlot5.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 16, the same id setAiFunctionItem passes to notifyPropertyChanged, is
     * accepted; any other id leaves all state untouched and returns false. A value of the wrong
     * type for id 16 fails the cast with ClassCastException before anything is stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setAiFunctionItem((com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIFunctionItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new item and sets bit 0x2000, which is in the mask of every LiveData step in
     * executeBindings, so all six LiveData are re-read from the new item and re-registered. With
     * null, every read yields null, so every card is hidden and receives a null item.
     */
    @Override
    public void setAiFunctionItem(@Nullable com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIFunctionItem AiFunctionItem) {
        this.mAiFunctionItem = AiFunctionItem;
        // The field is written before the bit is set under the lock, so the pass that clears this
        // bit reads the new item.
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * Passes the same owner to all seven cards so any LiveData the cards observe follows the same
     * lifecycle as this binding's own registrations.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        cardSlot0.setLifecycleOwner(lifecycleOwner);
        cardSlot1.setLifecycleOwner(lifecycleOwner);
        cardSlot2.setLifecycleOwner(lifecycleOwner);
        cardSlot4.setLifecycleOwner(lifecycleOwner);
        cardSlot4Large.setLifecycleOwner(lifecycleOwner);
        cardSlot3.setLifecycleOwner(lifecycleOwner);
        cardSlot5.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Maps an observed field to its dirty bit: local field n sets bit 1 << n, for example field 9,
     * the slot-four LiveData registered in executeBindings, sets 0x200. Fields 4, 5, 6, 9, 10 and
     * 11 are LiveData (slot five, slot two, photo translate, slot four, slot three, photo
     * question); the rest are card bindings. True means a bit was set and a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onCardSlot0((com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding) object, fieldId);
            case 1 :
                return onCardSlot1((com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding) object, fieldId);
            case 2 :
                return onCardSlot2((com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding) object, fieldId);
            case 3 :
                return onCardSlot3((com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding) object, fieldId);
            case 4 :
                return onItemSlot4((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item>) object, fieldId);
            case 5 :
                return onItemSlot5((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item>) object, fieldId);
            case 6 :
                return onItemSlot6((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item>) object, fieldId);
            case 7 :
                return onCardSlot7((com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding) object, fieldId);
            case 8 :
                return onCardSlot8((com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding) object, fieldId);
            case 9 :
                return onItemSlot9((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item>) object, fieldId);
            case 10 :
                return onItemSlot10((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item>) object, fieldId);
            case 11 :
                return onItemSlot11((androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item>) object, fieldId);
            case 12 :
                return onCardSlot12((com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding) object, fieldId);
        }
        // Local field ids outside 0 to 12 are ignored and report no change.
        return false;
    }
    /**
     * Every handler below accepts only fieldId 0, the change of the whole observed object; any
     * other field id returns false and sets nothing. Whatever its parameter is called, onCardSlot2
     * serves local field 2 and sets 0x4.
     */
    private boolean onCardSlot2(com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot0, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    /**
     * Serves local field 12 and sets 0x1000, the highest per-field bit, one below the item bit
     * 0x2000.
     */
    private boolean onCardSlot12(com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot1, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        return true;
    }
    private boolean onCardSlot8(com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot2, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        return true;
    }
    private boolean onCardSlot7(com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot3, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        return true;
    }
    private boolean onCardSlot3(com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot4, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    private boolean onCardSlot0(com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot4Large, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onCardSlot1(com.sybenor.sybenor.databinding.MainCourseTabPhoneFragmentAiFunctionCardBinding cardSlot5, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    /**
     * Serves local field 11, the photo-question LiveData, and sets 0x800, which opens the
     * cardSlot0 steps under mask 0x6800.
     */
    private boolean onItemSlot11(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> MainCourseTabAIFunctionItemCardSlot0, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        return true;
    }
    /**
     * Serves local field 6, the photo-translate LiveData, setting 0x40 for the cardSlot1 steps
     * under mask 0x6040.
     */
    private boolean onItemSlot6(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> MainCourseTabAIFunctionItemCardSlot1, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        return true;
    }
    /**
     * Serves local field 10, the slot-three LiveData, setting 0x400 for the cardSlot2 steps under
     * mask 0x6400.
     */
    private boolean onItemSlot10(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> MainCourseTabAIFunctionItemCardSlot2, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        return true;
    }
    /**
     * Serves local field 5, the slot-two LiveData, setting 0x20 for the cardSlot3 steps under mask
     * 0x6020.
     */
    private boolean onItemSlot5(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> MainCourseTabAIFunctionItemCardSlot3, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }
    /**
     * Serves local field 9, the slot-four LiveData; 0x200 opens both the slot-four visibility step
     * (0x6210) and the slot-four value step (0x6200).
     */
    private boolean onItemSlot9(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> MainCourseTabAIFunctionItemCardSlot4, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        return true;
    }
    /**
     * Serves local field 4, the slot-five LiveData; its bit 0x10 is in both the slot-five mask
     * 0x6010 and the slot-four visibility mask 0x6210, because whether slot five has an item
     * decides which slot-four card shows.
     */
    private boolean onItemSlot4(androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> MainCourseTabAIFunctionItemCardSlot5, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }

    /**
     * sourceId picks the LiveData belonging to the clicked card, and the item's onItemClick gets
     * the clicked view and that LiveData's value read at click time, not the value last bound.
     * Nothing happens when no item is set or the chosen LiveData is null; a null value inside a
     * non-null LiveData is still passed on.
     */
    @Override
    public final void onViewClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Id 6 comes from cardSlot3 and reads the slot-two LiveData, the same one
            // executeBindings binds to that card.
            case 6: {
                // localize variables for thread safety
                // aiFunctionItem
                com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIFunctionItem aiFunctionItem = mAiFunctionItem;
                // aiFunctionItem != null
                boolean aiFunctionItemJavaLangObjectNull = false;
                // aiFunctionItem.getSlotTwoItem()
                androidx.lifecycle.LiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> aiFunctionItemLocalExamItem = null;
                // aiFunctionItem.getSlotTwoItem() != null
                boolean aiFunctionItemLocalExamItemJavaLangObjectNull = false;



                aiFunctionItemJavaLangObjectNull = (aiFunctionItem) != (null);
                if (aiFunctionItemJavaLangObjectNull) {


                    aiFunctionItemLocalExamItem = aiFunctionItem.getSlotTwoItem();

                    aiFunctionItemLocalExamItemJavaLangObjectNull = (aiFunctionItemLocalExamItem) != (null);
                    if (aiFunctionItemLocalExamItemJavaLangObjectNull) {




                        // getValue() is read now, so a click sees the newest value even if
                        // executeBindings has not yet run since the LiveData changed.
                        aiFunctionItem.onItemClick(callbackArg_0, aiFunctionItemLocalExamItem.getValue());
                    }
                }
                break;
            }
            // Id 2 comes from cardSlot1 and reads the photo-translate LiveData.
            case 2: {
                // localize variables for thread safety
                // aiFunctionItem
                com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIFunctionItem aiFunctionItem = mAiFunctionItem;
                // aiFunctionItem != null
                boolean aiFunctionItemJavaLangObjectNull = false;
                // aiFunctionItem.getPhotoTranslateItem()
                androidx.lifecycle.LiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> aiFunctionItemPhotoTranslateItem = null;
                // aiFunctionItem.getPhotoTranslateItem() != null
                boolean aiFunctionItemPhotoTranslateItemJavaLangObjectNull = false;



                aiFunctionItemJavaLangObjectNull = (aiFunctionItem) != (null);
                if (aiFunctionItemJavaLangObjectNull) {


                    aiFunctionItemPhotoTranslateItem = aiFunctionItem.getPhotoTranslateItem();

                    aiFunctionItemPhotoTranslateItemJavaLangObjectNull = (aiFunctionItemPhotoTranslateItem) != (null);
                    if (aiFunctionItemPhotoTranslateItemJavaLangObjectNull) {




                        aiFunctionItem.onItemClick(callbackArg_0, aiFunctionItemPhotoTranslateItem.getValue());
                    }
                }
                break;
            }
            // Id 7 comes from cardSlot5 and reads the slot-five LiveData.
            case 7: {
                // localize variables for thread safety
                // aiFunctionItem
                com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIFunctionItem aiFunctionItem = mAiFunctionItem;
                // aiFunctionItem != null
                boolean aiFunctionItemJavaLangObjectNull = false;
                // aiFunctionItem.getSlotFiveItem()
                androidx.lifecycle.LiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> aiFunctionItemSlotFiveItem = null;
                // aiFunctionItem.getSlotFiveItem() != null
                boolean aiFunctionItemSlotFiveItemJavaLangObjectNull = false;



                aiFunctionItemJavaLangObjectNull = (aiFunctionItem) != (null);
                if (aiFunctionItemJavaLangObjectNull) {


                    aiFunctionItemSlotFiveItem = aiFunctionItem.getSlotFiveItem();

                    aiFunctionItemSlotFiveItemJavaLangObjectNull = (aiFunctionItemSlotFiveItem) != (null);
                    if (aiFunctionItemSlotFiveItemJavaLangObjectNull) {




                        aiFunctionItem.onItemClick(callbackArg_0, aiFunctionItemSlotFiveItem.getValue());
                    }
                }
                break;
            }
            // Id 3 comes from cardSlot2 and reads the slot-three LiveData.
            case 3: {
                // localize variables for thread safety
                // aiFunctionItem
                com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIFunctionItem aiFunctionItem = mAiFunctionItem;
                // aiFunctionItem != null
                boolean aiFunctionItemJavaLangObjectNull = false;
                // aiFunctionItem.getSlotThreeItem()
                androidx.lifecycle.LiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> aiFunctionItemNotebookItem = null;
                // aiFunctionItem.getSlotThreeItem() != null
                boolean aiFunctionItemNotebookItemJavaLangObjectNull = false;



                aiFunctionItemJavaLangObjectNull = (aiFunctionItem) != (null);
                if (aiFunctionItemJavaLangObjectNull) {


                    aiFunctionItemNotebookItem = aiFunctionItem.getSlotThreeItem();

                    aiFunctionItemNotebookItemJavaLangObjectNull = (aiFunctionItemNotebookItem) != (null);
                    if (aiFunctionItemNotebookItemJavaLangObjectNull) {




                        aiFunctionItem.onItemClick(callbackArg_0, aiFunctionItemNotebookItem.getValue());
                    }
                }
                break;
            }
            // Id 4 comes from the regular slot-four card, cardSlot4.
            case 4: {
                // localize variables for thread safety
                // aiFunctionItem
                com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIFunctionItem aiFunctionItem = mAiFunctionItem;
                // aiFunctionItem != null
                boolean aiFunctionItemJavaLangObjectNull = false;
                // aiFunctionItem.getSlotFourItem()
                androidx.lifecycle.LiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> aiFunctionItemSlotFourItem = null;
                // aiFunctionItem.getSlotFourItem() != null
                boolean aiFunctionItemSlotFourItemJavaLangObjectNull = false;



                aiFunctionItemJavaLangObjectNull = (aiFunctionItem) != (null);
                if (aiFunctionItemJavaLangObjectNull) {


                    aiFunctionItemSlotFourItem = aiFunctionItem.getSlotFourItem();

                    aiFunctionItemSlotFourItemJavaLangObjectNull = (aiFunctionItemSlotFourItem) != (null);
                    if (aiFunctionItemSlotFourItemJavaLangObjectNull) {




                        aiFunctionItem.onItemClick(callbackArg_0, aiFunctionItemSlotFourItem.getValue());
                    }
                }
                break;
            }
            // Id 5 comes from cardSlot4Large; it reads the same slot-four LiveData as id 4, since
            // both slot-four cards are given the same item.
            case 5: {
                // localize variables for thread safety
                // aiFunctionItem
                com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIFunctionItem aiFunctionItem = mAiFunctionItem;
                // aiFunctionItem != null
                boolean aiFunctionItemJavaLangObjectNull = false;
                // aiFunctionItem.getSlotFourItem()
                androidx.lifecycle.LiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> aiFunctionItemSlotFourItem = null;
                // aiFunctionItem.getSlotFourItem() != null
                boolean aiFunctionItemSlotFourItemJavaLangObjectNull = false;



                aiFunctionItemJavaLangObjectNull = (aiFunctionItem) != (null);
                if (aiFunctionItemJavaLangObjectNull) {


                    aiFunctionItemSlotFourItem = aiFunctionItem.getSlotFourItem();

                    aiFunctionItemSlotFourItemJavaLangObjectNull = (aiFunctionItemSlotFourItem) != (null);
                    if (aiFunctionItemSlotFourItemJavaLangObjectNull) {




                        aiFunctionItem.onItemClick(callbackArg_0, aiFunctionItemSlotFourItem.getValue());
                    }
                }
                break;
            }
            // Id 1 comes from cardSlot0 and reads the photo-question LiveData.
            case 1: {
                // localize variables for thread safety
                // aiFunctionItem
                com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIFunctionItem aiFunctionItem = mAiFunctionItem;
                // aiFunctionItem != null
                boolean aiFunctionItemJavaLangObjectNull = false;
                // aiFunctionItem.getPhotoQuestionItem()
                androidx.lifecycle.LiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> aiFunctionItemPhotoQuestionItem = null;
                // aiFunctionItem.getPhotoQuestionItem() != null
                boolean aiFunctionItemPhotoQuestionItemJavaLangObjectNull = false;



                aiFunctionItemJavaLangObjectNull = (aiFunctionItem) != (null);
                if (aiFunctionItemJavaLangObjectNull) {


                    aiFunctionItemPhotoQuestionItem = aiFunctionItem.getPhotoQuestionItem();

                    aiFunctionItemPhotoQuestionItemJavaLangObjectNull = (aiFunctionItemPhotoQuestionItem) != (null);
                    if (aiFunctionItemPhotoQuestionItemJavaLangObjectNull) {




                        aiFunctionItem.onItemClick(callbackArg_0, aiFunctionItemPhotoQuestionItem.getValue());
                    }
                }
                break;
            }
        }
    }

    /**
     * Each step is guarded by a mask of 0x4000 and 0x2000 plus the bits of the LiveData it reads,
     * so a full invalidation or a new item runs every step while one LiveData change runs only the
     * steps that use it. Bits above 0x4000 exist only in the local copy, recording which way a
     * value went; 0x400000 and 0x10000000 are the ones read again. Card bindings run last, after
     * their inputs are set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags inside one lock means a change that arrives while this
            // pass runs sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so every step in this pass uses the same item even if setAiFunctionItem runs
        // meanwhile.
        com.sybenor.sybenor.course.viewmodel.MainCourseTabFragmentViewModel.MainCourseTabAIFunctionItem aiFunctionItem = mAiFunctionItem;
        com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item aiFunctionItemPhotoQuestionItemGetValue = null;
        com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item aiFunctionItemPhotoTranslateItemGetValue = null;
        com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item aiFunctionItemNotebookItemGetValue = null;
        com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item aiFunctionItemLocalExamItemGetValue = null;
        com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item aiFunctionItemSlotFourItemGetValue = null;
        com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item aiFunctionItemSlotFiveItemGetValue = null;
        androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> aiFunctionItemSlotFiveItem = null;
        // These start at 0, which is View.VISIBLE, but each one is assigned in a step whose mask
        // contains the mask of the step that applies it, so the default is never applied.
        int aiFunctionItemPhotoQuestionItemVisibility = 0;
        int aiFunctionItemPhotoTranslateItemVisibility = 0;
        int aiFunctionItemNotebookItemVisibility = 0;
        int aiFunctionItemLocalExamItemVisibility = 0;
        int aiFunctionItemSlotFiveItemVisibility = 0;
        int cardSlot4Visibility = 0;
        int cardSlot4LargeVisibility = 0;
        // regular slot four card: slot four and slot five both have an item
        boolean aiFunctionItemSlotFiveItemGetValueNotNull = false;
        boolean aiFunctionItemSlotFourItemGetValueNotNull = false;
        // large slot four card: slot four has an item, slot five has none
        boolean cardSlot4LargeShown = false;

        // Union of every LiveData mask below: 0x4000, 0x2000 and the LiveData bits 0x800, 0x400,
        // 0x200, 0x40, 0x20 and 0x10.
        if ((dirtyFlags & 0x6e70L) != 0) {

                // Slot five, local field 4: runs when its LiveData, the item or everything
                // changed.
                if ((dirtyFlags & 0x6010L) != 0) {

                        if (aiFunctionItem != null) {
                            // read aiFunctionItem.slotFiveItem
                            aiFunctionItemSlotFiveItem = aiFunctionItem.getSlotFiveItem();
                        }
                        // Registering keeps field 4 observing whichever LiveData the current item
                        // returns, so a later value change calls onItemSlot4 and sets 0x10;
                        // registering null with no item stops observing the previous item's
                        // LiveData.
                        updateLiveDataRegistration(4, aiFunctionItemSlotFiveItem);


                        if (aiFunctionItemSlotFiveItem != null) {
                            // read aiFunctionItem.slotFiveItem.getValue()
                            aiFunctionItemSlotFiveItemGetValue = aiFunctionItemSlotFiveItem.getValue();
                        }


                        // read aiFunctionItem.slotFiveItem.getValue() != null
                        aiFunctionItemSlotFiveItemGetValueNotNull = (aiFunctionItemSlotFiveItemGetValue) != (null);
                        // At this point the flag means only that slot five has a value, which is
                        // what cardSlot5's visibility is computed from just below; the slot-four
                        // steps later reuse the same variable with a narrower meaning.
                        if(aiFunctionItemSlotFiveItemGetValueNotNull) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }


                        // read aiFunctionItem.slotFiveItem.getValue() != null ? View.VISIBLE : View.GONE
                        aiFunctionItemSlotFiveItemVisibility = ((aiFunctionItemSlotFiveItemGetValueNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // Slot two, local field 5, feeds cardSlot3; a null LiveData and a null value both
                // end as GONE with a null item handed to the card.
                if ((dirtyFlags & 0x6020L) != 0) {
                        androidx.lifecycle.LiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> aiFunctionItemLocalExamItem = null;

                        if (aiFunctionItem != null) {
                            // read aiFunctionItem.localExamItem
                            aiFunctionItemLocalExamItem = aiFunctionItem.getSlotTwoItem();
                        }
                        updateLiveDataRegistration(5, aiFunctionItemLocalExamItem);


                        if (aiFunctionItemLocalExamItem != null) {
                            // read aiFunctionItem.localExamItem.getValue()
                            aiFunctionItemLocalExamItemGetValue = aiFunctionItemLocalExamItem.getValue();
                        }


                        // read aiFunctionItem.localExamItem.getValue() != null
                        boolean aiFunctionItemLocalExamItemGetValueNotNull = (aiFunctionItemLocalExamItemGetValue) != (null);
                        dirtyFlags |= ((aiFunctionItemLocalExamItemGetValueNotNull) ? (0x40000000L) : (0x20000000L));


                        // read aiFunctionItem.localExamItem.getValue() != null ? View.VISIBLE : View.GONE
                        aiFunctionItemLocalExamItemVisibility = ((aiFunctionItemLocalExamItemGetValueNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // Photo translate, local field 6, feeds cardSlot1 by the same rule: VISIBLE only
                // when the value is non-null.
                if ((dirtyFlags & 0x6040L) != 0) {
                        androidx.lifecycle.LiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> aiFunctionItemPhotoTranslateItem = null;

                        if (aiFunctionItem != null) {
                            // read aiFunctionItem.photoTranslateItem
                            aiFunctionItemPhotoTranslateItem = aiFunctionItem.getPhotoTranslateItem();
                        }
                        updateLiveDataRegistration(6, aiFunctionItemPhotoTranslateItem);


                        if (aiFunctionItemPhotoTranslateItem != null) {
                            // read aiFunctionItem.photoTranslateItem.getValue()
                            aiFunctionItemPhotoTranslateItemGetValue = aiFunctionItemPhotoTranslateItem.getValue();
                        }


                        // read aiFunctionItem.photoTranslateItem.getValue() != null
                        boolean aiFunctionItemPhotoTranslateItemGetValueNotNull = (aiFunctionItemPhotoTranslateItemGetValue) != (null);
                        dirtyFlags |= ((aiFunctionItemPhotoTranslateItemGetValueNotNull) ? (0x4000000L) : (0x2000000L));


                        // read aiFunctionItem.photoTranslateItem.getValue() != null ? View.VISIBLE : View.GONE
                        aiFunctionItemPhotoTranslateItemVisibility = ((aiFunctionItemPhotoTranslateItemGetValueNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // Slot four decides both slot-four cards. Its mask also holds slot five's bit
                // 0x10, so this reruns when only slot five changed, since the choice between the
                // two cards depends on both values.
                if ((dirtyFlags & 0x6210L) != 0) {
                        androidx.lifecycle.LiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> aiFunctionItemSlotFourItem = null;

                        if (aiFunctionItem != null) {
                            // read aiFunctionItem.slotFourItem
                            aiFunctionItemSlotFourItem = aiFunctionItem.getSlotFourItem();
                        }
                        updateLiveDataRegistration(9, aiFunctionItemSlotFourItem);


                        if (aiFunctionItemSlotFourItem != null) {
                            // read aiFunctionItem.slotFourItem.getValue()
                            aiFunctionItemSlotFourItemGetValue = aiFunctionItemSlotFourItem.getValue();
                        }


                        // read aiFunctionItem.slotFourItem.getValue() != null
                        aiFunctionItemSlotFourItemGetValueNotNull = (aiFunctionItemSlotFourItemGetValue) != (null);
                        // A non-null slot-four value sets 0x400000 and 0x10000000, the bits that
                        // open the slot-five re-read below; a null value sets other bits and keeps
                        // that step shut, so both slot-four cards end hidden.
                        if(aiFunctionItemSlotFourItemGetValueNotNull) {
                                dirtyFlags |= 0x400000L;
                                dirtyFlags |= 0x10000000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                                dirtyFlags |= 0x8000000L;
                        }
                }
                // Slot three, local field 10, feeds cardSlot2: VISIBLE only when its value is
                // non-null.
                if ((dirtyFlags & 0x6400L) != 0) {
                        androidx.lifecycle.LiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> aiFunctionItemNotebookItem = null;

                        if (aiFunctionItem != null) {
                            // read aiFunctionItem.notebookItem
                            aiFunctionItemNotebookItem = aiFunctionItem.getSlotThreeItem();
                        }
                        updateLiveDataRegistration(10, aiFunctionItemNotebookItem);


                        if (aiFunctionItemNotebookItem != null) {
                            // read aiFunctionItem.notebookItem.getValue()
                            aiFunctionItemNotebookItemGetValue = aiFunctionItemNotebookItem.getValue();
                        }


                        // read aiFunctionItem.notebookItem.getValue() != null
                        boolean aiFunctionItemNotebookItemGetValueNotNull = (aiFunctionItemNotebookItemGetValue) != (null);
                        dirtyFlags |= ((aiFunctionItemNotebookItemGetValueNotNull) ? (0x100000000L) : (0x80000000L));


                        // read aiFunctionItem.notebookItem.getValue() != null ? View.VISIBLE : View.GONE
                        aiFunctionItemNotebookItemVisibility = ((aiFunctionItemNotebookItemGetValueNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // Photo question, local field 11, feeds cardSlot0: VISIBLE only when its value is
                // non-null.
                if ((dirtyFlags & 0x6800L) != 0) {
                        androidx.lifecycle.LiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> aiFunctionItemPhotoQuestionItem = null;

                        if (aiFunctionItem != null) {
                            // read aiFunctionItem.photoQuestionItem
                            aiFunctionItemPhotoQuestionItem = aiFunctionItem.getPhotoQuestionItem();
                        }
                        updateLiveDataRegistration(11, aiFunctionItemPhotoQuestionItem);


                        if (aiFunctionItemPhotoQuestionItem != null) {
                            // read aiFunctionItem.photoQuestionItem.getValue()
                            aiFunctionItemPhotoQuestionItemGetValue = aiFunctionItemPhotoQuestionItem.getValue();
                        }


                        // read aiFunctionItem.photoQuestionItem.getValue() != null
                        boolean aiFunctionItemPhotoQuestionItemGetValueNotNull = (aiFunctionItemPhotoQuestionItemGetValue) != (null);
                        dirtyFlags |= ((aiFunctionItemPhotoQuestionItemGetValueNotNull) ? (0x40000L) : (0x20000L));


                        // read aiFunctionItem.photoQuestionItem.getValue() != null ? View.VISIBLE : View.GONE
                        aiFunctionItemPhotoQuestionItemVisibility = ((aiFunctionItemPhotoQuestionItemGetValueNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // Runs only when slot four has a value. Slot five is read again because a change to slot
        // four alone (bit 0x200) skips the slot-five step, which would leave the slot-five value
        // null and its flag false here.
        if ((dirtyFlags & 0x10400000L) != 0) {
                // With no item it falls back to the LiveData read in the slot-five step, which in
                // that case is null as well.
                androidx.lifecycle.MutableLiveData<com.sybenor.sybenor.course.model.MainCourseTabData.AiFunctionData.Item> aiFunctionItemSlotFiveItem1 = ((aiFunctionItem != null) ? (aiFunctionItem.getSlotFiveItem()) : (aiFunctionItemSlotFiveItem));
                // Re-registers field 4 with the LiveData just read, so slot five stays observed
                // even in a pass that skipped the slot-five step.
                updateLiveDataRegistration(4, aiFunctionItemSlotFiveItem1);


                if (aiFunctionItemSlotFiveItem1 != null) {
                    // read aiFunctionItem.slotFiveItem.getValue()
                    aiFunctionItemSlotFiveItemGetValue = aiFunctionItemSlotFiveItem1.getValue();
                }


                // Large-card candidate: slot four has a value and slot five has none. Example:
                // slot four holds an item and slot five holds null, so this is true.
                cardSlot4LargeShown = ((dirtyFlags & 0x10000000L) != 0) && ((aiFunctionItemSlotFiveItemGetValue) == (null));
                if ((dirtyFlags & 0x400000L) != 0) {
                        boolean aiFunctionItemSlotFiveItemGetValueNotNull1 = (aiFunctionItemSlotFiveItemGetValue) != (null);
                        if ((dirtyFlags & 0x6010L) != 0) {
                                dirtyFlags |= ((aiFunctionItemSlotFiveItemGetValueNotNull1) ? (0x10000L) : (0x8000L));
                        }
                        // The flag now carries the freshly read slot-five state; with slot four
                        // known non-null here, it means both slots have values.
                        aiFunctionItemSlotFiveItemGetValueNotNull = aiFunctionItemSlotFiveItemGetValueNotNull1;
                }
        }
        // Turns the two values into the two slot-four visibilities so at most one card shows. Four
        // and five both set gives cardSlot4 VISIBLE and cardSlot4Large GONE; four set and five
        // null gives GONE and VISIBLE; four null gives GONE for both, whatever slot five holds.
        if ((dirtyFlags & 0x6210L) != 0) {
                // Without a slot-four value neither slot-four card may show, so both flags are
                // cleared here; this covers the slot-five step having set the flag true on its
                // own.
                if (!aiFunctionItemSlotFourItemGetValueNotNull) {
                        aiFunctionItemSlotFiveItemGetValueNotNull = false;
                }
                if (!aiFunctionItemSlotFourItemGetValueNotNull) {
                        cardSlot4LargeShown = false;
                }
                dirtyFlags |= ((aiFunctionItemSlotFiveItemGetValueNotNull) ? (0x1000000L) : (0x800000L));
                dirtyFlags |= ((cardSlot4LargeShown) ? (0x100000L) : (0x80000L));


                cardSlot4Visibility = ((aiFunctionItemSlotFiveItemGetValueNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                cardSlot4LargeVisibility = ((cardSlot4LargeShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The listeners are fixed objects, so they are attached only on a full invalidation
        // (0x4000); setting a new item or a LiveData change does not touch them.
        if ((dirtyFlags & 0x4000L) != 0) {
            // api target 1

            this.cardSlot0.getRoot().setOnClickListener(mCallback1);
            this.cardSlot1.getRoot().setOnClickListener(mCallback2);
            this.cardSlot2.getRoot().setOnClickListener(mCallback3);
            this.cardSlot3.getRoot().setOnClickListener(mCallback6);
            this.cardSlot4.getRoot().setOnClickListener(mCallback4);
            this.cardSlot4Large.getRoot().setOnClickListener(mCallback5);
            this.cardSlot5.getRoot().setOnClickListener(mCallback7);
        }
        // cardSlot0 is given the photo-question value even while hidden, so it holds null when
        // GONE.
        if ((dirtyFlags & 0x6800L) != 0) {
            // api target 1

            this.cardSlot0.getRoot().setVisibility(aiFunctionItemPhotoQuestionItemVisibility);
            this.cardSlot0.setAiFunctionItem(aiFunctionItemPhotoQuestionItemGetValue);
        }
        // cardSlot1 takes the photo-translate value and visibility together under one mask.
        if ((dirtyFlags & 0x6040L) != 0) {
            // api target 1

            this.cardSlot1.getRoot().setVisibility(aiFunctionItemPhotoTranslateItemVisibility);
            this.cardSlot1.setAiFunctionItem(aiFunctionItemPhotoTranslateItemGetValue);
        }
        // cardSlot2 takes the slot-three value and visibility together under one mask.
        if ((dirtyFlags & 0x6400L) != 0) {
            // api target 1

            this.cardSlot2.getRoot().setVisibility(aiFunctionItemNotebookItemVisibility);
            this.cardSlot2.setAiFunctionItem(aiFunctionItemNotebookItemGetValue);
        }
        // cardSlot3 takes the slot-two value and visibility together under one mask.
        if ((dirtyFlags & 0x6020L) != 0) {
            // api target 1

            this.cardSlot3.getRoot().setVisibility(aiFunctionItemLocalExamItemVisibility);
            this.cardSlot3.setAiFunctionItem(aiFunctionItemLocalExamItemGetValue);
        }
        // Both slot-four visibilities use mask 0x6210 because they depend on slot five as well as
        // slot four.
        if ((dirtyFlags & 0x6210L) != 0) {
            // api target 1

            this.cardSlot4.getRoot().setVisibility(cardSlot4Visibility);
            this.cardSlot4Large.getRoot().setVisibility(cardSlot4LargeVisibility);
        }
        // Both slot-four cards receive the same slot-four value, but only when slot four (0x200),
        // the item or everything changed; a slot-five change alone alters which card shows, not
        // what the cards hold.
        if ((dirtyFlags & 0x6200L) != 0) {
            // api target 1

            this.cardSlot4.setAiFunctionItem(aiFunctionItemSlotFourItemGetValue);
            this.cardSlot4Large.setAiFunctionItem(aiFunctionItemSlotFourItemGetValue);
        }
        // cardSlot5 depends on slot five only. Example: slot four null and slot five set leaves
        // cardSlot5 VISIBLE while both slot-four cards are GONE.
        if ((dirtyFlags & 0x6010L) != 0) {
            // api target 1

            this.cardSlot5.getRoot().setVisibility(aiFunctionItemSlotFiveItemVisibility);
            this.cardSlot5.setAiFunctionItem(aiFunctionItemSlotFiveItemGetValue);
        }
        // Card bindings run after their items were set above, so each card draws the value handed
        // to it in this pass.
        executeBindingsOn(cardSlot0);
        executeBindingsOn(cardSlot1);
        executeBindingsOn(cardSlot2);
        executeBindingsOn(cardSlot4);
        executeBindingsOn(cardSlot4Large);
        executeBindingsOn(cardSlot3);
        executeBindingsOn(cardSlot5);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
