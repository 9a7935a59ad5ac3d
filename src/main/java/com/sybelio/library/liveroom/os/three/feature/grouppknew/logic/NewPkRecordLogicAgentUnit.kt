/*
 * Agent unit that shows and hides the PK record list for NewGroupPkLogicAgent, with the view kept
 * under VIEW_KEY_PK_RECORDS.
 */
package com.sybelio.library.liveroom.os.three.feature.grouppknew.logic

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.pk.RecordInfo
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgentUnit
import com.sybelio.library.liveroom.os.three.feature.grouppknew.NewGroupPkLogicAgent
import com.sybelio.library.liveroom.os.three.feature.grouppknew.view.PkRecordsView

/**
 * pk详情使用的 代理单元
 */
internal class NewPkRecordLogicAgentUnit(logicAgent: NewGroupPkLogicAgent) :
        AbstractLogicFeatureAgentUnit<NewGroupPkLogicAgent, Any>(logicAgent) {
    companion object {
        const val VIEW_KEY_PK_RECORDS = "VIEW_KEY_PK_RECORDS"
    }

    /**
     * 显示Pk详情列表
     */
    fun showPkList(recordData: RecordInfo?) {
        // Clearing the key first keeps repeated calls from stacking several record views.
        removeAllView(VIEW_KEY_PK_RECORDS)
        // If the agent or its feature is null, view stays null; it is still passed to addView and
        // reloadData is skipped.
        val view = logicAgent?.feature?.let { PkRecordsView(it) }
        addView(view, VIEW_KEY_PK_RECORDS)
        // 切换全屏
        LiveCourseGlobalConfig.switchImmersive(true)
        view?.reloadData(recordData)
    }


    /**
     * 隐藏Pk详情列表
     */
    fun hidePkList() {
        removeView(VIEW_KEY_PK_RECORDS)
    }
}
