package com.sybenor.sybenor.pen.view

/**
 * 手机端书写界面
 */
class PenPhoneClazzWriteActivity : PenClazzWriteActivity()
