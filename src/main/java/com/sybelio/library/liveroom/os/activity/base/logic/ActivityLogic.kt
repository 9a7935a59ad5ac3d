package com.sybelio.library.liveroom.os.activity.base.logic

/**
 * 业务逻辑,高内聚,低耦合
 */
interface ActivityLogic {

    //开始业务逻辑
    fun startLogic()

    //结束业务逻辑
    fun stopLogic()
}
