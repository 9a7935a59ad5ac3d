/*
 * Holds one student answer message (type, question id, JSON payload) and decides whether it earns
 * a star. checkWhetherGainStar copies default_whether_gain_star into whether_gain_star only when
 * PAYBACK_INFO has no recorded answer for this questionId and questionIndex, so questionIndex must
 * be set before it is called.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import org.json.JSONObject

class StudentAnswerData {
    lateinit var questionId:String
    lateinit var messageType:String
    lateinit var jsonObject:JSONObject
    /**
     * Stays false unless checkWhetherGainStar finds no earlier answer; only this class can change
     * it.
     */
    var whether_gain_star:Boolean = false
        private set
    var currency_channel_name:String? = null
    var questionIndex:Int = 0
    var default_whether_gain_star = true
        private set
    var gain_star_count:Int? = null

    constructor(messageType:String,questionId:String,jsonObject:JSONObject){
        this.messageType = messageType
        this.questionId = questionId
        this.jsonObject = jsonObject
    }

    constructor(messageType:String,questionId:String,jsonObject:JSONObject,default_whether_gain_star:Boolean){
        this.default_whether_gain_star = default_whether_gain_star
        this.messageType = messageType
        this.questionId = questionId
        this.jsonObject = jsonObject
    }

    fun checkWhetherGainStar() {
        if(!LiveCourseGlobalConfig.PAYBACK_INFO.checkHasAnwser(questionId,questionIndex)){
            whether_gain_star = default_whether_gain_star
        }
    }
}
