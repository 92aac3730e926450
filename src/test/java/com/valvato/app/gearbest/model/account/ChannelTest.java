package com.valvato.app.gearbest.model.account;

import static com.valvato.app.gearbest.model.account.AccountJobs.back;
import static com.valvato.app.gearbest.model.account.AccountJobs.next;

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
        AccountJobs.tap(channel, R.id.ll_currency);
        ChooseCurrencyActivity currency = next(channel, ChooseCurrencyActivity.class);
        AccountJobs.tap(currency, waitShown(currency, "EUR"));
        back(channel, currency);
        waitShown(channel, "EUR €");
        AccountJobs.tap(channel, R.id.btn_save);
        next(channel, TempActivity.class);
        AccountJobs.recommended(AccountJobs.restart(), "183,99");
    }

    @Test
    public void siteCountryAndLanguageAreKept() throws Exception {
        ChannelActivity channel = open(AccountJobs.accountTab());
        AccountJobs.tap(channel, R.id.ll_site);
        SiteListActivity sites = next(channel, SiteListActivity.class);
        AccountJobs.tap(sites, waitShown(sites, "France"));
        back(channel, sites);
        AccountJobs.tap(channel, R.id.ll_country);
        ChooseCountryActivity countries = next(channel, ChooseCountryActivity.class);
        AccountJobs.tap(countries, waitShown(countries, "Germany"));
        back(channel, countries);
        AccountJobs.tap(channel, R.id.language_container);
        LanguageActivity languages = next(channel, LanguageActivity.class);
        AccountJobs.tap(languages, waitShown(languages, "Français"));
        back(channel, languages);
        AccountJobs.tap(channel, R.id.btn_save);
        next(channel, TempActivity.class);
        channel = open(AccountJobs.restart());
        for (String kept : new String[]{"France", "Germany", "Français"}) {
            waitShown(channel, kept);
        }
    }

    /** The site row at the top of the account tab opens the settings of country, currency, language and site. */
    private static ChannelActivity open(MainActivity main) {
        AccountJobs.tap(main, R.id.ll_site);
        return next(main, ChannelActivity.class);
    }
}
