/*
 * Holds the state of one diagnostic row: its name, a plain-text detail, a styled detail and a
 * status code. The status starts at CHECK_WAIT and is moved through the codes below by whoever
 * runs the checks.
 */
package com.sybelio.library.checknetwork;

import android.text.SpannableString;

public class CheckInfo {

    /**
     * The four status codes are 0 waiting, 1 succeeded, 2 running and 3 failed.
     */
    public static int CHECK_WAIT = 0;

    public static int CHECK_SUCCESS = 1;

    public static int CHECK_ING = 2;

    public static int CHECK_FAILED = 3;

    private String checkName;

    private String checkDetail;

    private int checkStatus;

    private SpannableString spannableDetail;

    public CheckInfo() {
        // Starts with an empty styled detail rather than null, so a new row can be read before any
        // check has reported.
        spannableDetail = new SpannableString("");
        checkStatus = CHECK_WAIT;
    }

    public String getCheckDetail() {
        return checkDetail;
    }

    public String getCheckName() {
        return checkName;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public SpannableString getSpannableDetail() {
        return spannableDetail;
    }

    public void setCheckDetail(String checkDetail) {
        this.checkDetail = checkDetail;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * This overload only sets spannableDetail. The String overload above writes checkDetail, so
     * the two details are stored apart.
     */
    public void setCheckDetail(SpannableString spannableString) {
        this.spannableDetail = spannableString;
    }
}
