/*
 * Small conversions the live room needs: boxed protocol values to primitives (null becomes 0 or
 * false), 4-byte big-endian lengths, gzip of socket frames, dotted IPv4 text to an int, and the
 * eye-protection tint.
 */
package com.sybelio.library.liveroom.common.utils.system;

import android.graphics.Color;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class CourseToolSupport {

    private CourseToolSupport() {
    }

    public static int changeIntegerToInt(Integer value) {
        return value == null ? 0 : value;
    }

    public static long changeLongTolong(Long value) {
        return value == null ? 0L : value;
    }

    public static boolean changeBooleanToBool(Boolean value) {
        return value != null && value;
    }

    public static float changeFloatTofloat(Float value) {
        return value == null ? 0f : value;
    }

    /** The int as 4 bytes, most significant first. */
    public static byte[] intToBytesBig(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        gzip.close();
        return out.toByteArray();
    }

    public static byte[] ungzip(byte[] data) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** "a.b.c.d" as the int a<<24 | b<<16 | c<<8 | d; text that is no IPv4 address gives 0. */
    public static int getIpInteger(String ip) {
        if (ip == null) {
            return 0;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        int result = 0;
        try {
            for (String part : parts) {
                int octet = Integer.parseInt(part);
                if (octet < 0 || octet > 255) {
                    return 0;
                }
                result = (result << 8) | octet;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return result;
    }

    /** The warm eye-protection tint, alpha percent opaque. */
    public static int getColor(int alpha) {
        return Color.argb(alpha * 255 / 100, 255, 170, 0);
    }
}
