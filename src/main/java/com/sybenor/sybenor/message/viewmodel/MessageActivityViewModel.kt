package com.sybenor.sybenor.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The message centre's title bar, as its layout binds it: the title and the right-hand action. */
class MessageActivityViewModel : ViewModel() {
    val title = MutableLiveData<String>()
    val actionStr = MutableLiveData<String>()
    val actionStrColor = MutableLiveData<Int>()
    val actionVisible = MutableLiveData<Boolean>()
}
