/*
 * Lists two Wi-Fi modes: joining a network as a station, or acting as an access point.
 */
package com.sybenor.sybenor.robot.smartsdk.options

/**
 * WiFi通讯模式
 */
enum class WifiMode{
    STATION,
    SOFT_AP
}
