/*
 * Immutable node with an id, a label and a 3D position; z defaults to 0 and type defaults to BLUE.
 */
package com.sybenor.sybenor.widget

data class GraphNode(
        val id: String,
        val text: String,    //节点文案
        val x: Float,
        val y: Float,
        val z: Float = 0.0f,
        val type: NodeType = NodeType.BLUE,
        val isParent: Boolean = false
) {
    override fun toString(): String {
        return "GraphNode(id=${this.id}, text=${this.text}, x=${this.x}, y=${this.y}, z=${this.z}, type=${this.type}, isParent=${this.isParent})"
    }
}
