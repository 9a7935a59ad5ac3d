/*
 * Wraps a replaceable list of switcher entries in one data object.
 */
package app.notify

data class NotifySwitcherBody(
    var list: List<NotifySwitcher>
)
