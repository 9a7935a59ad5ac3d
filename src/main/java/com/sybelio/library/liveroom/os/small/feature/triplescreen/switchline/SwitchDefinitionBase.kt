/*
 * Interface whose default switchDefinition maps a tapped index to a definition and stores it in
 * the implementer's definition property. It then asks SwitchLineManager for a manual switch, sends
 * empty message 2005 and shows a toast.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.switchline

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.autoswitchline.LiveVideoDefinition
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent

interface SwitchDefinitionBase {
    fun getDefinitionCount(): Int
    /**
     * 点击切换清晰度
     */
    fun switchDefinition(clickIndex: Int) {
        LiveLog.d("switchLine-" + javaClass.simpleName, "switchDefinition() clickIndex:$clickIndex")
        val definition: LiveVideoDefinition
        // Index 0 means HD and index 1 means STANDARD; any other index returns before anything
        // changes.
        when (clickIndex) {
            0 -> definition = LiveVideoDefinition.HD
            1 -> definition = LiveVideoDefinition.STANDARD
            else -> return
        }

        this.definition = definition
        SwitchLineManager.instance.manualSwitchDefinition(definition)

        //通知清晰度
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.NOTICE_CHANGE_VIDEO_LINE)
        SwitchLineManager.instance.toast("切换模式成功")
    }

    var definition: LiveVideoDefinition?
}
