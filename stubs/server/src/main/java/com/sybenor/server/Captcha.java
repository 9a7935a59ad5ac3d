/*
 * Part of the stand-in for the app's backend (written for this app, not the product's real server).
 * Draws an image captcha (digits in a 3x5 dot font, scaled, with scattered dots) and writes it as a PNG,
 * without AWT, so the server needs no fonts or display.
 */
package com.sybenor.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Captcha {
    /** Rows of each digit, three bits a row, the top row first. */
    private static final int[][] FONT = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 2, 2, 2}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};
    private static final int SCALE = 6;
    private static final SecureRandom RANDOM = new SecureRandom();

    private Captcha() {
    }

    static byte[] png(String digits) {
        int cell = 4 * SCALE;
        int w = digits.length() * cell + 2 * SCALE;
        int h = 9 * SCALE;
        int[] rgb = new int[w * h];
        java.util.Arrays.fill(rgb, 0xF2F4F8);
        for (int n = 0; n < digits.length(); n++) {
            int[] rows = FONT[digits.charAt(n) - '0'];
            int x0 = SCALE + n * cell + RANDOM.nextInt(SCALE);
            int y0 = SCALE + RANDOM.nextInt(2 * SCALE);
            int color = new int[]{0x1F3A93, 0x8E1E1E, 0x1E6B2E, 0x5B2C83}[RANDOM.nextInt(4)];
            for (int r = 0; r < 5; r++) {
                for (int c = 0; c < 3; c++) {
                    if ((rows[r] >> (2 - c) & 1) == 0) continue;
                    for (int dy = 0; dy < SCALE; dy++) {
                        for (int dx = 0; dx < SCALE; dx++) rgb[(y0 + r * SCALE + dy) * w + x0 + c * SCALE + dx] = color;
                    }
                }
            }
        }
        for (int k = 0; k < w * h / 40; k++) rgb[RANDOM.nextInt(w * h)] = 0x9AA3B0;
        return encode(w, h, rgb);
    }

    private static byte[] encode(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int p = rgb[y * w + x];
                        z.write(p >> 16 & 0xFF);
                        z.write(p >> 8 & 0xFF);
                        z.write(p & 0xFF);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(header);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
