package com.sybelio.library.engine.http;

/**
 * The body of a finished upload's reply.
 */
public class CompletedResource {
    private final String mCompletedString;

    public CompletedResource(String completedString) {
        mCompletedString = completedString;
    }

    public String getCompletedString() {
        return mCompletedString;
    }
}
