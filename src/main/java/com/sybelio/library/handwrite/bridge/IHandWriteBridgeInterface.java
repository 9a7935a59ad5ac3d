package com.sybelio.library.handwrite.bridge;

import com.sybelio.library.handwrite.view.LinePathView;

/**
 * Handwriting recognition as a page drives it: the question's settings, the panel, and the
 * recognition of what was written.
 */
public interface IHandWriteBridgeInterface {

    /** Recognises the panel's strokes as arithmetic. */
    String recognizeMath(LinePathView handWritePanel);

    /** The page's settings (JSON) for the current question and user. */
    void setHandWritingInfo(String data, String userId);

    void showHandWritingPanel(String data, LinePathView handWritePanel);
}
