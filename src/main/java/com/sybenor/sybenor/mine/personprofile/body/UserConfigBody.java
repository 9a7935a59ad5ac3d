package com.sybenor.sybenor.mine.personprofile.body;

import com.sybenor.sybenor.model.BaseObject;

/** Result of /app/user/common.vpage (the user's common config), kept in user.UserInfo.parentConfig. */
public class UserConfigBody extends BaseObject {
}
