/*
 * Declares no members of its own; it holds only what BaseObject provides.
 */
package com.sybenor.sybenor.common.data

import com.sybenor.sybenor.model.BaseObject

class PenHomeworkRes : BaseObject()
