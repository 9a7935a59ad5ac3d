/*
 * Told when the device's network changes: the new connect type (1 Wi-Fi, 0 mobile, -1 none) and a
 * description of the network.
 */
package com.sybelio.library.liveroom.http;

public interface CourseNetworkChangedObserver {

    void networkStateChange(int type, String info);
}
