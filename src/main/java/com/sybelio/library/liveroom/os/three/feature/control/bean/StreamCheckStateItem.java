/*
 * Pairs a StreamItem with whether that stream is currently selected in a list.
 */
package com.sybelio.library.liveroom.os.three.feature.control.bean;

import com.sybelio.library.liveroom.os.socket.kodec.StreamItem;

public class StreamCheckStateItem {
    public boolean isSelected;
    public StreamItem streamItem;
}
