/*
 * Source-retained annotation type holding int queue identifiers; REWARD works out to 120, that is
 * 110 + 10.
 */
package com.sybelio.library.liveroom.manager.message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CourseMessageQueue {
    int DEFAULT = 110;

    /*打赏队列*/
    int REWARD = DEFAULT + 10;

}
