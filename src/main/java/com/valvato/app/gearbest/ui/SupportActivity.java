/*
 * Support screen that fetches support articles from the server and lists them. initData binds
 * views with Butter Knife, sets the title and back arrow, creates the adapter, then starts
 * loadSupportArticles. On success the JSON is turned into SupportFileModel items, given to the
 * adapter, and the adapter is attached to the list.
 */
package com.valvato.app.gearbest.ui;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.SupportFileAdapter;
import com.valvato.app.gearbest.network.ApiClient;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.mode.SupportFileModel;
import com.valvato.app.gearbest.widget.ToastHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportActivity extends BaseActivity{

    @Bind(R.id.lv_support_file_list)
    ListView lvSupportList;

    private SupportFileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_file);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // Views are bound here rather than in initViews, so lvSupportList stays null until this
        // call. The call has to come before loadSupportArticles.
        ButterKnife.bind(this);
        setTitle(R.string.account_support);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The adapter is created before the request starts, so the success callback always has one
        // to fill.
        adapter=new SupportFileAdapter(this);
        loadSupportArticles();
    }

    private void loadSupportArticles(){
        try {
            ApiClient.getInstance().getSupportArticles(this,new ResponseCallback<String>(){

                @Override
                public void onSuccess(String result) {
                    dismissProgress();

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (null != jsonObject) {
                            int resultCode = jsonObject.optInt("_resultcode");
                            // Any code other than 200 shows a "fail" toast; a missing code reads
                            // as 0 and also fails.
                            if (200 == resultCode) {
                                JSONArray jsonArray = jsonObject.optJSONArray("article_list");
                                // A missing or empty "article_list" leaves the list without an
                                // adapter and shows no message.
                                if (null != jsonArray && jsonArray.length() > 0) {
                                    List<SupportFileModel> list = new ArrayList<SupportFileModel>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject tempObj = jsonArray.optJSONObject(i);
                                        // Entries that are not JSON objects are skipped. Missing
                                        // keys give empty strings through optString.
                                        if (null != tempObj) {
                                            String itemTitle = tempObj.optString("url_title");
                                            String title = tempObj.optString("title");
                                            String url = tempObj.optString("url");
                                            list.add(new SupportFileModel(itemTitle, title, url));
                                        }
                                    }

                                    adapter.setData(list);
                                    // The adapter is attached only after it holds data, so the
                                    // list stays blank until the first successful load.
                                    lvSupportList.setAdapter(adapter);
                                }
                            } else {
                                ToastHelper.with(mContext).show("fail");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.with(mContext).show("fail");
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    // A network error shows "load fail".
                    dismissProgress();
                    ToastHelper.with(mContext).show("load fail");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
