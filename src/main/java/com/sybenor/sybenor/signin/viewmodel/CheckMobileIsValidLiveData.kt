package com.sybenor.sybenor.signin.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.model.MobileCheckInfo

// Initializer for the lazily created live data; each call makes a new instance.
internal val checkMobileIsValidLiveData: () -> MutableLiveData<Event<RespBody<XueError, MobileCheckInfo>>> =
    { MutableLiveData() }
