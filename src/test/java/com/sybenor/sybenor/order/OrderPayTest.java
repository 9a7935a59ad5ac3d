/*
 * Creates course orders with CourseApi, registers Alipay as installed, opens CommonWebViewActivity
 * and calls JsCallNativeBridge (coursePay, onCreatePendingOrder, payOrder) the way a page's script
 * would, then works OrderPayDialogFragment by choosing Alipay and confirming. Outcomes are read
 * from the latest toast or from the last JavaScript the web view evaluated, which is where a
 * payment result reaches the page. Several tests check that, after a refused order or a dialog
 * closed unpaid, a result reaches only the page that asked for it and carries that page's order
 * id. payWithAlipay and installAlipay hold the steps the tests share.
 */
package com.sybenor.sybenor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.sybenor.sybenor.start.Waits.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.course.list.drainage_skill_course.OrderDrainageSkillResponse;
import com.sybenor.sybenor.ixdavio.SignedInStudent;
import com.sybenor.sybenor.order.dialog.OrderPayDialogFragment;
import com.sybenor.sybenor.request.XueError;
import com.sybenor.sybenor.request.body.RespBody;
import com.sybenor.sybenor.start.Backend;
import com.sybenor.sybenor.webkit.JsCallNativeBridge;
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity;
import com.sybenor.sybenor.webkit.view.CommonWebViewFragment;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.urls.AppConfig;
import course.CourseApi;

/** An order created for a course, then paid from its page with Alipay, whose stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrderPayTest {
    /**
     * Runs once before any test here, so all four tests share one backend.
     */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.startForRun();
    }

    @Test
    public void anOrderIsPaidWithAlipayFromItsPage() throws Exception {
        SignedInStudent.signIn();
        // The last argument is a JSON array of product ids; the RespBody holds either an error or
        // a result.
        RespBody<XueError, OrderDrainageSkillResponse> created =
                CourseApi.createUserOrder("NORMAL", "COURSE", null, false, "[{\"productId\":3002}]");
        // The error's string form is the failure message, so a refused creation shows why before
        // result is used.
        assertNotNull(String.valueOf(created.error), created.result);
        // Parsing the id as a long fails the test early if the server's id is not numeric; it is
        // written back into the JSON as a string.
        long orderId = Long.parseLong(created.result.getPayOrderId());

        // Alipay has to be registered before the pay dialog opens and checks the package manager.
        installAlipay();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("load_url", created.result.getGoToPayUrl());
        // setup drives the activity to resumed, so the fragment in R.id.fragment is attached
        // before the bridge is built on it.
        FragmentActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        // the pay page hands over the order as the server gave it (id and amount)
        new JsCallNativeBridge((CommonWebViewFragment) web.getSupportFragmentManager().findFragmentById(R.id.fragment))
                .coursePay("{\"payOrderId\":\"" + orderId + "\",\"price\":\"299.00\"}", "");
        // Idling commits the dialog that coursePay showed, so the lookup by tag that follows finds
        // it.
        shadowOf(Looper.getMainLooper()).idle();

        OrderPayDialogFragment dialog = (OrderPayDialogFragment) web.getSupportFragmentManager().findFragmentByTag("OrderPayDialogFragment");
        assertNotNull(dialog);
        android.app.Dialog sheet = dialog.requireDialog();
        // The amount is the price passed to coursePay, "299.00", prefixed with "¥ ".
        assertEquals("¥ 299.00", ((TextView) sheet.findViewById(R.id.pay_dialog_amount)).getText().toString());
        // With only the Alipay package registered, the WeChat row is hidden.
        assertEquals(View.GONE, sheet.findViewById(R.id.pay_dialog_wechatpay_layout).getVisibility());
        // Alipay is chosen before confirm, so confirm takes the Alipay path.
        sheet.findViewById(R.id.pay_dialog_alipay_layout).performClick();
        sheet.findViewById(R.id.pay_dialog_confirm_btn).performClick();

        // generateLink and the signed order string are served for this order; Alipay then answers unpaid
        waitFor(() -> "支付失败或您未安装支付宝".equals(ShadowToast.getTextOfLatestToast()));
        // The result of waitFor is not checked on the line above, so this assertion is what fails
        // the test when the toast never appears.
        assertEquals("支付失败或您未安装支付宝", ShadowToast.getTextOfLatestToast());
    }

    /** onCreatePendingOrder (the order's id alone): the dialog shows the amount the backend keeps; Alipay's failure goes to the page. */
    @Test
    public void aPendingOrderShowsItsAmountAndThePageHearsItWasNotPaid() throws Exception {
        SignedInStudent.signIn();
        RespBody<XueError, OrderDrainageSkillResponse> created =
                CourseApi.createUserOrder("NORMAL", "COURSE", null, false, "[{\"productId\":3001},{\"productId\":3005}]");
        // No null check here: if creation fails, getPayOrderId throws a NullPointerException on
        // the null result.
        String orderId = created.result.getPayOrderId();
        installAlipay();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("load_url", AppConfig.wwwHost + "/study/pages/courses.html");
        // The page loaded is the generic courses page, not the order's pay URL, so the id passed
        // below is the only link to the order.
        FragmentActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        CommonWebViewFragment fragment = (CommonWebViewFragment) web.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Nothing is idled after this call; the dialog shows up later, so the next line polls for
        // it.
        new JsCallNativeBridge(fragment).onCreatePendingOrder(Long.parseLong(orderId));
        waitFor(() -> web.getSupportFragmentManager().findFragmentByTag("OrderPayDialogFragment") != null);

        android.app.Dialog sheet = ((OrderPayDialogFragment) web.getSupportFragmentManager().findFragmentByTag("OrderPayDialogFragment")).requireDialog();
        // This amount is not passed in anywhere by the test; it is the amount shown for the order
        // holding products 3001 and 3005.
        assertEquals("¥ 408.90", ((TextView) sheet.findViewById(R.id.pay_dialog_amount)).getText().toString());
        sheet.findViewById(R.id.pay_dialog_alipay_layout).performClick();
        sheet.findViewById(R.id.pay_dialog_confirm_btn).performClick();
        // String.valueOf turns a null (no script evaluated yet) into "null", so the poll does not
        // throw before the result arrives.
        waitFor(() -> String.valueOf(shadowOf(fragment.getWebView()).getLastEvaluatedJavascript()).contains("4019"));
        String script = shadowOf(fragment.getWebView()).getLastEvaluatedJavascript();
        // The script is the assertion message, so a failure prints what the page was actually
        // sent.
        assertTrue(script, script.contains("dispatchEvent(") && script.contains("4019") && script.contains(orderId));
    }

    /**
     * After a refused order (订单不存在) and a pay dialog closed unpaid, the next order paid with Alipay reaches
     * its page, which gave no callBack, as a CustomEvent of type 4019 with that order's id; the page whose dialog was
     * closed waits for no result, so it hears none.
     */
    @Test
    public void afterARefusedOrderThePaidOrdersPageHearsACustomEvent() throws Exception {
        SignedInStudent.signIn();
        // The first order is the one whose dialog gets closed; the second is paid from a different
        // page.
        String closed = CourseApi.createUserOrder("NORMAL", "COURSE", null, false, "[{\"productId\":3001}]").result.getPayOrderId();
        String paid = CourseApi.createUserOrder("NORMAL", "COURSE", null, false, "[{\"productId\":3002}]").result.getPayOrderId();
        installAlipay();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("load_url", AppConfig.wwwHost + "/study/pages/courses.html");

        FragmentActivity first = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        CommonWebViewFragment firstPage = (CommonWebViewFragment) first.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The backend refuses 999999 with the toast 订单不存在; nothing reaches the page.
        new JsCallNativeBridge(firstPage).onCreatePendingOrder(999999L);
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        new JsCallNativeBridge(firstPage).onCreatePendingOrder(Long.parseLong(closed));
        waitFor(() -> first.getSupportFragmentManager().findFragmentByTag("OrderPayDialogFragment") != null);
        ((OrderPayDialogFragment) first.getSupportFragmentManager().findFragmentByTag("OrderPayDialogFragment"))
                .requireDialog().findViewById(R.id.pay_dialog_close).performClick();
        // Idling processes the dialog's dismissal before the second activity is built.
        shadowOf(Looper.getMainLooper()).idle();

        // The same intent is reused; the second activity gets its own fragment and web view.
        FragmentActivity second = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        CommonWebViewFragment secondPage = (CommonWebViewFragment) second.getSupportFragmentManager().findFragmentById(R.id.fragment);
        new JsCallNativeBridge(secondPage).onCreatePendingOrder(Long.parseLong(paid));
        payWithAlipay(second);
        waitFor(() -> String.valueOf(shadowOf(secondPage.getWebView()).getLastEvaluatedJavascript()).contains("4019"));

        String script = shadowOf(secondPage.getWebView()).getLastEvaluatedJavascript();
        // With no callBack given, the result arrives as this exact CustomEvent on window.document,
        // with the paid order's id as the only element of detail.
        assertTrue(script, script.contains("window.document.dispatchEvent(new CustomEvent(\"_17m.4019\",{\"detail\":[\"" + paid + "\"]}))"));
        // The first page, whose dialog closed unpaid, never received a 4019 event.
        assertFalse(String.valueOf(shadowOf(firstPage.getWebView()).getLastEvaluatedJavascript()).contains("4019"));
    }

    /**
     * After 999999 is refused through coursePay with Alipay chosen on page A, a payOrder and a dialog-paid
     * order on a second page B answer B alone (its handler, its order's id), A hears nothing; A's next dialog-paid order
     * still reaches A with its own id.
     */
    @Test
    public void afterARefusedCoursePayOtherPaysAnswerOnlyTheirPage() throws Exception {
        SignedInStudent.signIn();
        String paidA = CourseApi.createUserOrder("NORMAL", "COURSE", null, false, "[{\"productId\":3003}]").result.getPayOrderId();
        String paidB = CourseApi.createUserOrder("NORMAL", "COURSE", null, false, "[{\"productId\":3004}]").result.getPayOrderId();
        installAlipay();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("load_url", AppConfig.wwwHost + "/study/pages/courses.html");
        FragmentActivity a = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        CommonWebViewFragment pageA = (CommonWebViewFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The callback name "payDone" is given here, so the test can later check that page A never
        // had it called.
        new JsCallNativeBridge(pageA).coursePay("{\"payOrderId\":\"999999\",\"price\":\"1.00\"}", "payDone");
        payWithAlipay(a);
        // The refusal appears only as a toast, after Alipay is chosen and confirmed.
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));

        FragmentActivity b = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        CommonWebViewFragment pageB = (CommonWebViewFragment) b.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // payOrder names its own handler, "payB"; the test waits until page B's web view has
        // evaluated a call to it.
        new JsCallNativeBridge(pageB).payOrder("{\"orderType\":2,\"data\":{\"out_trade_no\":\"" + paidB + "\"},\"handler\":\"payB\"}");
        waitFor(() -> String.valueOf(shadowOf(pageB.getWebView()).getLastEvaluatedJavascript()).contains("payB("));
        // Idling drains leftover main-thread work from payOrder before the next coursePay on the
        // same page.
        shadowOf(Looper.getMainLooper()).idle();
        // An empty callback name makes this result arrive as a CustomEvent instead of a named
        // call.
        new JsCallNativeBridge(pageB).coursePay("{\"payOrderId\":\"" + paidB + "\",\"price\":\"199.00\"}", "");
        payWithAlipay(b);
        // waitFor returns whether its condition came true, so wrapping it in assertTrue fails the
        // test on a timeout.
        assertTrue(waitFor(() -> String.valueOf(shadowOf(pageB.getWebView()).getLastEvaluatedJavascript()).contains("_17m.4019\",{\"detail\":[\"" + paidB + "\"]")));
        // Page A's payDone has not been called, even though B's payments completed after A's
        // refused one.
        assertFalse(String.valueOf(shadowOf(pageA.getWebView()).getLastEvaluatedJavascript()).contains("payDone"));

        // A's next payment, with no callback, must still reach A carrying paidA and not B's id.
        new JsCallNativeBridge(pageA).coursePay("{\"payOrderId\":\"" + paidA + "\",\"price\":\"199.00\"}", "");
        payWithAlipay(a);
        assertTrue(waitFor(() -> String.valueOf(shadowOf(pageA.getWebView()).getLastEvaluatedJavascript()).contains("_17m.4019\",{\"detail\":[\"" + paidA + "\"]")));
    }

    /**
     * Waits for the dialog, chooses Alipay and confirms; it does not wait for the payment's
     * result, so each caller polls for it.
     */
    private static void payWithAlipay(FragmentActivity web) throws Exception {
        waitFor(() -> web.getSupportFragmentManager().findFragmentByTag("OrderPayDialogFragment") != null);
        android.app.Dialog sheet = ((OrderPayDialogFragment) web.getSupportFragmentManager().findFragmentByTag("OrderPayDialogFragment")).requireDialog();
        sheet.findViewById(R.id.pay_dialog_alipay_layout).performClick();
        sheet.findViewById(R.id.pay_dialog_confirm_btn).performClick();
    }

    /** Alipay is on the device (the pay check asks the package manager); WeChat is not. */
    private static void installAlipay() {
        // Both the PackageInfo and its ApplicationInfo carry the same package name before the
        // shadow package manager registers the package.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.applicationInfo = new ApplicationInfo();
        alipay.applicationInfo.packageName = alipay.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }
}
