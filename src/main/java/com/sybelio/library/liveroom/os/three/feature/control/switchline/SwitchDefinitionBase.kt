/*
 * Maps a list position to a video definition and stores it on the implementer. It then hands the
 * definition to the shared SwitchLineManager, broadcasts event 2005 and shows a success toast.
 * Implementers supply the storage for definition and definitionCount.
 */
package com.sybelio.library.liveroom.os.three.feature.control.switchline

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.autoswitchline.LiveVideoDefinition
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent

/**
 * 切换视频清晰度 基类
 */
interface SwitchDefinitionBase {

    /**
     * 当前清晰度
     */
    var definition: LiveVideoDefinition?

    /**
     * 清晰度个数
     */
    val definitionCount: Int

    fun switchDefinition(index: Int) {
        LiveLog.d("switchLine-" + this::class.java.simpleName, "switchDefinition() clickIndex:$index")
        // Only position 0 (HD) and position 1 (STANDARD) are handled. Any other index returns
        // before any state change, manager call or toast, so raising definitionCount needs new
        // cases here.
        val selectDefinition = when (index) {
            0 -> {
                LiveVideoDefinition.HD
            }
            1 -> {
                LiveVideoDefinition.STANDARD
            }
            else -> {
                return
            }
        }
        // The definition is stored before the manager call, so a rebind right after the click
        // marks the new row.
        definition = selectDefinition
        SwitchLineManager.instance.manualSwitchDefinition(selectDefinition)
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.NOTICE_CHANGE_VIDEO_LINE)

        // 切换成功弹窗
        SwitchLineManager.instance.toast("切换模式成功")
    }
}
