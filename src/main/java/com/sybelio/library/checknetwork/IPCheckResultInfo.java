/*
 * Holds the outcome of checking one IP address: the address, a pass flag, a failure type code and
 * free text in mEtc.
 */
package com.sybelio.library.checknetwork;

public class IPCheckResultInfo {
    private String mIp;
    private boolean mCheckResult;
    /**
     * Meant to hold RESULT_PING_ERROR or RESULT_GET_ERROR; it stays 0, which matches neither,
     * until setmCheckResultType is called.
     */
    private int mCheckResultType;
    private String mEtc;

    public static final int RESULT_PING_ERROR = 1;
    public static final int RESULT_GET_ERROR = 2;

    public int getmCheckResultType() {
        return mCheckResultType;
    }

    public String getmEtc() {
        return mEtc;
    }

    public String getmIp() {
        return mIp;
    }

    public boolean ismCheckResult() {
        return mCheckResult;
    }

    public void setmCheckResult(boolean mCheckResult) {
        this.mCheckResult = mCheckResult;
    }

    public void setmCheckResultType(int mCheckResultType) {
        this.mCheckResultType = mCheckResultType;
    }

    public void setmEtc(String mEtc) {
        this.mEtc = mEtc;
    }

    public void setmIp(String mIp) {
        this.mIp = mIp;
    }

}
