/*
 * Shows a fixed layout as this activity's content when it is created, and does nothing else.
 */
package com.sybelio.mediaaudio

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class MeidaAudioActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meida_audio)
    }
}
