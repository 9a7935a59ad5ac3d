/*
 * Function object that returns a new, empty ArrayList<Any> on every call.
 */
package com.sybenor.sybenor.study.viewmodel

object ItemsListInitializer: () -> ArrayList<Any> {
    override fun invoke(): ArrayList<Any> {
        return ArrayList()
    }
}
