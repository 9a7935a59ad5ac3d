/*
 * Shortens display text: null or empty gives empty, and longer text keeps its first length
 * characters plus an ellipsis.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.util

import com.sybelio.library.liveroom.common.utils.system.StringUtil

class SVGAStringUtil{
    companion object{
         fun splitText(string: String?,length:Int=4):String{
             if (string==null){return ""}
             if (StringUtil.isEmpty(string)){return ""}
             // Text of up to four characters is always returned whole; abcdefg becomes abcd...
             if (string.length<=4){
                return string
             }
             if (length>=string.length){
                return string
            }else{
                val substring = string.substring(0, length)
                return substring+"..."
            }
        }
    }
}
