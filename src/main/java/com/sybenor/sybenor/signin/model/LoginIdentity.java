package com.sybenor.sybenor.signin.model;

import com.sybenor.sybenor.model.BaseObject;

/** Result of /app/auth/loginIdentify.vpage (the login identity check). */
public class LoginIdentity extends BaseObject {
}
