/*
 * Confines a page image to one rectangular region. It waits for the photo view to be laid out with
 * a drawable, maps the image-space area into view coordinates, scrolls the region into view and
 * restores earlier strokes that overlap it. It then turns off zoom, covers everything outside the
 * region with four opaque strips, and rebuilds the strips whenever the photo matrix changes.
 * mappedRect is the shared state that every step reads, so init computes it before anything else.
 * Scroll and mask work is debounced through pending runnables that are cancelled before each
 * repost; reset cancels them, detaches the listeners and removes the mask.
 */
package com.sybelio.yqpen.jinshu

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.yqpen.jinshu.extension.PenCommonUtil
import com.sybelio.yqpen.jinshu.manager.MultiViewManager

/**
 * originalArea is in image coordinates and is never changed. pageId is the key for the history
 * lookup and for the per-page entries in MultiViewManager.
 */
class FillBlankAreaControllerOld(
  private val middleView: JinshuMiddleView,
  private val originalArea: RectF,
  private val isHistory: Boolean = true,
  private var pageId: String? = ""
) {
  private val context: Context = middleView.context
  private var activePointerId = MotionEvent.INVALID_POINTER_ID

  /**
   * Holds the four mask strips over the whole draw container, and also serves as the handler for
   * the debounced scroll task.
   */
  private val maskContainer = FrameLayout(context)
  private val maskTop = View(context)
  private val maskBottom = View(context)
  private val maskLeft = View(context)
  private val maskRight = View(context)
  private val highlightView = View(context)

  /**
   * originalArea mapped into photoView coordinates; it stays null until computeMappedRect
   * succeeds, and most methods return early while it is null.
   */
  private var mappedRect: RectF? = null
  /**
   * Set only after maskContainer has been added to the draw container; updateMaskImmediate and
   * reset both check it first.
   */
  private var isMaskAdded = false
  private var pendingMaskUpdate: Runnable? = null
  private val mainHandler = Handler(Looper.getMainLooper())
  /**
   * One delay shared by the scroll and mask debouncing, so a burst of calls produces a single run
   * 120 ms after the last one.
   */
  private val SCROLL_DEBOUNCE_MS = 120L

  /**
   * Guards the one-time setup in init so it runs once even if the posted block is reached again.
   */
  private var autoCentered = false

  private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
  private var decided = false
  private var decidedVertical = false
  private var downX = 0f
  private var downY = 0f

  // 绿色边框View
  private var greenBorderView: View? = null

  // 待执行的滚动任务（用于取消冗余滚动）
  private var pendingScrollRunnable: Runnable? = null

  companion object {
    /**
     * The alpha byte is FF, so the strips are opaque and fully hide the content outside the
     * region.
     */
    private const val MASK_COLOR = 0xFFFFFAF0.toInt()
  }

  init {
    // A mapping failure is caught and logged, which leaves mappedRect null; the later steps then
    // return early instead of throwing.
    waitForDrawableAndLayout {
      try {
        computeMappedRect()
      } catch (e: Throwable) {
        PenLog.e("FillBlankAreaController", "computeMappedRect error: ${e.message}")
      }
      val sv = middleView.scrollView as View
      // Posted so scroll view heights are settled. Order matters: history filtering and the mask
      // both read mappedRect, which is computed just above.
      sv.post {
        if (!autoCentered) {
          ensureMappedRectVisible()
          initHistoryViewData()//优先历史恢复
          initStopZoom()
          setupMaskIfNeeded()
          listenPhotoView()//滚动，缩放变化监听
          autoCentered = true
        }
      }
    }
  }
  /**
   * 一. 坐标位置计算
   */
  private fun computeMappedRect() {
    // Called again on every matrix change, so mappedRect always follows the current pan and scale.
    mappedRect = PenCommonUtil.mapImageRectToPhotoView(middleView, originalArea)
    PenLog.d("FillBlankAreaController---Coordinate--0---","---原始区域:$originalArea")
    PenLog.d("FillBlankAreaController", "mappedRect=$mappedRect")
  }

  /**
   * 绘制边框
   */
  private fun drawGreenBorder(rect: RectF?) {
    // 1. 获取 drawFraLayoutView 父容器
    val drawLayoutView = try {
      middleView.drawFraLayoutView as? ViewGroup
    } catch (e: Throwable) {
      null
    } ?: return

    // 2. 移除旧的边框
    greenBorderView?.let { drawLayoutView.removeView(it) }
    if (rect == null) return
    // 3. 抽框比原始矩形四周各扩展5像素
    val expandedRect = RectF(
      rect.left - 5f,
      rect.top - 5f,
      rect.right + 5f,
      rect.bottom + 5f
    )
    val greenView = View(context)
    // 4. 转换为容器内的绝对坐标（需要加上 photoView 的偏移）
    val leftAbs = middleView.photoView.left + expandedRect.left
    val topAbs = middleView.photoView.top + expandedRect.top

    val layoutParams = FrameLayout.LayoutParams(
      expandedRect.width().toInt(),
      expandedRect.height().toInt()
    ).apply {
      leftMargin = leftAbs.toInt()
      topMargin = topAbs.toInt()
    }
    greenView.layoutParams = layoutParams
    // 6. 使用无填充的背景
    greenView.setBackgroundResource(android.R.color.transparent)
    // 7. 设置四周内边距为2像素
    greenView.setPadding(2, 2, 2, 2)
    // 8. 设置边框（单边2像素）
    val gradientDrawable = GradientDrawable().apply {
      val borderColor = 0xFFFF8F1F.toInt()
      // setStroke(边框粗细, 边框颜色)
      setStroke(2, borderColor)
      // 不设置圆角
      cornerRadius = 0f
    }
    greenView.background = gradientDrawable
    // 9. 添加到父容器
    drawLayoutView.addView(greenView)
    // 10. 置顶显示
    greenView.bringToFront()
    greenBorderView = greenView
  }

  /**
   * 二. 滚动自动居中定位，滚动监听
   * 滚动防抖、冗余滚动优化，减少不必要的频繁滚动
   */
  private fun ensureMappedRectVisible() {
    // Example for the target: vh 1000, abs.top 1500, height 400 gives 1500 + 200 - 500 = 1200,
    // which centres the region. A region taller than vh is aligned to its top instead.
    val targetRect = mappedRect ?: return
    val sv = middleView.nestedScrollView
    val abs = mappedToContainerAbs(targetRect)

    // 获取可视区域高度
    val vh = sv.height
    if (vh <= 0) return // 布局未就绪，跳过

    val currentScrollY = sv.scrollY
    val rectHeight = abs.height()

    // 计算目标滚动Y：居中矩形 或 顶对齐（矩形高度大于可视高度时）
    val target = if (rectHeight <= vh) {
      (abs.top + rectHeight / 2 - vh / 2f).toInt()
    } else {
      abs.top.toInt()
    }

    // 已可见直接返回
    if (abs.top >= currentScrollY && abs.bottom <= currentScrollY + vh) {
      scheduleMaskUpdate()
      limitScrollToMappedRect()
      return
    }

    // 取消之前的滚动任务
    pendingScrollRunnable?.let { maskContainer.removeCallbacks(it) }

    val mappedRectCopy = targetRect
    val photoViewCopy = middleView.photoView

    // 创建新的滚动任务（带防抖+差值判断）
    pendingScrollRunnable = Runnable {
      val content = sv.getChildAt(0)
      // Clamps to the real scroll range. For content height 3000 and vh 1000, max is 2000, so a
      // target of -200 becomes 0 and 2500 becomes 2000.
      val max = ((content?.height ?: 0) - vh).coerceAtLeast(0)
      val newTarget = target.coerceIn(0, max)

      // 位置不变则跳过
      if (newTarget != currentScrollY) {
        sv.scrollTo(0, newTarget)
      }

      // 修正缩放居中（最后执行）
      photoViewCopy.post {
        try {
          val currentScale = photoViewCopy.scale
          photoViewCopy.setScale(
            currentScale,
            mappedRectCopy.centerX(),
            mappedRectCopy.centerY(),
            false
          )
        } catch (_: Throwable) {
        }
      }

      scheduleMaskUpdate()
      limitScrollToMappedRect()

      // 清空待执行任务标记
      pendingScrollRunnable = null
    }

    // 延迟执行（避免频繁滚动）
    maskContainer.postDelayed(pendingScrollRunnable!!, SCROLL_DEBOUNCE_MS)
  }

  /**
   * 三. 禁用缩放
   */
  private fun initStopZoom() {
    // 只禁用缩放，移动功能已在limitScrollToMappedRect中处理
    middleView.photoView.setZoomable(false)
  }

  /**
   * 四. 监听缩放，平移变化
   */
  private fun listenPhotoView() {
    // Each matrix change remaps the region and queues a debounced mask rebuild; errors are
    // swallowed so the listener keeps working.
    middleView.photoView.setOnMatrixChangeListener {
      try {
        computeMappedRect()
        scheduleMaskUpdate()
      } catch (_: Throwable) {
      }
    }
  }

  /**
   * 五. 坐标位置更新
   */
  private fun mappedToContainerAbs(mapped: RectF): RectF {
    // Adds photoView's offset inside its parent and keeps the size. Example: pv.top 200 and
    // mapped.top 50 give an absolute top of 250.
    val pv = middleView.photoView
    val leftAbs = pv.left + mapped.left
    val topAbs = pv.top + mapped.top
    return RectF(leftAbs, topAbs, leftAbs + mapped.width(), topAbs + mapped.height())
  }

  /**
   * 六. 蒙版更新
   */
  private fun scheduleMaskUpdate() {
    // Same debounce pattern as the scroll task, but posted on a main-looper handler.
    pendingMaskUpdate?.let { mainHandler.removeCallbacks(it) }
    pendingMaskUpdate = Runnable {
      PenLog.d("FillBlankAreaController", "执行遮罩更新任务")
      updateMaskImmediate()
    }
    mainHandler.postDelayed(pendingMaskUpdate!!, SCROLL_DEBOUNCE_MS)
  }

  private fun setupMaskIfNeeded() {
    // Makes setup idempotent. The strips are cleared and re-added so none is attached twice.
    if (isMaskAdded) return

    maskContainer.removeAllViews()
    maskContainer.addView(maskTop)
    maskContainer.addView(maskBottom)
    maskContainer.addView(maskLeft)
    maskContainer.addView(maskRight)

    try {
      val drawContainer = middleView.drawFraLayoutView as ViewGroup
      drawContainer.addView(
        maskContainer,
        FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.MATCH_PARENT
        )
      )
      maskContainer.bringToFront()
      isMaskAdded = true
      PenLog.d("FillBlankAreaController", "遮罩已添加到drawView顶层")
    } catch (e: Throwable) {
      PenLog.e("FillBlankAreaController", "添加遮罩失败: ${e.message}")
    }
    // Also runs when adding the mask failed; in that case it returns at once because isMaskAdded
    // is still false.
    updateMaskImmediate()
  }

  private fun updateMaskImmediate() {
    if (!isMaskAdded) return
    val mapped = mappedRect ?: return

    val photoView = middleView.photoView
    val containerWidth = maskContainer.width
    val containerHeight = maskContainer.height

    // The container has not been measured yet, so the rebuild is retried after the next layout
    // pass, again and again until it has a size.
    if (containerWidth == 0 || containerHeight == 0) {
      maskContainer.post { updateMaskImmediate() }
      PenLog.d("FillBlankAreaController", "maskContainer未布局，延迟刷新")
      return
    }

    val abs = RectF(
      photoView.left + mapped.left,
      photoView.top + mapped.top,
      photoView.left + mapped.right,
      photoView.top + mapped.bottom
    )
    PenLog.d(
      "FillBlankAreaController",
      "mappedRect=$mapped, abs=$abs, container=(${containerWidth}x$containerHeight)"
    )

    // 上遮罩
    val topParams = FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      abs.top.toInt().coerceAtLeast(0)
    )
    maskTop.layoutParams = topParams
    maskTop.setBackgroundColor(MASK_COLOR)
    maskTop.visibility = if (abs.top > 0) View.VISIBLE else View.GONE
    maskTop.bringToFront()
    maskTop.requestLayout()

    // 下遮罩
    val bottomHeight = (containerHeight - abs.bottom).toInt().coerceAtLeast(0)
    val bottomParams = FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      bottomHeight
    ).apply {
      topMargin = abs.bottom.toInt().coerceAtLeast(0)
    }
    maskBottom.layoutParams = bottomParams
    maskBottom.setBackgroundColor(MASK_COLOR)
    maskBottom.visibility = if (bottomHeight > 0) View.VISIBLE else View.GONE
    maskBottom.bringToFront()
    maskBottom.requestLayout()

    // 左遮罩
    val leftWidth = abs.left.toInt().coerceAtLeast(0)
    val leftParams = FrameLayout.LayoutParams(
      leftWidth,
      abs.height().toInt()
    ).apply {
      leftMargin = 0
      // The top margin is not clamped, so a region above the container pushes the side strips
      // partly out of view.
      topMargin = abs.top.toInt()
    }
    maskLeft.layoutParams = leftParams
    maskLeft.setBackgroundColor(MASK_COLOR)
    maskLeft.visibility = if (leftWidth > 0) View.VISIBLE else View.GONE
    maskLeft.bringToFront()
    maskLeft.requestLayout()

    // 右遮罩
    val currentRight = abs.right
    // 确保遮罩右边缘不超出容器宽度
    val minRight = abs.left + 50f // 抽框右侧距离左侧最小50单位
    val maxRight = containerWidth - 5f // 右侧最大不超过容器宽度-5（保留边框）
    val adjustedRight = if (currentRight > maxRight) {
      maxRight.coerceAtLeast(minRight)
    } else {
      currentRight
    }
    val rightOffset = adjustedRight.toInt().coerceAtMost(containerWidth)
    val rightWidth = (containerWidth - rightOffset).coerceAtLeast(0)
    val rightParams = FrameLayout.LayoutParams(
      rightWidth,
      abs.height().toInt()
    ).apply {
      leftMargin = rightOffset
      topMargin = abs.top.toInt()
    }
    maskRight.layoutParams = rightParams
    maskRight.setBackgroundColor(MASK_COLOR)
    maskRight.visibility = if (rightWidth <= 0) View.GONE else View.VISIBLE
    maskRight.bringToFront()
    maskRight.requestLayout()

    maskContainer.requestLayout()
  }

  /**
   * 等待 photoView 完成布局并加载图片后，延迟执行回调（只执行一次）
   */
  private fun waitForDrawableAndLayout(onReady: () -> Unit) {
    val photoView = middleView.photoView
    var hasRun = false
    val observer = photoView.viewTreeObserver
    val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        // Global layout can fire many times; the callback waits for a non-zero size and a
        // drawable. If no drawable ever arrives, onReady never runs.
        if (photoView.width > 0 && photoView.height > 0 && photoView.drawable != null) {
          if (!hasRun) {
            hasRun = true
            // The captured observer may no longer be alive after a reattach, so removal is
            // guarded; hasRun still blocks a second run.
            if (observer.isAlive) {
              observer.removeOnGlobalLayoutListener(this)
            }
            photoView.postDelayed({ onReady() }, 300L)
          }
        }
      }
    }
    observer.addOnGlobalLayoutListener(listener)
  }

  /**
   * 七. 恢复该页下的抽空历史数据填充
   */
  fun initHistoryViewData() {
    // Keeps only the stored messages whose measured bounds overlap mappedRect. Each kept message
    // is appended to the page list and drawn, and the count is stored even when it is zero,
    // replacing the earlier value.
    if (isHistory) {
      var writerNum = 0
      PenCommonUtil.getHistoryData(pageId ?: "", 0L).forEach { msg ->
        val measuredData = middleView.drawView.measureMsgView(msg)
        if (PenCommonUtil.checkAreaOverlap(measuredData, mappedRect)) {
          MultiViewManager.pageMsgMap.getOrPut(pageId as String) { mutableListOf() }.add(msg)
          middleView.drawView.addPenMessages(msg)
          writerNum++
        }
      }
      MultiViewManager.pageWriterNum[pageId ?: ""] = writerNum
    }
  }

  /**
   * 八. 平移边界限制 - 区域完全可见时禁止滑动，否则限制在区域边界内滑动
   */
  @RequiresApi(Build.VERSION_CODES.M)
  fun limitScrollToMappedRect() {
    // Example for the bounds: abs 1500..2700 with vh 1000 gives min 1500 and max 1700. For a
    // region shorter than vh, max collapses to min, leaving a single allowed position.
    middleView.scrollView?.visibility = View.VISIBLE // 确保scrollView可见
    val targetRect = mappedRect ?: return
    val sv = middleView.scrollView
    val abs = mappedToContainerAbs(targetRect)
    val vh = sv?.height ?: 0
    if (vh <= 0) return
    val rectHeight = abs.height()

    // 计算滚动边界
    val clampedMinScroll = abs.top.toInt().coerceAtLeast(0)
    val clampedMaxScroll = (abs.bottom - vh).toInt().coerceAtLeast(clampedMinScroll)
    val currentScrollY = sv?.scrollY ?: 0

    // 判断是否需要限制滚动：若矩形完全可见，禁止滚动
    val isRectFullyVisible = rectHeight <= vh && abs.top >= currentScrollY && abs.bottom <= currentScrollY + vh

    // Consuming every touch blocks user scrolling, and the scroll listener is replaced with a
    // no-op. The View scroll-change setter needs API 23, hence the annotation.
    if (isRectFullyVisible) {
      // 区域完全可见，禁止滑动
      sv?.setOnTouchListener {
          _, _ -> true
      }
      sv?.setOnScrollChangeListener{ _, _, _, _, _ -> }
    } else {
      // 允许滑动
      sv?.setOnTouchListener(null)
      // Snaps any scroll outside [min, max] back to the nearest bound; the bounds were captured
      // when this method was called.
      sv?.setOnScrollChangeListener { v, _, scrollY, _, _ ->
        // 限制在边界内滑动
        val newY = when {
          scrollY < clampedMinScroll -> clampedMinScroll
          scrollY > clampedMaxScroll -> clampedMaxScroll
          else -> scrollY
        }
        if (newY != scrollY) {
          v.scrollTo(0, newY)
        }
      }
    }
  }

  /**
   * 八. 平移边界限制 - 区域完全可见时禁止滑动，否则限制在区域边界内滑动
   */
  fun limitScrollToMappedRectCompat() {
    // Same rule as the API 23 version, but it uses the view-tree scroll callback. That callback
    // carries no position, so sv.scrollY is read inside it.
    middleView.scrollView?.visibility = View.VISIBLE // 确保scrollView可见
    val targetRect = mappedRect ?: return
    val sv = middleView.nestedScrollView
    val abs = mappedToContainerAbs(targetRect)
    val vh = sv.height
    if (vh <= 0) return
    // 计算可滚动的最大/最小Y（基于区域边界）
    val rectHeight = abs.height()

    val clampedMinScroll = abs.top.toInt().coerceAtLeast(0)
    val clampedMaxScroll = (abs.bottom - vh).toInt().coerceAtLeast(clampedMinScroll)
    val currentScrollY = sv.scrollY
    // 判断区域是否完全可见
    val atTop = abs.top >= currentScrollY
    val atBottom = abs.bottom <= currentScrollY + vh
    val isFullyVisible = rectHeight <= vh && atTop && atBottom
    if (isFullyVisible) {
      // 直接禁用整个ScrollView的滚动
      sv.setOnTouchListener { _, _ -> true }
    } else {
      // 允许滑动，但限制在边界内
      sv.setOnTouchListener(null)
      // Each call adds another listener, and every listener keeps the bounds captured at that
      // time.
      sv.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
        override fun onScrollChanged() {
          val currentScrollY = sv.scrollY
          // 限制在动态计算的边界内
          val newY = when {
            currentScrollY < clampedMinScroll -> clampedMinScroll
            currentScrollY > clampedMaxScroll -> clampedMaxScroll
            else -> currentScrollY
          }

          if (newY != currentScrollY) {
            sv.scrollTo(0, newY)
          }
        }
      })
    }
  }

  /**
   * 九. 清理资源，供外部调用
   */
  fun reset() {
    // Teardown order: the photo listeners go first, then both pending debounced tasks are
    // cancelled so neither runs afterwards. Next the scroll view handlers are cleared, with a
    // no-op listener on API 23 and up. Each step swallows its own exception so the others still
    // run.
    try {
      middleView.photoView.setOnTouchListener(null)
      middleView.photoView.setOnMatrixChangeListener(null)
    } catch (_: Throwable) {
    }

    pendingMaskUpdate?.let { mainHandler.removeCallbacks(it) }
    pendingMaskUpdate = null
    pendingScrollRunnable?.let { maskContainer.removeCallbacks(it) }
    pendingScrollRunnable = null

    try {
      middleView.scrollView?.setOnTouchListener(null)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        middleView.scrollView?.setOnScrollChangeListener { _, _, _, _, _ -> }
      }
    } catch (_: Throwable) {
    }

    try {
      // Removes the mask only if it was actually attached.
      if (isMaskAdded) {
        val drawContainer = middleView.drawFraLayoutView as ViewGroup
        drawContainer.removeView(maskContainer)
      }
    } catch (_: Throwable) {
    }
  }
}
