/*
 * Lays out, draws and lets the user pan, pinch-zoom and tap a graph of hexagon nodes joined by
 * dashed lines. setTreeData turns a knowledge tree into world positions: roots go down a zigzag
 * column, and each child goes on a ring around its parent at a spot that clears existing nodes,
 * label areas and edges. Screen position comes from scale and offsetX/offsetY through toScreen,
 * which drawing and hit testing both use. fitToContent needs both the data and the view size, so
 * it runs from the data setters and from onSizeChanged. A tap toggles the selected node, recolours
 * the edges touching it and notifies the listener.
 */
package com.sybenor.sybenor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.sybenor.sybenor.study.model.StudyLessonDetailData
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random

class KnowledgeGraphView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Nodes and edges are kept as immutable lists and are replaced as a whole by the setters,
     * never changed in place.
     */
    private var nodes = listOf<GraphNode>()
    private var edges = listOf<GraphEdge>()
    /**
     * drawEdges uses this index to resolve edge endpoints by id, so it must be rebuilt whenever
     * nodes is replaced. If ids repeat, the last node with that id wins, and edges whose ids are
     * missing are skipped when drawing.
     */
    private var nodeMap = mapOf<String, GraphNode>()

    /**
     * For a node with z = 0, screen = world × scale + offset. Pinch zoom keeps scale within 0.3–3,
     * while fitToContent sets it only within 0.8–1.5.
     */
    private var scale = 1f
    private val maxScale = 3f
    private val minScale = 0.3f
    private var offsetX = 0f
    private var offsetY = 0f

    /**
     * Compared by id, so a tap on the same node clears the selection.
     */
    private var selectedNode: GraphNode? = null

    /**
     * These are set only in onSizeChanged. clampToBounds and toScreen read them, while
     * fitToContent reads View.width/height.
     */
    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * Used for backbone (root-to-root) edges: thicker and with longer dashes than edgePaint.
     * drawEdges overwrites the colour of both paints on every edge.
     */
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFD1D7E4")
        strokeWidth = 4f
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
    }

    private val edgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFD1D7E4")
        strokeWidth = 2f
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
    }

    private val nodePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textSize = 32f
    }

    /**
     * Both detectors receive every touch event from onTouchEvent, so a pinch and a drag can update
     * the offsets in the same gesture.
     */
    private val scaleDetector = ScaleGestureDetector(context, ScaleListener())
    private val gestureDetector = GestureDetector(context, GestureListener())

    interface OnNodeClickListener {
        fun onNodeClick(view: View, node: GraphNode)
    }

    private var clickListener: OnNodeClickListener? = null

    fun setOnNodeClickListener(listener: OnNodeClickListener?) {
        clickListener = listener
    }

    /**
     * Takes positions exactly as given, in world units, with no layout. It refits the view and
     * redraws.
     */
    fun setData(nodes: List<GraphNode>, edges: List<GraphEdge>) {
        this.nodes = nodes
        this.edges = edges
        this.nodeMap = nodes.associateBy { it.id }
        fitToContent()
        invalidate()
    }

    fun setTreeData(parentNodes: List<StudyLessonDetailData.KnowledgeNode>?) {
        val newNodes = mutableListOf<GraphNode>()
        val newEdges = mutableListOf<GraphEdge>()

        // A null or empty list returns at once and leaves the data already shown unchanged.
        if (parentNodes.isNullOrEmpty()) return

        // 占位区域记录：每个树占据一个垂直区域
        var currentY = 80f
        // Node centres {x, y} and edge segments {x1, y1, x2, y2}. Both lists are shared by every
        // tree, so each later subtree is placed around all nodes and edges placed earlier.
        val nodePositions = mutableListOf<FloatArray>()
        val globalEdgePositions = mutableListOf<FloatArray>()

        var idCounter = 0
        val allParentNodes = mutableListOf<GraphNode>()

        // 放置所有父节点（左右交错）
        var isLeft = true

        for ((parentIndex, parentKnowledge) in parentNodes.withIndex()) {
            val parentId = parentKnowledge.id ?: ""
            // The seed comes from the id hash and the index, so the same input always gives the
            // same layout.
            val parentRandom = Random(parentId.hashCode() * 31 + parentIndex)
            val horizontalBase = if (isLeft) 130f else -130f
            // The base alternates between +130 and −130, and the jitter lies in [−40, 40). A left
            // root therefore gets x in [90, 170), and a right root gets x in [−170, −90).
            val parentX = horizontalBase + (parentRandom.nextFloat() - 0.5f) * 80f
            var parentY = currentY

            // Moves down in 60-unit steps until the spot clears every placed node by 140 units and
            // clears their label bands.
            while (overlapsExistingNode(parentX, parentY, 140f, 80f, nodePositions)) {
                parentY += 60f
            }

            val parentText = wrapLabel(parentKnowledge.name ?: "")
            val parentNodeId = "node_${idCounter++}"

            val parentNode = GraphNode(
                id = parentNodeId,
                text = parentText,
                x = parentX,
                y = parentY,
                type = NodeType.RED,
                isParent = true
            )

            newNodes.add(parentNode)
            allParentNodes.add(parentNode)
            nodePositions.add(floatArrayOf(parentX, parentY))

            // 根节点之间的垂直连接
            if (parentIndex > 0) {
                // This index is valid because each iteration appends exactly one root to
                // allParentNodes. The backbone edges therefore chain the roots in list order.
                val previousParent = allParentNodes[parentIndex - 1]
                newEdges.add(GraphEdge(previousParent.id, parentNodeId, isBackbone = true))
                globalEdgePositions.add(
                    floatArrayOf(previousParent.x, previousParent.y, parentX, parentY)
                )
            }

            // Returns the lowest y used by the subtree and the next free id. depth = 2 makes the
            // first-level children NodeType.fromDepth(2).
            val (childrenMaxY, newIdCounter) = layoutSubtree(
                parentNode = parentNode,
                parentKnowledge = parentKnowledge,
                allNodes = newNodes,
                allEdges = newEdges,
                nodePositions = nodePositions,
                edgePositions = globalEdgePositions,
                nodeRadius = 70f,
                minSpacing = 140f,
                textHeight = 80f,
                globalMaxY = parentY,
                depth = 2,
                idCounter = idCounter
            )
            // Ids are taken from one counter across all trees, so they stay unique ("node_0",
            // "node_1", …).
            idCounter = newIdCounter

            isLeft = !isLeft
            // The next root starts 80–110 units below the lowest child label of this tree.
            currentY = childrenMaxY + 80f + parentRandom.nextFloat() * 30f
        }

        // 所有节点和边放置完成后一次性赋值
        nodes = newNodes
        edges = newEdges
        nodeMap = nodes.associateBy { it.id }
        fitToContent()
        invalidate()
    }

    // ========== 子树递归放置（返回本子树的最大Y + 下一个可用ID） ==========
    private fun layoutSubtree(
        parentNode: GraphNode,
        parentKnowledge: StudyLessonDetailData.KnowledgeNode,
        allNodes: MutableList<GraphNode>,
        allEdges: MutableList<GraphEdge>,
        nodePositions: MutableList<FloatArray>,
        edgePositions: MutableList<FloatArray>,
        nodeRadius: Float,
        minSpacing: Float,
        textHeight: Float,
        globalMaxY: Float,
        depth: Int,
        idCounter: Int
    ): Pair<Float, Int> {
        // A leaf returns the y it was given and the counter unchanged, which ends the recursion.
        val subChildren = parentKnowledge.children
        if (subChildren.isNullOrEmpty()) return Pair(globalMaxY, idCounter)

        var maxY = globalMaxY
        var currentIdCounter = idCounter

        val parentX = parentNode.x
        val parentY = parentNode.y
        // Holds the angles (in radians, from atan2) of the siblings already placed around this
        // parent. A new sibling must keep at least 30° from all of them.
        val usedSlots = mutableListOf<Double>()
        val angleBase = listOf(0.0, 45.0, 90.0, 135.0, 180.0, 225.0, 270.0, 315.0,
            30.0, 60.0, 120.0, 150.0, 210.0, 240.0, 300.0, 330.0)

        for ((childIndex, childKnowledge) in subChildren.withIndex()) {
            val childId = childKnowledge.id ?: ""
            val random = Random(childId.hashCode() * 13 + childIndex)

            var bestX = 0f
            var bestY = 0f
            var bestDist = -1f
            var bestFound = false

            // Tries 5 rings × 16 angles = 80 candidates, with radius 120·mult plus [0, 30) and the
            // angle jittered by ±7.5°. For example, ring 1.0 at 90° lands about 120–150 units
            // below the parent, because canvas y grows downward. Among the candidates that pass
            // every check, the one farthest from its nearest node wins.
            for (ringMult in listOf(1.0f, 1.3f, 1.6f, 2.0f, 2.5f)) {
                for (angleDeg in angleBase) {
                    val jitter = random.nextFloat() * 30f
                    val radius = 120f * ringMult + jitter
                    val angleJitter = random.nextDouble() * 15
                    val angleRad = Math.toRadians(angleDeg + angleJitter - 7.5)
                    val nx = parentX + (radius * cos(angleRad)).toFloat()
                    val ny = parentY + (radius * sin(angleRad)).toFloat()

                    if (overlapsExistingNode(nx, ny, minSpacing, textHeight, nodePositions)) continue
                    if (edgePassesNode(parentX, parentY, nx, ny, nodePositions, nodeRadius)) continue
                    if (crossesExistingEdge(parentX, parentY, nx, ny, edgePositions)) continue

                    if (usedSlots.isNotEmpty()) {
                        val slotAngle = atan2((ny - parentY).toDouble(), (nx - parentX).toDouble())
                        val minAngleDiff = usedSlots.minOf { existing ->
                            val diff = abs(existing - slotAngle)
                            min(diff, 2 * Math.PI - diff)
                        }
                        // π/6 is 30°, so siblings closer than that in angle are rejected.
                        if (minAngleDiff < Math.PI / 6) continue
                    }

                    val minDistToAll = nearestNodeDistance(nx, ny, nodePositions)
                    // bestDist starts at −1, so the first valid candidate always wins. With an
                    // empty list nearestNodeDistance returns Float.MAX_VALUE.
                    if (minDistToAll > bestDist) {
                        bestDist = minDistToAll
                        bestX = nx
                        bestY = ny
                        bestFound = true
                    }
                }
            }

            if (!bestFound) {
                // The fallback uses rings of 360–720 units at 10° steps with spacing relaxed to 98
                // (0.7 × 140). It drops the node-passing and sibling-angle checks and takes the
                // first spot that passes.
                for (ringMult in listOf(3f, 4f, 5f, 6f)) {
                    for (angleDeg in (0..35).map { it * 10.0 }) {
                        val radius = 120f * ringMult
                        val angleRad = Math.toRadians(angleDeg)
                        val nx = parentX + (radius * cos(angleRad)).toFloat()
                        val ny = parentY + (radius * sin(angleRad)).toFloat()
                        if (overlapsExistingNode(nx, ny, minSpacing * 0.7f, textHeight, nodePositions)) continue
                        if (crossesExistingEdge(parentX, parentY, nx, ny, edgePositions)) continue
                        bestX = nx
                        bestY = ny
                        bestFound = true
                        break
                    }
                    if (bestFound) break
                }
            }

            if (!bestFound) {
                // The last resort spreads the siblings evenly at radius 840 without any check. For
                // example, child 1 of 4 goes at 90°, straight below the parent.
                val fallbackAngle = 360.0 / subChildren.size * childIndex
                val fallbackRadius = 840f
                val angleRad = Math.toRadians(fallbackAngle)
                bestX = parentX + (fallbackRadius * cos(angleRad)).toFloat()
                bestY = parentY + (fallbackRadius * sin(angleRad)).toFloat()
            }

            val childNodeId = "node_${currentIdCounter++}"
            val childNode = GraphNode(
                id = childNodeId,
                text = wrapLabel(childKnowledge.name ?: ""),
                x = bestX,
                y = bestY,
                type = NodeType.fromDepth(depth),
                isParent = false
            )
            allNodes.add(childNode)
            allEdges.add(GraphEdge(parentNode.id, childNodeId, isBackbone = false))
            nodePositions.add(floatArrayOf(bestX, bestY))
            edgePositions.add(floatArrayOf(parentX, parentY, bestX, bestY))
            usedSlots.add(atan2((bestY - parentY).toDouble(), (bestX - parentX).toDouble()))

            // The bottom of a child's hexagon plus its label lies 70 + 80 = 150 units below its
            // centre.
            val childBottomY = bestY + nodeRadius + textHeight
            if (childBottomY > maxY) {
                maxY = childBottomY
            }

            // Recurses depth-first before the next sibling is placed. The next sibling therefore
            // must avoid this child's whole subtree, and maxY carries the running lowest point
            // down the recursion.
            val (subtreeMaxY, newIdCounter) = layoutSubtree(
                childNode, childKnowledge,
                allNodes, allEdges, nodePositions, edgePositions,
                nodeRadius, minSpacing, textHeight,
                maxY, depth + 1, currentIdCounter
            )
            maxY = subtreeMaxY
            currentIdCounter = newIdCounter
        }

        return Pair(maxY, currentIdCounter)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        // The view has its final size here, so the fit done before layout is redone now that width
        // and height are known.
        fitToContent()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawEdges(canvas)
        drawNodes(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Both detectors always receive the event
        val scaleHandled = scaleDetector.onTouchEvent(event)
        val gestureHandled = gestureDetector.onTouchEvent(event)
        // onDown in GestureListener returns true, so the view claims the gesture and keeps getting
        // the MOVE and UP events.
        return scaleHandled || gestureHandled || super.onTouchEvent(event)
    }

    // ---- Auto-fit & clamp ----

    private fun fitToContent() {
        // Works from node centres only.
        if (nodes.isEmpty() || width == 0 || height == 0) return

        var minX = Float.MAX_VALUE; var maxX = -Float.MAX_VALUE
        var minY = Float.MAX_VALUE; var maxY = -Float.MAX_VALUE
        for (node in nodes) {
            minX = min(minX, node.x); maxX = max(maxX, node.x)
            minY = min(minY, node.y); maxY = max(maxY, node.y)
        }

        // 树宽度 = maxX - minX + 300（两侧留白）
        val treeWidth = maxX - minX + 300f
        val scaleX = width / treeWidth
        var fitScale = scaleX  // 只看宽度，不看高度，保证横向铺满

        // 缩放最终限制在 0.8 到 1.5 之间
        if (fitScale < 0.6f) fitScale = 0.6f
        fitScale = fitScale.coerceIn(0.8f, 1.5f)

        scale = fitScale

        // 水平居中 + 顶部留出空间
        offsetX = width / 2f - (minX + maxX) / 2 * fitScale
        offsetY = 150f - minY * fitScale
    }

    /**
     * Called after every pan or zoom. Each offset is kept within the range where the content (with
     * 150 units of side margin, 100 above and 250 below) touches the view edges. min/max order the
     * two bounds, so this works whether the content is wider or narrower than the view.
     */
    private fun clampToBounds() {
        if (nodes.isEmpty() || viewWidth == 0 || viewHeight == 0) return
        var minX = Float.MAX_VALUE; var maxX = -Float.MAX_VALUE
        var minY = Float.MAX_VALUE; var maxY = -Float.MAX_VALUE
        for (node in nodes) {
            minX = min(minX, node.x); maxX = max(maxX, node.x)
            minY = min(minY, node.y); maxY = max(maxY, node.y)
        }
        // 为底部节点留出额外空间（节点文字会向下延伸）
        val leftBound = viewWidth - (maxX + 150f) * scale
        val rightBound = -(minX - 150f) * scale
        val topBound = viewHeight - (maxY + 250f) * scale
        val bottomBound = -(minY - 100f) * scale
        offsetX = offsetX.coerceIn(min(leftBound, rightBound), max(leftBound, rightBound))
        offsetY = offsetY.coerceIn(min(topBound, bottomBound), max(topBound, bottomBound))
    }

    // ---- Coordinate transform ----

    private fun toScreen(x: Float, y: Float, z: Float): Pair<Float, Float> {
        // A node's z enlarges it by 20% per unit. For z = 0 the extra term is zero and the mapping
        // is world × scale + offset.
        val zFactor = 1 + z * ZOOM_FACTOR
        val effectiveScale = scale * zFactor
        val sx = x * effectiveScale + offsetX + (x - viewWidth / 2) * (effectiveScale - scale)
        val sy = y * effectiveScale + offsetY + (y - viewHeight / 2) * (effectiveScale - scale)
        return Pair(sx, sy)
    }

    /**
     * This multiplier is applied to NODE_RADIUS, so a z = 0 node at scale 1 has a radius of 70 px.
     */
    private fun scaledRadius(z: Float): Float {
        return scale * (1 + z * ZOOM_FACTOR)
    }

    // ---- Hexagonal node drawing ----

    private fun buildHexagonPath(cx: Float, cy: Float, radius: Float): Path {
        val path = Path()
        val angleOffset = -30.0  // offset so a vertex points up
        for (i in 0 until 6) {
            // The vertices sit at −30°, 30°, 90° … 270°. Because canvas y points down, 90° is the
            // bottom vertex, and the flat sides face left and right.
            val angle = Math.toRadians((60 * i + angleOffset.toInt()).toDouble())
            val x = cx + radius * cos(angle).toFloat()
            val y = cy + radius * sin(angle).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        return path
    }

    private fun drawHexagonNode(canvas: Canvas, cx: Float, cy: Float, radius: Float, colors: NodeColors) {
        val hex = buildHexagonPath(cx, cy, radius)
        nodePaint.color = colors.backgroundColor
        canvas.drawPath(hex, nodePaint)

        // Isometric cube: three rhombuses forming a 3D box
        val cubeSize = radius * 0.45f
        val halfSize = cubeSize * 0.5f
        val baseY = cy + halfSize
        val centerY = baseY - halfSize
        val rightX = cx + cubeSize * 0.866f
        val leftX = cx - cubeSize * 0.866f
        val upperY = baseY - cubeSize
        val bottomY = baseY + halfSize

        // Top rhombus
        val topFace = Path().apply {
            moveTo(cx, centerY)
            lineTo(rightX, upperY)
            lineTo(cx, baseY - cubeSize * 1.5f)
            lineTo(leftX, upperY)
            close()
        }
        // The three faces share nodePaint, so its colour is set again before each one is filled.
        nodePaint.color = colors.cubeTopColor
        canvas.drawPath(topFace, nodePaint)

        // Left rhombus
        val leftFace = Path().apply {
            moveTo(cx, centerY)
            lineTo(leftX, upperY)
            lineTo(leftX, baseY)
            lineTo(cx, bottomY)
            close()
        }
        nodePaint.color = colors.cubeLeftColor
        canvas.drawPath(leftFace, nodePaint)

        // Right rhombus
        val rightFace = Path().apply {
            moveTo(cx, centerY)
            lineTo(rightX, upperY)
            lineTo(rightX, baseY)
            lineTo(cx, bottomY)
            close()
        }
        nodePaint.color = colors.cubeRightColor
        canvas.drawPath(rightFace, nodePaint)
    }

    private fun wrapLabel(text: String): String {
        // Splits every 6 UTF-16 chars, ignoring word boundaries. For example, a 10-char name
        // becomes 6 chars, a line break, then 4 chars.
        if (text.length <= 6) return text
        return text.chunked(6).joinToString("\n")
    }

    // ---- Draw ----

    private fun drawEdges(canvas: Canvas) {
        // A stable sort puts regular edges first, so backbone edges are painted over them.
        val sorted = edges.sortedWith { e1, e2 ->
            val p1 = if (e1.isBackbone) 1 else 0
            val p2 = if (e2.isBackbone) 1 else 0
            p1.compareTo(p2)
        }

        for (edge in sorted) {
            val from = nodeMap[edge.fromId] ?: continue
            val to = nodeMap[edge.toId] ?: continue
            val (fx, fy) = toScreen(from.x, from.y, from.z)
            val (tx, ty) = toScreen(to.x, to.y, to.z)

            val paint = if (edge.isBackbone) highlightPaint else edgePaint
            // An edge is emphasised when either end is the selected node. Since the paints are
            // shared, the colour is set on every edge, not only on highlighted ones.
            val isHighlighted = selectedNode != null &&
                    (selectedNode?.id == from.id || selectedNode?.id == to.id)
            if (isHighlighted) {
                paint.color = Color.parseColor("#8899AA")
            } else {
                paint.color = Color.parseColor("#FFD1D7E4")
            }
            canvas.drawLine(fx, fy, tx, ty, paint)
        }
    }

    private fun drawNodes(canvas: Canvas) {
        // Ascending z, so nodes with higher z are painted last, on top. hitTestNode walks the
        // nodes in the reverse order so the topmost one wins.
        val sorted = nodes.sortedWith { n1, n2 -> n1.z.compareTo(n2.z) }
        for (node in sorted) {
            val (sx, sy) = toScreen(node.x, node.y, node.z)
            val effectiveRadius = NODE_RADIUS * scaledRadius(node.z)

            val colors = node.type.colors
            drawHexagonNode(canvas, sx, sy, effectiveRadius, colors)

            val textSize = if (node.isParent) 30f else 26f
            // The label may be up to 2.8 radii wide. The text size follows only the global scale,
            // not z.
            val maxWidth = (effectiveRadius * 2.8f).toInt()

            textPaint.textSize = textSize * scale
            val staticLayout = StaticLayout.Builder.obtain(
                node.text, 0, node.text.length, textPaint, maxWidth
            ).setAlignment(Layout.Alignment.ALIGN_CENTER).build()

            canvas.save()
            // Centres the label horizontally and places its top 0.866·r + 15·scale below the node
            // centre.
            canvas.translate(sx - staticLayout.width / 2f, sy + effectiveRadius * 0.866f + NODE_TEXT_OFFSET * scale)
            staticLayout.draw(canvas)
            canvas.restore()
        }
    }

    // ---- Gesture handling ----

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val prev = scale
            scale = (scale * detector.scaleFactor).coerceIn(minScale, maxScale)
            // Zooms about the pinch focus. Example: scale 1→2, focus 500, offset 100 gives 500 −
            // 400·2 = −300, and world x 400 still maps to 400·2 − 300 = 500.
            offsetX = detector.focusX - (detector.focusX - offsetX) * (scale / prev)
            offsetY = detector.focusY - (detector.focusY - offsetY) * (scale / prev)
            clampToBounds()
            invalidate()
            return true
        }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            // dx/dy are the distances scrolled since the last callback, so they are subtracted to
            // make the content follow the finger.
            offsetX -= dx
            offsetY -= dy
            clampToBounds()
            invalidate()
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val node = hitTestNode(e.x, e.y)
            if (node != null) {
                // A tap on the selected node clears it, but the listener is called on every node
                // tap, including one that deselects.
                selectedNode = if (selectedNode?.id == node.id) null else node
                clickListener?.onNodeClick(this@KnowledgeGraphView, node)
            } else {
                selectedNode = null
            }
            invalidate()
            return true
        }
    }

    private fun hitTestNode(sx: Float, sy: Float): GraphNode? {
        val sorted = nodes.sortedWith { n1, n2 -> n1.z.compareTo(n2.z) }.asReversed()
        for (node in sorted) {
            val (nx, ny) = toScreen(node.x, node.y, node.z)
            // Uses the hexagon's bounding square, so taps near its corners also count.
            val r = NODE_RADIUS * scaledRadius(node.z)
            val rect = RectF(nx - r, ny - r, nx + r, ny + r)
            if (rect.contains(sx, sy)) return node
        }
        return null
    }

    // ---- Layout helpers ----

    private fun nearestNodeDistance(x: Float, y: Float, positions: List<FloatArray>): Float {
        // Float.MAX_VALUE for no positions lets the ring search accept the first candidate around
        // a lone node.
        if (positions.isEmpty()) return Float.MAX_VALUE
        var minDist = Float.MAX_VALUE
        for (pos in positions) {
            val dx = x - pos[0]
            val dy = y - pos[1]
            val dist = sqrt(dx * dx + dy * dy)
            if (dist < minDist) minDist = dist
        }
        return minDist
    }

    /**
     * A spot is rejected if it lies closer than minDist to any node. It is also rejected if it
     * lies within 1.1·minDist horizontally and inside that node's vertical label band, or if that
     * node lies inside the new spot's band. With 140/80 the bands are 154 wide and run from 42
     * above to 190 below the centre.
     */
    private fun overlapsExistingNode(
        x: Float, y: Float, minDist: Float, minVertDist: Float,
        positions: List<FloatArray>
    ): Boolean {
        for (pos in positions) {
            val dx = x - pos[0]
            val dy = y - pos[1]
            if (sqrt(dx * dx + dy * dy) < minDist) return true
            val horizontalRange = 1.1f * minDist
            // 已有节点下方文字区域不能压到新节点
            if (abs(dx) < horizontalRange) {
                val posY = pos[1]
                if (y > posY + 28f - NODE_RADIUS && y < posY + NODE_RADIUS + minVertDist + 40f) {
                    return true
                }
            }
            // 新节点文字区域不能压到已有节点
            if (abs(dx) < horizontalRange) {
                val posY = pos[1]
                if (posY > 28f + y - NODE_RADIUS && posY < y + NODE_RADIUS + minVertDist + 40f) {
                    return true
                }
            }
        }
        return false
    }

    private fun edgePassesNode(
        x1: Float, y1: Float, x2: Float, y2: Float,
        positions: List<FloatArray>, nodeRadius: Float
    ): Boolean {
        for (pos in positions) {
            val nx = pos[0]
            val ny = pos[1]
            val d1 = sqrt((nx - x1) * (nx - x1) + (ny - y1) * (ny - y1))
            val d2 = sqrt((nx - x2) * (nx - x2) + (ny - y2) * (ny - y2))
            // Nodes within 1.5 radii (105) of either end are ignored, so the parent and nodes
            // right at the endpoints do not block their own edge.
            if (d1 < nodeRadius * 1.5f || d2 < nodeRadius * 1.5f) continue
            if (pointToSegmentDistance(pos[0], pos[1], x1, y1, x2, y2) < nodeRadius) return true
        }
        return false
    }

    private fun crossesExistingEdge(
        x1: Float, y1: Float, x2: Float, y2: Float,
        existing: List<FloatArray>
    ): Boolean {
        for (edge in existing) {
            // Edges are kept as {x1, y1, x2, y2}, matching the order segmentsIntersect expects.
            if (segmentsIntersect(x1, y1, x2, y2, edge[0], edge[1], edge[2], edge[3])) return true
        }
        return false
    }

    private fun segmentsIntersect(
        ax1: Float, ay1: Float, ax2: Float, ay2: Float,
        bx1: Float, by1: Float, bx2: Float, by2: Float
    ): Boolean {
        // Segments whose endpoints lie within 10 units of each other are never counted as
        // crossing, so sibling edges from a shared parent are allowed.
        if (isNearPoint(ax1, ay1, bx1, by1) ||
            isNearPoint(ax1, ay1, bx2, by2) ||
            isNearPoint(ax2, ay2, bx1, by1) ||
            isNearPoint(ax2, ay2, bx2, by2)
        ) return false

        val d1 = crossProduct(bx1, by1, bx2, by2, ax1, ay1)
        val d2 = crossProduct(bx1, by1, bx2, by2, ax2, ay2)
        val d3 = crossProduct(ax1, ay1, ax2, ay2, bx1, by1)
        val d4 = crossProduct(ax1, ay1, ax2, ay2, bx2, by2)

        // Strict signs: only a proper crossing counts, where each segment has the other's ends on
        // opposite sides. Touching or collinear segments give a zero and pass.
        return ((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) &&
                ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))
    }

    private fun crossProduct(
        x1: Float, y1: Float, x2: Float, y2: Float, px: Float, py: Float
    ): Float = (x2 - x1) * (py - y1) - (y2 - y1) * (px - x1)

    private fun isNearPoint(x1: Float, y1: Float, x2: Float, y2: Float): Boolean {
        val dx = x1 - x2; val dy = y1 - y2
        return sqrt(dx * dx + dy * dy) < 10f
    }

    private fun pointToSegmentDistance(
        px: Float, py: Float, x1: Float, y1: Float, x2: Float, y2: Float
    ): Float {
        val dx = x2 - x1; val dy = y2 - y1
        val lengthSq = dx * dx + dy * dy
        // A zero-length segment is treated as a point.
        if (lengthSq == 0f) return sqrt((px - x1) * (px - x1) + (py - y1) * (py - y1))
        val t = ((px - x1) * dx + (py - y1) * dy) / lengthSq
        // Clamping the projection to [0, 1] measures the distance to the nearest endpoint when the
        // foot of the perpendicular falls outside the segment.
        val tc = t.coerceIn(0f, 1f)
        val nx = x1 + tc * dx; val ny = y1 + tc * dy
        return sqrt((px - nx) * (px - nx) + (py - ny) * (py - ny))
    }

    companion object {
        /**
         * The layout passes 70 as nodeRadius separately, but overlapsExistingNode, drawNodes and
         * hitTestNode read this constant.
         */
        private const val NODE_RADIUS = 70f
        private const val NODE_TEXT_OFFSET = 15f
        private const val ZOOM_FACTOR = 0.2f
    }
}
