/*
 * Runs the bottom dialog on the goods detail screen where the user picks a warehouse, a
 * destination country and a quantity, and sees the shipping methods, fees and tax tip returned by
 * the "/goods/goods-shipping" request. show() builds the dialog once, fills in the goods header
 * and starts loadShippingData, whose result goes through applyShipping to preselect the page's
 * warehouse and the stored country. Later changes from the warehouse popup, the country panel or
 * the quantity controls go through reloadShippingData, which redraws the lists without resetting
 * the selections. getShippingData keeps one cached response keyed by the request values, and
 * parseData turns the JSON into a GoodsShipping for a ShippingCallback, passing null when the
 * request or parsing fails. Saving stores the chosen country code for later sessions and tells the
 * activity when the warehouse differs from the page's one.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.AnalyticsTracker;
import com.valvato.app.gearbest.analytics.TraceReporter;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.DisplayUtils;
import com.valvato.app.gearbest.model.home.activity.GoodsDetailsActivity;
import com.valvato.app.gearbest.model.home.bean.GoodsDeatailData;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailWareHouse;
import com.valvato.app.gearbest.model.home.bean.GoodsShipping;
import com.valvato.app.gearbest.model.home.bean.GoodsShippingCountry;
import com.valvato.app.gearbest.model.home.bean.GoodsShippingMethod;
import com.valvato.app.gearbest.model.home.bean.GoodsTaxTipsModel;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.GBButton;
import com.valvato.app.gearbest.support.widget.ToastHelper;
import com.valvato.app.gearbest.support.widget.dialog.BottomDialog;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 详情页的仓库选择
 */
public class StorageManager implements View.OnClickListener {

    /**
     * Supplies the goods data through getData(), the progress dialog and the context, and receives
     * onWarehouseChanged when the user saves a different warehouse.
     */
    private GoodsDetailsActivity activity;
    /**
     * Created once in initDialog; a non-null value means every view field below has been bound.
     */
    private BottomDialog dialog;
    /**
     * Latest parsed response, replaced by applyShipping and by each successful reload; the
     * warehouse popup and the country panel both read their lists from it.
     */
    private GoodsShipping shipping;//仓库+配送
    /**
     * Selected warehouse, null until applyShipping finds the page's warehouse code or the user
     * picks one in the popup; while it is null the country panel refuses to open and reloadIfReady
     * does nothing.
     */
    private GoodsDetailWareHouse warehouse;//仓库
    /**
     * Selected destination, set only through selectCountry and cleared by applyShipping and by a
     * failed reload.
     */
    private GoodsShippingCountry country;//配送

    /**
     * Assigned in initDialog and reused by showHookWindow and showShippingMethods, so both depend
     * on the dialog having been built first.
     */
    private LayoutInflater inflater;
    // UI控件
    private ScrollView scrollView;
    private CustomDraweeView iv_goods_img;
    private TextView tv_goods_title, tv_goods_price;
    private TextView tv_warehouse;
    private TextView tv_shipto, tv_cannot_ship_to, tv_tax_tips;
    private EditText et_num;
    private ImageView iv_close, iv_warehouse, iv_shipto, iv_sub, iv_add, iv_choose_country_back;
    private Animation slideInAnim, slideOutAnim;
    private GBButton btn_save;
    private RelativeLayout layout_warehouse, layout_shipto;
    private View line_warehouse;

    private LinearLayout layout_shipping_methods, layout_choose_country;
    private CountrySelectView countrySelectView;
    /**
     * Holds at most one response, because a successful request clears the map before storing its
     * own result.
     */
    private HashMap<String, String> cache = new HashMap<>();
    /**
     * Clamps the quantity field; it is detached whenever its own text is rewritten so the rewrite
     * does not call it again.
     */
    private TextWatcher numChangeListener;
    /**
     * True while either the slide-in or the slide-out animation of the country panel is running,
     * not while the panel is merely visible; it blocks show, hide and the back key during that
     * time.
     */
    private boolean isShowingCountrySelector;

    public StorageManager(GoodsDetailsActivity activity) {
        this.activity = activity;
    }


    /**
     * Starts from stock; for deposit goods it is lowered to the per-user limit and to the
     * remaining presale amount when those values are present. Example: stock 50, user limit 5,
     * presale total 100 with 98 sold gives min(5, 50) = 5, then min(5, 2) = 2. A result of 0 or
     * anything above 999 becomes 999, so stock 0 yields 999, while a negative remainder stays
     * negative.
     */
    private int getLimitNum() {
        GoodsDeatailData data = activity.getData();
        int limitNum = data.getStock();
        if (data.isDeposit()) {
            if (!data.isNaNUserBuyLimit()) {
                limitNum = Math.min(data.getUserBuyLimit(), data.getStock());
            }
            if (!data.isNaNsaleQty()) {
                limitNum = Math.min(limitNum, data.getPreSaleTotal() - data.getSaleQty());
            }
        }
        if (limitNum == 0 || limitNum > 999) {
            limitNum = 999;
        }
        return limitNum;
    }

    /**
     * 网络请求
     */
    private void getShippingData(String code, String num, String country, final StorageManager.ShippingCallback callback) {
        // An empty warehouse code falls back to the page's virtual warehouse code and an empty
        // country to getCurrentCountryCode(), and these resolved values feed both the request and
        // the cache key. On a cache hit the callback runs synchronously, before this method
        // returns; otherwise the callback runs once the post completes.
        GoodsDeatailData data = activity.getData();
        ArrayMap<String, String> map = new ArrayMap<>();
        String priceMd5 = data.getPriceMd5();
        String goodSn = data.getGoodSn();
        double price = data.getPrice();
        if (TextUtils.isEmpty(code)) {
            code = data.getVirWhCode();
        }
        if (TextUtils.isEmpty(country)) {
            country = getCurrentCountryCode();
        }
        map.put("countryCode", country);
        map.put("realWhCodeList", data.getRealWhCodeList());
        map.put("realWhCode", code);
        map.put("goodSn", goodSn);
        map.put("num", num);
        map.put("priceMd5", priceMd5);

        map.put("categoryId", data.getCategoryId());
        map.put("saleSizeLong", data.getSaleSizeLong());
        map.put("saleSizeWide", data.getSaleSizeWide());
        map.put("saleSizeHigh", data.getSaleSizeHigh());
        map.put("saleWeight", data.getSaleWeight());
        map.put("volumeWeight", data.getVolumeWeight());
        map.put("properties", data.getProperties());
        map.put("isPlatform", String.valueOf(data.getIsPlatform()));
        map.put("shipTemplateId", data.getShipTemplateId());
        map.put("deliveryType", String.valueOf(data.getDeliveryType()));
        map.put("platformCategoryId", data.getPlatformCategoryId());

        // The key combines priceMd5, goodSn, quantity, price (as Double text), warehouse code and
        // country, so requests differing only in the category, size, weight or template fields
        // share an entry.
        final String cacheKey = priceMd5 + "," + goodSn + "," + num + "," + price + "," + code + ","+ country;
        String cachedData = cache.get(cacheKey);
        if (!TextUtils.isEmpty(cachedData)) {
            LogUtils.logDebug("getShippingData use cache");
            parseData(cachedData, callback);
            return;
        }
        RequestClient.getInstance(activity).post("/goods/goods-shipping", map, false, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, @Nullable Object orderId, int httpCode, String result) {
                if (!TextUtils.isEmpty(result)){
                    // Clearing before putting keeps a single entry, so switching back to an
                    // earlier warehouse, country or quantity goes to the network again.
                    cache.clear();
                    cache.put(cacheKey, result);
                }
                // Runs even for an empty result; an empty or malformed body makes the JSON parse
                // throw, and parseData then reports null.
                parseData(result, callback);
            }

            @Override
            public void onFailure(int code, @Nullable Object orderId, int errCode, @Nullable Exception ex) {
                // A network failure reaches the caller as null, the same value a parse failure
                // produces.
                callback.onShippingLoaded(null);
            }
        });
    }

    /**
     * Prefers the code stored by saveDefaultCountryCode, then the app-wide country preference, and
     * finally "US" when neither is stored.
     */
    private String getCurrentCountryCode() {
        Context context = activity;
        String cacheCountryCode = AppPrefs.getStringPrefWithDefault(context, "prefs_goods_country_code", "");
        if (TextUtils.isEmpty(cacheCountryCode)) {
            String countryCode = AppPrefs.getStringPrefWithDefault(context, "prefs_country_code", "US");
            return countryCode;
        }
        return cacheCountryCode;
    }


    /**
     * Receives the parsed response, or null when the request failed or its text could not be
     * parsed.
     */
    public interface ShippingCallback {
        void onShippingLoaded(GoodsShipping shipping);
    }

    /**
     * Runs its body only once per instance; later show() calls reuse the same views, so quantity,
     * selections and the cached response carry over between openings until applyShipping resets
     * them.
     */
    private void initDialog() {
        if (dialog != null) {
            return;
        }
        inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_goods_detail_shipto,  null);
        scrollView = view.findViewById(R.id.sv);
        iv_goods_img = view.findViewById(R.id.iv_goods_img);
        tv_goods_title = view.findViewById(R.id.tv_goods_title);
        tv_goods_price = view.findViewById(R.id.tv_goods_price);
        tv_warehouse = view.findViewById(R.id.tv_warehouse);
        iv_warehouse = view.findViewById(R.id.iv_warehouse);
        iv_shipto = view.findViewById(R.id.iv_shipto);
        tv_shipto = view.findViewById(R.id.tv_shipto);
        tv_cannot_ship_to = view.findViewById(R.id.tv_cannot_shipping_to);
        tv_tax_tips = view.findViewById(R.id.tv_tax_tips);
        iv_close = view.findViewById(R.id.iv_close);
        iv_sub = view.findViewById(R.id.iv_sub);
        iv_add = view.findViewById(R.id.iv_add);
        layout_warehouse = view.findViewById(R.id.layout_warehouse);
        line_warehouse = view.findViewById(R.id.line_warehouse);
        layout_shipto = view.findViewById(R.id.layout_shipto);

        et_num = view.findViewById(R.id.et_num);
        layout_shipping_methods = view.findViewById(R.id.layout_shipping_methods);
        btn_save = view.findViewById(R.id.btn_save);
        layout_choose_country = view.findViewById(R.id.layout_choose_country);
        iv_choose_country_back = view.findViewById(R.id.iv_choose_country_back);


        // The warehouse row stays hidden until a response lists at least two warehouses.
        layout_warehouse.setVisibility(View.GONE);
        line_warehouse.setVisibility(View.GONE);
        // Lets the scroll view take focus ahead of its children, so the quantity field is not the
        // first focus target.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);

        iv_close.setOnClickListener(this);
        layout_warehouse.setOnClickListener(this);
        layout_shipto.setOnClickListener(this);
        iv_sub.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        iv_choose_country_back.setOnClickListener(this);

        dialog = new BottomDialog(activity);
        // Back does not cancel on its own, so every back press goes through the key listener
        // below, while a touch outside the dialog still dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int key, KeyEvent event) {
                // The country panel gets the back press first, closing or ignoring it during an
                // animation; only when the panel is not showing does back dismiss the dialog.
                if (key == KeyEvent.KEYCODE_BACK) {
                    boolean isBackHandled = handleBackPressed();
                    if (isBackHandled) {
                        return true;
                    }
                    dialogInterface.dismiss();
                }
                return false;
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = DisplayUtils.getScreenWidth(activity);
            // Fixed height of twice the dimen_259 dimension, with full screen width and bottom
            // gravity.
            lp.height = activity.getResources().getDimensionPixelSize(R.dimen.dimen_259) * 2;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.popup_style);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        // Typing does not reload shipping; a reload happens on the IME action or the plus and
        // minus buttons. The field is rewritten with the clamped value and the cursor is moved to
        // the end.
        numChangeListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public synchronized void afterTextChanged(Editable s) {
                // Non-numeric or empty text parses to 0 and is then raised to 1, so clearing the
                // field immediately shows "1".
                int number = 0;
                try {
                    number = Integer.valueOf(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int numLimit = getLimitNum();
                // With a limit of 5, typing 8 becomes 5 with the buy-limit toast; when the limit
                // is below 1 any positive entry becomes 1 without a toast.
                if (number > numLimit) {
                    if (numLimit >= 1) {
                        number = numLimit;
                        ToastHelper.getInstance(activity).showShort(activity.getString(R.string.buy_limit, String.valueOf(numLimit)));
                    } else {
                        number = 1;
                    }
                } else if (number < 1) {
                    number = 1;
                }
                // The plus icon turns gray at or above the limit and the minus icon at 1 or below,
                // showing which buttons can still change the value.
                if (number >= numLimit) {
                    iv_add.setBackgroundResource(R.drawable.more_gray);
                } else {
                    iv_add.setBackgroundResource(R.drawable.more_black);
                }
                if (number <= 1) {
                    iv_sub.setBackgroundResource(R.drawable.less_gray);
                } else {
                    iv_sub.setBackgroundResource(R.drawable.less_black);
                }
                try {
                    // Detaching around setText keeps this watcher from handling its own rewrite
                    // and recursing.
                    et_num.removeTextChangedListener(numChangeListener);
                    et_num.setText(String.valueOf(number));
                    et_num.addTextChangedListener(numChangeListener);
                    et_num.setSelection(et_num.getText().toString().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        et_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done or an Enter key-down hides the keyboard and reloads only when both a
                // warehouse and a country are chosen.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    GearbestUtil.hideSoftKeyboard(activity, et_num);
                    reloadIfReady();
                    return true;
                }
                return false;
            }
        });
        // Attaching before setting "1" runs the initial value through the watcher so both button
        // icons start in the right state.
        et_num.addTextChangedListener(numChangeListener);
        et_num.setText("1");
    }

    /**
     * The dialog is shown and loading starts inside the try, so an exception while showing is
     * logged and skips the load; initDialog and fillGoodsInfo run outside it.
     */
    public synchronized void show() {
        initDialog();
        fillGoodsInfo();
        try {
            dialog.show();
            loadShippingData();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The first fetch of each opening, with quantity 1 and the default warehouse and country; it
     * records an analytics event and request timing, and a result goes to applyShipping, which
     * resets all selections.
     */
    private void loadShippingData() {
        activity.showProgressDialog();

        AnalyticsTracker.getInstance().sendEvent("Product details", activity.getString(R.string.event_category_details), "click", "logistics");
        final long start = System.currentTimeMillis();
        getShippingData(null, "1", null, new ShippingCallback() {
            @Override
            public void onShippingLoaded(GoodsShipping goodsShipping) {
                // When the activity is finishing, the callback returns without touching views or
                // the progress dialog.
                if (GearbestUtil.isActivityFinishing(activity)) return;
                TraceReporter.forActivity(activity)
                        .trackRpc("goods_detail", "shipping", start, "/goods/goods-shipping", null, true);
                activity.dismissProgressDialog();
                if (goodsShipping != null) {
                    applyShipping(goodsShipping);
                } else {
                    ToastHelper.getInstance(activity).showShortRes(R.string.msg_failure_1);
                }
            }
        });
    }


    /**
     * Routes clicks from the close icon, warehouse and ship-to rows, plus and minus buttons, save
     * button and the country panel's back arrow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dialog.dismiss();
                break;
            case R.id.layout_warehouse:
                GearbestUtil.hideSoftKeyboard(activity, et_num);
                // The popup opens only once a response with a warehouse list has been stored.
                if (shipping != null && shipping.getWareHouses() != null) {
                    showHookWindow(iv_warehouse);
                }
                break;
            case R.id.layout_shipto:
                GearbestUtil.hideSoftKeyboard(activity, et_num);
                // A country can only be chosen after a warehouse is selected, since the country
                // list belongs to the warehouse's response.
                if (warehouse == null) {
                    ToastHelper.getInstance(activity).showShortRes(R.string.others_choose_another_warehouse);
                    return;
                }
                if (shipping == null || shipping.getShippingCountries() == null) {
                    return;
                }
                showCountryList();
                break;
            // Decrements only when the parsed value is above 1; non-numeric text parses to 0 and
            // the press does nothing.
            case R.id.iv_sub: {
                int number = 0;
                try {
                    number = Integer.valueOf(et_num.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (number > 1) {
                    --number;
                    number = number < 1 ? 1 : number;
                    et_num.setText(String.valueOf(number));
                    reloadIfReady();
                }
                break;
            }

            // Falls back to 1 when the text does not parse; the new value is written first and the
            // watcher clamps it. With a limit of 5 and text "5", the field briefly gets "6", the
            // watcher restores 5 with a toast, and 5 < 5 fails so no reload is made.
            case R.id.iv_add: {
                int number = 1;
                try {
                    number = Integer.valueOf(et_num.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                et_num.setText(String.valueOf(number +1));
                if (number  < getLimitNum()) {
                    reloadIfReady();
                }
                break;
            }

            // Save stores the chosen country so getCurrentCountryCode preselects it next time, and
            // notifies the activity only when the chosen warehouse code differs from the page's
            // virtual warehouse code.
            case R.id.btn_save:
                GearbestUtil.hideSoftKeyboard(activity, et_num);
                dialog.dismiss();
                String countryCode = country == null ? null : country.getCountryCode();
                if (!TextUtils.isEmpty(countryCode)) {
                    LogUtils.logDebug("setDefaultCountryCode:" + countryCode);
                    saveDefaultCountryCode(countryCode);
                }
                if (warehouse != null && !warehouse.getCode().equals(activity.getData().getVirWhCode())) {
                    activity.onWarehouseChanged(warehouse.getName(), warehouse.getCode());
                }
                break;

            case R.id.iv_choose_country_back:
                hideCountryList();
                break;
            default:
                break;
        }
    }

    /**
     * Quantity changes reload only when both selections exist, because the request needs a
     * warehouse and country to be meaningful.
     */
    private void reloadIfReady() {
        if (warehouse != null && country != null) {
            reloadShippingData();
        }
    }

    /**
     * Re-queries with the current quantity (empty counts as "1"), warehouse and country. On
     * success it keeps the user's selections and only redraws methods, tax tip and the warehouse
     * row; on failure it drops the country so the user must pick one again.
     */
    private void reloadShippingData() {
        String numStr = et_num.getText().toString();
        if (TextUtils.isEmpty(numStr)) {
            numStr = "1";
        }
        final String num = numStr;
        activity.showProgressDialog();
        String whCode = warehouse == null ? null : warehouse.getCode();
        String country = this.country == null ? null : this.country.getCountryCode();
        getShippingData(whCode, num, country, new ShippingCallback() {
            @Override
            public void onShippingLoaded(GoodsShipping goodsShipping) {
                if (GearbestUtil.isActivityFinishing(activity)) return;
                activity.dismissProgressDialog();
                if (goodsShipping != null) {
                    shipping = goodsShipping;
                    showShippingMethods(goodsShipping.getShippingMethods());
                    showTaxTips(goodsShipping.getTaxData());

                    ArrayList<GoodsDetailWareHouse> warehouseList = goodsShipping.getWareHouses();
                    if (warehouseList != null && warehouseList.size() >= 2) {
                        layout_warehouse.setVisibility(View.VISIBLE);
                        line_warehouse.setVisibility(View.VISIBLE);
                    } else {
                        layout_warehouse.setVisibility(View.GONE);
                        line_warehouse.setVisibility(View.GONE);
                    }
                } else {
                    // With country null, reloadIfReady stops firing until a new country is chosen.
                    StorageManager.this.country = null;
                    tv_shipto.setText(R.string.please_select);
                    tv_cannot_ship_to.setVisibility(View.GONE);
                    layout_shipping_methods.removeAllViews();
                    ToastHelper.getInstance(activity).showShortRes(R.string.msg_failure_1);
                }
            }
        });
    }

    /**
     * Lists every warehouse from the stored response in a 280dp drop-down under the arrow icon;
     * picking one sets it as selected and reloads only when its name differs from the label
     * currently shown, so the comparison is by display name, not code.
     */
    private void showHookWindow(View v) {
        final PopupWindow popupWindow;
        final View view = inflater.inflate(R.layout.dialog_goods_storage, null);
        popupWindow = new PopupWindow(view, GearbestUtil.dpToPx(activity, 280), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout layout_parent = view.findViewById(R.id.layout_parent);

        ArrayList<GoodsDetailWareHouse> warehouseList = shipping.getWareHouses();
        if (warehouseList != null) {
            for (final GoodsDetailWareHouse warehouse : warehouseList) {
                View txt = inflater.inflate(R.layout.item_textview, null);
                ((TextView) txt.findViewById(R.id.tv_item)).setText(warehouse.getName());
                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String oldWhName = tv_warehouse.getText().toString();
                        String newWhName = warehouse.getName();
                        tv_warehouse.setText(warehouse.getName());
                        StorageManager.this.warehouse = warehouse;
                        if (!oldWhName.equals(newWhName)) {
                            reloadShippingData();
                        }
                        popupWindow.dismiss();
                    }
                });
                layout_parent.addView(txt);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setElevation(activity.getResources().getDimensionPixelSize(R.dimen.dimen_3)); //阴影大小
        }
        popupWindow.setOutsideTouchable(true);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.shipping_option_shadow);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.showAsDropDown(v);

    }


    /**
     * Ignored while an animation runs. The first call creates the CountrySelectView and the
     * slide-in animation together, so a null slideInAnim also means countrySelectView has not been
     * created yet.
     */
    private void showCountryList() {
        if (isAnimating()) {
            return;
        }
        if (slideInAnim == null) {
            // A pick applies the country, which starts a reload, then slides the panel away.
            countrySelectView = new CountrySelectView(activity, layout_choose_country, new CountrySelectView.CountrySelectListener() {
                @Override
                public void onCountrySelected(GoodsShippingCountry selectedCountry) {
                    selectCountry(selectedCountry);
                    hideCountryList();
                }
            });
            slideInAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_right_in);
            slideInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Set at both start and end so the flag covers exactly the time the panel is
                    // sliding in.
                    isShowingCountrySelector = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isShowingCountrySelector = false;
                }
            });
        }
        String curCountryName = country == null ? null : country.getCountryName();
        // Passes the current country name for marking the selection, plus the hot and full lists
        // from the latest response.
        countrySelectView.setCountries(curCountryName, shipping.getShippingHotCountries(), shipping.getShippingCountries());
        layout_choose_country.setVisibility(View.VISIBLE);
        layout_choose_country.startAnimation(slideInAnim);
    }

    // 国家列表滑入或滑出动画进行中
    private boolean isAnimating() {
        return isShowingCountrySelector;
    }

    /**
     * Clears the search text and hides the keyboard before sliding out, so the next opening starts
     * with an empty search.
     */
    private void hideCountryList() {
        if (isAnimating()) {
            return;
        }
        if (slideOutAnim == null) {
            slideOutAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_right_out);
            slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isShowingCountrySelector = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The panel is only set to GONE when the slide-out finishes, keeping it
                    // visible while it moves.
                    layout_choose_country.setVisibility(View.GONE);
                    isShowingCountrySelector = false;
                }
            });
        }
        GearbestUtil.hideSoftKeyboard(activity, countrySelectView == null ? null : countrySelectView.getSearchEditText());
        if (countrySelectView != null) {
            countrySelectView.getSearchEditText().setText("");
        }
        layout_choose_country.startAnimation(slideOutAnim);
    }

    /**
     * Clears the previous methods and reloads even when no warehouse is selected; in that case
     * getShippingData falls back to the page's virtual warehouse code.
     */
    private void selectCountry(GoodsShippingCountry selectedCountry) {
        country = selectedCountry;
        tv_shipto.setText(selectedCountry.getCountryName());
        tv_cannot_ship_to.setVisibility(View.GONE);
        layout_shipping_methods.removeAllViews();
        reloadShippingData();
    }

    /**
     * Converts the response into a GoodsShipping; any exception, including a missing "data"
     * object, results in a null callback instead of a partial object.
     */
    private void parseData(String data, final ShippingCallback callback) {
        GoodsShipping shipping = new GoodsShipping();
        ArrayList<GoodsShippingCountry> countryList = new ArrayList<>();
        ArrayList<GoodsShippingCountry> hotCountryList = new ArrayList<>();
        ArrayList<GoodsShippingMethod> shippingMethodList = new ArrayList<>();
        GoodsTaxTipsModel taxTipsModel = new GoodsTaxTipsModel();
        // The lists are attached before parsing. If parsing fails, the callback gets null instead.
        shipping.setShippingCountries(countryList);
        shipping.setShippingHotCountries(hotCountryList);
        shipping.setShippingMethods(shippingMethodList);

        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject json = jsonObject.optJSONObject("data");
            // A missing shippingCountry or shippingMethodList leaves the matching list empty
            // rather than null.
            JSONArray countryArray = json.optJSONArray("shippingCountry");
            JSONArray shippingMethods = json.optJSONArray("shippingMethodList");
            JSONObject taxTipsData = json.optJSONObject("taxData");
            JSONArray warehouses = json.optJSONArray("wareHoseList");
            // Warehouses are set only when the array is non-empty; otherwise setWareHouses is
            // never called.
            if (warehouses != null && warehouses.length() > 0) {
                ArrayList<GoodsDetailWareHouse> warehouseList = new ArrayList<>();
                for (int i = 0; i < warehouses.length(); i++) {
                    JSONObject warehouseJson = warehouses.optJSONObject(i);
                    GoodsDetailWareHouse model = new GoodsDetailWareHouse();
                    model.setCode(warehouseJson.optString("code"));
                    model.setName(warehouseJson.optString("name"));
                    model.setSelected(warehouseJson.optInt("selected"));
                    // The logo address is built by wrapping the whLogo value in a fixed prefix and
                    // a ".png" suffix.
                    model.setWhLogo("https://uidesign.gbtcdn.com/GB/app/2018/flag_png/" + warehouseJson.optString("whLogo") + ".png");
                    warehouseList.add(model);
                }
                shipping.setWareHouses(warehouseList);
            }

            if (countryArray != null) {
                for (int i = 0; i < countryArray.length(); i++) {
                    JSONObject countryJson = countryArray.optJSONObject(i);
                    String code = countryJson.optString("countryCode");
                    String name = countryJson.optString("countryName");

                    GoodsShippingCountry country = new GoodsShippingCountry();
                    country.setCountryCode(code);
                    country.setCountryName(name);
                    countryList.add(country);

                    // Entries flagged isFrequent == 1 are also copied, as separate objects, into
                    // the hot list, so a country can appear in both lists.
                    if (countryJson.optInt("isFrequent") == 1) {
                        GoodsShippingCountry hotCountry = new GoodsShippingCountry();
                        hotCountry.setCountryCode(code);
                        hotCountry.setCountryName(name);
                        hotCountryList.add(hotCountry);
                    }
                }
            }
            if (shippingMethods != null) {
                for (int i = 0; i < shippingMethods.length(); i++) {
                    JSONObject methodJson = shippingMethods.optJSONObject(i);
                    GoodsShippingMethod method = new GoodsShippingMethod();
                    method.setLogisticsName(methodJson.optString("logisticsGroupName"));
                    // A missing fee defaults to 0, which showShippingMethods displays as "FREE".
                    method.setActualFee(methodJson.optDouble("actualFee", 0));
                    shippingMethodList.add(method);
                }
            }
            // Without a taxData object the tax model is set to null, which hides the tip.
            if (taxTipsData != null) {
                String taxTitle = taxTipsData.optString("taxTitle");
                String taxContent = taxTipsData.optString("taxContent");
                taxTipsModel.taxContent = taxContent;
                taxTipsModel.taxTitle = taxTitle;
                shipping.setTaxData(taxTipsModel);
            }else{
                shipping.setTaxData(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onShippingLoaded(null);
            return;
        }
        // The callback gets a non-null GoodsShipping only when the text parses. A null reaching
        // onShippingLoaded means that the request failed or the text could not be parsed.
        callback.onShippingLoaded(shipping);
    }

    /**
     * Resets the dialog for a fresh load: quantity 1, no country or warehouse, empty methods. It
     * then preselects the warehouse whose code matches the page's virtual warehouse code and the
     * stored country when that country is in the list; selecting the country triggers a second
     * request, while without a match the methods stay empty and the label reads "please select".
     */
    private void applyShipping(GoodsShipping goodsShipping) {
        this.shipping = goodsShipping;
        tv_shipto.setText(R.string.please_select);
        // The watcher is detached while "1" is written, so this reset skips the clamping and icon
        // update.
        if (numChangeListener != null) {
            et_num.removeTextChangedListener(numChangeListener);
        }
        et_num.setText(String.valueOf(1));
        et_num.addTextChangedListener(numChangeListener);
        country = null;
        warehouse = null;
        tv_cannot_ship_to.setVisibility(View.GONE);
        layout_shipping_methods.removeAllViews();

        ArrayList<GoodsDetailWareHouse> warehouseList = goodsShipping.getWareHouses();
        if (warehouseList != null) {
            for (GoodsDetailWareHouse model : warehouseList) {
                if (model.getCode().equals(activity.getData().getVirWhCode())) {
                    warehouse = model;
                    break;
                }
            }
        }
        if (warehouse == null) {
            tv_warehouse.setText(R.string.please_select);
        } else {
            tv_warehouse.setText(warehouse.getName());
        }
        // The warehouse row appears only when there is a real choice of two or more warehouses.
        if (warehouseList != null && warehouseList.size() >= 2) {
            layout_warehouse.setVisibility(View.VISIBLE);
            line_warehouse.setVisibility(View.VISIBLE);
        } else {
            layout_warehouse.setVisibility(View.GONE);
            line_warehouse.setVisibility(View.GONE);
        }
        String countryCode = getCurrentCountryCode();
        ArrayList<GoodsShippingCountry> countryList = goodsShipping.getShippingCountries();
        // With no countries in the response the method stops here and leaves the ship-to label at
        // "please select".
        if (TextUtils.isEmpty(countryCode) || countryList == null || countryList.size() <= 0) {
            return;
        }
        int size = countryList.size(); // 国家数
        int curIndex = -1;
        for (int i = 0; i < size; i++) {
            // 国家listCode
            String code = countryList.get(i).getCountryCode();
            if (code.equals(countryCode)) {
                curIndex = i;
                break;
            }
        }
        if (curIndex >= 0 && curIndex < size) {
            selectCountry(countryList.get(curIndex));
        }
    }


    /**
     * Written under the key that getCurrentCountryCode reads first, so it overrides the app-wide
     * country for this dialog.
     */
    private void saveDefaultCountryCode(String countryCode) {
        AppPrefs.saveStringPref(activity, "prefs_goods_country_code", countryCode);
    }


    /**
     * Deposit goods show the page price rather than the regular price; the cannot-ship label, tax
     * tip and country panel are hidden on every opening.
     */
    private void fillGoodsInfo() {
        GoodsDeatailData deatailData = activity.getData();
        if (deatailData != null) {
            iv_goods_img.setImage(deatailData.getGoodsImg());
            tv_goods_title.setText(deatailData.getGoodsTitle());
            if (deatailData.isDeposit()) {
                tv_goods_price.setText(GearbestUtil.formatCurrency(activity, deatailData.getPricePage()));
            } else {
                tv_goods_price.setText(GearbestUtil.formatCurrency(activity, deatailData.getPrice()));
            }
        }
        tv_cannot_ship_to.setVisibility(View.GONE);
        tv_tax_tips.setVisibility(View.GONE);
        layout_choose_country.setVisibility(View.GONE);
    }

    //显示配送方式
    private void showShippingMethods(ArrayList<GoodsShippingMethod> data) {
        // Rebuilds the method rows from scratch; a null or empty list shows only the cannot-ship
        // label. Each row shows the logistics name and either the formatted fee or "FREE" when the
        // fee is exactly 0.
        layout_shipping_methods.removeAllViews();
        tv_cannot_ship_to.setVisibility(View.GONE);
        if (data == null || data.size() == 0) {
            tv_cannot_ship_to.setVisibility(View.VISIBLE);
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            GoodsShippingMethod method = data.get(i);
            String name = method.getLogisticsName();
            double actualFee = method.getActualFee();
            String priceStr;
            if (actualFee == 0) {
                priceStr = "FREE";
            } else {
                priceStr = GearbestUtil.formatCurrency(activity, actualFee);
            }
            layout_shipping_methods.setVisibility(View.VISIBLE);
            View view = inflater.inflate(R.layout.available_shipping_item, null);
            TextView tv_title = view.findViewById(R.id.storage_shipping_title);
            TextView tv_price = view.findViewById(R.id.storage_shipping_price);
            tv_title.setText(name);
            tv_price.setText(priceStr);
            layout_shipping_methods.addView(view);
        }
    }


    /**
     * Shows the tip as "title:content" when a model is present, and hides and empties it
     * otherwise.
     */
    private void showTaxTips(GoodsTaxTipsModel taxTipsModel) {
        tv_tax_tips.setVisibility(View.GONE);
        if (tv_tax_tips != null) {
            if (taxTipsModel != null) {
                tv_tax_tips.setText(taxTipsModel.taxTitle + ":" + taxTipsModel.taxContent);
                tv_tax_tips.setVisibility(View.VISIBLE);
            } else {
                tv_tax_tips.setText("");
            }
        }
    }

    /**
     * Returns true when the back press was consumed: it is swallowed during a panel animation and
     * closes the panel when that is visible; false lets the key listener dismiss the dialog.
     */
    private boolean handleBackPressed() {
        if (isAnimating()) {
            return true;
        }
        if (layout_choose_country.getVisibility() == View.VISIBLE) {
            hideCountryList();
            return true;
        }
        return false;
    }
}
