package com.sybenor.sybenor.signin.model;

import com.sybenor.sybenor.model.BaseObject;

/**
 * Result of /app/captcha/check-sms.vpage: the checked mobile and the correctToken that proves it
 * for the next step (password reset, change of mobile).
 */
public class CheckSmsInfo extends BaseObject {
    public String mobile;
    public String correctToken;
}
