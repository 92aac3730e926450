package com.valvato.hqpay;

import static com.valvato.hqpay.GatewayScreens.bringBack;
import static com.valvato.hqpay.GatewayScreens.choose;
import static com.valvato.hqpay.GatewayScreens.fetch;
import static com.valvato.hqpay.GatewayScreens.find;
import static com.valvato.hqpay.GatewayScreens.handedBack;
import static com.valvato.hqpay.GatewayScreens.leadsTo;
import static com.valvato.hqpay.GatewayScreens.next;
import static com.valvato.hqpay.GatewayScreens.payWith;
import static com.valvato.hqpay.GatewayScreens.payments;
import static com.valvato.hqpay.GatewayScreens.pick;
import static com.valvato.hqpay.GatewayScreens.returnTo;
import static com.valvato.hqpay.GatewayScreens.row;
import static com.valvato.hqpay.GatewayScreens.shows;
import static com.valvato.hqpay.GatewayScreens.waitUntil;
import static com.valvato.hqpay.GatewayScreens.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.DeepLinkActivity;
import com.valvato.hqpay.model.LocalInterface;
import com.valvato.hqpay.ui.HQPayAfterpayActivity;
import com.valvato.hqpay.ui.HQPayAfterpayTermsActivity;
import com.valvato.hqpay.ui.HQPayAwxidealActivity;
import com.valvato.hqpay.ui.HQPayKlarnaActivity;
import com.valvato.hqpay.ui.HQPayMainActivity;
import com.valvato.hqpay.ui.HQPayPaypalActivity;
import com.valvato.hqpay.ui.HQPayRunActivity;
import com.valvato.hqpay.ui.HQPaySQ_ESCCActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Methods whose gateway carries on in a web page: the page shows on the screen, never returns paid,
 * and sends the buyer back to the shop's result page, which the module hands back to the shop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class WebPageTest extends AppTest {

    /** The web view on the screen follows the stand-in page's way back to the shop. */
    private static void followPage(Activity screen, String page) throws Exception {
        WebView view = screen.findViewById(R.id.webView);
        // Robolectric's web view has no size of its own: the room it fills shows on the screen
        assertTrue(view.isShown() && onScreen((View) view.getParent()));
        assertTrue(page, page.contains(":" + GatewayScreens.port() + "/gateway/page?"));
        assertTrue(web(screen).getWebViewClient().shouldOverrideUrlLoading(view, leadsTo(fetch(page, null))));
    }

    /** Airwallex's iDEAL needs a bank; its bank page loads in the payment's web page. */
    @Test
    public void awxIdealBankPageEndsOnTheResultPage() throws Exception {
        HQPayMainActivity main = GatewayScreens.open("NL", "40.00");
        payWith(main, "Pay with your Dutch bank through Airwallex");
        HQPayAwxidealActivity ideal = next(main, HQPayAwxidealActivity.class);
        assertFalse("no bank yet", ideal.findViewById(R.id.btn_pay_now).isEnabled());
        pick(ideal, R.id.hqpay_input_issuing_bank, "ING");
        tap(ideal.findViewById(R.id.btn_pay_now));
        choose("EUR €");
        tap(ideal.findViewById(R.id.btn_pay_now));
        HQPayRunActivity run = next(ideal, HQPayRunActivity.class);
        followPage(run, web(run).getLastLoadedUrl());
        assertEquals("INGBNL2A", payments().get(0).getAsJsonObject().get("idealIssuerId").getAsString());
        returnTo(ideal, run);
        returnTo(main, ideal);
        handedBack(main);
    }

    /** Bancontact's page opens in the phone's browser, which brings the buyer back to the app by its link. */
    @Test
    public void browserPageComesBackByTheAppLink() throws Exception {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);

        HQPayMainActivity main = GatewayScreens.open("BE", "40.00");
        payWith(main, "Pay in your Bancontact app");
        HQPayRunActivity run = next(main, HQPayRunActivity.class);
        HQPayPaypalActivity outside = next(run, HQPayPaypalActivity.class);
        Intent opened = shadowOf(outside).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        String back = leadsTo(fetch(opened.getDataString(), null));
        assertTrue(back, back.startsWith("gearbest://wp_bebc/payment/result?"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(back)).putExtra(Intent.EXTRA_REFERRER, Uri.parse(opened.getDataString()));
        DeepLinkActivity app = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        Intent[] toPayment = {null};
        waitUntil("the link handed to the payment", () -> (toPayment[0] = shadowOf(app).getNextStartedActivity()) != null);
        bringBack(outside, toPayment[0]);
        returnTo(run, outside);
        returnTo(main, run);
        handedBack(main);
    }

    /** SeQura's form is embedded in the payment's page. */
    @Test
    public void embeddedFormEndsOnTheResultPage() throws Exception {
        HQPayMainActivity main = GatewayScreens.open("ES", "40.00");
        payWith(main, "Pay later in instalments with SeQura");
        HQPaySQ_ESCCActivity sequra = next(main, HQPaySQ_ESCCActivity.class);
        followPage(sequra, find(web(sequra).getLastLoadDataWithBaseURL().data, "<iframe [^>]*src=\"([^\"]+)\""));
        returnTo(main, sequra);
        handedBack(main);
    }

    /** Afterpay shows its terms for the buyer's country; its widget gets the payment's token, and the buyer leaves it unpaid. */
    @Test
    public void afterpayWidgetLeftUnpaidKeepsTheOrderToPay() throws Exception {
        HQPayMainActivity main = GatewayScreens.open("US", "53.98");
        tap(row(main, "4 payments of $13.50").findViewById(R.id.iv_tip));
        HQPayAfterpayTermsActivity terms = next(main, HQPayAfterpayTermsActivity.class);
        assertEquals("https://static.afterpay.com/modal/en_US.html", web(terms).getLastLoadedUrl());
        shows(terms, "Afterpay");
        payWith(main, "4 payments of $13.50");
        HQPayAfterpayActivity afterpay = next(main, HQPayAfterpayActivity.class);
        assertTrue(web(afterpay).getLastLoadDataWithBaseURL().data.contains("AfterPay.redirect({token: \"P"));
        ((LocalInterface) web(afterpay).getJavascriptInterface("local_obj")).onDateReturned("CANCELLED");
        returnTo(main, afterpay);
        assertFalse(main.isFinishing());
        shows(main, "Pay now $53.98");
    }

    /** Klarna's screen gets the gateway's client token; the buyer leaves it, and paying again reuses the token. */
    @Test
    public void klarnaLeftUnpaidReusesItsToken() throws Exception {
        HQPayMainActivity main = GatewayScreens.open("AT", "40.00");
        payWith(main, "Pay in 3 instalments with Klarna");
        HQPayKlarnaActivity klarna = next(main, HQPayKlarnaActivity.class);
        String token = klarna.getIntent().getStringExtra(HQPayKlarnaActivity.EXTRA_CLIENT_TOKEN);
        assertTrue(token, token.startsWith("klarna-P"));
        returnTo(main, klarna);
        assertFalse(main.isFinishing());
        tap(main.findViewById(R.id.btn_pay_now));
        HQPayKlarnaActivity again = next(main, HQPayKlarnaActivity.class);
        assertEquals(token, again.getIntent().getStringExtra(HQPayKlarnaActivity.EXTRA_CLIENT_TOKEN));
        assertEquals(1, payments().size());
    }
}
