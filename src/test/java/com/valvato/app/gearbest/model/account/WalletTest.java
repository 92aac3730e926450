package com.valvato.app.gearbest.model.account;

import static com.valvato.app.gearbest.model.account.AccountJobs.next;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.activity.ChangeWalletPasswordActivity;
import com.valvato.app.gearbest.model.account.activity.SetWalletPasswordActivity;
import com.valvato.app.gearbest.model.account.activity.WalletDetailActivity;
import com.valvato.app.gearbest.model.account.activity.WalletListActivity;
import com.valvato.app.gearbest.support.widget.ClearEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The wallet (from the account tab): its balance and entries, and its password set with the mailed code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class WalletTest extends AppTest {
    private Member member;

    @Before
    public void refundAndPurchase() throws Exception {
        member = AccountJobs.signedIn();
        member.store("wallet", "{orderSn: 'U1001', status: 'Refund', transactionTime: '2026-12-01', amount: 25.50}");
        member.store("wallet", "{orderSn: 'U1002', status: 'Payment', transactionTime: '2026-12-05', amount: -10.25}");
    }

    private WalletDetailActivity wallet() {
        com.valvato.app.gearbest.MainActivity main = AccountJobs.accountTab();
        tap(main, R.id.my_wallet_container);
        WalletDetailActivity wallet = next(main, WalletDetailActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // it asks after a second, then counts up
        return wallet;
    }

    @Test
    public void balanceIsTheSumOfTheEntries() throws Exception {
        WalletDetailActivity wallet = wallet();
        waitShown(wallet, "15.25");
        tap(wallet, waitShown(wallet, "Detail"));
        WalletListActivity entries = next(wallet, WalletListActivity.class);
        waitShown(entries, "U1001");
        waitShown(entries, "$-10.25");
    }

    @Test
    public void passwordIsSetWithTheMailedCode() throws Exception {
        WalletDetailActivity wallet = wallet();
        tap(wallet, waitShown(wallet, "Set password"));
        SetWalletPasswordActivity send = next(wallet, SetWalletPasswordActivity.class);
        waitShown(send, member.email);
        tap(send, R.id.bt_send_email);
        waitFor("the tip that the mail is sent", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        ChangeWalletPasswordActivity change = next(send, ChangeWalletPasswordActivity.class);
        String mail = member.mail();
        ((ClearEditTextView) change.findViewById(R.id.original_pwd_et)).getInputEdit().setText("246810");
        ((ClearEditTextView) change.findViewById(R.id.new_pwd_et)).getInputEdit().setText("246810");
        ((ClearEditTextView) change.findViewById(R.id.confirm_pwd_code)).getInputEdit().setText(mail.substring(mail.length() - 6));
        tap(change, R.id.confirm_edit_bt);
        waitFor("saved", change::isFinishing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitShown(wallet, "Change password");
    }
}
