/*
 * Pairs a GiftDetail, held in deatil, with a mutable selected flag.
 */
package com.sybelio.library.liveroom.os.feature.gift.data;

import com.sybelio.library.liveroom.os.socket.kodec.GiftDetail;

public class GiftData {

    public boolean selected;

    public GiftDetail deatil;

}
