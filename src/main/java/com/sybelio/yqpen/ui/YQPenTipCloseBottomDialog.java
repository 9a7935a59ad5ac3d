/*
 * A bottom dialog that asks the user to confirm closing. The close button notifies the registered
 * listener and then dismisses, while cancel only dismisses. onCreateView inflates the layout,
 * onViewCreated binds both buttons to this fragment, and onClick tells them apart by view id. The
 * host can set the listener through the setter at any time before the click.
 */
package com.sybelio.yqpen.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sybelio.yqpen.R;

public class YQPenTipCloseBottomDialog extends DialogFragment implements View.OnClickListener {
    private TextView yqpen_tv_cancel;
    private TextView yqpen_tv_close;
    /**
     * Optional callback. When it is null, close just dismisses the dialog.
     */
    private CloseTipeListener mCloseTipeListener;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener is invoked before dismiss(), so it runs while the dialog is still showing.
        if (id == R.id.yqpen_tv_close) {
            if (mCloseTipeListener != null) mCloseTipeListener.onClose();
            dismiss();
        } else if (id == R.id.yqpen_tv_cancel) {
            dismiss();
        }
    }

    public interface CloseTipeListener {
        void onClose();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is created, for the full-screen bottom style
        // to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.YQPenBottomFullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment attaches the view itself.
        return inflater.inflate(R.layout.yqpen_tip_close_bottom_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        yqpen_tv_cancel = view.findViewById(R.id.yqpen_tv_cancel);
        yqpen_tv_close = view.findViewById(R.id.yqpen_tv_close);
        // Both buttons share this fragment as their click listener, and onClick separates them by
        // id.
        yqpen_tv_cancel.setOnClickListener(this);
        yqpen_tv_close.setOnClickListener(this);
    }

    /**
     * Replaces any earlier listener. Passing null turns off the close notification.
     */
    public void setmCloseTipeListener(CloseTipeListener closeTipeListener) {
        mCloseTipeListener = closeTipeListener;
    }

}
