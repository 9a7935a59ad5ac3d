/*
 * Holds an on/off flag tied to a fixed numeric id; only the flag can change.
 */
package app.notify

data class NotifySwitcher(
    val id: Long,
    var open: Boolean,
)
