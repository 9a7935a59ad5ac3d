/*
 * Shows a centered confirm/cancel dialog with a message taken from the fragment arguments, and
 * reports which button was tapped to an optional listener. newInstance puts the text in the
 * arguments, and onCreate copies it into centerText. bindViews then writes that text to the
 * message view and wires both buttons to onClick.
 */
package com.sybenor.sybenor.playback.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment;

public class PlaybackDownloadDialog extends BaseCenterDialogFragment implements View.OnClickListener {

    /**
     * This is a plain field and is not saved with the fragment. After the system recreates the
     * dialog it is null until setListener runs again, and taps then only dismiss.
     */
    private DownloadDialogListener listener;

    private String centerText = "";

    private TextView messageText;



    public static PlaybackDownloadDialog newInstance(String centerText){
        Bundle arguments = new Bundle();
        arguments.putString("centerText",centerText);
        PlaybackDownloadDialog dialog = new PlaybackDownloadDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_playback_download_layout;
    }

    @Override
    public void bindViews(View contentView) {
        contentView.findViewById(R.id.quit_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.quit_ok).setOnClickListener(this);
        messageText = contentView.findViewById(R.id.alert_msg_text);
        messageText.setText(centerText);
    }

    public interface DownloadDialogListener{

       void onConfirm();

       void onCancel();

    }

    public void setListener(DownloadDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog is dismissed before the callback runs. dismissAllowingStateLoss avoids the
     * exception that a plain dismiss throws once the host state has been saved.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.quit_cancel:
                dismissAllowingStateLoss();
                if (listener!=null){
                    listener.onCancel();
                }
                break;
            case R.id.quit_ok:
                dismissAllowingStateLoss();
                if (listener!=null){
                    listener.onConfirm();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the dialog having been created through newInstance. Without arguments,
        // getArguments returns null.
        centerText = getArguments().getString("centerText");
    }
}
