/*
 * Declares a callback with separate success and failure notifications, neither carrying data.
 */
package app.callback

interface Callback2 {
    fun onSuccess()
    fun onFailure()
}
