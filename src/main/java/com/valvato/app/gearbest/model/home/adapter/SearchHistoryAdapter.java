/*
 * Shows saved search history rows from a Cursor, each holding a keyword and a stored link. Rows
 * have two modes, chosen by setDeleteVisible. In normal mode a tap opens the saved search. In
 * delete mode a delete button is shown and taps on the row itself are ignored. The host hears
 * about long presses and delete taps through SearchHistoryListener. A mode change only shows once
 * the rows are bound again.
 */
package com.valvato.app.gearbest.model.home.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.model.category.activity.GoodsSearchResultActivity;
import com.valvato.app.gearbest.support.storage.SuggestionContract;

public class SearchHistoryAdapter extends CursorAdapter {

    private LayoutInflater inflater;
    private boolean deleteVisible = false;
    private Activity activity;
    private SearchHistoryListener listener;

    @SuppressWarnings("deprecation")
    public SearchHistoryAdapter(Activity activity, Cursor c, int flags) {
        super(activity, c, flags);
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public void bindView(final View view, Context context, Cursor cursor) {
        TextView tv = (TextView) view.findViewById(R.id.popup_key_word);
        final RelativeLayout deleteRl = (RelativeLayout) view.findViewById(R.id.popup_delete);
        // The cursor must contain search_title, which is the keyword shown, and search_value,
        // which is the link opened on tap.
        final String keyword = cursor.getString(cursor
                .getColumnIndex("search_title"));
        final String value = cursor.getString(cursor
                .getColumnIndex("search_value"));
        tv.setText(keyword);

        if (!deleteVisible) {
            deleteRl.setVisibility(View.GONE);
        } else {
            deleteRl.setVisibility(View.VISIBLE);
        }

        deleteRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The index comes from the row view's tag, which this adapter never sets, so
                    // the owner of the rows must have stored an Integer there.
                    listener.onDelete((Integer) view.getTag(), keyword);
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongPress();
                }

                // Returning true consumes the long press, so the ordinary click does not also
                // fire.
                return true;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the delete button is visible, only that button reacts, and a tap on the
                // row returns here without opening anything.
                if (deleteRl.getVisibility() != View.GONE) {
                    return;
                }

                AnalyticsTracker.getInstance().sendEvent("Search",
                        activity.getString(R.string.event_category_search),
                        activity.getString(R.string.event_action_search_2),
                        keyword);

                LinkRouter.openLink(SearchHistoryAdapter.this.activity, value);
                // Sets GoodsSearchResultActivity's static searchType to mark the search as coming
                // from history.
                GoodsSearchResultActivity.searchType = "history_search";
                // update the search time of this history entry
                ContentValues values = new ContentValues();
                values.put("search_time",
                        System.currentTimeMillis());

                // Every suggestion row whose title equals the keyword gets the current time in
                // search_time.
                activity.getContentResolver().update(SuggestionContract.suggestionsUri, values,
                        "search_title=?",
                        new String[]{keyword});

                // The hosting activity closes after the link is opened and the time is stored.
                activity.finish();
            }
        });
    }

    public void setListener(SearchHistoryListener listener) {
        this.listener = listener;
    }

    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.search_history_item, parent, false);
        return view;
    }

    /**
     * Both methods are called only after a listener has been set through setListener.
     */
    public interface SearchHistoryListener {

        void onDelete(int index, String keyword);

        void onLongPress();
    }

}
