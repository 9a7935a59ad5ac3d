/*
 * Mutable holder pairing a message text with a throwable.
 */
package com.sybelio.library.liveroom.os.loading;

public class CourseSession {
    public String message;
    public Throwable throwable;
}
