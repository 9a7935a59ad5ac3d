package com.sybenor.sybenor.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.github.barteksc.pdfviewer.PDFView;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.start.Backend;
import com.sybenor.sybenor.widget.ShareDialogFragment;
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

/** Job: a served PDF opens, its page is drawn, it opens in another app, and its share button reaches the share sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonPdfTest {
    @BeforeClass
    public static void backend() throws Exception {
        Backend.startForRun();
    }

    /** Dark pixels of the view as drawn: the page's text. */
    private static int inkOf(PDFView view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int ink = 0;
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
        Intent open = shadowOf(from).getNextStartedActivity();
        CommonPdfActivity pdf = Robolectric.buildActivity(CommonPdfActivity.class, open).setup().get();
        CommonPdfFragment page = (CommonPdfFragment) pdf.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
        PDFView view = pdf.findViewById(R.id.pdfView);

        waitFor(() -> page.getFile() != null && view.getPageCount() == 1 && inkOf(view) > 0);
        assertNotNull(page.getFile());
        assertEquals(1, view.getPageCount());
        assertTrue(inkOf(view) > 0);

        // open with: the file goes to the app the device picks for a PDF
        pdf.findViewById(R.id.open_third_party_btn).performClick();
        assertEquals("application/pdf", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());

        // share: with no QQ or WeChat the app says so; with QQ on the device the share sheet opens
        pdf.onRightClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(pdf.getString(R.string.share_qq_wechat_not_installed), ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        pdf.onRightClick();
        waitFor(() -> pdf.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") != null);
        assertTrue(pdf.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") instanceof ShareDialogFragment);
    }
}
