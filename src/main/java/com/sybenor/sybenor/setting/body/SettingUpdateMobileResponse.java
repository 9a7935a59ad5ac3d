package com.sybenor.sybenor.setting.body;

import com.sybenor.sybenor.model.BaseObject;

/** Result of /app/common/show-change-mobile.vpage: whether account security offers a change of mobile. */
public class SettingUpdateMobileResponse extends BaseObject {
    public boolean flag;
}
