/*
 * Creates a new nullable Boolean LiveData set to true each time it is invoked.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Initializer function for `mIsVisitor` property.
 */
internal object IsVisitorInitializer : () -> MutableLiveData<Boolean?> {

    override fun invoke(): MutableLiveData<Boolean?> {
        // Starts at true, so observers see true until another value is set.
        return MutableLiveData<Boolean?>(true)
    }

}
