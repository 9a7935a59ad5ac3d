/*
 * Signs a UTF-8 text with HMAC-SHA256 under a UTF-8 key and returns the 32-byte digest as 64 hex
 * characters.
 */
package com.sybelio.library.os.sdk.ai.image.network;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class Utils {

    /** HMAC-SHA256 of the text under the secret, as lower-case hex. */
    static String sign(String secretKey, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] out = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : out) {
            // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as two
            // digits, ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
