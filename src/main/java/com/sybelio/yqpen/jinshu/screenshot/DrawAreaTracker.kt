package com.sybelio.yqpen.jinshu.screenshot

import android.graphics.PointF
import android.graphics.RectF

import java.util.LinkedList

/**
 * 绘制区域追踪器实现
 * 
 * 此类负责追踪和管理所有绘制发生的矩形区域，支持更新、查询、清除等功能。
 * 提供区域累积计算、边界处理和历史记录管理。
 */
class DrawAreaTracker : IDrawAreaTracker {
    
    // 总绘制区域（所有绘制区域的并集）
    private var totalArea: RectF? = null
    
    // 最后一次绘制区域
    private var lastArea: RectF? = null
    
    // 全部绘制区域历史记录
    private val historyList = LinkedList<RectF>()
    
    // 历史记录最大容量，避免无限增长
    private val maxHistorySize = 50
    
    /**
     * 获取总绘制区域
     * 
     * @return 包含所有绘制操作的最小边界矩形，如果没有绘制过则返回null
     */
    override fun getTotalDrawArea(): RectF? {
        return totalArea?.let { RectF(it) }
    }
    
    /**
     * 获取最后一次绘制区域
     * 
     * @return 最近一次绘制的矩形区域，如果没有绘制过则返回null
     */
    override fun getLastDrawArea(): RectF? {
        return lastArea?.let { RectF(it) }
    }
    
    /**
     * 更新绘制区域
     * 
     * 接收新的绘制区域，更新最后一次区域、总区域和历史记录
     * 
     * @param rect 新的绘制区域
     */
    override fun updateDrawArea(rect: RectF) {
        // 更新最后一次操作
        lastArea = RectF(rect)
        
        // 更新总区域（累积模式）
        if (totalArea == null) {
            // Copies rect so that a later merge never changes the caller's object.
            totalArea = RectF(rect)
        } else {
            totalArea?.let {
                it.set(
                    minOf(it.left, rect.left),
                    minOf(it.top, rect.top),
                    maxOf(it.right, rect.right),
                    maxOf(it.bottom, rect.bottom)
                )
            }
        }
        
        // 添加到全部历史记录
        historyList.add(RectF(rect))
        
        // 限制历史记录大小
        if (historyList.size > maxHistorySize) {
            // One add per call, so dropping one oldest entry keeps the size at 50 at most. The
            // evicted area still counts in totalArea.
            historyList.removeFirst()
        }
    }
    

    
    /**
     * 根据边界坐标构建绘制区域
     * 
     * 根据提供的边界坐标创建矩形区域
     * 
     * @param minX 最小X坐标
     * @param minY 最小Y坐标
     * @param maxX 最大X坐标
     * @param maxY 最大Y坐标
     */
    fun calculateAreaFromBounds(minX: Float, minY: Float, maxX: Float, maxY: Float) {
        // Zero-width, zero-height or inverted bounds are dropped silently and leave all state
        // unchanged.
        if (minX < maxX && minY < maxY) {
            val newArea = RectF(minX, minY, maxX, maxY)
            updateDrawArea(newArea)
        }
    }
    
    /**
     * 根据坐标点集合计算绘制区域
     * 
     * 计算所有坐标点的边界矩形，并相应地更新绘制区域
     * 
     * @param points 绘制过程中的坐标点列表
     */
    fun calculateAreaFromPoints(points: List<PointF>) {
        if (points.isEmpty()) return
        
        // -Float.MAX_VALUE is used for the max sentinels because Float.MIN_VALUE is the smallest
        // positive float, not the most negative one.
        var minX = Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE
        
        // 计算所有点的边界范围
        points.forEach { point ->
            minX = minOf(minX, point.x)
            minY = minOf(minY, point.y)
            maxX = maxOf(maxX, point.x)
            maxY = maxOf(maxY, point.y)
        }
        
        // A single point or a straight horizontal or vertical stroke records a zero-width or
        // zero-height area. For example, (10,5) and (30,5) give minY == maxY == 5.
        if (minX <= maxX && minY <= maxY) {
            val newArea = RectF(minX, minY, maxX, maxY)
            updateDrawArea(newArea)
        }
    }
    
    /**
     * 清除所有绘制区域记录
     */
    override fun clearDrawArea() {
        totalArea = null
        lastArea = null
        historyList.clear()
    }
    
    /**
     * 获取扩展边界的绘制区域
     * 
     * 为原始绘制区域添加指定像素的边距，用于截图时保留边缘内容
     * 
     * @param padding 扩展的像素边距
     * @return 扩展后的绘制区域，如果没有绘制区域则返回null
     */
    override fun getDrawAreaWithPadding(padding: Float): RectF? {
        // Not clamped. Area (5,5,100,100) with padding 20 gives (-15,-15,120,120), so left and top
        // can go negative.
        return totalArea?.let { area ->
            RectF(
                area.left - padding,
                area.top - padding,
                area.right + padding,
                area.bottom + padding
            )
        }
    }
    
    /**
     * 获取全部绘制历史记录
     * 
     * @return 包含每次绘制区域的列表（按时间正序）
     */
    fun getDrawHistory(): List<RectF> {
        // Copies of each entry, oldest first, at most 50.
        return historyList.map { RectF(it) }
    }
}
