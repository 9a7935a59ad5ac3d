/*
 * Three launchers start a coroutine in a lifecycle scope, a ViewModel scope or a given scope, and
 * run block inside a try that catches every Throwable, so failures of block do not reach the
 * scope. Failures other than cancellation are printed and passed to the optional error callback.
 * The Job from launch is returned.
 */
package com.sybenor.sybenor.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun LifecycleOwner.launchInLifecycle(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)? = null) =
    lifecycleScope.launch {
        try {
            block()
        } catch (e: Throwable) {
            // Cancellation is caught here too, so it is neither reported nor rethrown and the
            // coroutine simply ends.
            if (e !is CancellationException) {
                e.printStackTrace()
                error?.invoke(e)
            }
        }
    }

fun ViewModel.launchInViewModel(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)? = null) =
    viewModelScope.launch {
        try {
            block()
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                e.printStackTrace()
                error?.invoke(e)
            }
        }
    }

fun CoroutineScope.launchInScope(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)? = null) =
    this.launch {
        try {
            block()
        } catch (e: Throwable) {
            e.printStackTrace()
            if (e !is CancellationException) {
                e.printStackTrace()
                error?.invoke(e)
            }
        }
    }
