/*
 * Command-line demo that blocks on the coroutine API to download one fixed URL, then prints the
 * file path on success or the error message on failure.
 */
@file:JvmName("DownloadUtilKt")

package com.sybelio.yqpen.jinshu.data

import java.io.File
import kotlinx.coroutines.runBlocking

// 一个极简的单个文件下载示例
fun main() = runBlocking {
    val testUrl = "https://www.example.com/some_image.jpg"
    println("开始下载: $testUrl")

    val result = DownloadUtil.downloadResource(testUrl)

    if (result.isSuccess) {
        val file: File = result.getOrThrow()
        println("下载成功！文件路径: ${file.absolutePath}")
    }

    result.exceptionOrNull()?.let {
        println("下载失败: ${it.message}")
    }

    println("下载任务结束。")
}
