/*
 * Models one Wi-Fi network and derives display labels from its raw capability string, signal level
 * and frequencies. Entries come from an Android scan result, from a UTF-8 JSON array of SSIDs, or
 * from merging several entries that share a network into one. Every derived property is computed
 * on each read by case-insensitive substring checks on capabilities or range checks on level and
 * frequencies. The description property combines the security, encryption, band and signal labels
 * into one string.
 */
package com.sybenor.sybenor.robot.model

import android.net.wifi.ScanResult
import org.json.JSONArray

/**
 * frequency is the single primary channel, while frequencies may hold several after merging, and
 * only bandLabel reads the list.
 */
data class WifiInfo(
    val ssid: String,
    val bssid: String,
    val level: Int,
    val frequency: Int,
    val capabilities: String,
    val isSecured: Boolean,
    val frequencies: List<Int> = listOf(frequency)
) {
    companion object {
        fun fromScanResult(scanResult: ScanResult): WifiInfo {
            // A null capabilities string becomes empty, so every flag check below reports false
            // and the network reads as open.
            val capabilities = scanResult.capabilities ?: ""

            // OWE also counts as secured here, which is why securityType tests isEnhancedOpen
            // before isSecured.
            val isSecured = capabilities.contains("WPA", ignoreCase = true) ||
                    capabilities.contains("WEP", ignoreCase = true) ||
                    capabilities.contains("PSK", ignoreCase = true) ||
                    capabilities.contains("EAP", ignoreCase = true) ||
                    capabilities.contains("SAE", ignoreCase = true) ||
                    capabilities.contains("OWE", ignoreCase = true)

            return WifiInfo(
                ssid = scanResult.SSID ?: "",
                bssid = scanResult.BSSID ?: "",
                level = scanResult.level,
                frequency = scanResult.frequency,
                capabilities = capabilities,
                isSecured = isSecured,
                frequencies = listOf(scanResult.frequency)
            )
        }

        /**
         * Keeps every field of the strongest entry and replaces only its frequencies. For example,
         * entries at -70 on 2437 and -55 on 5180 give the -55 entry with frequencies [2437, 5180].
         * maxBy throws on an empty list.
         */
        fun strongestWithAllFrequencies(wifiInfos: List<WifiInfo>): WifiInfo {
            return wifiInfos.maxBy { it.level }.copy(
                    frequencies = wifiInfos.map { it.frequency }.distinct()
                )
        }
        
        /**
         * The first occurrence of each SSID is kept and later duplicates are skipped. If parsing
         * fails partway, the exception is printed and the entries collected so far are still
         * returned.
         */
        fun fromJsonSsids(data: ByteArray): List<WifiInfo> {
            val wifiInfoList = mutableListOf<WifiInfo>()
            val uniqueSsids = mutableSetOf<String>()
            try {
                val jsonString = String(data, Charsets.UTF_8)
                val jsonArray = JSONArray(jsonString)
                for (i in 0 until jsonArray.length()) {
                    val ssid = jsonArray.optString(i)
                    if (!uniqueSsids.contains(ssid)) {
                        uniqueSsids.add(ssid)
                        wifiInfoList.add(
                            WifiInfo(
                                ssid = ssid,
                                bssid = "",
                                level = -1,
                                frequency = 2437, // 默认按2.4G显示
                                capabilities = "",
                                isSecured = true,
                                frequencies = listOf(2437)
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Every entry built above has level -1, and sortedWith is stable, so the JSON order is
            // kept.
            return wifiInfoList.sortedWith(RssiComparator())
        }
        private class RssiComparator : Comparator<WifiInfo> {
            /**
             * Swapping the arguments sorts in descending order, and a null entry compares lowest,
             * so it sorts last.
             */
            override fun compare(o1: WifiInfo?, o2: WifiInfo?): Int {
                // 注意比较顺序，使RSSI值大的排在前面
                return compareValues(o2?.level, o1?.level)
            }
        }
    }

    /**
     * Both ranges are inclusive and test only the primary frequency, and a frequency above 6000
     * falls in neither.
     */
    val is24GHz: Boolean get() = frequency in 2400..2500
    val is5GHz: Boolean get() = frequency in 5000..6000

    val securityType: String
        get() {
            // The order of the branches matters. Enterprise is tested before WPA3 so an EAP
            // network stays enterprise, and WPA2 is tested before WPA because "WPA2" contains
            // "WPA".
            return when {
                isEnhancedOpen -> "Enhanced Open (加密开放网络)"
                isSecured -> {
                    when {
                        isEnterprise -> {
                            when {
                                capabilities.contains("WPA3", ignoreCase = true) -> "WPA3-Enterprise（需要证书）"
                                capabilities.contains("WPA2", ignoreCase = true) -> "WPA2-Enterprise（需要证书）"
                                else -> "企业级网络（需要证书）"
                            }
                        }
                        isWpa3 -> {
                            when {
                                capabilities.contains("SAE", ignoreCase = true) -> "WPA3-Personal"
                                else -> "WPA3"
                            }
                        }
                        capabilities.contains("WPA2", ignoreCase = true) -> "WPA2"
                        capabilities.contains("WPA", ignoreCase = true) -> "WPA"
                        isWep -> "WEP（不安全）"
                        else -> "加密网络"
                    }
                }
                else -> "开放网络"
            }
        }

    val encryptionName: String
        get() = when {
            // GCMP-256 must be tested before GCMP because it contains that substring.
            capabilities.contains("GCMP-256", ignoreCase = true) -> "GCMP-256 (最高级)"
            capabilities.contains("GCMP", ignoreCase = true) -> "GCMP"
            capabilities.contains("CCMP", ignoreCase = true) -> "CCMP (AES)"
            capabilities.contains("TKIP", ignoreCase = true) -> "TKIP（不推荐）"
            else -> ""
        }

    val signalBars: Int
        get() = when {
            // The level is a dBm value, and each bar covers 10 dB, so -65 gives 2 bars and -85
            // gives 0.
            level >= -50 -> 4
            level >= -60 -> 3
            level >= -70 -> 2
            level >= -80 -> 1
            else -> 0
        }

    val bandLabel: String
        get() {
            // Reads the whole frequencies list rather than frequency, so a merged entry seen on
            // 2437 and 5180 shows "2.4G & 5G".
            val has24gHz = hasFrequency2400To2500()
            val has5gHz = hasFrequency5000To6000()

            return when {
                has24gHz && has5gHz -> "2.4G & 5G"
                has24gHz -> "2.4G"
                has5gHz -> "5G"
                else -> ""
            }
        }

    fun hasFrequency2400To2500(): Boolean {
        return frequencies.any { it in 2400..2500 }
    }

    fun hasFrequency5000To6000(): Boolean {
        return frequencies.any { it in 5000..6000 }
    }

    val isWep: Boolean get() = capabilities.contains("WEP", ignoreCase = true)
    val isWpa3: Boolean get() = capabilities.contains("WPA3", ignoreCase = true) ||
                                capabilities.contains("SAE", ignoreCase = true)
    /**
     * Mixed networks that also list PSK or SAE are treated as personal rather than enterprise.
     */
    val isEnterprise: Boolean get() = capabilities.contains("EAP", ignoreCase = true) &&
                                     !capabilities.contains("PSK", ignoreCase = true) &&
                                     !capabilities.contains("SAE", ignoreCase = true)
    val isEnhancedOpen: Boolean get() = capabilities.contains("OWE", ignoreCase = true)
    val supportsWps: Boolean get() = capabilities.contains("WPS", ignoreCase = true)
    val supportsPmf: Boolean get() = capabilities.contains("MFPC", ignoreCase = true) ||
                                     capabilities.contains("MFPR", ignoreCase = true)

    val description: String
        get() {
            val components = mutableListOf<String>()
            components.add("SSID: $ssid")
            components.add("安全: $securityType")

            // The encryption part is left out when no known cipher matched.
            encryptionName.takeIf { it.isNotEmpty() }?.let {
                components.add("加密: $it")
            }

            components.add("频段: $bandLabel")
            components.add("信号: ${level}dBm (${signalBars}/4)")

            if (supportsWps) components.add("支持WPS")
            if (supportsPmf) components.add("支持PMF")

            return components.joinToString(", ")
        }
}
