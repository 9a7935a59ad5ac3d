/*
 * Bottom dialog with take photo, pick from gallery and cancel; each choice calls the matching
 * ImagePickerListener method, if one is set, and then closes the dialog.
 */
package com.sybenor.sybenor.mine.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.dialogfragment.BaseBottomDialogFragment;

/**
 * 拍摄或者选择图片的dialog
 */
public class SelectPhotoDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    private ImagePickerListener listener;

    public interface ImagePickerListener {
        void onTakePhoto();
        void onPickFromGallery();
    }

    /**
     * Attaches an empty arguments bundle, so getArguments returns a non-null bundle for this
     * dialog.
     */
    public static SelectPhotoDialog newInstance() {
        Bundle args = new Bundle();
        SelectPhotoDialog dialog = new SelectPhotoDialog();
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public int getLayoutId() {
        return R.layout.select_photo_from_camera_gallery;
    }

    @Override
    public void initView(View root) {
        TextView cancelTv = root.findViewById(R.id.tv_cancel);
        TextView takePhotoTv = root.findViewById(R.id.tv_take_photo);
        TextView selectPhotoTv = root.findViewById(R.id.tv_select_from_gallery);
        cancelTv.setOnClickListener(this);
        takePhotoTv.setOnClickListener(this);
        selectPhotoTv.setOnClickListener(this);
    }

    public void setImagePickerListener(ImagePickerListener l) {
        this.listener = l;
    }

    /**
     * The listener runs before the dialog closes. dismissAllowingStateLoss lets the dismissal go
     * through even after the host has saved its instance state, where plain dismiss would throw.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_take_photo:
                if (null != listener) {
                    listener.onTakePhoto();
                }
                dismissAllowingStateLoss();
                break;
            case R.id.tv_select_from_gallery:
                if (null != listener) {
                    listener.onPickFromGallery();
                }
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }
}
