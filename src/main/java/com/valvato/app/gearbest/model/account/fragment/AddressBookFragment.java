/*
 * Lists the user's saved addresses and lets the user add, edit, delete, or set one as the default,
 * in the mode given by the address_type argument. The list is fetched on every resume, and again
 * when the page becomes visible while the adapter is empty. The JSON response is parsed into
 * UserAddress objects and handed to AddressAdapter, which calls back here for delete, edit and
 * set-default. Add and edit open AddAddressActivity with request codes 1 and 2, and
 * onActivityResult then chooses which address id to preselect and reloads the list. The host
 * activity must implement AddressCallbacks, and prefs_address_id is rewritten whenever a default
 * address is loaded, set, or deleted.
 */
package com.valvato.app.gearbest.model.account.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;

import de.greenrobot.event.EventBus;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.model.account.activity.AddAddressActivity;
import com.valvato.app.gearbest.model.account.activity.SelectionAddressActivity;
import com.valvato.app.gearbest.model.account.adapter.AddressAdapter;
import com.valvato.app.gearbest.model.account.bean.UserAddress;
import com.valvato.app.gearbest.model.account.manager.AccountManager;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.support.events.MainEvent;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.CenterDrawableButton;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookFragment extends BaseFragment implements View.OnClickListener, AddressAdapter.AddressActionListener {

    public static final String TAG = AddressBookFragment.class.getSimpleName();
    private LinearLayout loadingView;
    private LinearLayout networkErrorLayout;
    private ScrollView rootScrollView;
    private ListView addressListView;
    private TextView networkErrorMessage;
    private AddressAdapter addressAdapter;
    private AddressCallbacks callbacks;
    /**
     * Passed to the adapter's setMode. It stays 0 when the fragment was created without arguments.
     */
    private int addressType = 0;  //页面类型
    /**
     * Passed to the adapter's setAutoSelect on the next successful load. Every load outcome that
     * reaches the UI sets it back to false.
     */
    private boolean refreshPending; //标识是否需要刷新，用于确定是否重置状态

    /**
     * Id the adapter shows as selected. onActivityResult replaces it with the newly added id, the
     * edited id, or the id from getAddressId().
     */
    private String addressIdArg;  //传入的addressId
    private Button addAddressButton;
    private String pendingEditId; //将要修改的addressId,编辑页面返回操作成功时使用；
    private String tracePageName = "address_list";
    /**
     * Result of trackLoad. It is passed to trackRender so that the render timing is reported
     * against the same load.
     */
    private String traceResult;

    /**
     * addressId may be null; initView passes it unchanged to setSelectedAddressId.
     */
    public static AddressBookFragment newInstance(int addressType, String addressId) {
        Bundle args = new Bundle();
        args.putInt("address_type", addressType);
        args.putString("address_id", addressId);
        AddressBookFragment fragment = new AddressBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.address_book;
    }

    @Override
    public void initView(View view) {
        // The adapter is fully configured before the list receives it. setChosenListener gets
        // whatever callbacks holds at this moment, which is the host activity once onAttach has
        // run.
        super.initView(view);

        addressAdapter = new AddressAdapter(context);

        if (getArguments() != null) {
            addressType = getArguments().getInt("address_type");
            addressIdArg = getArguments().getString("address_id");
        }
        addressAdapter.setMode(addressType);
        addressAdapter.setSelectedAddressId(addressIdArg);
        addressAdapter.setChosenListener(callbacks);

        loadingView = view.findViewById(R.id.loading_view);
        networkErrorLayout = view.findViewById(R.id.network_error_layout);
        rootScrollView = view.findViewById(R.id.address_book_root);
        addressListView = view.findViewById(R.id.my_address_listview);
        CenterDrawableButton repeatButton = view.findViewById(R.id.repeat_button);
        networkErrorMessage = view.findViewById(R.id.network_error_msg);

        addAddressButton = view.findViewById(R.id.footer_add_address_bt);

        addressListView.setAdapter(addressAdapter);
        LayoutInflater inflater = LayoutInflater.from(context);
        addressListView.addFooterView(inflater.inflate(R.layout.address_book_footer, addressListView, false));
        addressAdapter.setActionListener(this);

        repeatButton.setOnClickListener(this);
        addAddressButton.setOnClickListener(this);
    }

    /**
     * Deletion happens only after the user confirms with OK. Cancel just closes the dialog.
     */
    @Override
    public void onDeleteAddress(final UserAddress addr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
        builder.setMessage(R.string.confirm_delete_address);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAddress(addr);
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * A default address (isDefaultAddr "1") is refused locally with a toast, and no request is
     * sent. For any other address, the id is saved in pendingDeleteId before the request, so that
     * removeAddressFromList can find the matching row once the server confirms.
     */
    public void deleteAddress(UserAddress addr) {

        final String isDefaultAddr = addr.getIsDefaultAddr();
        final String addressId = addr.getAddressId();

        if ("1".equals(isDefaultAddr)) {
            ToastHelper.getInstance(context).showMessage(R.string.tip_delete_address);
        } else {
            try {
                showLoadingDialog(R.string.loading);
                pendingDeleteId = addressId;
                AccountManager.getInstance().deleteAddress(context, addressId, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int requestCode, @Nullable Object args, int taskId, String responseString) {
                        LogUtils.logDebugWithTag(TAG, "success,process_address:responseString->" + responseString);
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int status = jsonObject.optInt("status");

                            // Status 0 removes the row from the adapter's own list and redraws it.
                            // Status 1002 gets the same tip as the local default-address check.
                            // Any other status leaves the list untouched and shows a failure
                            // toast.
                            if (status == 0) {
                                LogUtils.logDebugWithTag("AddressManaged", "用户删除了地址");
                                removeAddressFromList(addressAdapter.getAddresses());
                                addressAdapter.notifyDataSetChanged();
                                hideLoadingAndError();
                                ToastHelper.getInstance(context).showText(getResources().getString(R.string.success));
                                LogUtils.logDebugWithTag(TAG, "success,delete address");
                            } else if (1002 == status) {
                                ToastHelper.getInstance(context).showMessage(R.string.tip_delete_address);
                                LogUtils.logDebugWithTag(TAG, "Default address can not be deleted");
                            } else {
                                ToastHelper.getInstance(context).showText(getResources().getString(R.string.failure));
                                LogUtils.logDebugWithTag(TAG, "Failed,delete address");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The loading dialog is dismissed whatever the status, including when
                            // the response is not valid JSON.
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, @Nullable Object args, int errorCode, @Nullable Exception e) {
                        dismissLoading();
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
                dismissLoading();
            }
        }

    }

    @Override
    public void onActivityResult(int rc, int resultCode, Intent data) {
        super.onActivityResult(rc, resultCode, data);
        LogUtils.logDebugWithTag(TAG, "rc:" + rc + "resultCode:" + resultCode);
        boolean needRefresh = false;
        // 1: address added, 2: address edited
        if (rc == 1 || rc == 2) {
            LogUtils.logDebugWithTag("rock", "AddressBookFragment");
            if (resultCode == Activity.RESULT_OK) {
                String default_address_id = getAddressId();
                // An empty id or "0" is treated as having no default address, so the host is told
                // that the default is gone.
                if (TextUtils.isEmpty(default_address_id) || "0".equals(default_address_id)) {
                    if (callbacks != null) {
                        callbacks.onDefaultAddressDeleted();
                    }
                }
                LogUtils.logDebugWithTag("rock", "添加或修改地址操作成功，default_address_id-->" + default_address_id);
                if (isSelectionFromCreateOrder()) {
                    String toAddId = null;
                    String toEditId = null;
                    if (rc == 2) {
                        toEditId = pendingEditId;
                        LogUtils.logDebugWithTag("addOrEditAddr toEditId", toEditId);
                        if (!TextUtils.isEmpty(toEditId)) {
                            addressIdArg = toEditId;
                            // Cleared once consumed, so a later result cannot pick up a stale edit
                            // id.
                            pendingEditId = null;
                            refreshPending = true;
                            needRefresh = true;
                        }
                    } else if (rc == 1) {
                        if (data != null) {
                            toAddId = data.getStringExtra("latest_address_id");
                        }
                        LogUtils.logDebugWithTag("addOrEditAddr toAddId", toAddId);
                        if (!TextUtils.isEmpty(toAddId)) {
                            addressIdArg = toAddId;
                            refreshPending = true;
                            needRefresh = true;
                        }
                    }
                }
                if (!needRefresh) {
                    addressIdArg = default_address_id; //此处设置为默认地址；
                }
                addressAdapter.setSelectedAddressId(addressIdArg);
                loadAddressList();
            }
        }
    }

    /**
     * The check is made on getActivity(), not on the passed context. A host that does not
     * implement AddressCallbacks makes attaching throw ClassCastException.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (!(getActivity() instanceof AddressCallbacks)) {
            throw new ClassCastException("Activity must implement callbacks.");
        }
        callbacks = (AddressCallbacks) getActivity();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.repeat_button:
                loadAddressList();
                break;
            case R.id.footer_add_address_bt:
                // Request code 1 is the value that onActivityResult treats as an added address.
                Intent intent = AddAddressActivity.getStartIntent(context, null, 1);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * callbacks is dropped so the fragment keeps no reference to the activity it was detached
     * from.
     */
    @Override
    public void onDetach() {
        callbacks = null;
        super.onDetach();
    }

    /**
     * Because this runs on every resume, returning from AddAddressActivity or any other screen
     * always refetches the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAddressList();
    }

    /**
     * Shows the loading view, fetches the address book, and settles into one of three states. If
     * the load failed (non-zero status or unparsable JSON), the network error is shown. If there
     * are zero addresses, the list is hidden. Otherwise the adapter receives the new list. nowTime
     * records when the request started, for load tracing and for choosing the error tip.
     */
    public void loadAddressList() {

        LogUtils.logDebugWithTag(TAG, "getAddressList()");
        showLoadingView();
        final Long nowTime = System.currentTimeMillis();
        try {
            AccountManager.getInstance().getAddressBook(context, new ResponseCallback<String>() {

                @Override
                public void onSuccess(int requestCode, @Nullable Object args, int taskId, String responseString) {

                    traceResult = TraceReporter.forFragment(AddressBookFragment.this).trackLoad(nowTime, "user/address-book", null, null, true);
                    long renderTime = System.currentTimeMillis();
                    ArrayList<UserAddress> userAddressList = new ArrayList<>();
                    // Starts as true, so a JSONException, which skips the status check below,
                    // counts as a failed load in the finally block.
                    boolean loadFailed = true;

                    try {
                        JSONObject root = new JSONObject(responseString);
                        int status = root.optInt("status");
                        JSONObject objectData = root.optJSONObject("data");
                        // If status is 0 but the data object is missing, the list stays empty and
                        // the load still counts as a success, so the empty state is shown.
                        if (status == 0 && objectData != null) {

                            JSONArray dataArray = objectData.optJSONArray("data");
                            if (dataArray != null && dataArray.length() > 0) {
                                for (int j = 0; j < dataArray.length(); j++) {
                                    JSONObject jsonObj1 = (JSONObject) dataArray.get(j);
                                    if (jsonObj1 != null) {
                                        UserAddress address = SerializationUtils.parseObject(jsonObj1.toString(), UserAddress.class);
                                        //remember the default address id
                                        if ("1".equals(address.getIsDefaultAddr())) {
                                            // Each address flagged "1" overwrites
                                            // prefs_address_id, so if several are flagged, the
                                            // last one in the array wins.
                                            AppPrefs.putString(context, "prefs_address_id", address.getAddressId());
                                        }
                                        userAddressList.add(address);
                                    }

                                }

                            }
                        }
                        loadFailed = status != 0;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        int addrCount = userAddressList.size();
                        if (loadFailed) {
                            showNetworkError();
                            refreshPending = false;
                        } else if (addrCount == 0) {
                            // Records on the application object whether the user has no address.
                            // It is true only after a successful load that returned zero
                            // addresses; a failed load leaves the value unchanged.
                            GearbestApplication.getInstance().setOneAdd(true);
                            LogUtils.logDebugWithTag("OneAdd", GearbestApplication.getInstance().isOneAdd());
                        } else {
                            GearbestApplication.getInstance().setOneAdd(false);
                        }

                        if (!loadFailed && addrCount == 0) {
                            addressListView.setVisibility(View.GONE);
                            hideLoadingAndError();
                            TraceReporter.forFragment(AddressBookFragment.this).trackRender(tracePageName, renderTime, traceResult);
                            refreshPending = false;
                        } else if (!loadFailed) {
                            // The add button is hidden at five or more addresses.
                            // removeAddressFromList shows it again once fewer than five remain.
                            if (addrCount >= 5)
                                addAddressButton.setVisibility(View.GONE);
                            // Auto-select is applied to this load only, because refreshPending is
                            // reset right after.
                            addressAdapter.setAutoSelect(refreshPending);
                            addressAdapter.setAddresses(userAddressList);
                            addressAdapter.notifyDataSetChanged();
                            addressListView.setVisibility(View.VISIBLE);
                            hideLoadingAndError();
                            TraceReporter.forFragment(AddressBookFragment.this).trackRender(tracePageName, renderTime, traceResult);
                            refreshPending = false;
                        }
                    }
                }

                @Override
                public void onFailure(int requestCode, @Nullable Object args, int errorCode, @Nullable Exception e) {
                    showNetworkError();
                    traceResult = TraceReporter.forFragment(AddressBookFragment.this).trackLoad(nowTime, "user/address-book", null, null, false);
                    // A failure within three seconds of the request start shows one tip, and a
                    // slower failure shows the other. Example: start at 1000 ms and failure at
                    // 3500 ms gives 2500 < 3000, so network_error_tips_2 is shown.
                    if (System.currentTimeMillis() - nowTime < 3000) {
                        networkErrorMessage.setText(R.string.network_error_tips_2);
                    } else {
                        networkErrorMessage.setText(R.string.network_error_tips_1);
                    }
                    refreshPending = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null until initView has created the adapter.
     */
    public UserAddress getCurrentAddress() {
        return addressAdapter != null ? addressAdapter.getCheckedAddress() : null;
    }

    /**
     * Only a SelectionAddressActivity host can report that it came from order creation; any other
     * host, or none, gives false.
     */
    public boolean isSelectionFromCreateOrder() {
        if (getActivity() != null && getActivity() instanceof SelectionAddressActivity) {
            return ((SelectionAddressActivity) getActivity()).isFromCreateOrder();
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.logDebugWithTag(TAG, "setUserVisibleHint:" + isVisibleToUser);
        // Fetches only when the adapter has no rows yet, so switching back to a page that is
        // already loaded does not refetch it.
        if (isVisibleToUser) {
            if (addressAdapter.getCount() == 0) {
                loadAddressList();
            }
        }
    }

    /**
     * Id sent in the most recent delete request. removeAddressFromList reads it after the server
     * confirms.
     */
    private String pendingDeleteId;

    /**
     * Removes the first entry whose id equals pendingDeleteId, then stops. If that id also equals
     * getAddressId(), the stored default id is cleared and the host is told. The caller has to
     * call notifyDataSetChanged afterwards.
     */
    public void removeAddressFromList(ArrayList<UserAddress> addressList) {
        for (int i = 0; i < addressList.size(); i++) {
            UserAddress address = addressList.get(i);
            String currentAddId = address.getAddressId();
            if (pendingDeleteId.equals(currentAddId)) {
                String addressId = getAddressId();
                if (pendingDeleteId.equals(addressId)) {
                    LogUtils.logDebugWithTag("AddressManaged", "要将默认地址同时删除");
                    AppPrefs.putString(context, "prefs_address_id", "");
                    callbacks.onDefaultAddressDeleted();
                }
                // Returning straight after the removal keeps the index loop from going on over a
                // list that has just shrunk. Example: five addresses drop to four, which is below
                // five, so the add button becomes visible again.
                addressList.remove(address);
                if (addressList.size() < 5)
                    addAddressButton.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    /**
     * The three view-state helpers differ only in the error layout: showNetworkError is the only
     * one that makes it visible, and each helper calls one of BaseFragment's loading methods.
     */
    public void showLoadingView() {
        networkErrorLayout.setVisibility(View.GONE);
        showLoading();
    }

    public void hideLoadingAndError() {
        networkErrorLayout.setVisibility(View.GONE);
        dismissLoading();
    }

    public void showNetworkError() {
        networkErrorLayout.setVisibility(View.VISIBLE);
        dismissLoading();
    }

    @Override
    public void onEditAddress(UserAddress address) {
        // Saved so that a request-code-2 result can preselect this address when the host came from
        // order creation.
        pendingEditId = address.getAddressId();
        Intent intent = AddAddressActivity.getStartIntent(context, address, 2);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onSetDefaultAddress(final UserAddress address) {
        // Sends the address's own fields back to user/edit-address with isDefaultAddr set to "1".
        // Only a status of 0 updates the adapter, stores the id in prefs_address_id, and posts
        // change_default_address on EventBus for any subscriber. A non-zero status or unparsable
        // JSON does nothing beyond dismissing the loading view.
        ArrayMap params = new ArrayMap<>();
        final String addressId = address.getAddressId();
        params.put("addressId", addressId);
        params.put("phone", address.getPhone());
        params.put("firstName", address.getFirstName());
        params.put("lastName", address.getLastName());
        params.put("email", address.getEmail());
        params.put("addressLine1", address.getAddressLine1());
        params.put("countryCode", address.getCountryCode());
        params.put("countryName", address.getCountryName());
        params.put("provinceCode", address.getProvinceCode());
        params.put("provinceName", address.getProvinceName());
        params.put("cityName", address.getCityName());
        params.put("postalCode", address.getPostalCode());
        //for change default address
        params.put("isDefaultAddr", "1");

        String url = "user/edit-address";
        showLoading();
        RequestClient.getInstance(context).post(url, params, new ResponseCallback<String>() {

            @Override
            public void onSuccess(int requestCode, @Nullable Object args, int taskId, String responseString) {
                dismissLoading();
                try {
                    if (new JSONObject(responseString).optInt("status") != 0) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                if (addressAdapter != null) {
                    addressAdapter.setDefaultAddress(address);
                }
                AppPrefs.putString(context, "prefs_address_id", addressId);
                MainEvent event = new MainEvent("change_default_address");
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(int requestCode, @Nullable Object args, int errorCode, @Nullable Exception e) {
                dismissLoading();
            }

        });
    }

    /**
     * Implemented by the host activity. onDefaultAddressDeleted is called here when the stored
     * default is deleted, or when an add or edit leaves no default id. The adapter receives this
     * object through setChosenListener.
     */
    public interface AddressCallbacks {
        void onDefaultAddressDeleted();

        void onAddressChoosed(UserAddress address, boolean success);
    }
}
