/*
 * A panel that checks an image captcha. It shows a captcha image downloaded through
 * CommonImageCodeManager, takes the typed code, and on confirm sends the phone number, device id,
 * typed code and captcha token to a configurable URL. initView inflates the subclass layout (or
 * the default one when the id is 0), wires the click handlers and starts the first download.
 * onClick sends the refresh action to a new captcha and the confirm action to checkImageCode. The
 * request result and the download result arrive at callbackMessage and onDownImageStatus, which
 * are empty here so that subclasses can override them.
 */
package com.sybelio.library.views.imagecode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.base.request.BaseCommonRequestManager;
import com.sybelio.library.R;
import com.sybelio.library.views.AutoDownloadImgView;
import com.sybelio.manager.DeviceInfoManager;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;

import java.util.HashMap;

public abstract class BaseImageCodeView extends RelativeLayout implements android.view.View.OnClickListener, CommonImageCodeManager.OnDownImageCodeStatusListener, BaseCommonRequestManager.OnCommonRequestCallBack {
    public CommonImageCodeManager imageCodeManage;
    private AutoDownloadImgView mImageCodeView; //图形验证码图片
    private Button mCodeBtn;
    private EditText mEditTextView;
    private TextView mTitleView;
    private TextView mRefreshView; //重新获取
    public ImageView mCancelBtn; //关闭图标
    private String mPhone; //手机号
    /**
     * setCheckRequestImageCodeUrl replaces this default before a check is sent.
     */
    private String mRequestUrl = DEFAULT_REQUEST_URL; //检查图形验证码的请求地址
    /**
     * createParams clears and refills this map on every check, so keys from earlier checks never
     * linger.
     */
    public HashMap<String, String> hashMapParams = new HashMap<>();
    private Context context;

    public static final String DEFAULT_REQUEST_URL = "/v2/user/parent/verifycode/get.vpage";

    public BaseImageCodeView(Context context) {
        super(context);
        initView(context);
    }

    public BaseImageCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseImageCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public abstract int getLayoutId();

    public void initView(Context context) {
        // This runs from the superclass constructor, before any subclass field is assigned.
        // getLayoutId must therefore return a value that does not depend on subclass state. The
        // inflated layout must contain every id looked up below.
        if (getLayoutId() == 0) {
            inflate(context, R.layout.base_image_code_dialog, this);
        } else {
            inflate(context, getLayoutId(), this);
        }
        mTitleView = (TextView) findViewById(R.id.base_image_code_dialog_title);
        mImageCodeView = (AutoDownloadImgView) findViewById(R.id.base_image_message_code);
        mRefreshView = (TextView) findViewById(R.id.base_refresh_image_code);
        mRefreshView.setOnClickListener(this);
        mCodeBtn = (Button) findViewById(R.id.base_image_code_ok);
        mCancelBtn = (ImageView) findViewById(R.id.base_dialog_close);
        mCancelBtn.setOnClickListener(this);
        mCodeBtn.setOnClickListener(this);
        mEditTextView = (EditText) findViewById(R.id.login_input_message_code);
        // A new manager is created for each view. refreshImageCode generates a token and starts
        // the download straight away, so a captcha appears as soon as the view is built.
        imageCodeManage = new CommonImageCodeManager();
        imageCodeManage.setAutoDownloadImgView(mImageCodeView, this);
        imageCodeManage.refreshImageCode();
    }

    public void setCheckRequestImageCodeUrl(String url) {
        mRequestUrl = url;
    }

    public void setCodeBtnBg(int res) {
        mCodeBtn.setBackgroundResource(res);
    }

    public void setCodeBtnString(String codeBtn) {
        mCodeBtn.setText(codeBtn);
    }

    public void setRefreshText(String message) {
        mRefreshView.setText(message);
    }

    public void setEditTextHind(String message) {
        mEditTextView.setHint(message);
    }

    public void setTitle(String message) {
        mTitleView.setText(message);
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    /**
     * Puts in exactly four keys. mPhone stays null if setPhone was never called. captchaToken is
     * the token from the latest refresh, so it matches the image currently on screen.
     */
    public HashMap createParams() {
        hashMapParams.clear();
        hashMapParams.put("user_code", mPhone);
        String imei = DeviceInfoManager.getDeviceInfo().getDeviceId();
        hashMapParams.put("imei", imei);
        hashMapParams.put("captchaCode", mEditTextView.getText().toString());
        hashMapParams.put("captchaToken", imageCodeManage.getToken());
        return hashMapParams;
    }

    /**
     * With empty input, the view shows a toast and sends no request. Otherwise it rebuilds the
     * parameters and sends them.
     */
    public void checkImageCode() {
        //图形验证码
        if (Utils.isStringEmpty(mEditTextView.getText().toString())) {
            YQZYToast.getCustomToast("输入正确的验证码").show();
            return;
        } else {
            hashMapParams = createParams();
            requestImageCode();
        }
    }

    /**
     * Passing this routes the server's reply to callbackMessage.
     */
    private void requestImageCode() {
        BaseCommonRequestManager.getInstance().requestCode(mRequestUrl, hashMapParams, this);
    }

    @Override
    public void callbackMessage(boolean successful, String message, int requestCode) {

    }

    /**
     * Only the refresh and confirm ids are handled. Any other view that uses this listener gets no
     * action from it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.base_refresh_image_code) { //重新获取
            imageCodeManage.refreshImageCode();
        } else if (id == R.id.base_image_code_ok) { //点击确定，查看验证码是否正确
            checkImageCode();
        }
    }

    @Override
    public void onDownImageStatus(boolean success, String error) {

    }
}
