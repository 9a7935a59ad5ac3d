/*
 * Receives IWXAPI SDK responses and turns a payment result into app events. handleIntent, given
 * the launching or newest intent, calls back onResp, which posts the code and message as JSON,
 * then posts outcome events, and closes the activity.
 */
package com.sybenor.sybenor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sybelio.manager.EventCenterManager;
import com.sybelio.utils.GsonUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * 成功
	 */
	private static final int SUCESS = 0;
	/**
	 * 失败
	 */
	private static final int FAILD = -1;
	/**
	 * 取消
	 */
	private static final int CANCLE = -2;

	private IWXAPI api;

	/**
	 * Serialized with the JSON keys errorCode and errorMsg fixed by SerializedName, so renaming
	 * the fields does not change the event payload.
	 */
	public static class PayResult {
		@SerializedName("errorCode")
		public int errorCode;
		@SerializedName("errorMsg")
		public String errorMsg;

		public PayResult(int errorCode, String errorMsg) {
			this.errorCode = errorCode;
			this.errorMsg = errorMsg;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come before handleIntent, because getIntent would otherwise still return
		// the intent the activity was first created with.
		setIntent(intent);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {

		// 5: 微信支付结果
		if (resp.getType() == 5) {
			// An exception while building or sending the JSON event is swallowed, so the outcome
			// events below are still sent.
			try {
				// 发送微信支付结果
				PayResult wxPayResult = new PayResult(resp.errCode, resp.errStr);
				String jsonStr = GsonUtils.getGsson().toJson(wxPayResult);
				EventCenterManager.asynSendEvent((new EventCenterManager.EventMessage(
						5007, jsonStr)));
			} catch (Exception e) {}

			// Code 0 sends three events, while -2 and -1 both send the same one; any other code
			// sends only the JSON event above.
			switch (resp.errCode) {
			case SUCESS:
				// 支付成功
				EventCenterManager.asynSendEvent((new EventCenterManager.EventMessage(
						4001)));
				
				EventCenterManager.asynSendEvent((new EventCenterManager.EventMessage(
						4024)));

				EventCenterManager.asynSendEvent((new EventCenterManager.EventMessage(
						4018)));
				break;

			case CANCLE:
				// 支付取消
				EventCenterManager.asynSendEvent((new EventCenterManager.EventMessage(
						4019)));
				break;

			case FAILD:
				// 支付失败
				EventCenterManager.asynSendEvent((new EventCenterManager.EventMessage(
						4019)));
				break;

			}
		}
		// Runs for every response type, so the activity never stays open.
		finish();
	}
}
