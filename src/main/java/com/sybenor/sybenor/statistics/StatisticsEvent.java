/*
 * Holds tracking event data in public fields, filled through a fluent Builder that copies each
 * field on build. Each setter returns the builder for chaining. build can be called more than
 * once, and each call returns a new event that shares the builder's extras map and params array
 * references.
 */
package com.sybenor.sybenor.statistics;

import java.util.Map;

/**
 * 打点事件结构体
 */
public class StatisticsEvent {
    public String key;
    public String value;
    public Map<String, String> extras;
    public boolean realTime;

    public String module;

    public String op;

    public String[] params;


    public static class Builder {
        public String key;
        public String value;
        public Map<String, String> extras;
        public boolean realTime;
        public String module;
        public String op;
        public String[] params;

        public Builder() {
        }

        /**
         * Fields never set stay null, or false for realTime.
         */
        public StatisticsEvent build() {
            StatisticsEvent statisticsEvent = new StatisticsEvent();
            statisticsEvent.key = key;
            statisticsEvent.value = value;
            statisticsEvent.extras = extras;
            statisticsEvent.realTime = realTime;
            statisticsEvent.module = module;
            statisticsEvent.op = op;
            statisticsEvent.params = params;
            return statisticsEvent;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setExtras(Map<String, String> extras) {
            this.extras = extras;
            return this;
        }

        public Builder setRealTime(boolean realTime) {
            this.realTime = realTime;
            return this;
        }

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        public Builder setOp(String op) {
            this.op = op;
            return this;
        }

        /**
         * As a varargs method, calling it with no arguments stores an empty array, not null.
         */
        public Builder setParams(String... params) {
            this.params = params;
            return this;
        }
    }
}
