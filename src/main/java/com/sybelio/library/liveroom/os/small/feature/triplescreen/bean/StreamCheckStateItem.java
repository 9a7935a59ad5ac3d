/*
 * Pairs a StreamItem with a flag telling whether it is selected.
 */
package com.sybelio.library.liveroom.os.small.feature.triplescreen.bean;

import com.sybelio.library.liveroom.os.socket.kodec.StreamItem;

public class StreamCheckStateItem {

    public boolean isSelected;

    public StreamItem streamItem;

}
