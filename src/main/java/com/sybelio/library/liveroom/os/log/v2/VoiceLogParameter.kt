/*
 * Voice-question log parameters: each of the three voice question options logs a single
 * question_id value.
 */
package com.sybelio.library.liveroom.os.log.v2

class VoiceLogParameter constructor(option: String) : LiveLogParameter(option) {
    /**
     * Any other option yields null keys, so its logged content is null.
     */
    override fun paramsKey(): Array<String>? {
        return when (option) {
            VOICE_QUES_CLOSE, VOICE_QUES_SUBMIT, VOICE_QUES_SHOW ->
                arrayOf("question_id")
            else -> null
        }
    }

    companion object {
        const val VOICE_QUES_SHOW = "voice_ques_show" //语音答题视图展示
        const val VOICE_QUES_SUBMIT = "voice_ques_submit" //提交语音答题
        const val VOICE_QUES_CLOSE = "voice_ques_close" //关闭语音答题
    }
}
