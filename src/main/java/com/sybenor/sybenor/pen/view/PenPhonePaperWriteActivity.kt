/*
 * Phone variant chosen by PenPaperWriteActivity.launch; inherits all behavior without overrides.
 */
package com.sybenor.sybenor.pen.view

class PenPhonePaperWriteActivity : PenPaperWriteActivity()
