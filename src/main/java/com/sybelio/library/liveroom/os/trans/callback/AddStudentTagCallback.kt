/*
 * Reports through onFinished whether adding a student tag succeeded.
 */
package com.sybelio.library.liveroom.os.trans.callback

interface AddStudentTagCallback {

    fun onFinished(success: Boolean)
}
