package com.valvato.app.gearbest.util;

import static org.junit.Assert.assertEquals;

import com.valvato.app.gearbest.api.SkuUtils;
import com.valvato.app.gearbest.model.community.manager.CountFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Rules the goods, cart and community screens rest on (the screens lie behind the install check,
 * see StartTest): prices in the site's separators, the discount shown on goods, and like counts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PriceAndCountRulesTest {
    @Test
    public void pricesTakeTheSitesSeparators() {
        assertEquals("1 234 567,89", CurrencyFormatter.formatPrice("1234567.89", " ", ","));
        assertEquals("1,234", CurrencyFormatter.formatPrice("1234", ",", "."));
    }

    @Test
    public void discountIsTheRoundedShareOffTheMarketPrice() {
        assertEquals(25, SkuUtils.discountPercent("100", "75"));
        assertEquals(33, SkuUtils.discountPercent("29.99", "19.99"));
        assertEquals(0, SkuUtils.discountPercent("", "19.99"));
    }

    @Test
    public void countsShortenToThousandsAndMillions() {
        assertEquals("", CountFormatter.format(0));
        assertEquals("999", CountFormatter.format(999));
        assertEquals("5K", CountFormatter.format(5000));
        assertEquals("1.3K", CountFormatter.format(1250));
        assertEquals("2K", CountFormatter.format(1999));
        assertEquals("2.5M", CountFormatter.format(2500000));
    }

    /** A count that rounds to the next unit is shown in it: not "1000K", nor a million too low. */
    @Test
    public void countsThatRoundUpShowTheNextUnit() {
        assertEquals("1M", CountFormatter.format(999950));
        assertEquals("34M", CountFormatter.format(33999999));
    }
}
