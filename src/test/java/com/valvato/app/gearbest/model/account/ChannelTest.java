package com.valvato.app.gearbest.model.account;

import static com.valvato.app.gearbest.model.account.AccountJobs.back;
import static com.valvato.app.gearbest.model.account.AccountJobs.next;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.activity.ChannelActivity;
import com.valvato.app.gearbest.model.account.activity.ChooseCountryActivity;
import com.valvato.app.gearbest.model.account.activity.ChooseCurrencyActivity;
import com.valvato.app.gearbest.model.account.activity.LanguageActivity;
import com.valvato.app.gearbest.model.account.activity.SiteListActivity;
import com.valvato.app.gearbest.model.account.activity.TempActivity;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Country, currency, language and site (from the account tab): the choice is kept, prices follow the currency. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class ChannelTest extends AppTest {
    /** The account tab recommends goods 100001 at $199.99: at the stand-in's euro rate 0.92 that is 183,99 €. */
    @Test
    public void pricesShowInTheChosenCurrency() throws Exception {
        MainActivity main = AccountJobs.accountTab();
        AccountJobs.recommended(main, "$199.99");
        AccountJobs.top(main);
        ChannelActivity channel = open(main);
        waitShown(channel, "USD $");
        tap(channel, R.id.ll_currency);
        ChooseCurrencyActivity currency = next(channel, ChooseCurrencyActivity.class);
        tap(currency, waitShown(currency, "EUR"));
        back(channel, currency);
        waitShown(channel, "EUR €");
        tap(channel, R.id.btn_save);
        next(channel, TempActivity.class);
        AccountJobs.recommended(AccountJobs.restart(), "183,99");
    }

    @Test
    public void siteCountryAndLanguageAreKept() throws Exception {
        ChannelActivity channel = open(AccountJobs.accountTab());
        tap(channel, R.id.ll_site);
        SiteListActivity sites = next(channel, SiteListActivity.class);
        View france = (View) waitShown(sites, "France").getParent();
        waitFor("France's flag", () -> ((ImageView) france.findViewById(R.id.site_flag)).getDrawable() != null);
        tap(sites, france);
        back(channel, sites);
        tap(channel, R.id.ll_country);
        ChooseCountryActivity countries = next(channel, ChooseCountryActivity.class);
        tap(countries, waitShown(countries, "Germany"));
        back(channel, countries);
        ChannelActivity chosen = channel;
        waitFor("the site's flag", () -> onScreen(chosen.findViewById(R.id.iv_site))
                && ((ImageView) chosen.findViewById(R.id.iv_site)).getDrawable() != null);
        waitFor("the site's languages", () -> onScreen(chosen.findViewById(R.id.language_arrow))); // the arrow shows once there is a choice
        tap(channel, R.id.language_container);
        LanguageActivity languages = next(channel, LanguageActivity.class);
        tap(languages, waitShown(languages, "Français"));
        back(channel, languages);
        tap(channel, R.id.btn_save);
        next(channel, TempActivity.class);
        channel = open(AccountJobs.restart());
        for (String kept : new String[]{"France", "Germany", "Français"}) {
            waitShown(channel, kept);
        }
    }

    /** Saved without a change, the settings close onto the account tab: the app does not restart. */
    @Test
    public void savingWithoutAChangeKeepsTheAccountTab() throws Exception {
        MainActivity main = AccountJobs.accountTab();
        ChannelActivity channel = open(main);
        waitShown(channel, "USD $");
        tap(channel, R.id.btn_save);
        waitFor("the settings closed", channel::isFinishing);
        assertNull("the app restarted", shadowOf(channel).getNextStartedActivity());
        assertFalse("the account tab closed", main.isFinishing());
    }

    /** The site row at the top of the account tab opens the settings of country, currency, language and site. */
    private static ChannelActivity open(MainActivity main) {
        // the settings take the countries that the home tab loads as the app starts
        waitFor("the home's country list", () -> AppPrefs.getCountryList(main) != null);
        waitFor("the site's currencies", () -> !AppPrefs.getString(main, AppPrefs.exchangeCurrencyList, "").isEmpty());
        // a touch on the row reaches it: the tab's toolbar does not lie over it
        int[] row = new int[2], bar = new int[2];
        layOut(main).findViewById(R.id.ll_site).getLocationOnScreen(row);
        View toolbar = main.findViewById(R.id.account_tool_bar);
        toolbar.getLocationOnScreen(bar);
        assertTrue("the site row lies under the toolbar", row[1] >= bar[1] + toolbar.getHeight());
        tap(main, R.id.ll_site);
        return next(main, ChannelActivity.class);
    }
}
