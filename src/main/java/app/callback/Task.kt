/*
 * Declares a single operation with no arguments and no result, performed by run.
 */
package app.callback

interface Task {
    fun run()
}
