/*
 * What the device can do: its CPU cores and top clock, its memory, and whether it is strong enough
 * for the heavier live-room effects (head decorations, the AI image SDK): at least four cores and
 * three gigabytes of memory.
 */
package com.sybelio.library.liveroom.os.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.sybelio.utils.ContextProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public final class Themis {

    private static final long MIN_MEMORY = 3L * 1024 * 1024 * 1024;

    private Themis() {
    }

    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The highest maximum clock of the cores, in kHz, or -1 when it cannot be read. */
    public static int getCPUMaxFreqKHz() {
        int max = -1;
        for (int i = 0; i < getNumberOfCPUCores(); i++) {
            File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (!file.exists()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line = reader.readLine();
                if (line != null) {
                    max = Math.max(max, Integer.parseInt(line.trim()));
                }
            } catch (Exception ignored) {
            }
        }
        return max;
    }

    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        Context c = context != null ? context : ContextProvider.getApplicationContext();
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    public static boolean isSupportHardware() {
        return getNumberOfCPUCores() >= 4 && getTotalMemory(null) >= MIN_MEMORY;
    }
}
