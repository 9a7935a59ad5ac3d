/*
 * Pairs a BubbleInfo with a pet reward count in public mutable fields, and has no logic.
 */
package com.sybelio.library.liveroom.os.three.feature.haixing;

import com.sybelio.library.liveroom.os.socket.kodec.BubbleInfo;

public class BubblleExt {

    public BubblleExt(BubbleInfo info, int petReward) {
        this.info = info;
        this.petReward = petReward;
    }

    public BubbleInfo info;

    public int petReward;
}
