/*
 * Empty subclass of BaseObject that adds no fields of its own.
 */
package com.sybenor.sybenor.mine.model

import com.sybenor.sybenor.model.BaseObject

class MineFunctionData:BaseObject()
