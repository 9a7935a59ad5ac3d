/*
 * Player figures for the live-room statistics: getQosInfo reads a course player's buffer, data and
 * frame-rate figures from its media meta (keys below, filled by the player); release closes the
 * player's log file.
 */
package com.sybelio.library.liveroom.player;

import android.os.Bundle;

import com.sybelio.library.liveroom.player.core.YQBaseMediaPlayer;
import com.sybelio.library.liveroom.player.log.MediaPlayerLog;

public class YQMediaPlayerLog {

    /**
     * Keys of the Bundle that the player's getMediaMeta returns. The buffer, total and frame-rate
     * keys are read by getQosInfo; YQPlayerView reads KEY_VIDEO_BITRATE for its stream-rate
     * callback.
     */
    public static final String KEY_AUDIO_BUFFER_BYTES = "audio_buffer_byte_length";
    public static final String KEY_AUDIO_BUFFER_TIME = "audio_buffer_time_length";
    public static final String KEY_AUDIO_TOTAL_BYTES = "audio_total_data_size";
    public static final String KEY_VIDEO_BUFFER_BYTES = "video_buffer_byte_length";
    public static final String KEY_VIDEO_BUFFER_TIME = "video_buffer_time_length";
    public static final String KEY_VIDEO_TOTAL_BYTES = "video_total_data_size";
    public static final String KEY_TOTAL_BYTES = "total_data_size";
    public static final String KEY_VIDEO_DECODE_FPS = "video_decode_fps";
    public static final String KEY_VIDEO_REFRESH_FPS = "video_refresh_fps";
    public static final String KEY_VIDEO_BITRATE = "video_bitrate";

    /**
     * A snapshot of the figures at the moment getQosInfo is called. Its fields are plain copies
     * and do not change as the player keeps buffering, so callers poll getQosInfo again for fresh
     * values.
     */
    public static class QosInfo {
        public long audioBufferByteLength;
        public long audioBufferTimeLength;
        public long audioTotalDataSize;
        public long videoBufferByteLength;
        public long videoBufferTimeLength;
        public long videoTotalDataSize;
        public long totalDataSize;
        public float videoDecodeFPS;
        public float videoRefreshFPS;
    }

    /**
     * Null when there is no player or it has no media loaded.
     */
    public static QosInfo getQosInfo(YQBaseMediaPlayer player) {
        if (player == null) {
            return null;
        }
        Bundle meta = player.getMediaMeta();
        if (meta == null) {
            return null;
        }
        // A new QosInfo is built on each call, so snapshots taken at different times never share
        // state.
        QosInfo info = new QosInfo();
        // Bundle.getLong and getFloat give 0 for a key that is absent or of another type. A figure
        // the player has not filled in therefore reads as 0 rather than failing.
        info.audioBufferByteLength = meta.getLong(KEY_AUDIO_BUFFER_BYTES);
        info.audioBufferTimeLength = meta.getLong(KEY_AUDIO_BUFFER_TIME);
        info.audioTotalDataSize = meta.getLong(KEY_AUDIO_TOTAL_BYTES);
        info.videoBufferByteLength = meta.getLong(KEY_VIDEO_BUFFER_BYTES);
        info.videoBufferTimeLength = meta.getLong(KEY_VIDEO_BUFFER_TIME);
        info.videoTotalDataSize = meta.getLong(KEY_VIDEO_TOTAL_BYTES);
        info.totalDataSize = meta.getLong(KEY_TOTAL_BYTES);
        info.videoDecodeFPS = meta.getFloat(KEY_VIDEO_DECODE_FPS);
        info.videoRefreshFPS = meta.getFloat(KEY_VIDEO_REFRESH_FPS);
        return info;
    }

    public static void release() {
        MediaPlayerLog.reset();
    }
}
