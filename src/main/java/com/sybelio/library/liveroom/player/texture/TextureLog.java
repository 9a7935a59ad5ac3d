/*
 * The log switch of the texture video renderer; the live room turns it off unless player logs are
 * wanted.
 */
package com.sybelio.library.liveroom.player.texture;

public final class TextureLog {

    private static boolean enable = true;

    private TextureLog() {
    }

    public static void disableLog() {
        enable = false;
    }
}
