/*
 * Written for the build (no source survived): the app's debug switch; the live room turns it on in a
 * test environment (LiveOsRoomActivity.onInitActivityContentView).
 */
package debug

object DebugConfig {
    var enabled: Boolean = false
}
