/*
 * Captures the generic type List of pipeline results so Gson can deserialize a JSON array into
 * that list despite type erasure.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

import com.google.gson.reflect.TypeToken
import app.ixdavio.preview.IxdavioMultiPagePipelineResult as PipelineResult

internal class PageListTypeToken : TypeToken<List<PipelineResult>>()
