/*
 * The logger version a host asks for.
 */
package com.sybelio.library.liveroom.log;

public enum LogType {
    V3
}
