package com.sybelio.library.graffiti;

/**
 * What the drawing page reports back: the saved picture or an error, and the user's actions.
 */
public interface ScratchListener {

    /** The drawing was saved as this file. */
    void succeed(String path);

    void error(int errorCode, String errorMsg);

    void rotateClick();

    void brushClick(int brush);

    /** Number of strokes drawn so far. */
    void strokeCount(int count);
}
