/*
 * Subclass of PenWriteShowActivity that adds and overrides nothing at all.
 */
package com.sybenor.sybenor.pen.view

class PenPhoneWriteShowActivity : PenWriteShowActivity()
