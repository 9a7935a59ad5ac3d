/*
 * Makes a Handler's message handling swallow exceptions. Either constructor uses reflection to
 * save the Handler's private mCallback and put this object in its place. From then on, every
 * message passes through handleMessage below, inside a try block.
 */
package com.sybelio.library.liveroom.common.utils.system

import android.os.Handler
import android.os.Message
import java.lang.ref.WeakReference

class SafelyHandlerHooker : Handler.Callback {

    var callback: Handler.Callback? = null
    var handler: WeakReference<Handler>? = null

    /**
     * Takes the Handler from the field called name on any. If any reflective step throws, the hook
     * is left uninstalled.
     */
    constructor(any: Any?, name: String) {
        try {
            val hField = any?.javaClass?.getDeclaredField(name)
            hField?.isAccessible = true
            val h = hField?.get(any) as? Handler
            handler = WeakReference(h)
            val mCallbackField = Handler::class.java.getDeclaredField("mCallback")
            mCallbackField?.isAccessible = true
            val mCallbackObj = mCallbackField?.get(h)
            callback = mCallbackObj as? Handler.Callback

            //替换原有的hook
            mCallbackField?.set(h, this)
        } catch (e: Throwable) {
        }
    }

    constructor(handlerObj: Handler?) {
        try {
            handler = WeakReference(handlerObj)
            val mCallbackField = Handler::class.java.getDeclaredField("mCallback")
            mCallbackField?.isAccessible = true
            val mCallbackObj = mCallbackField?.get(handlerObj)
            callback = mCallbackObj as? Handler.Callback

            //替换原有的hook
            mCallbackField?.set(handlerObj, this)
        } catch (e: Throwable) {
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        try {
            // Keeps the order Handler uses: the saved callback runs first. The handler's own
            // handleMessage runs only when that callback returns false or there is none.
            if (callback?.handleMessage(msg) == false || callback == null) {
                handler?.get()?.handleMessage(msg)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Returning true stops Handler.dispatchMessage from calling handleMessage a second time,
        // outside this try block.
        return true
    }
}
