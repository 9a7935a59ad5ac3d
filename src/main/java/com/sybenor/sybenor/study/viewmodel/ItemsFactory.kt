/*
 * Supplies a new, empty mutable list each time it is invoked.
 */
package com.sybenor.sybenor.study.viewmodel

internal object ItemsFactory : () -> ArrayList<Any> {
    override fun invoke(): ArrayList<Any> {
        return arrayListOf()
    }
}
