package com.valvato.hqpay;

import static com.valvato.hqpay.GatewayScreens.DECLINED;
import static com.valvato.hqpay.GatewayScreens.choose;
import static com.valvato.hqpay.GatewayScreens.error;
import static com.valvato.hqpay.GatewayScreens.fetch;
import static com.valvato.hqpay.GatewayScreens.find;
import static com.valvato.hqpay.GatewayScreens.handedBack;
import static com.valvato.hqpay.GatewayScreens.input;
import static com.valvato.hqpay.GatewayScreens.next;
import static com.valvato.hqpay.GatewayScreens.payWith;
import static com.valvato.hqpay.GatewayScreens.payments;
import static com.valvato.hqpay.GatewayScreens.returnTo;
import static com.valvato.hqpay.GatewayScreens.scrollAndTap;
import static com.valvato.hqpay.GatewayScreens.shows;
import static com.valvato.hqpay.GatewayScreens.waitUntil;
import static com.valvato.hqpay.GatewayScreens.web;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.hqpay.model.LocalInterface;
import com.valvato.hqpay.ui.HQPayAWXRunActivity;
import com.valvato.hqpay.ui.HQPayAdnBebcActivity;
import com.valvato.hqpay.ui.HQPayGCActivity;
import com.valvato.hqpay.ui.HQPayMainActivity;
import com.valvato.hqpay.ui.HQPayPhotographActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import javax.imageio.ImageIO;

/** The card forms past the plain card: installments, Bancontact, scanning a card, and a card checked on a 3-D Secure page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class CardFormsTest extends AppTest {
    private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2);

    /** The phone's camera: its photo is a real JPEG (Robolectric's camera takes empty ones). */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream photo = new ByteArrayOutputStream();
            try {
                ImageIO.write(new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            jpeg.onPictureTaken(photo.toByteArray(), camera);
        }
    }

    /** Android's Toast.makeText takes null text, which the app sets afterwards; Robolectric's refuses it. */
    @Implements(Toast.class)
    public static class PhoneToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }

    private static void card(Activity form, String number) {
        input(form, R.id.hqpay_input_card_id).setInputText(number);
        input(form, R.id.hqpay_input_card_date_month).setInputText("12");
        input(form, R.id.hqpay_input_card_date_year).setInputText(YEAR);
        input(form, R.id.hqpay_input_security_code).setInputText("123");
    }

    /** A card in installments needs the buyer's CPF; the first term is chosen for the buyer. */
    @Test
    public void cardInInstallmentsNeedsTheCpf() throws Exception {
        HQPayMainActivity main = GatewayScreens.open("BR", "30.00");
        payWith(main, "Up to 12 installments");
        HQPayGCActivity card = next(main, HQPayGCActivity.class);
        card(card, "4111111111111111");
        scrollAndTap(card.payButton);
        assertEquals("Please enter the CPF.", error(card, R.id.hqpay_input_cpf));
        assertEquals(0, payments().size());
        card.cpfInput.setInputText("52998224725");
        scrollAndTap(card.payButton);
        choose("BRL R$");
        scrollAndTap(card.payButton);
        shows(card, DECLINED);
        JsonObject sent = payments().get(0).getAsJsonObject();
        assertEquals("ebanxinstalment-1", sent.get("ebanxInstallmentId").getAsString());
        assertEquals("52998224725", sent.get("ebanxCpf").getAsString());
    }

    /** A Bancontact card needs its holder's name. */
    @Test
    public void bancontactCardNeedsTheHolder() throws Exception {
        HQPayMainActivity main = GatewayScreens.open("BE", "30.00");
        payWith(main, "Pay with your Bancontact card");
        HQPayAdnBebcActivity card = next(main, HQPayAdnBebcActivity.class);
        card(card, "6703444444444449");
        input(card, R.id.hqpay_input_card_holder).setInputText("");
        scrollAndTap(card.findViewById(R.id.credit_card_price_btn));
        assertEquals("Please enter the cardholder name.", error(card, R.id.hqpay_input_card_holder));
        assertEquals(0, payments().size());
        input(card, R.id.hqpay_input_card_holder).setInputText("Ann Lee");
        scrollAndTap(card.findViewById(R.id.credit_card_price_btn));
        choose("EUR €");
        scrollAndTap(card.findViewById(R.id.credit_card_price_btn));
        shows(card, DECLINED);
        assertEquals("ADN_BEBC", payments().get(0).getAsJsonObject().get("channelCode").getAsString());
    }

    /** The scanned card goes to the card recognition service, which is not available: the buyer types the card. */
    @Test
    @Config(shadows = {PhoneCamera.class, PhoneToast.class})
    public void scannedCardIsTypedByHandWhenRecognitionIsDown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HQPayMainActivity main = GatewayScreens.open("US", "30.00");
        tap(main.findViewById(R.id.btn_pay_now)); // the card is the method chosen first
        HQPayGCActivity card = next(main, HQPayGCActivity.class);
        tap(card.findViewById(R.id.iv_camera));
        HQPayPhotographActivity camera = next(card, HQPayPhotographActivity.class);
        SurfaceView preview = camera.findViewById(R.id.surfaceView);
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBX_8888, WIDTH, HEIGHT); // the preview shows
        tap(camera.findViewById(R.id.iv_take_picture));
        tap(camera.findViewById(R.id.iv_take_ok));
        returnTo(card, camera);
        waitUntil("the recognition service's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This service is not available right now. Please enter the details by hand.", ShadowToast.getTextOfLatestToast());
    }

    /** A JCB card is checked on Airwallex's 3-D Secure page, which reports back that the card was not verified. */
    @Test
    public void threeDSecurePageEndsOnTheResultPage() throws Exception {
        HQPayMainActivity main = GatewayScreens.open("US", "30.00");
        tap(main.findViewById(R.id.btn_pay_now)); // the card is the method chosen first
        HQPayGCActivity card = next(main, HQPayGCActivity.class);
        card(card, "3530111333300000");
        scrollAndTap(card.payButton);
        HQPayAWXRunActivity threeDs = next(card, HQPayAWXRunActivity.class);
        String form = web(threeDs).getLastLoadData().data;
        String page = fetch(find(form, "action=\"([^\"]+)\""), "JWT=" + find(form, "name=\"JWT\" value=\"([^\"]*)\"") + "&MD=pa");
        ((LocalInterface) web(threeDs).getJavascriptInterface("local_obj"))
                .onDateReturned(com.google.gson.JsonParser.parseString(find(page, "onDateReturned\\((\".*\")\\);")).getAsString());
        returnTo(card, threeDs);
        returnTo(main, card);
        handedBack(main);
    }
}
