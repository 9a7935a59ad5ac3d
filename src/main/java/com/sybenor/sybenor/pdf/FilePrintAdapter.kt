/*
 * Feeds an existing file to the Android print framework as one document. onLayout reports a
 * document with a fixed name and content type, then onWrite copies the file's bytes unchanged into
 * the destination descriptor the framework supplies.
 */
package com.sybenor.sybenor.pdf

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class FilePrintAdapter(private val file: File) : PrintDocumentAdapter() {
    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback?,
        extras: Bundle?
    ) {
        // A cancelled layout is reported as cancelled and returns before any document info is
        // built.
        if (cancellationSignal?.isCanceled == true) {
            callback?.onLayoutCancelled()
            return
        }
        val info = PrintDocumentInfo.Builder("错题本.pdf")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .build()
        // Passing true marks the layout as changed, so the framework goes on to request the
        // content through onWrite.
        callback?.onLayoutFinished(info, true)
    }

    override fun onWrite(
        pages: Array<PageRange>?,
        destination: ParcelFileDescriptor?,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback?
    ) {
        try {
            FileInputStream(file).use { input ->
                FileOutputStream(destination?.fileDescriptor).use { output ->

                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    // Reads 1024-byte chunks until read returns -1 at end of file; the last chunk
                    // may be shorter, so only bytesRead bytes are written each time.
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        output.write(buffer, 0, bytesRead)
                    }
                }
            }
            // Success always reports all pages, whichever ranges were requested.
            callback?.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: Throwable) {
            // Any Throwable from opening or copying is reported as a write failure carrying its
            // message.
            callback?.onWriteFailed(e.message)
        }
    }
}
