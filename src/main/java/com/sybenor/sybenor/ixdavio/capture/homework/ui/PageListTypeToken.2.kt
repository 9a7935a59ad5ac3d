package com.sybenor.sybenor.ixdavio.capture.homework.ui

import com.google.gson.reflect.TypeToken
import app.ixdavio.preview.QuestionBoxPayload

/**
 * Keeps List<QuestionBoxPayload> at runtime so Gson can deserialize the list.
 */
class PageListTypeToken internal constructor() : TypeToken<List<QuestionBoxPayload>>()
