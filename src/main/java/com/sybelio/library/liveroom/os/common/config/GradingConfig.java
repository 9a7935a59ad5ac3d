/*
 * The avatar frame and the barrage frame the student has chosen in this room.
 */
package com.sybelio.library.liveroom.os.common.config;

public class GradingConfig {

    public String avatarFrame = "";
    public String danmuFrame = "";

    public void onDestroy() {
        avatarFrame = "";
        danmuFrame = "";
    }
}
