package com.sybenor.sybenor.ixdavio.capture.homework.submit

import com.sybenor.sybenor.ixdavio.capture.entry.model.HomeworkPurpose

/**
 * 提交步骤工厂接口。按 [HomeworkPurpose] 创建对应的 Step 实例。
 */
interface SubmitStepFactory {
    /** 根据[purpose]返回对应的提交步骤实例。 */
    fun createStep(purpose: HomeworkPurpose): SubmitStep
}
