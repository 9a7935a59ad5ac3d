package com.sybenor.sybenor.widget.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.sybenor.sybenor.R;

/**
 * Base of the dialogs that drop from the top of the screen, full width: filter panels and pushed
 * notices. The subclass gives the layout and binds its views (bindViews, initViews or
 * onViewReady); it may set the height as a percentage of the screen and the dimming behind.
 */
public abstract class BaseTopDialogFragment extends BaseDialogFragment {

    public abstract int getLayoutId();

    public void bindViews(View view) {
    }

    public void initViews(View view) {
    }

    public void onViewReady(View view) {
    }

    /** Height in percent of the screen's height; 0 wraps the content. */
    public float getDialogHeightPercent() {
        return getDialogHeight();
    }

    public float getDialogHeight() {
        return 0f;
    }

    /** How much the screen behind is dimmed (0 to 1). */
    public float getDimAmount() {
        return 0.5f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.confirm_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(requireActivity()).inflate(getLayoutId(), null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        bindViews(view);
        initViews(view);
        onViewReady(view);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.TOP;
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            float percent = getDialogHeightPercent();
            wlp.height = percent > 0
                    ? (int) (getResources().getDisplayMetrics().heightPixels * percent / 100f)
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            wlp.dimAmount = getDimAmount();
            if (wlp.dimAmount > 0) {
                wlp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            } else {
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            }
            window.setAttributes(wlp);
        }
    }
}
