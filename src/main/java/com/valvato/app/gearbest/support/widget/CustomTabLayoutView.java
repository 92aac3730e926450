/*
 * A TabLayout that draws the selected tab's text in a configurable style and all other tabs in
 * normal style. The constructor reads two styleable attributes and then adds a selection listener.
 * On each selection, that listener walks the tab views and sets the typeface of the text view in
 * each tab. Unselect and reselect events are ignored.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvato.app.gearbest.R;
import com.google.android.material.tabs.TabLayout;

public class CustomTabLayoutView extends TabLayout {
    public static final String TAG = CustomTabLayoutView.class.getSimpleName();

    /**
     * Used only inside the constructor and recycled there; it must not be read afterwards.
     */
    private final TypedArray attributes;

    private Context context;

    // 2 - selected tab is bold, otherwise normal
    private int textStyle = 2;
    /**
     * Read from the attribute at index 1, with 0 as the default.
     */
    float textSize = 0;

    public CustomTabLayoutView(Context context) {
        this(context, null);
    }

    public CustomTabLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        attributes = context.obtainStyledAttributes(attrs, R.styleable.customTabLayoutRef);
        // Indexes 0 and 1 follow the order of the attributes in the customTabLayoutRef styleable.
        textStyle = attributes.getInt(0, textStyle);
        textSize = attributes.getDimension(1, textSize);
        attributes.recycle();

        // Added once per instance; calling initTabListener again would add a second listener.
        initTabListener();
    }

    public void initTabListener() {
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // The first child is the container that holds one view per tab.
                updateTabTypeface((ViewGroup) getChildAt(0), tab);
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /**
     * Example: with textStyle 2 and the tab at position 1 selected, child 1 becomes bold and
     * children 0 and 2 become normal. With any other textStyle, every tab becomes normal.
     */
    public void updateTabTypeface(ViewGroup viewGroup, Tab tab) {
        int tabLength = viewGroup.getChildCount();

        for (int i = 0; i < tabLength; i++) {
            View tabText = viewGroup.getChildAt(i);

            if (tabText instanceof LinearLayout) {
                LinearLayout tabInfo = (LinearLayout) tabText;

                // The text is expected to be the tab view's second child; tabs with fewer
                // children, or whose second child is not a TextView, are skipped.
                View tab_info_text = tabInfo.getChildCount() > 1 ? tabInfo.getChildAt(1) : null;

                if (tab_info_text != null && (tab_info_text instanceof TextView)) {
                    TextView textView = (TextView) tab_info_text;

                    int customStyleId = Typeface.NORMAL;

                    if (textStyle == 2) {
                        customStyleId = Typeface.BOLD;
                    }

                    // A child's index stands for its tab position, so the selected tab is found by
                    // matching the two.
                    if (tab.getPosition() == i) {
                        // selected
                        textView.setTypeface(textView.getTypeface(), customStyleId);
                    } else {
                        // normal state
                        textView.setTypeface(null, Typeface.NORMAL);
                    }
                }
            }
        }
    }
}
