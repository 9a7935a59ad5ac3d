/*
 * Constant hint texts for the pull, release and loading stages of refresh.
 */
package com.sybenor.sybenor.study.view

object RefreshHints {

    const val pullToRefreshHint = "下拉即可刷新..."
    const val releaseToRefreshHint = "松开立即刷新..."
    const val loadingHint = "数据加载中..."
}
