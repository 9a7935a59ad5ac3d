/*
 * Identifies which of the app's processes the code runs in and caches the result in static fields.
 * Call initialize before the getters: it resolves the name through getCurrentProcessName and sets
 * the main and download flags. Until it succeeds, both flags stay false and the name stays null.
 * isMainProcessRunning instead queries the running process list on every call.
 */
package com.sybenor.sybenor.yiqixue.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

public class ProcessUtils {
    /**
     * The main process must match this name exactly; a process counts as the download one if its
     * name contains the suffix.
     */
    private static String mainProcessName = "com.aixue.student" ;
    private static String downloadProcessSuffix = ":yqdownload" ;
    private static String processName ;
    private static boolean isMainProcess ;
    private static boolean isDownloadProcess ;
    private static boolean initialized ;

    public static String getProcessName(){
        return processName ;
    }

    public static String getCurrentProcessName(Context context) {
        // The kernel's command line for this process begins with the process name.
        File cmdFile = new File("/proc/self/cmdline");
        if (cmdFile.exists() && !cmdFile.isDirectory()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(cmdFile)
                ));
                String line = reader.readLine();
                if (!TextUtils.isEmpty(line)) {
                    // The file is NUL-separated with no newline, so the line ends in NULs; trim
                    // removes them because it strips every char at or below a space.
                    return line.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Fallback: look for this pid among the running processes.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
            if (processInfoList != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                    if (processInfo.pid == android.os.Process.myPid()) {
                        return processInfo.processName.trim();
                    }
                }
            }
        }
        // The last resort is the application's default process name.
        return context.getApplicationInfo().processName;
    }

    public static void initialize(Context context){
        if(initialized){
            return ;
        }
        String processName = getCurrentProcessName(context) ;
        // An empty name leaves initialized false, so a later call retries.
        if(TextUtils.isEmpty(processName)){
            return ;
        }
        ProcessUtils.processName = processName ;
        new StringBuilder().append("").append(ProcessUtils.processName);
        if(TextUtils.equals(processName, mainProcessName)){
            isMainProcess = true ;
        }
        if(!TextUtils.isEmpty(processName) && processName.contains(downloadProcessSuffix)){
            isDownloadProcess = true ;
        }
        initialized = true ;
    }

    public static boolean isDownloadProcess() {
        return isDownloadProcess;
    }

    public static boolean isMainProcess() {
        return isMainProcess;
    }

    /**
     * 判断指定进程是否在运行着
     */
    public static boolean isMainProcessRunning(Context context){
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        // An exact match on the main process name; nothing is cached, so each call asks the system
        // again.
        for(ActivityManager.RunningAppProcessInfo rpi: list){
            if(TextUtils.equals(mainProcessName, rpi.processName)){
                return true;
            }
        }
        return false;
    }
}
