package com.sybenor.sybenor.setting.body

import com.sybenor.sybenor.model.BaseObject

/** Result of /app/common/app-setting.vpage: extra settings rows, each opening its url. */
class SettingConigResponse : BaseObject() {
    var configs: List<SettingItemType.SettingConfigUrlBody>? = null
}
