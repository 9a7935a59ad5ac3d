package com.sybenor.sybenor.base

import java.io.Serializable

/**
 * The tab a course list belongs to (its title and kind), handed to the list's pages.
 */
class TabTitleBody(val title: String?, val type: String?) : Serializable
