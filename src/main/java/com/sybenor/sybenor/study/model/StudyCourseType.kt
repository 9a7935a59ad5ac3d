/*
 * Course type entry holding its title, index, selection and refresh flags, and an optional
 * Fragment.
 */
package com.sybenor.sybenor.study.model

import androidx.fragment.app.Fragment

import com.sybenor.sybenor.model.BaseObject

class StudyCourseType : BaseObject() {
    var title = ""
    var selected = false
    var position = 0
    var fragment: Fragment? = null
    var refresh = false
}
