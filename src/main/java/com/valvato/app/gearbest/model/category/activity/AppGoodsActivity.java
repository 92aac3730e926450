package com.valvato.app.gearbest.model.category.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.category.fragment.AppGoodsFragment;

/**
 * Screen for one app goods channel (type), showing AppGoodsFragment with its refine drawer.
 */
public class AppGoodsActivity extends BaseActivity {

    public static Intent getStartIntent(Context context, String title, String type) {
        Intent intent = new Intent(context, AppGoodsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_goods);
    }

    @Override
    protected void init() {
        setTitle(getIntent().getStringExtra("title"));
        enableHomeButton();
    }

    @Override
    protected void setupView() {
        AppGoodsFragment fragment = AppGoodsFragment.newInstance(getIntent().getStringExtra("type"), System.currentTimeMillis(), -1);
        fragment.bindDrawer((FrameLayout) findViewById(R.id.drawer_content), (DrawerLayout) findViewById(R.id.drawer_layout));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss();
    }
}
