package app.ixdavio.preview

/**
 * Splits imageRectValue into four separate edge values; every other field is copied across as it
 * is.
 */
fun EditableQuestionBox.toSnapshot(): QuestionBoxPayload =
    QuestionBoxPayload(
        localId = localIdValue,
        sourceQuestionIndex = sourceQuestionIndexValue,
        questionNumber = questionNumberValue,
        left = imageRectValue.left,
        top = imageRectValue.top,
        right = imageRectValue.right,
        bottom = imageRectValue.bottom,
        originalUuid = originalUuidValue,
        isModified = isModifiedValue,
    )
