package com.sybenor.sybenor.base.mvvm

import androidx.lifecycle.Observer

/**
 * An Observer for [Event]s, simplifying the pattern of checking if the [Event]'s content has
 * already been handled.
 *
 * [onEventUnhandledContent] is *only* called if the [Event]'s contents has not been handled.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {

    override fun onChanged(event: Event<T>) {
        // Once any observer takes the content, other observers of the same event receive nothing.
        event.getContentIfNotHandled()?.let { onEventUnhandledContent(it) }
    }
}
