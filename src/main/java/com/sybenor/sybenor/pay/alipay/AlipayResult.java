package com.sybenor.sybenor.pay.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of an Alipay payment: "resultStatus" (9000 paid, 8000 confirming, 4000 failed,
 * 6001 cancelled, 6002 network error, 6004 unknown) and "memo", the text that goes with it.
 */
public class AlipayResult {
    private String resultStatus;
    private String memo;

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultMessage() {
        return memo;
    }
}
