package com.sybenor.sybenor.start;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The PDF viewer (PDFView) draws its pages through pdfium, a native library built for a device's ABIs that the host's
 * JVM cannot load. This stands in for it in the host, as the device's library does: documents opened from a file or
 * bytes, page count and sizes at the screen's density, and pages rendered into the viewer's bitmaps (with PDFBox).
 * robolectric.properties names it and instruments its package.
 */
@Implements(value = PdfiumCore.class, isInAndroidSdk = false)
public class PdfiumHost {
    private static final Map<PdfDocument, PDDocument> DOCUMENTS = new WeakHashMap<>();

    @Implementation
    protected PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try (InputStream in = new FileInputStream(fd.getFileDescriptor())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return newDocument(out.toByteArray(), password);
        }
    }

    @Implementation
    protected PdfDocument newDocument(byte[] data, String password) throws IOException {
        PDDocument pd = PDDocument.load(data, password == null ? "" : password);
        try {
            Constructor<PdfDocument> c = PdfDocument.class.getDeclaredConstructor();
            c.setAccessible(true);
            PdfDocument doc = c.newInstance();
            synchronized (DOCUMENTS) {
                DOCUMENTS.put(doc, pd);
            }
            return doc;
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    private static PDDocument of(PdfDocument doc) {
        synchronized (DOCUMENTS) {
            return DOCUMENTS.get(doc);
        }
    }

    @Implementation
    protected int getPageCount(PdfDocument doc) {
        return of(doc).getNumberOfPages();
    }

    @Implementation
    protected long openPage(PdfDocument doc, int pageIndex) {
        return pageIndex;
    }

    /** The page's size in pixels at the screen's density (points are 1/72 inch). */
    @Implementation
    protected Size getPageSize(PdfDocument doc, int index) {
        PDRectangle box = of(doc).getPage(index).getCropBox();
        int dpi = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().densityDpi;
        return new Size(Math.round(box.getWidth() * dpi / 72f), Math.round(box.getHeight() * dpi / 72f));
    }

    /** Draws the page scaled to sizeX x sizeY with its corner at (startX, startY) of the bitmap, as pdfium does. */
    @Implementation
    protected void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                    boolean annotations) throws IOException {
        PDDocument pd = of(doc);
        PDRectangle box = pd.getPage(pageIndex).getCropBox();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // the page's area is white, as pdfium fills it (PDFBox clears the page to the background colour)
        g.setBackground(java.awt.Color.WHITE);
        g.translate(startX, startY);
        synchronized (pd) {
            new PDFRenderer(pd).renderPageToGraphics(pageIndex, g, sizeX / box.getWidth(), sizeY / box.getHeight());
        }
        g.dispose();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    @Implementation
    protected void closeDocument(PdfDocument doc) throws IOException {
        PDDocument pd;
        synchronized (DOCUMENTS) {
            pd = DOCUMENTS.remove(doc);
        }
        if (pd != null) pd.close();
    }

    @Implementation
    protected PdfDocument.Meta getDocumentMeta(PdfDocument doc) throws ReflectiveOperationException {
        PdfDocument.Meta meta = new PdfDocument.Meta();
        PDDocumentInformation info = of(doc).getDocumentInformation();
        String[][] fields = {{"title", info.getTitle()}, {"author", info.getAuthor()}, {"subject", info.getSubject()},
                {"keywords", info.getKeywords()}, {"creator", info.getCreator()}, {"producer", info.getProducer()}};
        for (String[] f : fields) {
            java.lang.reflect.Field field = PdfDocument.Meta.class.getDeclaredField(f[0]);
            field.setAccessible(true);
            field.set(meta, f[1] == null ? "" : f[1]);
        }
        return meta;
    }

    @Implementation
    protected List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return new ArrayList<>();
    }

    @Implementation
    protected List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return new ArrayList<>();
    }

    @Implementation
    protected RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY, int rotate,
                                    RectF coords) {
        return new RectF(coords);
    }
}
