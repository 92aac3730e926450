/*
 * Hosts AddressBookFragment and collects the address it reports through AddressCallbacks. Intent
 * extras set the initial address id, the select type passed to the fragment, and whether a quick
 * checkout is running. A confirmed address is either returned to the caller under LATEST_ADDRESSID
 * and LATEST_ADDRESS_DATA or, in quick-pay mode, sent with a checkout request whose success opens
 * CreateOrderActivity. chooseAddressId is shared state: the fragment callbacks set or clear it,
 * and confirmAddress checks it before doing anything.
 */
package com.valvato.app.gearbest.model.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.account.api.CartApi;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.util.GoodsCache;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.bean.UserAddress;
import com.valvato.app.gearbest.model.account.fragment.AddressBookFragment;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址本页面
 */
public class SelectionAddressActivity extends BaseActivity implements AddressBookFragment.AddressCallbacks {

    /**
     * Result keys the caller reads after confirmAddress finishes with RESULT_OK.
     */
    public static final String LATEST_ADDRESSID = "latest_address_id";
    public static final String LATEST_ADDRESS_DATA = "latest_address_data";

    public static Intent getStartIntent(Context context, String addressId) {
        Intent intent = new Intent(context, SelectionAddressActivity.class);
        intent.putExtra("address_id", addressId);
        return intent;
    }

    /**
     * Used for quick checkout; payToken is carried through untouched and handed to
     * CreateOrderActivity after a successful checkout request.
     */
    public static Intent getStartIntent(Context context, String addressId, boolean isQuickPay, int selectType, String payToken) {
        Intent intent = new Intent(context, SelectionAddressActivity.class);
        intent.putExtra("address_id", addressId);
        intent.putExtra("quick_pay", isQuickPay);
        intent.putExtra("select_type", selectType);
        intent.putExtra("pay_token", payToken);
        return intent;
    }


    /**
     * fromCreateOrder changes back handling: onBackPressed then confirms the fragment's current
     * address instead of simply leaving.
     */
    public static Intent getStartIntent(Context context, String addressId,boolean fromCreateOrder) {
        Intent intent = new Intent(context, SelectionAddressActivity.class);
        intent.putExtra("address_id", addressId);
        intent.putExtra("from_create_order",fromCreateOrder);
        return intent;
    }
    /** address list fragment */
    private AddressBookFragment addressBookFragment;

    private String tag = "SelectionAddressActivity";
    /** choose addressId */
    private String chooseAddressId;

    private String payToken;

    /**
     * Full address of the latest choice, returned alongside the id; it stays null if the fragment
     * never called onAddressChoosed.
     */
    private UserAddress chosenAddress;
    /**
     * 是否是Checkout页面过来的:
     * */
    private boolean fromCreateOrder;
    /** selection mode; 1 confirms an automatically chosen address right away */
    private int selectType = 1;

    /** quick checkout */
    private boolean quickPay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_addressbook);
    }

    @Override
    protected void init() {
        setTitle(R.string.address_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        if (null != intent) {
            chooseAddressId = intent.getStringExtra("address_id");
            quickPay = intent.getBooleanExtra("quick_pay", false);
            // The defaults match the field initialisers, so an intent from the two-argument
            // getStartIntent gets type 1, no quick pay and no token.
            selectType = intent.getIntExtra("select_type", 1);
            payToken = intent.getStringExtra("pay_token");
            fromCreateOrder = intent.getBooleanExtra("from_create_order",false);
        }

        LogUtils.logDebugWithTag(tag, "chooseAddressId:"+chooseAddressId + ",isPayPal:"+quickPay+",type:"+selectType);
    }

    @Override
    protected void setupView() {
        //调用新的Fragment
        addressBookFragment = AddressBookFragment.newInstance(selectType, chooseAddressId);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Using replace rather than add means running setupView again still leaves a single
        // fragment in the container.
        transaction.replace(R.id.addressbook_fragment, addressBookFragment);
        transaction.commitAllowingStateLoss();

        AnalyticsTracker.getInstance().sendScreenView(activityContext, "Choose Address", null);

        // A stored value of 0, which is also the default when nothing is saved, triggers a
        // broadcast asking for the country data to be loaded again.
        long countryTime = AppPrefs.getLongPref(activityContext, AppPrefs.exchangeCountryTime, 0l);
        if (countryTime == 0) {
            LogUtils.logDebug("reload country");
            Intent loadIntent = new Intent("com.valvato.app.gearbest.action.ACTION_LOAD_COUNTRY");
            activityContext.sendBroadcast(loadIntent);
        }
    }

    public boolean isFromCreateOrder(){
        return fromCreateOrder;
    }

    /**
     * Every choice updates chooseAddressId and chosenAddress. Only an automatic choice made while
     * selectType is 1 is confirmed at once; a manual tap, or any other type, only records the
     * address.
     */
    @Override
    public void onAddressChoosed(UserAddress userAddress, boolean auto) {
        LogUtils.logDebugWithTag(tag, "user click address[firstname:"+userAddress.getFirstName()+",addressid:"+
                        userAddress.getAddressId()+"]");
        chooseAddressId = userAddress.getAddressId();
        this.chosenAddress = userAddress;

        if (auto && selectType == 1) {
            confirmAddress();
        }
    }

    @Override
    public void onDefaultAddressDeleted() {
        // After the default address is removed, confirmAddress sees a null id and shows the
        // choose-address toast instead of returning a stale id.
        chooseAddressId = null;
    }

    private void confirmAddress() {
        LogUtils.logDebugWithTag("AddressManaged", "CONFIRM ADDRESS,chooseAddressId:" + chooseAddressId);
        // Null and empty ids are both rejected, so the caller never receives an empty address id.
        if (chooseAddressId == null || "".equals(chooseAddressId)) {
            ToastHelper.getInstance(activityContext).showShortRes(R.string.choose_address_first);
            return;
        }

        if (quickPay) {
            submitAddressForCheckout();
        } else {
            Intent data = new Intent();
            data.putExtra(LATEST_ADDRESSID, chooseAddressId);
            data.putExtra(LATEST_ADDRESS_DATA, chosenAddress);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }


    private void submitAddressForCheckout() {
        showProgressDialog();
        try {
            // Records the checkout start time on the application object before the request is
            // sent.
            GearbestApplication.getInstance().setStartCheckoutTime(System.currentTimeMillis());
            int isQuickCheckout = quickPay ? 1 : 0;
            // Integer.parseInt throws for a non-numeric id; the outer catch then hides the
            // progress dialog and nothing else happens. isQuickCheckout is 1 here, because this
            // method is reached only when quickPay is true.
            CartApi.getInstance().getCheckoutList(activityContext, Integer.parseInt(chooseAddressId), "", "", isQuickCheckout, String.class, new ResponseCallback<String>() {

                @Override
                public void onFailure(int requestId, @Nullable Object tag, int errorCode, @Nullable Exception exception) {

                    dismissProgressDialog();
                    // The dialog cannot be cancelled, so the user must pick: Retry re-sends the
                    // whole request with a new progress dialog, and Cancel closes this screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.request_timeout_str);
                    builder.setPositiveButton(getString(R.string.dialog_retry), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitAddressForCheckout();
                        }

                    });
                    builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }

                    });
                    try {
                        builder.create().show();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(int requestId, @Nullable Object tag, int statusCode, String response) {

                    dismissProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Status 0 means success: the raw response is stored in
                        // GoodsCache.searchKey and the order screen opens with "1" for quick pay.
                        // Any other status shows msg. A response that is not JSON is only printed,
                        // and the progress dialog is already gone.
                        int status = jsonObject.optInt("status");
                        String msg = jsonObject.optString("msg");
                        if (0 == status) {
                            GoodsCache.searchKey = response;
                            startActivity(CreateOrderActivity.getStartIntent(activityContext, quickPay ? "1" : "0", "0",payToken));
                            finish();
                        } else {
                            showErrorMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    private void showErrorMessage(String msg) {
        // A non-cancellable message whose OK button only closes the dialog, leaving the user on
        // the address list.
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext, R.style.MyAlertDialogTheme);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        });

        try {
            builder.create().show();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened from checkout and the fragment has a current address, back is
        // treated as an automatic choice, which confirms and finishes when selectType is 1.
        // super.onBackPressed is skipped in that case.
        if(isFromCreateOrder()){
            UserAddress address = addressBookFragment==null?null:addressBookFragment.getCurrentAddress();
            if(address!=null){
                onAddressChoosed(address,true);
                return;
            }
        }
        super.onBackPressed();
    }
}
