/*
 * A course layout computed for a screen of the given landscape size; subclasses fill in the
 * ICourseLayout sizes and margins in initLayout.
 */
package com.sybelio.library.liveroom.entity.layout

abstract class BaseCourseLayout(val screenWidth: Int, val screenHeight: Int) : ICourseLayout
