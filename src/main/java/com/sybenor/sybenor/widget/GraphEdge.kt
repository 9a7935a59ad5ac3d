/*
 * Holds one edge from fromId to toId; isBackbone defaults to false.
 */
package com.sybenor.sybenor.widget

data class GraphEdge(
    val fromId: String,
    val toId: String,
    val isBackbone: Boolean = false
)
