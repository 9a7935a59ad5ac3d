/*
 * Renders images into a PDF file with Android's PdfDocument. The three public writers build pages
 * in different ways: from in-memory bitmaps, one per page and centred; from image files, one per
 * page and centred; or from sized image files stacked top to bottom across pages. Each writer
 * passes the finished document to savePdf and closes it in a finally block. The stacked writer
 * collects ScaledImage entries for the current page and hands them to drawPage, which draws them
 * and then recycles them. decodeScaled is a standalone helper that decodes a file downsampled
 * towards a requested size.
 */
package com.sybenor.sybenor.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * PdfDocument exists only from API 19, which is why the class requires KITKAT.
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class ImageToPdf {

    /**
     * Every page in the file, including those made by drawPage, takes its size from these two
     * constants, and the centring offsets and the 970 content width depend on them.
     */
    public static final int PAGE_WIDTH = 1050;  // A4 宽度（像素）
    public static final int PAGE_HEIGHT = 1485; // A4 高度（像素）

    /**
     * Pairs a decoded bitmap with its height after scaling to the content width, so the page-break
     * check and drawPage use the same computed height.
     */
    private static class ScaledImage {
        Bitmap bitmap;
        float scaledHeight;
        ScaledImage(Bitmap bitmap, float scaledHeight) {
            this.bitmap = bitmap;
            this.scaledHeight = scaledHeight;
        }
    }

    /**
     * 按最大宽高计算采样率，以 RGB_565 解码图片。
     */
    public static Bitmap decodeScaled(String path, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int width = options.outWidth;
            int height = options.outHeight;

            int scale = 1;
            if (width > reqWidth || height > reqHeight) {
                // The larger ratio wins so that both sides fall within the limits: 4000x3000
                // against 1000x1000 gives max(4, 3) = 4, about 1000x750. The decoder rounds
                // inSampleSize down to a power of two, so a computed 3 acts as 2.
                scale = Math.max(Math.round((float) width / (float) reqWidth),
                        Math.round((float) height / (float) reqHeight));
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            // RGB_565 uses two bytes per pixel and drops alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields null instead of an exception, so callers must check for null.
            return null;
        }
    }

    /**
     * 每页一张图片水平垂直居中。
     */
    public static boolean writeBitmapsToPdf(List<Bitmap> bitmaps,
                                            final String filepath) {
        if (bitmaps == null || bitmaps.isEmpty()) {
            return false;
        }
        PdfDocument pdfDocument = null;
        try {
            pdfDocument = new PdfDocument();
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap bitmap = bitmaps.get(i);
                // Null or recycled entries produce no page, but the page number is still taken
                // from the list index.
                if (bitmap == null || bitmap.isRecycled()) {
                    continue;
                }
                PdfDocument.Page page = pdfDocument.startPage(
                        new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, i + 1).create());
                Canvas canvas = page.getCanvas();
                // Fit-inside scale, where the smaller ratio keeps the whole image on the page. For
                // example, 2100x1485 gives min(0.5, 1.0) = 0.5, drawn at 1050x742 with x = 0 and y
                // = (1485 - 742) / 2 = 371.
                float scale = Math.min(PAGE_WIDTH * 1.0f / bitmap.getWidth(),
                        PAGE_HEIGHT * 1.0f / bitmap.getHeight());
                int scaledWidth = (int) (bitmap.getWidth() * scale);
                int scaledHeight = (int) (bitmap.getHeight() * scale);
                int x = (PAGE_WIDTH - scaledWidth) / 2;
                int y = (PAGE_HEIGHT - scaledHeight) / 2;

                Matrix matrix = new Matrix();
                // The scale is applied before the translate, so x and y act in page coordinates
                // rather than bitmap coordinates.
                matrix.postScale(scale, scale);
                matrix.postTranslate(x, y);

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                // These bitmaps belong to the caller and are not recycled here.
                canvas.drawBitmap(bitmap, matrix, paint);
                pdfDocument.finishPage(page);
            }
            boolean ok = savePdf(pdfDocument, filepath);
            if (!ok) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on both success and failure, after savePdf has already written the bytes.
            if (pdfDocument != null) {
                pdfDocument.close();
            }
        }
        return true;
    }

    /**
     * 每页一张图片水平垂直居中，图片从文件解码，绘制后回收。
     */
    public static boolean writeFilesToPdf(List<File> inputFiles,
                                          final String filepath) {
        if (inputFiles == null || inputFiles.isEmpty()) {
            return false;
        }
        PdfDocument pdfDocument = null;
        try {
            pdfDocument = new PdfDocument();
            for (int i = 0; i < inputFiles.size(); i++) {
                // Decodes at full resolution, unlike decodeScaled, and a file that cannot be
                // decoded yields null and is skipped.
                Bitmap bitmap = BitmapFactory.decodeFile(inputFiles.get(i).getAbsolutePath());
                if (bitmap == null) {
                    continue;
                }
                PdfDocument.Page page = pdfDocument.startPage(
                        new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, i + 1).create());
                Canvas canvas = page.getCanvas();
                float scale = Math.min(PAGE_WIDTH * 1.0f / bitmap.getWidth(),
                        PAGE_HEIGHT * 1.0f / bitmap.getHeight());
                int scaledWidth = (int) (bitmap.getWidth() * scale);
                int scaledHeight = (int) (bitmap.getHeight() * scale);
                int x = (PAGE_WIDTH - scaledWidth) / 2;
                int y = (PAGE_HEIGHT - scaledHeight) / 2;

                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                matrix.postTranslate(x, y);

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                canvas.drawBitmap(bitmap, matrix, paint);
                pdfDocument.finishPage(page);
                // Recycled right after finishPage, so at most one decoded image is held at a time.
                bitmap.recycle();
            }
            boolean ok = savePdf(pdfDocument, filepath);
            if (!ok) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (pdfDocument != null) {
                pdfDocument.close();
            }
        }
        return true;
    }

    /**
     * 按图片宽高依次纵向摆放，当前页放不下时换到新页。
     */
    public static boolean writeSizedFilesToPdf(List<PDFGenerate.FileWithSize> inputFiles,
                                               final String filepath) {
        if (inputFiles == null || inputFiles.isEmpty()) {
            return false;
        }

        final int PAGE_MARGIN = 40;      // 页边距（像素）
        final int IMAGE_SPACING = 20;    // 图片间距（像素）
        final int PDF_CONTENT_WIDTH = 970; // PDF 内容区域宽度 = A4宽度(1050) - 左右边距(40*2)

        List<ScaledImage> currentPageImages = new ArrayList<>();
        PdfDocument pdfDocument = null;
        try {
            pdfDocument = new PdfDocument();
            float currentPageHeight = 0;
            // Vertical room inside the top and bottom margins: 1485 - 2 * 40 = 1405.
            int availableHeight = PAGE_HEIGHT - 2 * PAGE_MARGIN;

            for (int i = 0; i < inputFiles.size(); i++) {
                PDFGenerate.FileWithSize fileWithSize = inputFiles.get(i);
                File file = fileWithSize.getFile();
                int imgWidth = fileWithSize.getWidth();
                int imgHeight = fileWithSize.getHeight();

                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap == null) {
                    continue;
                }

                // Non-positive sizes from FileWithSize fall back to the decoded bitmap's own size,
                // which also keeps the following division away from zero.
                if (imgWidth <= 0 || imgHeight <= 0) {
                    imgWidth = bitmap.getWidth();
                    imgHeight = bitmap.getHeight();
                }

                // 按 PDF_CONTENT_WIDTH 等比缩放后的高度
                float scaledHeight = (float) PDF_CONTENT_WIDTH / imgWidth * imgHeight;

                // 当前页放不下 -> 换到新页
                if (!currentPageImages.isEmpty() &&
                        currentPageHeight + IMAGE_SPACING + scaledHeight > availableHeight) {
                    // 绘制当前页
                    drawPage(pdfDocument, currentPageImages, PAGE_WIDTH, PAGE_HEIGHT,
                            PAGE_MARGIN, IMAGE_SPACING, PDF_CONTENT_WIDTH);
                    // drawPage has already recycled these bitmaps, so clearing the list keeps the
                    // finally block from revisiting them, and the running height restarts for the
                    // new page.
                    currentPageImages.clear();
                    currentPageHeight = 0;
                }

                // With 1940x1000 images each scaledHeight is 970 / 1940 * 1000 = 500. Two fit (500
                // + 20 + 500 = 1020), but a third would need 1540 > 1405 and starts a new page.
                // The isEmpty guard lets an image taller than 1405 onto a page alone.
                currentPageImages.add(new ScaledImage(bitmap, scaledHeight));
                // Spacing is counted only between images, never before the first one on a page.
                if (currentPageHeight > 0) {
                    currentPageHeight += IMAGE_SPACING;
                }
                currentPageHeight += scaledHeight;
            }

            // 处理剩余图片
            if (!currentPageImages.isEmpty()) {
                // Flushes the last, partly filled page; without this the trailing images would get
                // no page.
                drawPage(pdfDocument, currentPageImages, PAGE_WIDTH, PAGE_HEIGHT,
                        PAGE_MARGIN, IMAGE_SPACING, PDF_CONTENT_WIDTH);
                currentPageImages.clear();
            }

            boolean ok = savePdf(pdfDocument, filepath);
            if (!ok) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // 回收所有可能残留的bitmap
            for (ScaledImage image : currentPageImages) {
                // On success the list is already empty here, so this matters only after an
                // exception, and the isRecycled check skips bitmaps that drawPage recycled before
                // the list was cleared.
                if (image.bitmap != null && !image.bitmap.isRecycled()) {
                    image.bitmap.recycle();
                }
            }
            if (pdfDocument != null) {
                pdfDocument.close();
            }
        }
    }

    /**
     * 绘制PDF页面
     */
    private static void drawPage(PdfDocument pdfDocument,
                                  List<ScaledImage> images,
                                  int pageWidth, int pageHeight,
                                  int margin, int spacing, int contentWidth) {
        // The page number is the count of finished pages plus one, so numbering stays consecutive
        // even when files are skipped.
        PdfDocument.Page page = pdfDocument.startPage(
                new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pdfDocument.getPages().size() + 1).create());
        Canvas canvas = page.getCanvas();
        float currentY = margin;

        for (ScaledImage image : images) {
            Bitmap bitmap = image.bitmap;
            float scaledHeight = image.scaledHeight;

            // An image taller than the content area is alone on its page and is shrunk to fit.
            float maxHeight = pageHeight - 2 * margin;
            float drawHeight = Math.min(scaledHeight, maxHeight);
            // A shrunk image keeps its aspect ratio: scaledHeight 2810 against maxHeight 1405
            // gives drawWidth = 970 * 1405 / 2810 = 485 and left = 40 + (970 - 485) / 2 = 282.
            int drawWidth = scaledHeight > maxHeight
                    ? (int) (contentWidth * maxHeight / scaledHeight) : contentWidth;
            int left = margin + (contentWidth - drawWidth) / 2;

            // 使用目标矩形直接绘制，无需Matrix
            Rect targetRect = new Rect(left, (int) currentY,
                    left + drawWidth, (int) (currentY + drawHeight));

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            // A null source rect stretches the whole bitmap into targetRect.
            canvas.drawBitmap(bitmap, null, targetRect, paint);

            // Advances by the unshrunk scaledHeight plus spacing, the same sum the caller used for
            // currentPageHeight.
            currentY += scaledHeight + spacing;
        }

        // Recycling waits until finishPage has completed the page.
        pdfDocument.finishPage(page);
        // 及时回收bitmap，避免累积内存
        for (ScaledImage image : images) {
            if (image.bitmap != null && !image.bitmap.isRecycled()) {
                image.bitmap.recycle();
            }
        }
    }

    private static boolean savePdf(PdfDocument pdfDocument, String filepath) {
        FileOutputStream fos = null;
        try {
            File file = new File(filepath);
            File parent = file.getParentFile();
            // Creates missing parent directories so the stream can open, and an existing file at
            // the path is truncated and overwritten.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            fos = new FileOutputStream(file);
            // Must run before the callers close the document in their finally blocks.
            pdfDocument.writeTo(fos);
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any write failure becomes false, which the callers return as their own result.
            return false;
        } finally {
            if (fos != null) {
                try {
                    // Errors from closing are only logged, and the return value has already been
                    // decided.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
