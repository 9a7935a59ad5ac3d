/*
 * Callback interface that a listener implements to receive close clicks.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward;

public interface NewRewardViewListener {
	void onCloseClick();
}
