/*
 * Holds the reply to creating a user paper. The paper id may arrive in either paperId or data, and
 * paperIdOrData uses paperId first and falls back to data.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.model

import com.sybenor.sybenor.ixdavio.capture.core.model.SchoolResp

data class IxdavioCreateUserPaperResponse(
    val info: String? = null,
    val msg: String? = null,
    val paperId: String? = null,
    val data: String? = null
) : SchoolResp() {
    val paperIdOrData: String?
        get() = paperId ?: data
}
