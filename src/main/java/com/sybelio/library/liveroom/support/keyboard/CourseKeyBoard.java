package com.sybelio.library.liveroom.support.keyboard;

/**
 * Reports whether an implementer currently allows the keyboard.
 */
public interface CourseKeyBoard {
    @Deprecated
    void switchKeyBoardConfig();

    boolean isEnableKeyBoard();
}
