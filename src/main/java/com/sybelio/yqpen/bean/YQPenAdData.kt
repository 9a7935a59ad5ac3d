package com.sybelio.yqpen.bean

/** One banner of the pen's ad list (YQPenAdManager): its id, picture, text and link. */
class YQPenAdData {
    var id: String = ""
    var picUrl: String = ""
    var text: String = ""
    var toUrl: String = ""
}
