/*
 * Causes that a switch-line notification can carry to every registered watcher.
 */
package com.sybelio.library.liveroom.os.manager.autoswitchline;

public enum SwitchLineReason {
    /**首屏过慢**/
    FIRST_SCREEN,
    /**卡顿**/
    BUFFER_LOADING,
    /**播放器报错**/
    PLAYER_ERROR,
}
