package com.sybenor.sybenor.ixdavio.capture.panorama.session

data class IxdavioPanoramaSessionState(
    val items: List<PanoramaSessionItem> = emptyList()
) {
    val itemCount: Int get() = items.size

    // True only for a non-empty session in which every item has been corrected
    val allCorrected: Boolean get() = items.isNotEmpty() && items.all { it.isDeskewed }
    val hasFailure: Boolean get() = items.any { it.hasFailed }

    // True only for a non-empty session in which every item is either corrected or failed
    val hasProblems: Boolean get() = items.isNotEmpty() && items.all { it.isDeskewed || it.hasFailed }
    /**
     * Counts the same items hasProblems checks, so for a non-empty session hasProblems holds
     * exactly when this equals itemCount.
     */
    val countProblems: Int get() = items.count { it.isDeskewed || it.hasFailed }
}
