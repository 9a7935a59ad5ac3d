/*
 * The test counts the wrong-question book's entries before and after a panorama submission.
 * wrongQuestions finds the book screen's fragment whose load_url names errorlist.html, fetches
 * that URL directly and reads the number in its 错题本（n） heading. Between the two counts, the test
 * launches the stitch screen with two grainy pages and submits. It then picks math in the settings
 * dialog, confirms and waits for the success dialog. Finally it follows the started intent to the
 * book screen and expects the count to have grown by one.
 */
package com.sybenor.sybenor.ixdavio;

import static com.sybenor.sybenor.ixdavio.Pages.await;
import static com.sybenor.sybenor.ixdavio.Pages.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.ixdavio.capture.panorama.ui.IxdavioPanoramaStitchActivity;
import com.sybenor.sybenor.start.Backend;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The panorama job: two photos of a long question are stitched, the stitched picture (over 500 KB, so the OSS SDK
 * sends it as a multipart upload) is uploaded and added to the wrong-question book; 查看错题本 opens the book, whose
 * page (signed as the app signs it) lists the question.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanoramaWrongBookTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.startForRun();
    }

    @Before
    public void signIn() {
        SignedInStudent.signIn();
    }

    /**
     * Gives the latest dialog only when it is showing and holds the given view, otherwise null, so
     * one call serves both as an await condition and as the fetch.
     */
    private static Dialog dialogWith(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
    }

    /** The wrong-question book's page of that book screen, as its web tab loads it: the number of questions listed. */
    private static int wrongQuestions(IxdavioActivity book) throws Exception {
        for (Fragment f : book.getSupportFragmentManager().getFragments()) {
            // Fragments without arguments have no URL and are skipped.
            String url = f.getArguments() == null ? null : f.getArguments().getString("load_url");
            if (url == null || !url.contains("katiji/errorlist.html")) continue;
            // The page is read over a plain URL connection rather than through a WebView, so the
            // count is taken from the HTML as served.
            try (InputStream in = new URL(url).openStream()) {
                Matcher m = Pattern.compile("错题本（(\\d+)）").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                // Fails here if the heading is absent, before the group is parsed as a number.
                assertTrue(m.find());
                return Integer.parseInt(m.group(1));
            }
        }
        // Reached when no fragment carries the book's URL.
        throw new AssertionError("no wrong-question tab");
    }

    @Test
    public void aStitchedQuestionJoinsTheWrongQuestionBook() throws Exception {
        // A baseline is taken rather than a fixed count expected, so the check holds whatever the
        // book already lists.
        int before = wrongQuestions(Robolectric.buildActivity(IxdavioActivity.class).setup().get());
        // With grain set, page scales by 3: each photo is 1800 × 960 pixels ((260·1+60)·3), noised
        // with a fixed seed.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IxdavioPanoramaStitchActivity.class)
                .putStringArrayListExtra(IxdavioPanoramaStitchActivity.EXTRA_PHOTO_PATHS,
                        new ArrayList<>(Arrays.asList(page("top.jpg", 1, 0, true), page("bottom.jpg", 1, 1, true))));
        IxdavioPanoramaStitchActivity a = Robolectric.buildActivity(IxdavioPanoramaStitchActivity.class, i).setup().get();
        // Stitching and upload run before the settings dialog appears, hence the 90 s wait below.
        a.findViewById(R.id.btnPanoramaSubmit).performClick();
        await(() -> dialogWith(R.id.btnConfirmSubmit) != null, 90);
        Dialog settings = dialogWith(R.id.btnConfirmSubmit);
        // A subject is chosen before confirming, as the settings dialog asks.
        settings.findViewById(R.id.tvSubjectMath).performClick();
        settings.findViewById(R.id.btnConfirmSubmit).performClick();
        await(() -> dialogWith(R.id.tvSubmitSuccessMessage) != null, 30);
        Dialog done = dialogWith(R.id.tvSubmitSuccessMessage);
        assertEquals("已成功加入1道错题", ((TextView) done.findViewById(R.id.tvSubmitSuccessMessage)).getText().toString());

        done.findViewById(R.id.btnSubmitSuccessConfirm).performClick();
        // Other activities may have been started too; the loop skips them until the book screen's
        // intent. If none matches, book ends null and the test fails at the next line.
        Intent book = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (book != null && !IxdavioActivity.class.getName().equals(book.getComponent().getClassName())) {
            book = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The flag asks the book screen to open on its collection tab.
        assertTrue(book.getBooleanExtra("extra_switch_to_collection_tab", false));
        // Built from the very intent the confirm button started, so the count is read as that
        // screen loads it.
        assertEquals(before + 1, wrongQuestions(Robolectric.buildActivity(IxdavioActivity.class, book).setup().get()));
    }
}
