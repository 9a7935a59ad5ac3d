/*
 * Bottom dialog that shows a QR code image loaded from a URL, with a button that saves that image
 * and a close button. newInstance packs url, productId and subject into the arguments, and
 * onCreate copies them into fields that initView and the click handler read. A lazily created
 * QrCodeSaver writes the image and reports back through a callback that relabels the button on
 * success. onResume restores the default label, and onDestroy releases the saver.
 */
package com.sybenor.sybenor.study.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.utils.QrCodeSaver;
import com.sybenor.sybenor.widget.dialogfragment.BaseBottomDialogFragment;

public class StudyChatGroupDialogFragment extends BaseBottomDialogFragment implements View.OnClickListener {

    private TextView wechatBtn;
    private String url;
    /**
     * Passed only to the statistics call, together with subject.
     */
    private String productId;
    private String subject;
    /**
     * Created on the first save click and reused for later clicks. onDestroy clears its handler
     * and sets this field back to null.
     */
    private QrCodeSaver qrCodeSaver;

    public static StudyChatGroupDialogFragment newInstance(String url, String productId, String subject) {
        StudyChatGroupDialogFragment studyChatGroupFragment = new StudyChatGroupDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("productId", productId);
        bundle.putString("subject", subject);
        studyChatGroupFragment.setArguments(bundle);
        return studyChatGroupFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.study_chat_group_dlg_layout;
    }

    @Override
    public void initView(View view) {
        wechatBtn = view.findViewById(R.id.wechat_btn);
        wechatBtn.setOnClickListener(this);
        ImageView qrCodeView = view.findViewById(R.id.qr_code);
        view.findViewById(R.id.close_btn).setOnClickListener(this);
        // url was filled from the arguments in onCreate. If the arguments were missing, url is
        // null here.
        ImageLoaderHelper.INSTANCE.loadSafely(url, qrCodeView, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                dismissAllowingStateLoss();
                break;
            case R.id.wechat_btn:
                if (qrCodeSaver == null) {
                    qrCodeSaver = new QrCodeSaver();
                }
                qrCodeSaver.saveImage(activity, url, new QrCodeSaver.SaveResultListener() {
                    @Override
                    public void onResult(boolean isOk) {
                        // The null check guards against the callback arriving when the button
                        // reference is not set.
                        if (isOk && wechatBtn != null) {
                            wechatBtn.setText(activity.getResources().getString(R.string.study_course_detail_qrcode_save_succeed));
                        }
                    }
                });
                // The statistics call runs right after the save is started, whether or not the
                // save succeeds. Any exception it throws is swallowed so the click still
                // completes.
                try {
                    StatsUtil.logRealTimeStats("CourseDetail_ClassGroup_SaveQRCode_Click", productId, subject);
                } catch (Exception e) {
                    // statistics failures are ignored
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
            productId = getArguments().getString("productId");
            subject = getArguments().getString("subject");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (qrCodeSaver != null) {
            qrCodeSaver.clearHandler();
            qrCodeSaver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wechatBtn != null) {
            wechatBtn.setText(activity.getResources().getString(R.string.study_chat_group_wechat_btn));
        }
    }
}
