/*
 * Shows the history of scanned codes kept as a JSON array string under the preference key
 * "prefs_scan_qrcode_history", and lets the user clear it or leave with one entry's URL. onCreate
 * loads the stored entries into ScanHistoryAdapter and attaches an ItemDragHelper so rows can be
 * swiped. The preference is the shared state: loadHistory reads it, the clear button blanks it,
 * and deleteBySharedPre rewrites it from the adapter's current items. callbackUrl returns a chosen
 * URL to the caller as RESULT_OK and closes the screen.
 */
package com.valvato.app.gearbest.model.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.adapter.ScanHistoryAdapter;
import com.valvato.app.gearbest.model.home.bean.ScanHistoryModel;
import com.valvato.app.gearbest.model.home.manager.SwipeItemCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;
import com.valvato.app.gearbest.support.widget.recyclerview.ItemDragHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanHistoryActivity extends BaseActivity {

    private ScanHistoryAdapter scanHistoryAdapter;
    private View emptyView;
    /**
     * Public so other code can reach the swipe callback and helper built in onCreate; both are
     * null until onCreate runs.
     */
    public ItemDragHelper.Callback mCallback;
    public ItemDragHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanhistory);

        emptyView = findViewById(R.id.layout_scan_history_empty_data);


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_main);
        TextView clearHistory = (TextView) findViewById(R.id.clear_history);
        ImageView back = (ImageView) findViewById(R.id.iv_back);

        WrapLinearLayoutManager layoutManager = new WrapLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        scanHistoryAdapter = new ScanHistoryAdapter(this);
        recyclerView.setAdapter(scanHistoryAdapter);
        // Items are loaded before the empty-view check at the end of onCreate, so that check sees
        // the real item count.
        scanHistoryAdapter.refreshItems(loadHistory());

        mCallback = new SwipeItemCallback();
        // The helper is attached to the list and also handed to the adapter, so rows can trigger
        // swipe and drag through the same helper.
        mItemTouchHelper = new ItemDragHelper(mCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        scanHistoryAdapter.setDragHelper(mItemTouchHelper);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                finish();
            }
        });

        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // The adapter is emptied first so the item count read below is zero and the empty
                // view becomes visible.
                scanHistoryAdapter.clearItems();
                AppPrefs.saveStringPref(ScanHistoryActivity.this, "prefs_scan_qrcode_history", "");

                if (scanHistoryAdapter != null) {
                    emptyView.setVisibility((scanHistoryAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE));
                }
            }
        });

        // The empty placeholder is visible only while the adapter holds no items, and is hidden
        // otherwise.
        if (scanHistoryAdapter != null) {
            emptyView.setVisibility((scanHistoryAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE));
        }
    }

    @Override
    protected void init () {

    }

    @Override
    protected void setupView () {

    }

    /**
     * Builds the list from the stored string, keeping stored order. Entries whose "url" is missing
     * or empty are dropped, and a missing "date" becomes "". For example,
     * [{"date":"d","url":"u"},{"date":"x"}] yields a single model. A parse error is caught, so
     * models added before it are still returned.
     */
    private List<ScanHistoryModel> loadHistory () {
        List<ScanHistoryModel> history = new ArrayList<>();
        String historyStr = AppPrefs.getStringPrefWithDefault(this, "prefs_scan_qrcode_history", "");
        try {
            JSONArray historyArray = new JSONArray(historyStr);
            if (historyArray.length() > 0) {
                JSONObject jsonObject;
                for (int i = 0; i < historyArray.length(); i++) {
                    // getJSONObject throws when an element is not an object, which ends the loop
                    // through the catch below.
                    jsonObject = historyArray.getJSONObject(i);
                    if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("url", ""))) {
                        ScanHistoryModel model = new ScanHistoryModel();
                        model.date = jsonObject.optString("date", "");
                        model.url = jsonObject.optString("url", "");
                        history.add(model);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return history;
    }

    /**
     * The URL travels back under the extra key "url" in the result Intent.
     */
    public void callbackUrl(String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Serialises the adapter's items back into the preference in adapter order, replacing whatever
     * was stored. It writes nothing when the items list is null.
     */
    public void deleteBySharedPre() {
        if (scanHistoryAdapter.items != null) {
            JSONArray historyArray = new JSONArray();
            JSONObject historyJson;
            for (ScanHistoryModel item : scanHistoryAdapter.items) {
                historyJson = new JSONObject();
                try {
                    // A JSONException here skips only this item; the remaining items are still
                    // written.
                    historyJson.put("date", item.date);
                    historyJson.put("url", item.url);
                    historyArray.put(historyJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            AppPrefs.saveStringPref(this, "prefs_scan_qrcode_history", historyArray.toString());
        }
    }
}
