/*
 * Activity that receives DingTalk's share result. onCreate passes its launch intent to the
 * DingTalk SDK, which calls back onResp with the outcome. onResp reports the result to the
 * listener held by YQShareManager, tagged with platform code 4, and then closes the activity.
 */
package com.sybelio.library.share.dingding;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.sybelio.library.share.StatisticUtils;
import com.sybelio.library.share.YQShareConstant;
import com.sybelio.library.share.YQShareManager;

/**
 * @description: 钉钉回调
 **/
public class DingCallBack extends Activity implements IDDAPIEventHandler {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			IDDShareApi api = DDShareApiFactory.createDDShareApi(this, YQShareConstant
					.DINGDING_APPID, false);
			// handleIntent dispatches to onReq or onResp with this activity as the handler; an
			// exception is only printed, and since finish is called only from onResp, the activity
			// then stays open.
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		int requestErrCode = baseResp.mErrCode;
		// With no listener registered, the activity finishes at once, so no failure toast is shown
		// and no statistic event is recorded.
		if (YQShareManager.getInstance().getOnShareSuccessLinsenter() == null) {
			finish();
			return;
		}
		switch (requestErrCode) {
			case 0:// 回调成功
				YQShareManager.getInstance().getOnShareSuccessLinsenter().shareResult(true, 4);
				break;
			// Every nonzero error code takes this path: it shows a toast with the SDK's error
			// text, logs a share_error event and reports failure.
			default:
				Toast.makeText(this, "分享失败:" + baseResp.mErrStr, Toast.LENGTH_SHORT).show();
				StatisticUtils.onEventInfo("SHARE", "share_error", "ding",
						String.valueOf(requestErrCode), baseResp.mErrStr);
				YQShareManager.getInstance().getOnShareSuccessLinsenter().shareResult(false, 4);
				break;
		}
		finish();
	}
}
