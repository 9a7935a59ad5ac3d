package com.sybelio.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's digest and field cipher (in the shipped app a native library). Sensitive request
 * fields are encrypted with AES/ECB/PKCS5Padding under the first 16 bytes of md5(appKey) and sent
 * as Base64 (no line breaks); the server replacement decrypts with the same key. init sets the
 * key (the environment name is not part of it); until then the key comes from an empty app key.
 */
public final class NativeUtil {

    private static volatile String sAppKey = "";

    private NativeUtil() {
    }

    public static void init(String appKey, String env) {
        sAppKey = appKey == null ? "" : appKey;
    }

    /** md5 of the UTF-8 bytes, lower-case hex. */
    public static String md5(String s) {
        return Utils.md5(s);
    }

    private static SecretKeySpec key() throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(sAppKey.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    /** The Base64 cipher text of s, or null when s is null or the cipher fails. */
    public static String encrypt(String s) {
        if (s == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            return Base64.encodeToString(cipher.doFinal(s.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The plain text of a Base64 cipher text made by encrypt, or null when it can't be read. */
    public static String decrypt(String s) {
        if (s == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key());
            return new String(cipher.doFinal(Base64.decode(s, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
