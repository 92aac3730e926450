/*
 * Shows the "how to get points" help screen. Its two texts come from string resources and have
 * fixed character ranges drawn in black.
 */
package com.valvato.app.gearbest.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.valvato.app.gearbest.R;

/**
 * 如何获取积分界面
 */
public class GetPointsHelpActivity extends BaseActivity {

	private TextView pointsMsg1;
	private TextView pointsMsg2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.how_get_points);
	}

	@Override
	public void initData() {
		setTitle(R.string.title_how_get_points);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
	}

	@Override
	protected void initViews() {

		pointsMsg1 = (TextView) findViewById(R.id.get_point_msg_1);
		pointsMsg2 = (TextView) findViewById(R.id.get_point_msg_2);

		// The span offsets below (22–25 and 112–116) are character positions in the resource text.
		// If the text changes they must be updated, and setSpan throws if an end passes the
		// string's length.
		SpannableString spa = new SpannableString(
				getResources().getString(R.string.get_point_msg_1));
		//设置字体颜色
		spa.setSpan(new ForegroundColorSpan(Color.BLACK), 22, 25,
				0);

		spa.setSpan(new ForegroundColorSpan(Color.BLACK), 112, 116,
				0);

		// The second text is colored from character 88 to 146, so the resource must be at least
		// 146 characters long.
		SpannableString spa2 = new SpannableString(getResources().getString(
				R.string.get_point_msg_2));
		//设置字体颜色
		spa2.setSpan(new ForegroundColorSpan(Color.BLACK), 88, 146,
				0);

		// SPANNABLE keeps the color spans on the text the view stores.
		pointsMsg1.setText(spa, TextView.BufferType.SPANNABLE);
		pointsMsg2.setText(spa2, TextView.BufferType.SPANNABLE);
	}

}
