/*
 * Base for the plugin's screens. onCreate adapts screen density to a 360-wide design. By default
 * it inflates a shared layout with an app bar and toolbar, and places the fragment from
 * getContentFragment into fl_fragment_content. It then makes the toolbar the action bar, with
 * navigation routed to onToolbarNavigationClick, and removes app bar elevation. On API 23+ it
 * paints a white status bar with dark icons. Subclasses set their toolbar title after
 * super.onCreate, which depends on this default layout having set toolbar.
 */
package com.valvato.plugin.point.page;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valvato.plugin.point.R;
import com.valvato.plugin.point.PointSwitch;
import com.valvato.plugin.point.util.ScreenAdapter;
import com.google.android.material.appbar.AppBarLayout;

public abstract class PointBaseActivity extends AppCompatActivity {
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;

    /**
     * Returning false skips the shared layout and fragment, which leaves appBarLayout and toolbar
     * null. The toolbar and elevation steps are then skipped as well.
     */
    public boolean isDefaultContentView() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAdapter.initDensity(this);
        ScreenAdapter.adaptWidth(this, 360f);
        if (isDefaultContentView()) {//直接使用脚手架BaseActivity的布局,需要具体实现调用setContentView
            setContentView(R.layout.point_base_activity);
            appBarLayout = (AppBarLayout) findViewById(R.id.point_appbar);
            toolbar = (Toolbar) findViewById(R.id.point_toolbar);
            // A null fragment leaves the content container empty.
            Fragment fragment = getContentFragment();
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_fragment_content, fragment)
                        .commit();
            }
        }
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PointBaseActivity.this.onToolbarNavigationClick();
                }
            });
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (appBarLayout != null) {
                //取消toolbar阴影
                StateListAnimator stateListAnimator = new StateListAnimator();
                // An empty state set matches every state, so the app bar elevation is animated to
                // 0 whatever its state.
                stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0));
                appBarLayout.setStateListAnimator(stateListAnimator);
            }
        }
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.WHITE);

            // The light status-bar flag switches the icons to dark so they stay visible on the
            // white bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // finish() does not stop onCreate. Subclass code after super.onCreate still runs when the
        // switch is off.
        if(!PointSwitch.isEnabled()){//开关被关闭，提示并结束Activity
            Toast.makeText(this,R.string.point_disabled,Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Default back-arrow behaviour. Subclasses override it to change navigation.
     */
    public void onToolbarNavigationClick() {
        finish();
    }

    public abstract Fragment getContentFragment();
}
