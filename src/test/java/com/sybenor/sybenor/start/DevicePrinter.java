package com.sybenor.sybenor.start;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import java.io.File;
import java.nio.file.Files;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A device's print system. Robolectric's PrintManager has no print service behind it, so a print job went nowhere;
 * this does what the system's print dialog does before the user picks a printer: it lays the document out for the
 * job's attributes and has the app write it (PrintDocumentAdapter onStart, onLayout, onWrite, onFinish), then prints
 * `start: the system prints NAME: CONTENT of N bytes`. The last document written is kept (lastJob, lastDocument).
 * robolectric.properties names it, so the start command and every test get it.
 */
@Implements(PrintManager.class)
public class DevicePrinter {
    public static String lastJob;
    public static byte[] lastDocument;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        try {
            File out = File.createTempFile("print", ".pdf");
            out.deleteOnExit();
            documentAdapter.onStart();
            PrintDocumentInfo[] laid = new PrintDocumentInfo[1];
            documentAdapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
                @Override
                public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                    laid[0] = info;
                }
            }, null);
            boolean[] written = new boolean[1];
            if (laid[0] != null) {
                try (ParcelFileDescriptor to = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE)) {
                    documentAdapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, to, new CancellationSignal(),
                            new PrintDocumentAdapter.WriteResultCallback() {
                                @Override
                                public void onWriteFinished(PageRange[] pages) {
                                    written[0] = true;
                                }
                            });
                }
            }
            documentAdapter.onFinish();
            byte[] document = written[0] ? Files.readAllBytes(out.toPath()) : new byte[0];
            lastJob = printJobName;
            lastDocument = document;
            System.out.println("start: the system prints " + printJobName + ": "
                    + (document.length > 4 && new String(document, 0, 5).equals("%PDF-") ? "a PDF" : "no document")
                    + " of " + document.length + " bytes");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return null;
    }
}
