package app.ixdavio.preview

/** 单页预览状态，持有该页的全部题目信息与选择状态 */
data class IxdavioMultiPagePreviewPage(
    val pageIndex: Int,                                  // 所属图片在 List 中的索引
    val originalImageUrl: String,
    val correctedImageUrl: String,
    val handwritingRemovedImageUrl: String = "",         // 去笔迹图URL
    val payload: IxdavioPreviewPayload?,
    val editableQuestionBoxes: List<IxdavioEditableQuestionBox>, // 该页可编辑的题目选框
    val selectedIndexes: Set<Int>,
)
