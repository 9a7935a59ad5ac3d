package com.sybenor.sybenor.base.mvvm

/**
 * Used as a wrapper for data that is exposed via a LiveData that represents an event.
 *
 * 用LiveData包装下数据，在数据处理后，[handled]标记为true
 */
open class Event<out T>(private val content: T) {
    //   对于事件类型的LiveDate(数据多是一次性的，或者数据消费过一后旧没用了)，数据被处理过后用这个属性标记为true,
    // 对于消费过的数据，不需反复读取，因此当LiveData二次触发时比较其这个属性来判读该数据是否消费过。
    var handled = false
        private set // Allow external read but not write

    /**
     * Returns the content and prevents its use again.
     *
     * 数据消费过，才能往下走。这个方法有点在订阅方消费后，直接在if(xxx) xxx.getContentIfNotHandled() 判断中利用括号里面执行的副作用，
     *  将LiveData标记为消费过了，这样在这个LiveData 2次触发时候不会再消费。
     */
    fun getContentIfNotHandled(): T? {
        // If the content itself is null, callers cannot tell it from an already handled event.
        return if (handled) {
            null
        } else {
            // Marked before returning, so every later call gets null, even from another observer.
            handled = true
            content
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     *
     * 数据即便消费过，也能读取
     */
    fun peekContent(): T = content
}
