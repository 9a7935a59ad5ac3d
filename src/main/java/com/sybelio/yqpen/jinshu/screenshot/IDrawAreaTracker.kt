package com.sybelio.yqpen.jinshu.screenshot

import android.graphics.RectF

/**
 * 绘制区域追踪器接口
 * 
 * 此接口负责追踪和管理所有绘制发生的矩形区域，支持更新、查询、清除等功能。
 * 用于确定局部截图的边界范围，避免截取不必要的背景内容。
 */
interface IDrawAreaTracker {
    
    /**
     * 获取总绘制区域
     * 
     * @return 包含所有绘制操作的最小边界矩形，如果没有绘制过则返回null
     */
    fun getTotalDrawArea(): RectF?
    
    /**
     * 获取最后一次绘制区域
     * 
     * @return 最近一次绘制的矩形区域，如果没有绘制过则返回null
     */
    fun getLastDrawArea(): RectF?
    
    /**
     * 更新绘制区域
     * 
     * 接收新的绘制区域并更新追踪数据
     * 
     * @param rect 新的绘制区域
     */
    fun updateDrawArea(rect: RectF)
    
    /**
     * 清除所有绘制区域记录
     */
    fun clearDrawArea()
    
    /**
     * 获取扩展边界的绘制区域
     * 
     * 为原始绘制区域添加指定像素的边距，用于截图时保留边缘内容
     * 
     * @param padding 扩展的像素边距
     * @return 扩展后的绘制区域，如果没有绘制区域则返回null
     */
    fun getDrawAreaWithPadding(padding: Float): RectF?
}
