/*
 * Static off-time and rate helpers that take the agent they act for; BaseYQPAgent routes
 * getOffTime and getRate here.
 */
package com.sybelio.library.yqpensdk.agent;

public final class AgentCommands {
    public static void requestOffTime(YQPenBaseAgent reader, int timeout) {

    }

    public static void requestRate(YQPenBaseAgent reader) {
    }

    public static void writeOffTime(YQPenBaseAgent reader, int timeout) {
    }

    public static void writeRate(YQPenBaseAgent reader, int rate) {
    }
}
