/*
 * The avatar frame and the barrage frame the student has chosen in this room. A barrage frame
 * comes as three parts: the art drawn before the text (boxPre), after it (boxEnd) and the colour of
 * the box between them (boxRgb); empty parts mean a plain barrage.
 */
package com.sybelio.library.liveroom.os.common.config;

public class GradingConfig {

    public String avatarFrame = "";
    public String danmuFrame = "";
    public String boxPre = "";
    public String boxEnd = "";
    public String boxRgb = "";

    public void onDestroy() {
        avatarFrame = "";
        danmuFrame = "";
        boxPre = "";
        boxEnd = "";
        boxRgb = "";
    }
}
