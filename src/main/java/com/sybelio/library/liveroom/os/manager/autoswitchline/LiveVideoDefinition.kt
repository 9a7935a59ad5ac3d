/*
 * Two playback qualities: HD and standard, the lower one.
 */
package com.sybelio.library.liveroom.os.manager.autoswitchline

enum class LiveVideoDefinition {
    HD,//0高清
    STANDARD//1标清
}
