package com.sybelio.download;

/**
 * One field of a POST form: its name and its value, a String or a FileBody.
 */
public class ContentBodyPair implements Comparable<ContentBodyPair> {

    private final String mName;
    private final Object mContentBody;

    public ContentBodyPair(String key, Object value) {
        mName = key;
        mContentBody = value;
    }

    public final Object getContentBody() {
        return mContentBody;
    }

    public final String getName() {
        return mName;
    }

    /** Orders fields by name, so sorting puts the form in key order. */
    @Override
    public int compareTo(ContentBodyPair another) {
        return mName.compareTo(another.getName());
    }
}
