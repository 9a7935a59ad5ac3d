/*
 * Declares an empty class with no fields or methods.
 */
package com.sybenor.sybenor.course.list.season_course;

public class SeasonPlaceholder {
}
