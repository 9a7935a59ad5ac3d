/*
 * Written for the build (no source survived): the device-property and upgrade queries' signature: the
 * parameters in key order as "k1=v1&k2=v2" (SignUtil.sort) as a lower-case hex MD5, without the
 * secret key that SignHelper adds.
 */
package com.sybelio.library.liveroom.os.utils;

import com.sybelio.utils.Utils;

import java.util.Map;

public class LiveRoomUtil {

    public static String getSign(Map<String, String> params) {
        return Utils.md5(SignUtil.sort(params));
    }
}
