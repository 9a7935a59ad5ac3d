/*
 * Robolectric tests drive the app's PDF screens against the test backend, which is started once
 * for the class. Each test builds a plain activity, calls the screen's static start helper, then
 * rebuilds the target activity from the intent that helper fired. Because downloading and parsing
 * run off the main thread, the tests poll until the page is ready before they check the drawn
 * page, the open-with intent, toasts, the share dialog and the print job. Native graphics mode is
 * what lets inkOf read real pixels.
 */
package com.sybenor.sybenor.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.sybenor.sybenor.start.Waits.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.github.barteksc.pdfviewer.PDFView;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.pdf.preview.PdfPreviewActivity;
import com.sybenor.sybenor.pdf.preview.PdfPreviewConfig;
import com.sybenor.sybenor.start.Backend;
import com.sybenor.sybenor.start.DevicePrinter;
import com.sybenor.sybenor.widget.ShareDialogFragment;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.urls.AppConfig;

/** A served PDF opens, its page is drawn, it opens in another app, and its share button reaches the share sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonPdfTest {
    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before any test in the class, so every test shares one backend.
        Backend.startForRun();
    }

    /** Dark pixels of the view as drawn: the page's text. */
    private static int inkOf(PDFView view) {
        // The bitmap is sized to the laid-out view, and createBitmap rejects a zero width or
        // height. For that reason inkOf is only called on a view that is already on screen.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int ink = 0;
        // Every second row and column is sampled. A 720x1280 view checks 360*640 = 230400 pixels.
        // A pixel counts as ink when its red channel is below 100, so a white background (255)
        // never counts.
        for (int y = 0; y < shot.getHeight(); y += 2) {
            for (int x = 0; x < shot.getWidth(); x += 2) {
                if (Color.red(shot.getPixel(x, y)) < 100) ink++;
            }
        }
        return ink;
    }

    @Test
    public void aServedPdfShowsItsPageAndShares() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonPdfActivity.start(from, "课程大纲", AppConfig.wwwHost + "/study/material/outline-7.pdf", true);
        // start only fires an intent, so the activity is rebuilt from that same intent and
        // receives the extras start put in it.
        Intent open = shadowOf(from).getNextStartedActivity();
        CommonPdfActivity pdf = Robolectric.buildActivity(CommonPdfActivity.class, open).setup().get();
        CommonPdfFragment page = (CommonPdfFragment) pdf.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
        PDFView view = pdf.findViewById(R.id.pdfView);

        // The poll lasts until the file is downloaded, one page is parsed and something dark is
        // drawn. The asserts below repeat each condition so that a timeout shows which one failed.
        waitFor(() -> page.getFile() != null && view.getPageCount() == 1 && inkOf(view) > 0);
        assertNotNull(page.getFile());
        assertEquals(1, view.getPageCount());
        assertTrue(inkOf(view) > 0);

        // open with: the file goes to the app the device picks for a PDF
        pdf.findViewById(R.id.open_third_party_btn).performClick();
        // The open-with intent is started from the application context, so it is read from the
        // application's shadow rather than the activity's.
        assertEquals("application/pdf", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());

        // share: with no QQ or WeChat the app says so; with QQ on the device the share sheet opens
        pdf.onRightClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(pdf.getString(R.string.share_qq_wechat_not_installed), ShadowToast.getTextOfLatestToast());
        // Registers a package under QQ's name with the shadow package manager. The second
        // onRightClick then finds it installed and shows ShareDialogFragment under its tag instead
        // of the toast.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        pdf.onRightClick();
        waitFor(() -> pdf.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") != null);
        assertTrue(pdf.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") instanceof ShareDialogFragment);
    }

    /** A PDF that can't be downloaded (a wrong address) ends the download's progress and says so. */
    @Test
    public void aPdfThatCannotBeDownloadedSaysSo() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonPdfActivity.start(from, "课程大纲", AppConfig.wwwHost + "/study/outline-7.pdf", true);
        CommonPdfActivity pdf = Robolectric.buildActivity(CommonPdfActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View progress = pdf.findViewById(R.id.tv_progress);

        // waitFor returns its condition's final value, so this fails with "nothing said" if no
        // toast appears in time.
        assertTrue("nothing said", waitFor(() -> ShadowToast.getLatestToast() != null));
        // The toast carries a custom view, so its text is read from that view's message TextView.
        TextView said = ShadowToast.getLatestToast().getView().findViewById(R.id.framework_custom_toast_message_text);
        assertEquals("PDF文件下载失败", said.getText().toString());
        assertTrue(progress.getVisibility() != View.VISIBLE);
    }

    /**
     * A workbook's preview (the study tab's 提升) shows the page with 打印 and 分享 in the bar below it;
     * 打印 has the print system write the PDF, 分享 hands it to the share sheet.
     */
    @Test
    public void aWorkbookPreviewPrintsAndSharesFromTheBarBelowThePage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PdfPreviewActivity.start(from, PdfPreviewConfig.create(AppConfig.wwwHost + "/study/material/improve-ib401.pdf", "三年级·数学 提升练习册", "ib401"));
        PdfPreviewActivity preview = Robolectric.buildActivity(PdfPreviewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View bar = preview.findViewById(R.id.bottom_bar);
        // the download and the page's parsing go on with the clock
        long end = System.currentTimeMillis() + 30_000;
        while (bar.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }

        TextView print = preview.findViewById(R.id.btn_left);
        TextView share = preview.findViewById(R.id.btn_right);
        assertEquals("打印", print.getText().toString());
        assertEquals("分享", share.getText().toString());
        assertSame(bar, print.getParent());
        assertSame(bar, share.getParent());
        View screen = (View) bar.getParent();
        // Measuring and laying out at exactly 720x1280 makes the positions concrete. The page must
        // have a height, the bar must start at or below the page's bottom, and the bar must end at
        // 1280.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        View page = (View) preview.findViewById(R.id.pdf_preview).getParent();
        assertTrue(page.getHeight() > 0 && bar.getTop() >= page.getBottom() && bar.getBottom() == 1280);

        print.performClick();
        // The print job is named after the title plus ".pdf", and the document it received starts
        // with the PDF header bytes.
        assertEquals("三年级·数学 提升练习册.pdf", DevicePrinter.lastJob);
        assertEquals("%PDF-", new String(DevicePrinter.lastDocument, 0, 5, "US-ASCII"));
        share.performClick();
        // Sharing goes through a chooser, and the real PDF intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("application/pdf", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }
}
