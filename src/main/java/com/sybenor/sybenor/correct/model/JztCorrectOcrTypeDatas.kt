/*
 * A two-level list of named entries with descriptions: each category holds an optional list of
 * sub-entries, and both levels are Serializable.
 */
package com.sybenor.sybenor.correct.model

import java.io.Serializable
import java.util.ArrayList

//拍照批改 批改分类
class JztCorrectOcrTypeDatas : ArrayList<JztCorrectOcrTypeDatas.JztCorrectOcrTypeData>() {

    class JztCorrectOcrTypeData : Serializable {
        /**
         * Both the list and its elements may be null, so readers must check each level.
         */
        var content: ArrayList<Content?>? = null

        var desc: String? = null

        var name: String? = null

        /**
         * Leaves every field null until it is assigned.
         */
        constructor() {}
        constructor(content: ArrayList<Content?>? = null, desc: String? = null, name: String? = null) {
            this.content = content
            this.desc = desc
            this.name = name
        }

        class Content : Serializable {
            var desc: String? = null

            var name: String? = null

            constructor() {}
            constructor(desc: String? = null, name: String? = null) {
                this.desc = desc
                this.name = name
            }
        }
    }
}
