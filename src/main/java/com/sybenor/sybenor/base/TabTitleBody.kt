package com.sybenor.sybenor.base

import com.sybenor.sybenor.model.BaseObject

/**
 * The tab a course list belongs to (its title and code), handed on to the lists and fragments it
 * opens.
 */
class TabTitleBody(var title: String, var code: String) : BaseObject()
