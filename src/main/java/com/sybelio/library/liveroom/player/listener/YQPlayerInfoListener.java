/*
 * Told of buffering start and end and of the first rendered frame (with the view showing it).
 */
package com.sybelio.library.liveroom.player.listener;

import android.view.View;

public interface YQPlayerInfoListener {
    void onBufferingStart();

    void onBufferingEnd();

    void onFirstScreen(View view);
}
