package com.sybenor.sybenor.study.viewmodel

internal object ItemsFactory : () -> ArrayList<Any> {
    override fun invoke(): ArrayList<Any> {
        // Each call returns a new empty list, so owners never share items.
        return arrayListOf()
    }
}
