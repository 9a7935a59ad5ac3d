/*
 * Written for the build (no source survived): the live room's request signature: the parameters in key
 * order as "k1=v1&k2=v2" (SignUtil.sort), followed by the secret key, as a lower-case hex MD5.
 */
package com.sybelio.library.liveroom.common.utils.system;

import com.sybelio.library.liveroom.os.utils.SignUtil;
import com.sybelio.utils.Utils;

import java.util.Map;

public class SignHelper {

    public static String getSign(Map<String, String> params, String secretKey) {
        return Utils.md5(SignUtil.sort(params) + secretKey);
    }
}
