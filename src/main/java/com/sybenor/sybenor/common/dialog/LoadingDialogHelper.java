/*
 * Keeps one loading-dialog fragment in static fields. showLoadingWithText creates the fragment or
 * reuses a cached one, adopts any fragment already registered under the tag, then adds or shows it
 * and marks showing. The fragment's dismiss callback clears showing. dismissLoading dismisses the
 * cached fragment and drops the reference. The static state has no synchronization.
 */
package com.sybenor.sybenor.common.dialog;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sybenor.sybenor.utils.ActivityUtils;

public final class LoadingDialogHelper {
    private LoadingDialogHelper() {
    }

    private static final String FRAGMENT_TAG = "loadingFragmentTag";
    /**
     * Cleared by dismissLoading but not by the dismiss callback, so a fragment dismissed some
     * other way stays cached and is reused.
     */
    private static LoadingDialogFragment dialogFragment;
    /**
     * Set after each show and cleared only by DISMISS_CALLBACK; while it is true, further show
     * calls return at once.
     */
    private static boolean showing;
    private static final LoadingDialogFragment.DismissCallback DISMISS_CALLBACK = new LoadingDialogFragment.DismissCallback() {
        @Override
        public void onDismissed() {
            showing = false;
        }
    };

    public static void dismissLoading() {
        if (dialogFragment != null) {
            // With no activity attached, the fragment is dismissed only if it still has a fragment
            // manager; otherwise only if its activity is still valid. The reference is dropped in
            // both cases.
            if (dialogFragment.getActivity() == null ? dialogFragment.getFragmentManager() != null
                    : !ActivityUtils.isActivityInvalid(dialogFragment.getActivity())) {
                dialogFragment.dismissAllowingStateLoss();
            }
            dialogFragment = null;
        }
    }

    public static void showLoading(Context context) {
        showLoadingWithText(context, "");
    }

    public static void showLoadingWithText(Context context, String loadingText) {
        // Only a FragmentActivity that is not finishing can host the fragment; any other context
        // is ignored without an error.
        if (context == null || showing || !(context instanceof FragmentActivity) || ((FragmentActivity) context).isFinishing()) {
            return;
        }
        if (dialogFragment == null) {
            // The text is used only when a new fragment is built; a cached fragment keeps its
            // earlier text.
            if (TextUtils.isEmpty(loadingText)) {
                loadingText = "请稍后";
            }
            LoadingDialogFragment loadingDialogFragment = LoadingDialogFragment.Companion.newInstance(loadingText);
            loadingDialogFragment.setDismissCallback(DISMISS_CALLBACK);
            dialogFragment = loadingDialogFragment;
        }
        Fragment tagged = ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        // The manager can hold a tagged fragment that is not the cached one; it is adopted and
        // given the callback so that showing is still cleared when it is dismissed.
        if (!dialogFragment.isAdded() && tagged instanceof LoadingDialogFragment && tagged != dialogFragment) {
            dialogFragment = (LoadingDialogFragment) tagged;
            dialogFragment.setDismissCallback(DISMISS_CALLBACK);
        }
        // The fragment is added only when nothing is registered under the tag; otherwise the
        // existing one is shown. commitAllowingStateLoss lets this run even after state has been
        // saved.
        if (!dialogFragment.isAdded() && tagged == null) {
            ((FragmentActivity)context).getSupportFragmentManager()
                    .beginTransaction()
                    .add(dialogFragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else {
            ((FragmentActivity)context).getSupportFragmentManager()
                    .beginTransaction()
                    .show(dialogFragment)
                    .commitAllowingStateLoss();
        }
        showing = true;
    }
}
