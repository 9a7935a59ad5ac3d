/*
 * Base for speech recognizer adapters. Adapters hold the registered success, fail and start
 * lambdas and invoke them from engine callbacks; until registerCallback runs these are null, so
 * events are dropped.
 */
package com.sybelio.library.liveroom.os.small.feature.speechrecognizer

abstract class ISpeechRecognize {

    internal var success: ((String?) -> Unit)? = null
    internal var fail: (() -> Unit)? = null
    internal var start: (() -> Unit)? = null

    abstract fun startRecognize()

    abstract fun stopRecognize()

    abstract fun cancelRecognize()

    abstract fun release()

    abstract fun registerCallback(success: (String?) -> Unit, fail: () -> Unit, start: () -> Unit)

}
