/*
 * Shows background images in a grid, marks the one whose position the caller passed in, and
 * returns the user's pick through setResult. Callers build the launch intent with getStartIntent,
 * which stores the current position under SELECT_URL_POS. On a tap the activity answers RESULT_OK
 * with the picked URL as the intent data and its position under the same key, then finishes. The
 * adapter reads backgroundUrls and selectedPosition from the enclosing activity, so both must be
 * set before the grid draws.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ChooseBackgroundActivity extends BaseActivity{
    @BindView(R.id.background_grid)
    GridView backgroundGrid;
    private BackgroundAdapter adapter;
    private List<String> backgroundUrls;
    /**
     * Index of the highlighted cell; it stays 0 when the launch intent carries no SELECT_URL_POS
     * extra.
     */
    private int selectedPosition =0;
    public static final String SELECT_URL_POS = "select_url_pos";

    public static Intent getStartIntent(Context context, int url_pos) {
        Intent intent = new Intent(context, ChooseBackgroundActivity.class);
        intent.putExtra(SELECT_URL_POS, url_pos);
        return intent;
    }


    @Override
    protected void init() {
        ButterKnife.bind(this);
        // The adapter is created before the list it reads; it touches backgroundUrls only when the
        // grid asks for a count, an item or a view.
        adapter = new BackgroundAdapter();
        backgroundUrls = new ArrayList<>();
        setTitle(R.string.title_choose_background);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回键可用
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Intent intent = this.getIntent();
        if (intent != null) {
            selectedPosition = intent.getIntExtra(SELECT_URL_POS, 0);
        }
        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Choose Your Background", null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_choose_background);

    }

    @Override
    protected void setupView() {
        backgroundGrid.setAdapter(adapter);
        backgroundGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used directly as the list index and is also the value sent
                // back. For example, tapping cell 2 returns the URL at index 2 with position 2.
                String url = backgroundUrls.get(position);
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.putExtra(SELECT_URL_POS, position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public class BackgroundAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return backgroundUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return backgroundUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled cells are reused without a view holder, so every call repeats both
                // findViewById lookups and resets both the image and the label.
                convertView = LayoutInflater.from(activityContext).inflate(R.layout.item_choose_bg, null);
            }
            CustomDraweeView background_image = (CustomDraweeView) convertView.findViewById(R.id.background_image);
            TextView select_text = (TextView)convertView.findViewById(R.id.select_text);
            String url = backgroundUrls.get(position);
            // Cell 0 always shows the bundled account_bg drawable whatever its URL, but that URL
            // still goes back as the result data when the cell is tapped.
            if(position == 0){
                background_image.setImage(R.drawable.account_bg);
            }else{
                background_image.setImage(url);
            }
            if(selectedPosition == position){
                select_text.setVisibility(View.VISIBLE);
            }else{
                select_text.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
