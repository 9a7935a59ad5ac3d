package com.sybelio.library.liveroom.support.input;

/**
 * Reports whether an implementer currently allows input.
 */
public interface CourseInput {
    @Deprecated
    void switchInputConfig();

    boolean isEnableInput();
}
