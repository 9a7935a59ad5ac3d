/*
 * Fragment screen where a user types or scans a URI string and opens it through AppRouter. The
 * scan button starts MipcaActivityCapture from the host activity with request code
 * REQUEST_QR_SCAN. onActivityResult copies the returned "result" extra into the text field. The
 * confirm button routes the field's text and refuses empty input with a toast.
 */
package com.sybenor.sybenor.testweb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.duoyi.provider.qrscan.activity.MipcaActivityCapture;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.arouter.AppRouter;
import com.sybenor.sybenor.base.fragment.BaseFragment;
import com.sybenor.sybenor.utils.StringUtils;

public class TestwebFragment extends BaseFragment implements View.OnClickListener {
    /**
     * onActivityResult handles only results carrying this request code.
     */
    public static final int REQUEST_QR_SCAN = 100;
    private EditText urlEditText;
    
    
    public TestwebFragment() {
        // Required empty public constructor
    }
    
    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment TestwebFragment.
     */
    public static TestwebFragment newInstance() {
        TestwebFragment fragment = new TestwebFragment();
        return fragment;
    }
    
    /**
     * urlEditText is assigned only here, so onClick and onActivityResult depend on this having run
     * first.
     */
    @Override
    public void onViewReady(View view) {
        //扫一扫
        view.findViewById(R.id.btn_qrscan).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        
        urlEditText = view.findViewById(R.id.xue_input_url_text);
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results for other request codes are ignored and leave the field
        // unchanged.
        if (requestCode != REQUEST_QR_SCAN || resultCode != Activity.RESULT_OK) {
            return;
        } else {
            // Null data or extras throw inside the try, and the catch then shows the
            // unrecognised-code toast instead of crashing.
            try {
                Bundle extras = data.getExtras();
                String result = extras.getString("result");
                urlEditText.setText(result);
            } catch (Exception e) {
                Toast.makeText(requireActivity(), "二维码数据无法被识别", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_qrscan:
                Intent intent = new Intent();
                intent.setClass(requireActivity(), MipcaActivityCapture.class);
                // If the capture activity is already in the task, the activities above it are
                // cleared rather than a second copy being started.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                requireActivity().startActivityForResult(intent, REQUEST_QR_SCAN);
                break;
            case R.id.btn_confirm:
                // Empty input shows a prompt and returns without routing anything.
                if (StringUtils.isEmpty(urlEditText.getText().toString())) {
                    Toast.makeText(requireActivity(), "请输入数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The text is routed as typed, without trimming.
                AppRouter.getInstance().openUriString(requireActivity(), urlEditText.getText().toString());
                break;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public int getLayoutId() {
        // Layout that must contain btn_qrscan, btn_confirm and xue_input_url_text, since
        // onViewReady looks them up by id.
        return R.layout.fragment_testweb;
    }
}
