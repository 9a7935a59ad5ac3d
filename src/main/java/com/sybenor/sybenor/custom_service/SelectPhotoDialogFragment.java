/*
 * Centered dialog offering photo, camera, video and cancel buttons; each button reports the choice
 * to an optional listener and then dismisses the dialog. The entrance code given to newInstance is
 * stored in the arguments, read back in onAttach, and used in bindViews to hide the video option
 * for one entrance.
 */
package com.sybenor.sybenor.custom_service;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment;

/**
 * 选择本地图片视频对话框
 */
public class SelectPhotoDialogFragment extends BaseCenterDialogFragment implements View.OnClickListener {

    private OnPhotoSelectListener listener;
    /**
     * Defaults to 0 when no arguments are present; only the value 30001 changes the layout.
     */
    private int entrance;

    public static SelectPhotoDialogFragment newInstance(int entrance) {
        Bundle args = new Bundle();
        args.putInt("entrance", entrance);

        SelectPhotoDialogFragment fragment = new SelectPhotoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_select_img_js;
    }

    @Override
    public void bindViews(View view) {
        view.findViewById(R.id.js_img_select_photo).setOnClickListener(this);
        view.findViewById(R.id.js_img_select_camera).setOnClickListener(this);
        view.findViewById(R.id.js_img_select_video).setOnClickListener(this);
        view.findViewById(R.id.js_img_select_cancel).setOnClickListener(this);

        // 此入口不提供视频选项
        if (entrance == 30001) {
            view.findViewById(R.id.js_img_select_video).setVisibility(View.GONE);
            view.findViewById(R.id.js_img_select_video_line).setVisibility(View.GONE);
        }
    }

    /**
     * The listener is held only in a field and not in the arguments, so a dialog rebuilt by the
     * system has none until it is set again; every click still dismisses.
     */
    public void setListener(OnPhotoSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With both set to false, neither the back key nor a touch outside closes the dialog, so
        // the user closes it through one of its buttons.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null){
            // onAttach comes before the fragment's view is created in the lifecycle, so the
            // entrance is known before the view exists.
            entrance = getArguments().getInt("entrance", 0);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.js_img_select_camera:
                if (listener != null) {
                    listener.onCameraSelected();
                }
                dismiss();
                break;
            case R.id.js_img_select_photo:
                if (listener != null) {
                    listener.onPhotoSelected();
                }
                dismiss();
                break;
            case R.id.js_img_select_video:
                if (listener != null) {
                    listener.onVideoSelected();
                }
                dismiss();
                break;
            case R.id.js_img_select_cancel:
                if (listener != null) {
                    listener.cancel();
                }
                dismiss();
                break;
        }
    }

    /**
     * One callback per button; cancel is called for the cancel button only, not for dismissals
     * made any other way.
     */
    public interface OnPhotoSelectListener {
        void onCameraSelected();

        void onVideoSelected();

        void onPhotoSelected();

        void cancel();
    }
}
