/*
 * Shows the personal data screens as swipeable tabs: a ViewPager backed by PersonDataPagerAdapter,
 * linked to a CategoryTabStrip, with one page per title in a string array. initPageData loads the
 * titles and creates the adapter, and initViews reads both, so initPageData has to run before
 * initViews. The AddressFragment listener callbacks have empty bodies.
 */
package com.valvato.app.gearbest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.c.AnalyticsTracker;
import com.valvato.app.gearbest.mode.UserAddress;
import com.valvato.app.gearbest.ui.fragment.AddressFragment;
import com.valvato.app.gearbest.ui.fragment.ChooseYouLikeFragment;
import com.valvato.app.gearbest.ui.fragment.PersonalInfoFragment;
import com.valvato.app.gearbest.ui.fragment.SettingsFragment;
import com.valvato.app.gearbest.widget.CategoryTabStrip;

public class PersonDataSetting extends BaseActivity implements AddressFragment.AddressListener {
    private CategoryTabStrip tabStrip;
    /**
     * The length of this array sets the page count, the offscreen limit and the tab titles.
     */
    private String[] pageTitles;
    private PersonDataPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_data_setting);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initPageData() {
        setTitle(R.string.title_person_data);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        pageTitles = resources.getStringArray(R.array.viewpager_title_person_data);
        pagerAdapter = new PersonDataPagerAdapter(getSupportFragmentManager());
        AnalyticsTracker.getInstance().trackScreen(context, getResources().getString(R.string.screen_name_personal_data), null);
    }

    @Override
    protected void initViews() {
        tabStrip = (CategoryTabStrip) findViewById(R.id.person_data_indicator);
        ViewPager personDataPager = (ViewPager) findViewById(R.id.person_data_pager);
        // A limit equal to the page count keeps every page alive while swiping; with 4 titles, 3
        // neighbours on each side stay loaded.
        personDataPager.setOffscreenPageLimit(pageTitles.length);
        personDataPager.setAdapter(pagerAdapter);
        tabStrip.setupWithViewPager(personDataPager, null);
    }

    /**
     * Maps positions to new fragment instances; the fragment manager calls getItem only when no
     * fragment exists yet for a position.
     */
    class PersonDataPagerAdapter extends FragmentPagerAdapter {

        /**
         * Constructor for {@link android.support.v4.app.FragmentPagerAdapter}
         *
         * @param fm <code>FragmentManager</code> for interacting with fragments associated with
         *           this activity
         */
        public PersonDataPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTitleAt(position);
        }

        /**
         * Holds the fragment created most recently, which need not be the page currently shown.
         */
        Fragment currentFragment;

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 are fixed, and any higher position falls through to
            // ChooseYouLikeFragment.
            if(position == 0){
                currentFragment = new PersonalInfoFragment();
            }else if(position == 1){
                currentFragment = new SettingsFragment();
            }else if(position == 2){
                currentFragment = new AddressFragment();
            }else {
                currentFragment = new ChooseYouLikeFragment();
            }
            return currentFragment;
        }

        public String getTitleAt(int position) {
            // The modulo keeps the index in range; position 5 with 4 titles reads index 1.
            return pageTitles[position % pageTitles.length];
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Both AddressListener callbacks do nothing in this activity.
     */
    @Override
    public void onAddressSelected(UserAddress address) {

    }

    @Override
    public void onDataSaved() {
    }
}
