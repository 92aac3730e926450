/*
 * Hosts the sign-in and register screens as two tabs, LoginFragment at position 0 and RegFragment
 * at position 1. The start intent carries the login type ("0" email, "1" phone, "visitor",
 * "facebook", "google") and whether the register tab opens first; both fragments read them from
 * here in initView. The fragments finish this activity with RESULT_OK once the user is signed in.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.fragment.LoginFragment;
import com.valvato.app.gearbest.model.account.fragment.RegFragment;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.widget.CustomTabLayoutView;

public class LoginRegActivity extends BaseActivity {

    private String loginType;
    private boolean isRegister;
    private String[] tabTitles;
    private LoginFragment loginFragment;
    private RegFragment regFragment;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, LoginRegActivity.class);
    }

    public static Intent getStartIntent(Context context, String loginType) {
        Intent intent = new Intent(context, LoginRegActivity.class);
        intent.putExtra("login_type", loginType);
        return intent;
    }

    public static Intent getStartIntent(Context context, String loginType, String fissionId) {
        Intent intent = getStartIntent(context, loginType);
        intent.putExtra("fissionId", fissionId);
        return intent;
    }

    public static Intent getStartIntent(Context context, String loginType, boolean isRegister) {
        Intent intent = getStartIntent(context, loginType);
        intent.putExtra("is_register", isRegister);
        return intent;
    }

    public String getLoginType() {
        return loginType;
    }

    /**
     * Called once the login type has started its social sign-in, so it starts only once.
     */
    public void clearLoginType() {
        loginType = null;
    }

    public boolean getIsRegister() {
        return isRegister;
    }

    public String getFissioonId() {
        return getIntent().getStringExtra("fissionId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_reg);
    }

    @Override
    protected void init() {
        setTitle(R.string.login_label);
        enableHomeButton();
        loginType = getIntent().getStringExtra("login_type");
        isRegister = getIntent().getBooleanExtra("is_register", false);
        tabTitles = resources.getStringArray(R.array.login_reg_titles);
    }

    @Override
    protected void setupView() {
        loginFragment = new LoginFragment();
        regFragment = new RegFragment();
        ViewPager viewPager = findViewById(R.id.login_reg_pager);
        CustomTabLayoutView tabLayout = findViewById(R.id.login_reg_tabs);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

            @Override
            public Fragment getItem(int position) {
                return position == 0 ? loginFragment : regFragment;
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Leaving the sign-in tab closes its user name suggestions.
                if (position != 0) {
                    loginFragment.clearUsernameInput();
                }
            }
        });
        if (isRegister) {
            viewPager.setCurrentItem(1);
        }
    }

    /** The phone forms start their pickers from this activity; their fragments handle the results. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loginFragment.onActivityResult(requestCode, resultCode, data);
        regFragment.onActivityResult(requestCode, resultCode, data);
    }
}
