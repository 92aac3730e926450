package com.valvato.hqpay;

import static org.junit.Assert.assertEquals;

import com.valvato.hqpay.utils.CardTypeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The card form's rule for the card type, by number prefix (the form itself lies behind the install
 * check, see StartTest). Diners and Carte Bleue share ranges, so the buyer is asked.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CardTypeTest {
    @Test
    public void cardTypeFollowsTheNumberPrefix() {
        assertEquals("VISA_CREDIT", CardTypeUtils.matchCardType("4"));
        assertEquals("MASTERCARD_CREDIT", CardTypeUtils.matchCardType("5412 75"));
        assertEquals("MASTERCARD_CREDIT", CardTypeUtils.matchCardType("2221 00"));
        assertEquals("MASTERCARD_MAESTRO", CardTypeUtils.matchCardType("5018"));
        assertEquals("AMERICAN_EXPRESS", CardTypeUtils.matchCardType("37"));
        assertEquals("JCB", CardTypeUtils.matchCardType("3530 11"));
        assertEquals("DISCOVER", CardTypeUtils.matchCardType("6011 00"));
        assertEquals(CardTypeUtils.SHOW_DIALOG_CB_DC, CardTypeUtils.matchCardType("3056 93"));
        assertEquals("", CardTypeUtils.matchCardType(" "));
    }
}
