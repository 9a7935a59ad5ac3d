package com.sybenor.sybenor.utils

import app.callback.Callback2
import app.callback.Task
import callback.WriteResult
import com.sybenor.sybenor.request.body.RespBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

object TaskExecutor {
    /** The executor itself, for callers that ask for an instance. */
    @JvmField
    val instance: TaskExecutor = this

    /** Runs [block] in the global scope on the IO dispatcher. */
    fun exec(block: suspend CoroutineScope.() -> Unit) {
        GlobalScope.launch(Dispatchers.IO, block = block)
    }

    /** Runs [block] in the global scope on the main thread (it switches dispatchers itself). */
    fun execCoroutine(block: suspend CoroutineScope.() -> Unit) {
        GlobalScope.launch(Dispatchers.Main, block = block)
    }

    /** Runs [block] off the main thread; a failure is dropped. */
    fun execGlobalTask(block: suspend CoroutineScope.() -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            runCatching { block() }
        }
    }

    /** As execGlobalTask(Callback2): onSuccess off the main thread, then onFailure on it. */
    fun execCallbackTask(task: Callback2) = execGlobalTask(task)

    /**
     * Runs [block] in the global scope and hands any failure to [error].
     */
     fun exeGlobal(block : suspend  () -> Unit,  error :(suspend (Throwable)->Unit)?=null) {
        GlobalScope.launch {
            // Without an error handler, failures are dropped. Anything thrown by the handler
            // itself escapes this runCatching.
            runCatching {
                block()
            }.onFailure { error?.invoke(it) }
        }
    }

    fun <T, E> exeGlobalCoroutine(task: RequestTask<T, E>) {
        GlobalScope.launch {
            // execute() runs on the IO dispatcher. A thrown exception becomes a failed Result, so
            // onResult is still called, with both arguments null.
            val result: Result<RespBody<E, T>> = withContext(Dispatchers.IO) {
                runCatching { task.execute() }
            }
            withContext(Dispatchers.Main) {
                // onResult runs on the Main dispatcher after execute finishes, and anything it
                // throws is swallowed.
                runCatching {
                    val body = result.getOrNull()
                    task.onResult(body?.result, body?.error)
                }
            }
        }
    }

    /**
     * execute is called off the main thread, and onResult is called on the main thread.
     */
    interface RequestTask<T, E> {
        fun execute(): RespBody<E, T>
        fun onResult(data: T?, error: E?)
    }

    fun  exec(task : Callback2, context: CoroutineContext) {
        CoroutineScope(context).launch(Dispatchers.IO) {
            runCatching {
                task.onSuccess()
            }
            withContext(Dispatchers.Main){
                runCatching {
                    task.onFailure()
                }
            }
        }
    }

    fun  execGlobalTask(task : Task) {
        GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                task.run()
            }
        }
    }

    fun  execGlobalTask(task : Callback2) {
        GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                task.onSuccess()
            }
            withContext(Dispatchers.Main){
                runCatching {
                    task.onFailure()
                }
            }
        }
    }

    fun  ui(ui : WriteResult){
        GlobalScope.launch(Dispatchers.Main) {
            runCatching {
                ui.onWritten()
            }
        }
    }

}
