package app.ixdavio.preview

/**
 * Splits imageRect into four separate edge values; every other field is copied across as it
 * is.
 */
fun IxdavioEditableQuestionBox.toSnapshot(): IxdavioQuestionBoxPayload =
    IxdavioQuestionBoxPayload(
        localId = localId,
        sourceQuestionIndex = sourceQuestionIndex,
        questionNumber = questionNumber,
        left = imageRect.left,
        top = imageRect.top,
        right = imageRect.right,
        bottom = imageRect.bottom,
        originalUuid = originalUuid,
        isModified = isModified,
    )
