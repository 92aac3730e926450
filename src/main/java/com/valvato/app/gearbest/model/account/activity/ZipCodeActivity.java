package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.adapter.ZipCodeAdapter;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.events.ChoosePicEvent;

import java.util.List;

/**
 * Lists the post codes passed in "zipCode" with "seletedCode" ticked; a tap posts the chosen code
 * as a CHOOSE_CODE event, which the address form applies, and closes the screen.
 */
public class ZipCodeActivity extends BaseActivity {

    public static Intent getStartIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ZipCodeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zip_code);
    }

    @Override
    protected void init() {
        setTitle(R.string.zip_postal_code);
        enableHomeButton();
    }

    @Override
    protected void setupView() {
        ListView listView = findViewById(R.id.lv_zip_code);
        final ZipCodeAdapter adapter = new ZipCodeAdapter(this);
        Bundle bundle = getBundle();
        adapter.setSelectedZipCode(bundle.getString("seletedCode"));
        adapter.setItems((List<?>) bundle.getSerializable("zipCode"));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            EventBus.getDefault().post(new ChoosePicEvent(ChoosePicEvent.CHOOSE_CODE, (String) adapter.getItem(position)));
            finish();
        });
    }
}
