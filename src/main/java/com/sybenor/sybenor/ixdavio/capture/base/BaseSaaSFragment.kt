/*
 * Base fragment that inflates getLayoutId without attaching it to the container and then calls
 * initView before initData. This is the opposite order from the activity base. It also delegates a
 * main-thread coroutine scope that lives until the fragment itself is destroyed.
 */
package com.sybenor.sybenor.ixdavio.capture.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class BaseSaaSFragment : Fragment(), CoroutineScope by MainScope() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    abstract fun initView()

    abstract fun initData()

    abstract fun getLayoutId(): Int

    override fun onDestroy() {
        super.onDestroy()
        // The scope is cancelled in onDestroy, not onDestroyView, so coroutines started here can
        // keep running after the view is gone.
        cancel()
    }
}
