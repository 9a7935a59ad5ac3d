/*
 * Lists three data transport protocols, which hold no numeric code of their own.
 */
package com.sybenor.sybenor.robot.smartsdk.options

/**
 *数据传输协议
 */
enum class Transmission {
    CS2,
    TCP,
    UDP
}
