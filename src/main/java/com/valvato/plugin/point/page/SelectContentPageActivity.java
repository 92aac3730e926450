/*
 * Hosts SelectContentPageFragment for naming a page-level event. The launcher puts the record in
 * the intent under EXTRA_ELEMENT_DATA. getContentFragment passes all intent extras to the fragment
 * as its arguments.
 */
package com.valvato.plugin.point.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.valvato.plugin.point.R;

public class SelectContentPageActivity extends PointBaseActivity {

    /**
     * A null record starts nothing, so the screen never opens without data.
     */
    public static void startSelectContentPageActivity(Context context, CircleParams elementParams) {
        if (elementParams == null) {
            return;
        }
        Intent intent = new Intent(context, SelectContentPageActivity.class);
        intent.putExtra(SelectContentActivity.EXTRA_ELEMENT_DATA, elementParams);
        context.startActivity(intent);
    }

    @Override
    public Fragment getContentFragment() {
        Fragment fragment = new SelectContentPageFragment();
        if (getIntent() != null && getIntent().getExtras() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        return fragment;
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolbar comes from the base class's default layout, so the title can only be set after
        // super.onCreate.
        toolbar.setTitle(R.string.point_select_page);
    }

}
