package com.sybenor.sybenor.model;

/**
 * A push message's payload: what to open (type, url) and the message id to mark read.
 */
public class PushInfo extends BaseObject {
    public PushData data;

    public static class PushData extends BaseObject {
        public int type;
        public String url;
        /** The message's id in the message centre. */
        public String mgid;
        public String pushTime;
        public Extra extra;
    }

    public static class Extra extends BaseObject {
        /** Title of the page the push opens. */
        public String title;
    }
}
