/*
 * Shows a cancelable, centered dialog that lists currency names in a ListView; tapping a row
 * reports the matching code to an OnTypeSelectListener. The two parallel arrays are shared between
 * the dialog and its inner adapter. setCurrencies replaces them and refreshes the list, and
 * getView reads the names for display and the codes for the callback at the same position. Until
 * setCurrencies is called, both arrays are empty and the list shows no rows.
 */
package com.valvato.app.gearbest.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.DensityUtil;

public class ChooseTypeDialog extends BaseDialog {

	@Bind(R.id.tv_choose_currency)
	TextView tv_choose_currency;

	@Bind(R.id.lv_choose_currency)
	ListView lv_choose_currency;
	
	private CurrencyAdapter adapter;
	/**
	 * Kept index-aligned with currencyNames. getCount uses this array's length, so the names array
	 * must be at least as long.
	 */
	private String[] currencyCodes = new String[0];
	private String[] currencyNames = new String[0];
	private OnTypeSelectListener listener;


	public ChooseTypeDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public void setListener(OnTypeSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Stores the caller's arrays by reference. The adapter already exists once the constructor
	 * returns, so the list refreshes right away.
	 */
	public void setCurrencies(String[] currencyCodes, String[] currencyNames){
		this.currencyCodes = currencyCodes;
		this.currencyNames = currencyNames;
		if(adapter != null) adapter.notifyDataSetChanged();
	}

	private void init(Context context) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_currency, null);
		ButterKnife.bind(this, view);

		setContentView(view);
		setCancelable(true);
		Window navinWindow = this.getWindow();
		WindowManager.LayoutParams wl = navinWindow.getAttributes();
		navinWindow.setGravity(Gravity.CENTER);
		wl.x = 0;
		wl.y = 0;

		// Both dimensions are 303 in dp units, which makes the window square.
		wl.width = DensityUtil.dp2px(context, 303);
		wl.height = DensityUtil.dp2px(context, 303);
		navinWindow.setAttributes(wl);

		adapter = new CurrencyAdapter(context);
		lv_choose_currency.setAdapter(adapter);
	}

	public interface OnTypeSelectListener {
		void onSelect(String type);
	}
	
	class CurrencyAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public CurrencyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Returns the display name, not the code.
		 */
		public Object getItem(int position) {
			return getCurrency(position);
		}

		public int getCount() {
			return currencyCodes.length;
		}

		public String getCurrency(int position) {
			return currencyNames[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// Each row is inflated once and then recycled; the holder kept in the tag saves the
			// findViewById lookup on reuse.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_choose_currency, null);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_currency);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String currency = getCurrency(position);

			// A null or empty name shows as blank text, which also clears a recycled row's old
			// text.
			if (!TextUtils.isEmpty(currency)) {
				viewHolder.textView.setText(currency);
			} else {
				viewHolder.textView.setText("");
			}

			// A fresh listener is set on every bind, so a recycled row reports its current
			// position. The code is read at click time, so calling setCurrencies after display
			// changes what gets reported.
			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if(listener != null)
					listener.onSelect(currencyCodes[position]);
				}
			});

			return convertView;
		}


		class ViewHolder {
			TextView textView;
		}
	}
}
