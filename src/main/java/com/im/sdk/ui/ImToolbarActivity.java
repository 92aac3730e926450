/*
 * Gives subclasses a shared layout with a toolbar above a content frame. onCreate sets that layout
 * and inflates getContentViewResId into the frame when positive. It then installs the toolbar as
 * the action bar with back navigation, and applies getToolbarTitle when that is not null.
 */
package com.im.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.im.sdk.R;

public abstract class ImToolbarActivity extends ImBaseActivity
{
    public Toolbar toolbar;

    /**
     * Layout id inflated into the content frame; return 0 or less to leave the frame empty.
     */
    public abstract int getContentViewResId();

    public CharSequence getToolbarTitle()
    {
        return null;
    }

    public FrameLayout contentFrame;

    /**
     * Does nothing until onCreate has assigned toolbar.
     */
    public void setToolbarTitle(CharSequence toolbarTitle)
    {
        if (toolbar != null) {
            toolbar.setTitle(toolbarTitle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Subclasses can look up their own views only after this super call returns.
        setContentView(R.layout.im_activity_fragment);

        toolbar = findViewById(R.id.im_toolbar);
        contentFrame = findViewById(R.id.im_fl_frame_content);

        int resId = getContentViewResId();
        if (resId > 0) {
            LayoutInflater mInflater = LayoutInflater.from(this);
            View v = mInflater.inflate(resId, contentFrame, false);
            contentFrame.addView(v);
        }

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The navigation icon behaves like the back button.
                onBackPressed();
            }
        });
        if (getToolbarTitle() != null) {
            toolbar.setTitle(getToolbarTitle());
        }

    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

}
