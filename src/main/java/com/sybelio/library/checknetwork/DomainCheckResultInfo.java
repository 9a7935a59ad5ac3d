/*
 * Holds one domain's check outcome: the domain, an overall pass flag, the per-IP results and free
 * text in mEtc.
 */
package com.sybelio.library.checknetwork;

import java.util.ArrayList;
import java.util.List;

public class DomainCheckResultInfo {
    private String mDomain;
    private boolean mCheckResult;
    /**
     * Starts empty, so getmIps returns a list until setmIps replaces it; the getter returns the
     * live list, so callers can add results to it directly.
     */
    private List<IPCheckResultInfo> mIps = new ArrayList<IPCheckResultInfo>();
    private String mEtc;

    public String getmDomain() {
        return mDomain;
    }

    public String getmEtc() {
        return mEtc;
    }

    public List<IPCheckResultInfo> getmIps() {
        return mIps;
    }

    public boolean ismCheckResult() {
        return mCheckResult;
    }

    public void setmCheckResult(boolean mCheckResult) {
        this.mCheckResult = mCheckResult;
    }

    public void setmDomain(String mDomain) {
        this.mDomain = mDomain;
    }

    public void setmEtc(String mEtc) {
        this.mEtc = mEtc;
    }

    public void setmIps(List<IPCheckResultInfo> mIps) {
        this.mIps = mIps;
    }

}
