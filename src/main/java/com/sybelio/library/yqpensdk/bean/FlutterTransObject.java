/*
 * Holds one message bound for Flutter: a channel name, a method name and an untyped payload,
 * filled by setters and read by getters. The two constants give one channel and method pair that
 * callers can put into those fields.
 */
package com.sybelio.library.yqpensdk.bean;

/**
 * @Description: 转flutter的数据格式
 */
public class FlutterTransObject {

    public final static String FLUTTER_PEN_UPDATE_CHANNEL = "PenUpdatePlugin";

    public static final String FLUTTER_PEN_UPDATE_METHOD_PENINFO = "penInfo";

    private String channel;

    private String method;

    /**
     * The payload has no fixed type; toString prints it through its own toString.
     */
    private Object object;

    public String getChannel() {
        return channel;
    }

    public String getMethod() {
        return method;
    }

    public Object getObject() {
        return object;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "FlutterTransObject{" +
                "channel='" + channel + '\'' +
                ", method='" + method + '\'' +
                ", object=" + object +
                '}';
    }
}
