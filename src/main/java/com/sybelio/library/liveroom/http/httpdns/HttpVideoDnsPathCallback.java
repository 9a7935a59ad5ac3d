/*
 * Told the play address of a video stream once its host is resolved: the address asked for, the
 * IP found for its host ("" when none), and the address to play (the host replaced by that IP, or
 * the address asked for when the host did not resolve).
 */
package com.sybelio.library.liveroom.http.httpdns;

public interface HttpVideoDnsPathCallback {
    void videoPath(String origin, String ip, String newPath);
}
