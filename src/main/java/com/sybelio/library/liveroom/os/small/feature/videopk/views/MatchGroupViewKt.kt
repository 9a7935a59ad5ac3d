/*
 * Shared SVGA asset name, replaceable-element key prefixes and the student name text size used by
 * the video PK views.
 */
@file:JvmName("MatchGroupViewKt")

package com.sybelio.library.liveroom.os.small.feature.videopk.views

const val MATCH_GROUP_SVGA_PATH = "liveroom_videopk_match_group.svga"
const val ABU_FIGURE_PRE = "img_picture"
const val GROUP_NAME_PRE = "img_text"
const val STUDENT_NAME_PRE = "img_name"
const val AVATAR_NAME_PRE = "img_head"
const val STUDENT_NAME_TEXT_SIZE = 29
