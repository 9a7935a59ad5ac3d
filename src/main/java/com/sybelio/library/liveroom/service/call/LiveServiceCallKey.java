/*
 * The calls the live room makes to its host app through LiveRoomService.call.
 */
package com.sybelio.library.liveroom.service.call;

public enum LiveServiceCallKey {
    GET_NEXT_LESSION_TOKEN_INFO,
    CHECK_NEXT_LESSION_INFO,
    DD_FM_SEND_REWARD
}
