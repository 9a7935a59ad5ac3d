/*
 * Base dialog fragment that guards showing against a destroyed host or one that has saved its
 * state, and reports dismissal to one optional DismissListener. showSafely and show both tolerate
 * hosts that can no longer commit normally. onCancel and onDismiss both route to notifyDismiss,
 * whose flag limits the listener to a single call until the fragment attaches again.
 */
package com.sybenor.sybenor.widget.dialogfragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sybenor.sybenor.utils.ActivityUtils;

/**
 * The dismissListener is notified once when the dialog is cancelled or dismissed, also when a
 * subclass calls notifyDismiss itself before or after dismissing.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected Activity activity;
    protected DismissListener dismissListener;
    /**
     * Reset in onAttach, so a fragment attached again can notify again.
     */
    private boolean dismissNotified;

    public void showSafely(FragmentActivity fragmentActivity, String tag) {
        if (fragmentActivity != null && !ActivityUtils.isActivityDestroyed(fragmentActivity)) {
            // commitAllowingStateLoss lets the add proceed after the host has saved its state,
            // where commit would throw.
            fragmentActivity.getSupportFragmentManager().beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    /**
     * Back presses on the host activity do nothing while this fragment is started (the callback
     * follows this fragment's lifecycle).
     */
    protected void forbidBackToLastPage() {
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        dismissNotified = false;
        // The host context must be an Activity; any other context type fails this cast.
        activity = (Activity) context;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        notifyDismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        notifyDismiss();
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        try {
            // Exceptions from the framework's show, such as committing after state is saved, are
            // printed instead of propagating to the caller.
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void notifyDismiss() {
        if (dismissListener != null && !dismissNotified) {
            dismissNotified = true;
            dismissListener.onDismiss();
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
