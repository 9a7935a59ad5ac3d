/*
 * Declares asset file names shared by the 1v1 video PK view. These are mp3 sounds for score
 * counting and the sea-star reward, and SVGA files for matching, ready-go, star score and record.
 * It also declares a tag string and two image keys, and each name must match an existing asset to
 * load.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.views

const val MARK_SOUND_START :String= "live_os_small_videopk_1v1_mark_sound_start.mp3"// 积分累加声音
const val MARK_SOUND_END :String= "live_os_small_videopk_1v1_mark_sound_end.mp3"// 积分累加声音
const val MARK_CHANING_SOUND :String= "live_os_small_videopk_1v1_mark_sound_rolling.mp3"// 积分累加声音
const val SEA_REWARD_BG = "live_os_small_videopk_1v1_sound_sea_reward_bg.mp3"
const val SEA_STAR_MP3_PATH = "live_os_small_videopk_1v1_sound_addstar300ms.mp3"

//载入1c1匹配界面的笑脸
const val SVGA_PK_LIST_PATH : String= "liveroom_videopk_1v1_match.svga"

//ready go
const val SVGA_READY_GO_PATH : String= "liveroom_videopk_ready_go.svga"
const val SVGA_STAR_SCORE :String= "liveroom_videopk_star_scroe.svga"
const val SVGA_RECORD :String= "liveroom_videopk_record.svga"

const val COURESE_1V1_PK_TAG = "COURESE_1V1_PK_TAG"

const val SVG_IMG_SCORE = "img_score"
const val SVG_IMG_STAR = "img_star"
