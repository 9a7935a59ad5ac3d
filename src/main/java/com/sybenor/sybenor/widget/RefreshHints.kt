/*
 * Fixed Chinese hint texts for the release, pull and loading refresh states.
 */
package com.sybenor.sybenor.widget

object RefreshHints {
    const val RELEASE_HINT = "松开立即刷新..."
    const val PULL_HINT = "下拉即可刷新..."
    const val LOADING_HINT = "数据加载中..."
}
