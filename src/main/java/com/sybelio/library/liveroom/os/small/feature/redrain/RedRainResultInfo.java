/*
 * Holds one red-rain result: the user's submit info paired with a pet star count, both set at
 * construction and left as public mutable fields.
 */
package com.sybelio.library.liveroom.os.small.feature.redrain;

import com.sybelio.library.liveroom.os.socket.kodec.SmallClassRedRainUserSubmitInfo;

public class RedRainResultInfo {

    public RedRainResultInfo(SmallClassRedRainUserSubmitInfo info, int pet_star_num) {
        this.info = info;
        this.pet_star_num = pet_star_num;
    }

    public SmallClassRedRainUserSubmitInfo info;
    public int pet_star_num;


}
