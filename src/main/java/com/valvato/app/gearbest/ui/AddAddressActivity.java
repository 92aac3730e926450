/*
 * Lets the user create a shipping address, or edit one passed in the launching intent under
 * "address_obj", and sends it to the server. The country list is read from a JSON config in
 * preferences on a worker thread and handed to the UI thread through handler, where it fills the
 * country spinner. Selecting a country runs StateSelectedListener, which switches the state field
 * between a spinner and free text, shows the dialing code and shows or hides the tax id row.
 * Submitting runs confirmAddress2, which reads the fields, checks them in validateInput and calls
 * saveAddress. On success, the save callback updates the stored default address id and closes the
 * screen.
 */
package com.valvato.app.gearbest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvato.app.gearbest.PrefsHelper;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.api.ApiClient2;
import com.valvato.app.gearbest.callback.ResponseCallback;
import com.valvato.app.gearbest.mode.UserAddress;
import com.valvato.app.gearbest.util.PriceFormatter;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.widget.ToastHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Row holding the tax id field. Its visibility, toggled by the selected country's is_tax
	 * value, decides whether validateInput demands a tax id.
	 */
	private LinearLayout taxIdContainer;
	private EditText taxIdInput;
	/**
	 * Read in initToolbar and sent with every save request.
	 */
	private String userToken;
	private EditText firstNameInput;
	private EditText lastNameInput;
	private EditText emailInput;
	private EditText addressLine1Input;
	private EditText addressLine2Input;
	/**
	 * Free-text state field. confirmAddress2 reads the state from here while it is VISIBLE and
	 * from stateSpinner while it is GONE.
	 */
	private EditText stateInput;
	private EditText cityInput;
	private EditText phoneInput;
	private EditText zipCodeInput;
	private Spinner countrySpinner;
	private Spinner stateSpinner;
	private TextView countryCodeView;
	private Button submitButton;
	/**
	 * Address being edited, taken from the intent extras in initToolbar; null means a new address
	 * is being created.
	 */
	private UserAddress address;
	private CheckBox defaultAddressCheckbox;
	/**
	 * Set only by loadAddress from the edited address, so it stays null for a new address and is
	 * passed as is to saveAddress.
	 */
	private String addressId;
	private LinearLayout defaultAddressContainer;
	public final String tag = AddAddressActivity.class.getSimpleName();
	/**
	 * Holds the last message shown by validateInput.
	 */
	private String errorMessage = null;
	/**
	 * Created with the activity on the main thread, so the Runnables posted to it from worker
	 * threads run where views may be touched.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address_book);
		// Relies on initToolbar having already filled address from the intent. An address present
		// means edit mode, where loadAddress also prefills the fields.
		if (address != null) {
			loadAddress();
		} else {
			// Countries are parsed off the main thread; the adapter and listener are then
			// installed on the main thread through handler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final List<Country> countries = loadCountries();
					handler.post(new Runnable() {
						@Override
						public void run() {
							CountryAdapter countryAdapter = new CountryAdapter();
							countrySpinner.setAdapter(countryAdapter);
							countryAdapter.setCountries(countries);
							countryAdapter.notifyDataSetChanged();
							// The no-argument listener has no country or address, so every
							// selection takes its plain branch, which rebuilds the state field and
							// tax row for the chosen country.
							countrySpinner
									.setOnItemSelectedListener(new StateSelectedListener());
						}
					});
				}
			}).start();
		}
		AnalyticsTracker.getInstance().trackScreen(context,
				getResources().getString(R.string.screen_name_add_or_edit_address), null);
	}

	@Override
	protected void initToolbar() {
		// Reads the token and the edited address here, so onCreate's edit-mode check depends on
		// this running first.
		userToken = getUserToken();
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				address = (UserAddress) extras.getSerializable("address_obj");
			}
		}
		setTitle(R.string.add_address_msg);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void bindViews() {
		countrySpinner = (Spinner) findViewById(R.id.input_country_region);
		stateSpinner = (Spinner) findViewById(R.id.input_state_county_spinner);
		stateInput = (EditText) findViewById(R.id.input_state_county);
		taxIdContainer=(LinearLayout) findViewById(R.id.ll_tax_id);
		defaultAddressContainer = (LinearLayout) findViewById(R.id.default_address_container);
		defaultAddressCheckbox = (CheckBox) findViewById(R.id.set_default_address_checkbox);
		// Stays unchecked until loadAddress finds that the edited address is the stored default.
		defaultAddressCheckbox.setChecked(false);
		submitButton = (Button) findViewById(R.id.submit_bt);

		firstNameInput = (EditText) findViewById(R.id.input_first_name);
		lastNameInput = (EditText) findViewById(R.id.input_last_name);
		emailInput = (EditText) findViewById(R.id.input_email_address);
		addressLine1Input = (EditText) findViewById(R.id.input_address_line_1);
		addressLine2Input = (EditText) findViewById(R.id.input_address_line_2);
		cityInput = (EditText) findViewById(R.id.input_your_city);
		zipCodeInput = (EditText) findViewById(R.id.input_zip_postal_code);
		countryCodeView = (TextView) findViewById(R.id.show_country_code);
		phoneInput = (EditText) findViewById(R.id.input_phone_number);
		taxIdInput=(EditText) findViewById(R.id.et_tax_id);
		submitButton.setOnClickListener(this);

		// No listener until the countries are loaded; onCreate or loadAddress installs one
		// afterwards.
		countrySpinner.setOnItemSelectedListener(null);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_bt:
			confirmAddress2();
			break;
		default:
			break;
		}
	}

	/**
	 * Edit-mode counterpart of onCreate's new-address path. It loads countries on a worker thread,
	 * then on the UI thread copies the address fields into the inputs and selects the address's
	 * country.
	 */
	public void loadAddress() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				Logger.d(tag, "userAddress-->" + address);
				final List<Country> countries = loadCountries();
				handler.post(new Runnable() {
					@Override
					public void run() {

						String firstname = address.getFirstname();
						firstNameInput.setText(firstname);
						String lastname = address.getLastname();
						lastNameInput.setText(lastname);
						String email = address.getEmail();
						emailInput.setText(email);
						String addressline1 = address.getAddressline1();
						addressLine1Input.setText(addressline1);
						String addressline2 = address.getAddressline2();
						addressLine2Input.setText(addressline2);
						String countryName = address.getCountry();
						final CountryAdapter countryAdapter = new CountryAdapter();
						countrySpinner.setAdapter(countryAdapter);
						countryAdapter.setCountries(countries);
						countryAdapter.notifyDataSetChanged();

						// The address stores its country as a region id, so it is matched against
						// getRegionId. The prefill listener is installed before setSelection(i,
						// true) so that this selection fires it and restores the state, tax row
						// and dialing code from the address. When no region id matches, the plain
						// listener installed here stays in place.
						countrySpinner
								.setOnItemSelectedListener(new StateSelectedListener());
						for (int i = 0; i < countries.size(); i++) {
							Country country = countries.get(i);
							if (country.getRegionId().equals(countryName)) {
								countrySpinner
										.setOnItemSelectedListener(new StateSelectedListener(
												country, address));
								countrySpinner.setSelection(i, true);
								break;
							}
						}
						String city = address.getCity();
						cityInput.setText(city);
						String tel = address.getTel();
						phoneInput.setText(tel);
						String zipcode = address.getZipcode();
						zipCodeInput.setText(zipcode);
						String tax_id=address.getTax_id();
						// A tax id of "0" is treated as none. Any other value, including an empty
						// one, shows the row and fills the field.
						if(!"0".equals(tax_id)){
							taxIdContainer.setVisibility(View.VISIBLE);
							taxIdInput.setText(tax_id);
						}
						addressId = address.getAddress_id();
						// prefs_address_id holds the default address id kept up to date by the
						// save callback. When this address is already the default, the checkbox is
						// checked and its row hidden, so saving always sends set_default as 1.
						String default_addressid = PrefsHelper.getInstance()
								.getString(context, "prefs_address_id", "");
						if (addressId.equals(default_addressid)) {
							defaultAddressCheckbox.setChecked(true);
							defaultAddressContainer.setVisibility(View.GONE);
						} else {
							defaultAddressCheckbox.setChecked(false);
							defaultAddressContainer
									.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}).start();

	}

	/**
	 * Builds the country list from the JSON stored under prefs_huilv, turning each country_list
	 * entry into a Country. The result is sorted case-insensitively by region name, with region
	 * 41, if present, at index 0. Empty or unparsable stored text makes the JSONObject constructor
	 * throw, and the caught JSONException leaves the list empty; a missing country_list also gives
	 * an empty list.
	 */
	public List<Country> loadCountries() {
		String countryConfigJson;
		List<Country> countries = new ArrayList<Country>();
		Country defaultCountry = null;
		try {
			countryConfigJson = PrefsHelper.getInstance().getString(context, "prefs_huilv", "");
			JSONObject countryConfigGroupJSONObject = new JSONObject(
					countryConfigJson);
			JSONArray countryConfigJSONArray = countryConfigGroupJSONObject
					.optJSONArray("country_list");
			Logger.d(tag, "getCountryList:" + countryConfigJSONArray);
			if (countryConfigJSONArray != null) {
				for (int i = 0; i < countryConfigJSONArray.length(); i++) {
					JSONObject countryJSONObject = countryConfigJSONArray
							.getJSONObject(i);
					String state = "";
					// get, unlike opt, throws when an entry lacks state. That JSONException ends
					// the loop, and the countries gathered so far are returned unsorted and
					// without the region-41 entry. A state given as an array is kept as its JSON
					// text, for example ["A","B"], and parsed again in StateSelectedListener. A
					// state given as a string is kept as is, and "" means the country uses
					// free-text state entry.
					Object stateObj = countryJSONObject.get("state");
					if (stateObj instanceof String) {
						state = countryJSONObject.optString("state");
					} else if (stateObj instanceof JSONArray) {
						JSONArray stateJSONArray = countryJSONObject
								.optJSONArray("state");
						if (stateJSONArray != null) {
							state = stateJSONArray.toString();
						}
					}
					String region_id = countryJSONObject
							.optString("region_id");
					String shipping = countryJSONObject.optString("shipping");
					String region_name = countryJSONObject
							.optString("region_name");
					String code = countryJSONObject.optString("code");
					String payment = countryJSONObject.optString("payment");
					String region_code = countryJSONObject
							.optString("region_code");
					// optString yields "" for a missing key, so an absent is_tax counts as taxed,
					// because only "0" hides the tax row.
					String is_tax=countryJSONObject.optString("is_tax");
					
					// region 41 is put first, the others are sorted by name
					if("41".equals(region_id)){
						defaultCountry=new Country(state, region_id,
								shipping, region_name, code, payment, region_code,is_tax);
					}else{
						countries.add(new Country(state, region_id,
								shipping, region_name, code, payment, region_code,is_tax));
					}
				}
				// Sorting before inserting region 41 keeps that entry at index 0 whatever its
				// name.
				Collections.sort(countries, new CountryComparator());
				if(defaultCountry!=null){
					countries.add(0, defaultCountry);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return countries;
	}

	/**
	 * Collects the form, sends it to saveAddress when validateInput passes, and finishes with
	 * RESULT_OK once the server answers _resultcode 200. Nothing happens when checkNetwork returns
	 * false.
	 */
	public void confirmAddress2() {
		Logger.d(tag, "confirmAddress()");
		if (PriceFormatter.checkNetwork(context, true)) {
			final String firstname = this.firstNameInput.getText().toString()
					.trim();
			final String lastname = this.lastNameInput.getText().toString()
					.trim();
			final String emailInputvalue = this.emailInput.getText().toString()
					.trim();
			final String addressLine1InputInputValue = this.addressLine1Input
					.getText().toString().trim();
			final String addressLine2InputInputValue = this.addressLine2Input
					.getText().toString().trim();
			final String taxIdInputValue=this.taxIdInput.getText().toString().trim();
			String countryCode = null;
			// A missing selection or a country without a region id leaves countryCode empty, and
			// the submit is dropped silently before any field is validated.
			try {
				Country country = (Country) this.countrySpinner
						.getSelectedItem();
				countryCode = country.getRegionId();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			if (TextUtils.isEmpty(countryCode)) {
				return;
			}
			String stateCode = "";
			// The state source follows which widget is shown: VISIBLE means free text, GONE means
			// the spinner's selected name. Any other visibility leaves the state empty, which
			// validateInput then rejects.
			int statetext_visibile = this.stateInput.getVisibility();
			if (statetext_visibile == View.VISIBLE) {
				stateCode = this.stateInput.getText().toString().trim();
			} else if (statetext_visibile == View.GONE) {
				StateItem stateItem = (StateItem) this.stateSpinner
						.getSelectedItem();
				stateCode = stateItem.getName();
			}
			final String provinceInputInputValue = stateCode;
			final String cityInputInputValue = this.cityInput.getText()
					.toString().trim();
			final String phoneInputInputValue = this.phoneInput.getText()
					.toString().trim();
			final String zipCodeInputInputValue = this.zipCodeInput.getText()
					.toString().trim();
			// The server receives "1" to make this the default address and "0" otherwise.
			String set_default = "0";
			if (defaultAddressCheckbox.isChecked()) {
				set_default = "1";
			}
			if (validateInput(firstname, lastname, emailInputvalue,
					addressLine1InputInputValue, provinceInputInputValue,
					cityInputInputValue, zipCodeInputInputValue,
					phoneInputInputValue,taxIdInputValue)) {
				// The loading indicator is hidden on every exit: in onSuccess's finally block, in
				// onFailure, and in the catch when saveAddress itself throws.
				showLoading(R.string.loading);
				try {
					ApiClient2.getInstance().saveAddress(context, userToken, addressId, countryCode,
							provinceInputInputValue, cityInputInputValue,
							addressLine1InputInputValue,
							addressLine2InputInputValue, firstname, lastname,
							emailInputvalue, phoneInputInputValue,
							zipCodeInputInputValue, taxIdInputValue, set_default,
							new ResponseCallback<String>() {
								@Override
								public void onSuccess(String paramT) {
									try {
										JSONObject jsonObject = new JSONObject(
												paramT);
										int resultcode = jsonObject
												.optInt("_resultcode");
										jsonObject.optString("_msg");
										// On 200, the locally stored default id is brought in line
										// with the checkbox. If checked, the returned address_id
										// is stored. If unchecked, the stored id is cleared only
										// when it equals this address, so saving a non-default
										// address leaves the stored default untouched.
										if (200 == resultcode) {
											String addressid = jsonObject
													.optString("address_id");
											if (defaultAddressCheckbox
													.isChecked()) {
												PrefsHelper
														.getInstance()
														.putString(context,
																"prefs_address_id",
																addressid);
											} else {
												String default_addressid = PrefsHelper
														.getInstance()
														.getString(context,
																"prefs_address_id",
																"");
												Logger.d(
														tag,
														"default_addressid-->"
																+ default_addressid
																+ ",address_id-->"
																+ addressid);
												if (default_addressid
														.equals(addressid)) {
													PrefsHelper
															.getInstance()
															.putString(context,
																	"prefs_address_id",
																	"");
												}
											}
											ToastHelper.getInstance(context).show("Success");
											setResult(RESULT_OK);
											finish();
										} else if (5002 == resultcode) {
											ToastHelper.getInstance(context).showMessage(R.string.tax_id_empty);
										}else{
											ToastHelper.getInstance(context).show("Failure");
										}
									} catch (Exception e) {
										e.printStackTrace();
										ToastHelper.getInstance(context).show("Failure");
									} finally {
										hideLoading();
									}
								}

								@Override
								public void onFailure(IOException e) {
									hideLoading();
									ToastHelper.getInstance(context).show("Failure");
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
					hideLoading();
				}
			}
		}
	}

	/**
	 * Shows msg as the field's error popup, wrapped in an HTML font tag for its color. It then
	 * moves focus to that field so the user lands on the failing input.
	 */
	public void showError(String msg, EditText view) {
		Logger.d(tag, "setErrorMsg,msg-->" + msg + ",viewId:" + view);
		int color = resources.getColor(R.color.black);
		ForegroundColorSpan fgcspan = new ForegroundColorSpan(color);
		SpannableStringBuilder sb = new SpannableStringBuilder(msg);
		sb.setSpan(fgcspan, 0, msg.length(), 0);
		view.setError(Html.fromHtml("<font color='#808080'>" + sb + "</font>"));
		view.requestFocus();
	}

	private boolean validateInput(String firstname, String lastname,
			String emailInputvalue, String addressLine1InputInputValue,
			String provinceInputInputValue, String cityInputInputValue,
			String zipCodeInputInputValue, String phoneInputInputValue,String taxId) {
		boolean result = false;
		if (firstname.length() < 1) {
			errorMessage = "Please enter first name.";
			showError(errorMessage, firstNameInput);
		} else if (firstname.length() < 2) {
			errorMessage = "Enter at least 2 characters.";
			showError(errorMessage, firstNameInput);
		} else if (firstname.length() > 35) {
			errorMessage = "You can write a maximum of 35 characters.";
			showError(errorMessage, firstNameInput);
		} else if (PriceFormatter.getInstance().containsDigit(firstname)) {
			errorMessage = "Can not contain numbers.";
			showError(errorMessage, firstNameInput);
		} else if (lastname.length() < 1) {
			errorMessage = "Please enter last name.";
			showError(errorMessage, lastNameInput);
		} else if (lastname.length() < 2) {
			errorMessage = "Enter at least 2 characters.";
			showError(errorMessage, lastNameInput);
		} else if (lastname.length() > 35) {
			errorMessage = "You can write a maximum of 35 characters.";
			showError(errorMessage, lastNameInput);
		} else if (PriceFormatter.getInstance().containsDigit(lastname)) {
			errorMessage = "Can not contain numbers.";
			showError(errorMessage, lastNameInput);
		} else if (!PriceFormatter.getInstance().isValidEmail(emailInputvalue)) {
			errorMessage = "Please enter a valid email address";
			showError(errorMessage, emailInput);
		} else if (addressLine1InputInputValue.length() < 1) {
			errorMessage = "Your shipping address can not be empty.";
			showError(errorMessage, addressLine1Input);
		} else if (addressLine1InputInputValue.length() < 2) {
			errorMessage = "Enter at least 2 characters.";
			showError(errorMessage, addressLine1Input);
		} else if (addressLine1InputInputValue.length() > 35) {
			errorMessage = "You can write a maximum of 35 characters.";
			showError(errorMessage, addressLine1Input);
		} else if (provinceInputInputValue.length() < 1) {
			errorMessage = "Please enter consignee's State";
			showError(errorMessage, stateInput);
		} else if (provinceInputInputValue.length() > 35) {
			errorMessage = "You can write a maximum of 35 characters";
			showError(errorMessage, stateInput);
		} else if (cityInputInputValue.length() < 1) {
			errorMessage = "Please enter consignee's city";
			showError(errorMessage, cityInput);
		} else if (cityInputInputValue.length() > 35) {
			errorMessage = "You can write a maximum of 35 characters";
			showError(errorMessage, cityInput);
		} else if (phoneInputInputValue.length() < 1) {
			errorMessage = "Please enter phone number";
			showError(errorMessage, phoneInput);
		} else if (phoneInputInputValue.length() > 15) {
			errorMessage = "You can write a maximum of 15 characters";
			showError(errorMessage, phoneInput);
		} else if (zipCodeInputInputValue.length() < 1) {
			errorMessage = "Please enter the zip code";
			showError(errorMessage, zipCodeInput);
		} else if (zipCodeInputInputValue.length() > 10) {
			errorMessage = "You can write a maximum of 10 characters";
			showError(errorMessage, zipCodeInput);
		} else if(taxIdContainer.getVisibility()==View.VISIBLE && TextUtils.isEmpty(taxId)){
			errorMessage = "Country need tax!";
			showError(errorMessage, taxIdInput);
		}else {
			result = true;
		}
		return result;
	}

	/**
	 * Orders countries by lowercased region name, so "albania" sorts before "Brazil", though a
	 * plain compare would put the uppercase name first.
	 */
	class CountryComparator implements Comparator<Country> {
		@Override
		public int compare(Country c1, Country c2) {
			return compareByName(c1, c2);
		}

		public int compareByName(Country c1, Country c2) {
			return c1.getRegionName().toLowerCase()
					.compareTo(c2.getRegionName().toLowerCase());
		}
	}

	/**
	 * Spinner adapter over the list passed to setCountries. That list is kept by reference, not
	 * copied, and notifyDataSetChanged must follow setCountries for the spinner to redraw.
	 */
	class CountryAdapter extends BaseAdapter {
		List<Country> countries = new ArrayList<Country>();

		public void setCountries(List<Country> countries) {
			this.countries = countries;
		}

		@Override
		public int getCount() {
			return countries.size();
		}

		@Override
		public Object getItem(int position) {
			return countries.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView and its holder when the spinner passes one back, inflating
			// country_item only for new rows.
			CountryViewHolder holder = null;
			if (convertView == null) {
				holder = new CountryViewHolder();
				convertView = inflater.inflate(R.layout.country_item, null);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.name_textview);
				convertView.setTag(holder);
			} else {
				holder = (CountryViewHolder) convertView.getTag();
			}
			Country country = (Country) getItem(position);
			String name = country.getRegionName();
			holder.nameText.setText(name);
			return convertView;
		}

		class CountryViewHolder {
			TextView nameText;
		}
	}

	/**
	 * Follows the same pattern as CountryAdapter for the state spinner, showing each StateItem's
	 * name.
	 */
	class StateAdapter extends BaseAdapter {
		List<StateItem> states = new ArrayList<StateItem>();

		public void setStates(List<StateItem> states) {
			this.states = states;
		}

		@Override
		public int getCount() {
			return states.size();
		}

		@Override
		public Object getItem(int position) {
			return states.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StateViewHolder holder = null;
			if (convertView == null) {
				holder = new StateViewHolder();
				convertView = inflater.inflate(R.layout.state_item, null);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.name_textview);
				convertView.setTag(holder);
			} else {
				holder = (StateViewHolder) convertView.getTag();
			}
			StateItem stateItem = (StateItem) getItem(position);
			String name = stateItem.getName();
			holder.nameText.setText(name);
			return convertView;
		}

		class StateViewHolder {
			TextView nameText;
		}
	}

	/**
	 * One country_list entry. state holds "" or the JSON array text of state names, code is the
	 * dialing code shown with a leading plus, and an isTax of "0" hides the tax id row.
	 */
	class Country {
		String state;
		String regionId;
		String shipping;
		String regionName;
		String code;
		String payment;
		String regionCode;
		String isTax;

		public Country(String state, String regionId, String shipping,
				String regionName, String code, String payment,
				String regionCode,String isTax) {
			super();
			this.state = state;
			this.regionId = regionId;
			this.shipping = shipping;
			this.regionName = regionName;
			this.code = code;
			this.payment = payment;
			this.regionCode = regionCode;
			this.isTax=isTax;
		}
	

		public String isTax() {
			return isTax;
		}


		public String getState() {
			return state;
		}

		public String getRegionId() {
			return regionId;
		}

		public String getRegionName() {
			return regionName;
		}

		public String getCode() {
			return code;
		}


		@Override
		public String toString() {
			return "Country{" + ", state='" + state + '\'' + ", region_id='"
					+ regionId + '\'' + ", shipping='" + shipping + '\''
					+ ", region_name='" + regionName + '\'' + ", code='" + code
					+ '\'' + ", payment='" + payment + '\'' + ", region_code='"
					+ regionCode + '\'' + '}';
		}
	}

	/**
	 * Reacts to country selection. Built with a country and an address, it prefills the state and
	 * tax row from that address on its first call, then swaps itself for the no-argument form.
	 * Built without them, it resets the state field, tax row and dialing code for whichever
	 * country was picked.
	 */
	class StateSelectedListener implements AdapterView.OnItemSelectedListener {
		Country selectedCountry;
		UserAddress defaultAddress;

		public StateSelectedListener(Country selectedCountry,
				UserAddress defaultAddress) {
			super();
			this.selectedCountry = selectedCountry;
			this.defaultAddress = defaultAddress;
		}

		public StateSelectedListener() {
			super();
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			Logger.d(tag, "select item:" + selectedCountry);
			try {
				if (selectedCountry != null && defaultAddress != null) {
					// prefill once from the edited address, later selections use the plain listener
					countrySpinner
							.setOnItemSelectedListener(new StateSelectedListener());
					String state = selectedCountry.getState();
					String is_tax=selectedCountry.isTax();
					if("0".equals(is_tax)){
						taxIdContainer.setVisibility(View.GONE);
					}else{
						taxIdContainer.setVisibility(View.VISIBLE);
					}
					// Each state name becomes a StateItem whose position is its index, so the one
					// matching the address's province can be selected directly. With no match, the
					// spinner is filled but the visibility of the state widgets is left as it was.
					if (!"".equals(state)) {
						JSONArray stateJSONArray = new JSONArray(state);
						List<StateItem> states = new ArrayList<StateItem>();
						for (int i = 0; i < stateJSONArray.length(); i++) {
							Object value = stateJSONArray.get(i);
							String state_name = String.valueOf(value);
							states.add(new StateItem(i, state_name));
						}
						StateAdapter stateAdapter = new StateAdapter();
						stateSpinner.setAdapter(stateAdapter);
						stateAdapter.setStates(states);
						stateAdapter.notifyDataSetChanged();
						for (int i = 0; i < states.size(); i++) {
							StateItem stateItem = states.get(i);
							if (stateItem.getName().equals(
									defaultAddress.getProvince())) {
								int position2 = stateItem.getPosition();
								stateInput.setVisibility(View.GONE);
								stateSpinner.setVisibility(View.VISIBLE);
								stateSpinner.setSelection(position2, true);
								break;
							}
						}
					} else {
						// An empty state list means free-text entry, filled with the saved
						// province.
						stateSpinner.setVisibility(View.GONE);
						stateInput.setVisibility(View.VISIBLE);
						stateInput.setText(defaultAddress.getProvince());
					}
					countryCodeView.setVisibility(View.VISIBLE);
					countryCodeView.setText("+" + selectedCountry.getCode());
				} else {
					// In the plain branch, the country comes from the spinner position, and a
					// taxed country also clears any tax id typed for a previous country.
					Country country = (Country) parent
							.getItemAtPosition(position);
					String state = country.getState();
					String is_tax=country.isTax();
					if("0".equals(is_tax)){
						taxIdContainer.setVisibility(View.GONE);
					}else{
						taxIdContainer.setVisibility(View.VISIBLE);
						taxIdInput.setText("");
					}
					if ("".equals(country.getState())) {
						stateSpinner.setVisibility(View.GONE);
						stateInput.setVisibility(View.VISIBLE);
					} else {
						try {
							stateSpinner.setVisibility(View.VISIBLE);
							stateInput.setVisibility(View.GONE);
							Logger.d(tag, "state-->" + state);
							// A non-array state string makes this throw; the inner catch then
							// leaves the spinner visible with its previous adapter.
							JSONArray stateJSONArray = new JSONArray(state);
							List<StateItem> states = new ArrayList<StateItem>();
							for (int i = 0; i < stateJSONArray.length(); i++) {
								Object value = stateJSONArray.get(i);
								String state_name = String.valueOf(value);
								states.add(new StateItem(position, state_name));
							}
							StateAdapter stateAdapter = new StateAdapter();
							stateSpinner.setAdapter(stateAdapter);
							stateAdapter.setStates(states);
							stateAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					String code = country.getCode();
					// A country without a code hides the dialing code view instead of showing a
					// bare plus.
					if ("".equals(code)) {
						countryCodeView.setVisibility(View.GONE);
					} else {
						countryCodeView.setVisibility(View.VISIBLE);
						countryCodeView.setText("+" + code);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * A state name paired with the position that the prefill branch passes to setSelection.
	 */
	class StateItem {
		int position;
		String name;

		public StateItem(int position, String name) {
			super();
			this.position = position;
			this.name = name;
		}

		public int getPosition() {
			return position;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return "State [position=" + position + ", state_name=" + name + "]";
		}
	}

}
