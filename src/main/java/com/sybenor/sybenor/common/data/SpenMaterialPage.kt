/*
 * One material page with its remote image and local image locations, today's and earlier
 * handwriting notes, and the oss copy with handwriting and its local path. It also holds page ids
 * and size metadata, all nullable.
 */
package com.sybenor.sybenor.common.data

import com.sybenor.sybenor.model.BaseObject

class SpenMaterialPage : BaseObject() {

    /**
     * 图片地址
     */
    var pageUrl: String? = null

    /**
     * 本地目录中图片的地址
     */
    var pageLocalUrl: String? = null

    /**
     * 今天补写的笔记地址
     */
    var handwriteUrlToday: String? = null

    /**
     * oss 上做了笔迹的地址
     */
    var ossMarkPath: String? = null

    /**
     * 补写的笔记地址
     */
    var handwriteUrlHistory : List<String>? = null

    var pageId: String? = null
    var pumaPageId: String? = null
    var pageExt: SpenPageExt? = null

    var ossMarkLocalPath: String? = null
}
