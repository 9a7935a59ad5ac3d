/*
 * Checks the microphone by recording: starts a 16 kHz mono 16-bit AudioRecord, reads one buffer
 * and passes when the recorder was really recording and returned samples.
 */
package com.sybelio.library.liveroom.support.permission.test

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

/**
 * Probes the microphone by asking for the minimum buffer size, building a recorder on the MIC
 * source, starting it and making one read; any step that fails returns false. The finally block
 * stops and releases the recorder on every path, and it ignores a stop that throws.
 */
class RecordAudioTest(private val context: Context) : PermissionTest {

    @Throws(Throwable::class)
    override fun test(): Boolean {
        val sampleRate = 16000
        val channel = AudioFormat.CHANNEL_IN_MONO
        val format = AudioFormat.ENCODING_PCM_16BIT
        val minSize = AudioRecord.getMinBufferSize(sampleRate, channel, format)
        // getMinBufferSize gives a negative error code when the format is unsupported or the query
        // fails.
        if (minSize <= 0) return false
        var record: AudioRecord? = null
        try {
            record = AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channel, format, minSize)
            if (record.state != AudioRecord.STATE_INITIALIZED) return false
            val buffer = ShortArray(minSize)
            record.startRecording()
            if (record.recordingState != AudioRecord.RECORDSTATE_RECORDING) return false
            val read = record.read(buffer, 0, buffer.size)
            return read > 0
        } finally {
            try {
                record?.stop()
            } catch (ignored: Throwable) {
            }
            record?.release()
        }
    }
}
