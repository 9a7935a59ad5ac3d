package com.sybenor.sybenor.mine.personprofile.body;

import com.sybenor.sybenor.model.BaseObject;

/**
 * Result of /app/user/canUpdateProfile.vpage: the text shown before a name or grade change, and
 * the service phone to call when no changes are left (sent encrypted).
 */
public class UserInfoLimitResponseData extends BaseObject {
    public boolean canUpdate;
    public String info;
    public String phone;
}
