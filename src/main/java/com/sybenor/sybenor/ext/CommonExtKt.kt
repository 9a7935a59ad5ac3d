package com.sybenor.sybenor.ext

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper

/** The collection, or null when it is empty. */
fun <C : Collection<*>> C.takeIfNotEmpty(): C? = if (isEmpty()) null else this

/** Removes the element at [index] if there is one; out-of-range indices are ignored. */
fun <T> MutableList<T>.removeAtSafely(index: Int) {
    if (index in indices) {
        removeAt(index)
    }
}

/** Shows the app's loading dialog over [context] (a FragmentActivity). */
fun showLoading(context: Context?) {
    LoadingDialogHelper.showLoading(context)
}

@JvmName("showLoadingOver")
fun Context.showLoading() = showLoading(this)

fun showLoadingDialog(context: Context?) = showLoading(context)

/** Runs [block] in the view model's scope; a failure is logged and dropped. */
fun ViewModel.launchRequest(block: suspend () -> Unit) = launchInViewModel(block)

/** Runs [block] in the fragment's lifecycle scope; a failure is logged and dropped. */
fun Fragment.launchInFragment(block: suspend () -> Unit) = launchInLifecycle(block)
