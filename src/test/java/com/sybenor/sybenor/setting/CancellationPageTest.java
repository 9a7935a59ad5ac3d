/*
 * Two tests check where settings entries lead, each by reading the next activity the Robolectric
 * application recorded as started. The first signs in, clicks the account-security logout entry,
 * expects CommonWebViewActivity, then fetches its load_url itself with the cookies YrCookieManager
 * holds for that URL and checks the page text. The second calls SettingRouter.openAgreement
 * directly and compares load_url with AppConfig.USER_AGREEMENT_URL.
 */
package com.sybenor.sybenor.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import app.urls.AppConfig;
import com.sybelio.network.YrCookieManager;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.ixdavio.Pages;
import com.sybenor.sybenor.ixdavio.SignedInStudent;
import com.sybenor.sybenor.start.Backend;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Settings, 注销账号 (account security): the cancellation page opens with the signed-in account's page. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CancellationPageTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.startForRun();
    }

    @Test
    public void theCancellationPageShowsTheAccount() throws Exception {
        SignedInStudent.signIn();
        // Signing in comes first, so the cookies read below belong to a signed-in session.
        Activity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.account_security_logout).performClick();
        // A one-slot array lets the lambda keep the intent: getNextStartedActivity removes the
        // intent it returns, so it is stored inside the predicate rather than fetched a second
        // time.
        Intent[] page = new Intent[1];
        Pages.await(() -> (page[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20);
        assertEquals(CommonWebViewActivity.class.getName(), page[0].getComponent().getClassName());

        // what the web view loads, with the session cookies it is given
        String url = page[0].getStringExtra("load_url");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The request carries the cookies held for that URL, as the web view would be given them,
        // so the server answers for the signed-in account.
        c.setRequestProperty("Cookie", YrCookieManager.getCookiesByUrl(url));
        assertEquals(200, c.getResponseCode());
        String html = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The whole page is the failure message, so a mismatch shows what was served.
        assertTrue(html, html.contains("注销账号 138****0001"));
    }

    /** The agreement entry opens the user agreement. */
    @Test
    public void theAgreementEntryOpensTheUserAgreement() throws Exception {
        // No sign-in is needed here; the Kotlin companion method is reached from Java through
        // Companion.
        SettingRouter.Companion.openAgreement(RuntimeEnvironment.getApplication());
        Intent[] page = new Intent[1];
        Pages.await(() -> (page[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20);
        assertEquals(AppConfig.USER_AGREEMENT_URL, page[0].getStringExtra("load_url"));
    }
}
