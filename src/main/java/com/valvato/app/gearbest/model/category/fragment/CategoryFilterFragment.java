/*
 * Shows the category refine drawer and turns what the user picks there into one filter request.
 * initView reads the arguments Bundle that newInstanceWithShipTo builds, fills a header of price,
 * app-only, ship-to and tag controls, and hands the TemplateModel's attribute groups to
 * CategoryFilterAdapter. Selection lives in the model objects themselves (select flags, seletList,
 * ServerMarks.selected) and in selectIndex. applyFilter reads these, converts the typed prices by
 * the rate, saves the prices and country to AppPrefs and posts a CategoryAttrModel. clearFilter
 * resets the same state.
 */
package com.valvato.app.gearbest.model.category.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.SerializationUtils;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.bean.CouponItemModel;
import com.valvato.app.gearbest.model.account.bean.HotRegionModel;
import com.valvato.app.gearbest.model.base.fragment.BaseFragment;
import com.valvato.app.gearbest.model.category.adapter.CategoryFilterAdapter;
import com.valvato.app.gearbest.model.category.adapter.FlexBoxAdapter;
import com.valvato.app.gearbest.model.category.bean.CategoryAttrModel;
import com.valvato.app.gearbest.model.category.bean.RefineItemModel;
import com.valvato.app.gearbest.model.category.bean.RefineModel;
import com.valvato.app.gearbest.model.category.bean.ServerMarks;
import com.valvato.app.gearbest.model.category.bean.TemplateModel;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.events.CategoryEvent;
import com.valvato.app.gearbest.support.events.ChoosePicEvent;
import com.valvato.app.gearbest.support.events.MainFilterEvent;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.AnimatedExpandableListView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;

import de.greenrobot.event.EventBus;
import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;

/**
 * 分类筛选
 */

public class CategoryFilterFragment extends BaseFragment {
    /**
     * Holds "1" while the app-only checkbox is checked and "0" otherwise, and applyFilter sends it
     * unchanged.
     */
    private String appOnlyFlag = "0";
    /**
     * Raw price text as typed, in the displayed currency, before division by rate; applyFilter
     * saves it to prefs and initView shows it again outside MainActivity.
     */
    public String lowPrice = "";
    public String highPrice = "";

    @BindView(R.id.refine_main_clear) Button btnClear;
    @BindView(R.id.refine_main_apply) Button btnApply;
    @BindView(R.id.lv_category) AnimatedExpandableListView lvFilterList;
    TextView countryText;
    @BindView(R.id.main_toolbar_title) TextView tvTitle;

    /**
     * Attribute groups from the template, with an extra category group at index 0 when catAttr is
     * non-empty; the adapter and clearFilter work on this same list.
     */
    private List<RefineModel> refineList;
    private List<RefineItemModel> catAttrList;
    private List<CouponItemModel> couponList;
    private TemplateModel templateModel;
    private EditText etLowPrice, etHighPrice;
    private CheckBox chkAppOnly;
    private CategoryFilterAdapter adapter;
    private TextView tvLowPriceLine, tvHighPriceLine;
    /**
     * rate is a decimal string used as the divisor that turns a typed price into the value sent
     * with the filter.
     */
    private String country, countryCode, rate;
    /**
     * Hot regions are read once in initView and passed to the address screen only when a template
     * is present.
     */
    List<HotRegionModel> hotRegions;
    private FlexboxLayout tagsLayout;
    private FlexBoxAdapter couponAdapter;
    /**
     * Maps a tag's position in serverMarks to its serverMarkValue for every tag currently
     * selected; entries are added and removed as tags are toggled.
     */
    private SparseArray<String> selectIndex = new SparseArray<>();
    /**
     * Inflated from couponViewStub at most once, the first time coupons are set up.
     */
    View couponView;
    ViewStub couponViewStub;
    RecyclerView couponRecycler;

    /**
     * Slides the ship-to country picker over this drawer and records the step on the back stack,
     * so Back returns to the filter. A new country chosen there comes back through
     * onEventMainThread.
     */
    private void showAddressFragment() {
        // Hides the keyboard first so it does not stay open over the picker screen.
        GearbestUtil.hideSoftKeyboard(getActivity());
        Fragment fragment = CategoryFilterAddressFragment.newInstance(
                templateModel == null ? null : hotRegions, country);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_out,
                R.anim.slide_left_in, R.anim.slide_right_out);
        // Hides the fragment tagged "category_fragment" instead of removing it, which keeps its
        // views and current selections for when the user comes back.
        ft.hide(fm.findFragmentByTag("category_fragment"));
        if (!fragment.isAdded()) {
            ft.add(R.id.drawer_content, fragment, "address_fragment");
        } else {
            ft.show(fragment);
        }
        ft.addToBackStack(null);
        // Allowing state loss lets the commit run even after the activity state is saved, at the
        // cost of losing the transaction if the activity is then recreated.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_filter_drawer;
    }

    /**
     * Requires the arguments set by newInstanceWithShipTo; getArguments() is used without a null
     * check. When a template is present, its coupon and catAttr lists must be non-null because
     * their sizes are read directly.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        tvTitle.setText(getString(R.string.refine_low_letter));
        Bundle bundle = getArguments();

        templateModel = (TemplateModel) bundle.getSerializable("template_model");
        country = bundle.getString("country_name");
        countryCode = bundle.getString("countryCode");
        String moneySign = bundle.getString("currency_sign");
        rate = bundle.getString("rate_value");
        boolean showShipTo = bundle.getBoolean("show_shipto", true);
        // Outside MainActivity the fields start from the last applied prices kept in prefs, which
        // onDestroy empties again.
        if (!(getActivity() instanceof MainActivity)) {
            lowPrice = AppPrefs.getStringPrefWithDefault(
                    getActivity(), "prefs_category_low_price", "");
            highPrice = AppPrefs.getStringPrefWithDefault(
                    getActivity(), "prefs_category_high_price", "");
        }

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        LogUtils.logDebugWithTag("AAAAA", rate);

        View headerView = View.inflate(getActivity(), R.layout.filter_drawer_list_header, null);
        headerView.findViewById(R.id.refine_ship_to).setVisibility(showShipTo ? View.VISIBLE : View.GONE);
        countryText = (TextView) headerView.findViewById(R.id.tv_filter_choose_country);
        LinearLayout llAppPrice = (LinearLayout) headerView.findViewById(R.id.ll_app_price);
        chkAppOnly = (CheckBox) headerView.findViewById(R.id.cb_app_price);
        etLowPrice = (EditText) headerView.findViewById(R.id.edt_filter_low_price);
        etHighPrice = (EditText) headerView.findViewById(R.id.edt_filter_height_price);
        tvLowPriceLine = (TextView) headerView.findViewById(R.id.low_price_line);
        tvHighPriceLine = (TextView) headerView.findViewById(R.id.high_price_line);
        tagsLayout = (FlexboxLayout)headerView.findViewById(R.id.goods_tags_flex);
        couponViewStub = (ViewStub) headerView.findViewById(R.id.viewstub_coupon);
        TextView tvMoneySign = (TextView) headerView.findViewById(R.id.tv_money_sign);
        View divideView = headerView.findViewById(R.id.view_divide);
        // The header scrolls with the expandable list, so price, ship-to, tag and coupon controls
        // appear above the attribute groups.
        lvFilterList.addHeaderView(headerView);

        tvMoneySign.setText(moneySign);
        countryText.setText(country);

        // The line under each price field is highlighted while that field has focus and goes back
        // to gray when focus leaves.
        etLowPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    tvLowPriceLine.setBackgroundResource(R.color.orange_ffda00);
                } else {
                    tvLowPriceLine.setBackgroundResource(R.color.gray_e0e0e0);
                }
            }
        });

        etHighPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    tvHighPriceLine.setBackgroundResource(R.color.orange_ffda00);
                } else {
                    tvHighPriceLine.setBackgroundResource(R.color.gray_e0e0e0);
                }
            }
        });

        // Restored prices are shown in the normal text color instead of the hint color.
        if (!TextUtils.isEmpty(lowPrice)) {
            etLowPrice.setTextColor(getResources().getColor(R.color.sdl_message_text_light));
            etLowPrice.setText(lowPrice);
        }

        if (!TextUtils.isEmpty(highPrice)) {
            etHighPrice.setTextColor(getResources().getColor(R.color.sdl_message_text_light));
            etHighPrice.setText(highPrice);
        }

        chkAppOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) appOnlyFlag = "1";
                else appOnlyFlag = "0";
            }
        });

        // Runs before the hot-region lookup so the country list is filled from prefs when it is
        // still empty.
        loadCountries();
        hotRegions = HomeDataManager.getInstance().getHotCountryList(context);

        if (templateModel != null) {
            /*生成tag列表*/
            setupServerTags(templateModel.serverMarks);
            refineList = templateModel.attr;
            /*分类筛选*/
            catAttrList = templateModel.catAttr;
            /*coupon*/
            couponList = templateModel.coupon;
            // The coupon block is inflated only when the template has at least one coupon, so
            // couponAdapter stays null otherwise; applyFilter and clearFilter check for that.
            if(couponList.size()>0){
                setupCouponList(couponList);
            }
            // The category values are wrapped in a group of refineType 2 and placed first. Its
            // select is "1" so the loop below collects its chosen catName values.
            if (catAttrList.size() > 0) {
                RefineModel refineModel = new RefineModel();
                refineModel.child.addAll(catAttrList);
                refineModel.select = "1";
                refineModel.refineType = 2;
                refineList.add(0, refineModel);
            }

            // Only the exact string "1" checks the box. Setting it here also fires the listener
            // above, so appOnlyFlag follows the template.
            if ("1".equals(templateModel.apponly)) {
                chkAppOnly.setChecked(true);
            } else {
                chkAppOnly.setChecked(false);
            }
            // The app-price row is shown only when the template reports at least one app-only
            // item; with no AppOnly data its visibility is left as it is.
            if (templateModel.AppOnly != null) {
                if (templateModel.AppOnly.goodsNum > 0) {
                    llAppPrice.setVisibility(View.VISIBLE);
                } else {
                    llAppPrice.setVisibility(View.GONE);
                }
            }
            // For every group whose select parses to a positive number, collects the chosen child
            // keys into seletList. Type-2 groups use catName and others use attrValueKey, and
            // values already in the list are skipped.
            if(refineList!=null&&refineList.size()>0){
                divideView.setVisibility(View.VISIBLE);
                int size = refineList.size();
                for (int i = 0; i < size; i++) {
                    String selectCount = refineList.get(i).select;
                    int count = 0;
                    // A select that is not a number is logged and counted as 0, so that group's
                    // chosen values are not collected.
                    try {
                        count = Integer.parseInt(selectCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (count > 0) {
                        List<RefineItemModel> refines = refineList.get(i).child;
                        int refineType = refineList.get(i).refineType;
                        for (int j = 0; j < refines.size(); j++) {
                            if ("1".equals(refines.get(j).select)) {//选中的值放入到一个数组中
                                String selectString = refines.get(j).attrValueKey;
                                if (refineType == 2) {
                                    selectString = refines.get(j).catName;
                                }
                                if (!refineList.get(i).seletList.contains(selectString)) {
                                    refineList.get(i).seletList.add(selectString);
                                }
                            }
                        }
                    }
                }
                // Removes the default expand arrow drawn by the expandable list.
                lvFilterList.setGroupIndicator(null);
            }else if (hotRegions != null && hotRegions.size() > 0) {//热销国家区域
                lvFilterList.setGroupIndicator(null);
                adapter = new CategoryFilterAdapter(getActivity());
                lvFilterList.setAdapter(adapter);
            }
        }

        // The adapter always gets refineList, which is null when there is no template.
        adapter = new CategoryFilterAdapter(getActivity());
        adapter.setRefineModels(refineList);
        lvFilterList.setAdapter(adapter);
        // Tapping a group header hides the keyboard, drops focus from both price fields and
        // toggles the group. The group's isOpened flag is kept in step with the list.
        adapter.setOnGroupSelectListener(new CategoryFilterAdapter.OnGroupSelectListener() {
            @Override
            public void onGroupSelect(int groupPosition) {
                GearbestUtil.hideSoftKeyboard(context, etHighPrice);
                etHighPrice.clearFocus();
                etLowPrice.clearFocus();
                LogUtils.logDebugWithTag("groupPosition", groupPosition);
                boolean isOpen = lvFilterList.isGroupExpanded(groupPosition);
                if (isOpen) {
                    boolean isHide = false;
                    if (refineList != null) {
                        refineList.get(groupPosition).isOpened = false;
                        // Category groups (refineType 2) collapse at once; all other groups
                        // collapse with the animation.
                        isHide = refineList.get(groupPosition).refineType == 2;
                    }
                    if (isHide) {
                        lvFilterList.collapseGroup(groupPosition);
                    } else {
                        lvFilterList.collapseGroupWithAnimation(groupPosition);
                    }
                } else {
                    if (refineList != null) {
                        refineList.get(groupPosition).isOpened = true;
                    }
                    lvFilterList.expandGroupWithAnimation(groupPosition);
                }
            }
        });

        // Each edit switches the text to the hint color in beforeTextChanged and back to the
        // normal color in afterTextChanged, so the field ends up in the normal color after any
        // change.
        etLowPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                etLowPrice.setTextColor(getResources().getColor(R.color.edt_filter_hint_text_color));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etLowPrice.setTextColor(getResources().getColor(R.color.sdl_message_text_light));
            }
        });

        etHighPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                etHighPrice.setTextColor(getResources().getColor(R.color.edt_filter_hint_text_color));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                etHighPrice.setTextColor(getResources().getColor(R.color.sdl_message_text_light));
            }
        });

        // Send, Done or an Enter key press applies the filter straight from the keyboard.
        // Returning false leaves the editor's own handling of the action in place.
        etLowPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE
                        || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    GearbestUtil.hideSoftKeyboard(textView.getContext(), textView);
                    applyFilter();
                }
                return false;
            }
        });

        // Same keyboard handling as the low-price field, so either field can apply the filter.
        etHighPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE
                        || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    GearbestUtil.hideSoftKeyboard(textView.getContext(), textView);
                    applyFilter();
                }
                return false;
            }
        });

        countryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddressFragment();
            }
        });

        // Clear only resets the selections on screen; nothing is posted until Apply is pressed.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFilter();
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyFilter();
            }
        });
    }

    /*生成tag列表*/
    private void setupServerTags(List<ServerMarks> marks) {
        // A null or empty list hides the tag area entirely.
        if (marks != null && marks.size() > 0) {
            tagsLayout.setVisibility(View.VISIBLE);
            tagsLayout.setFlexDirection(FlexDirection.ROW);//设置主轴
            tagsLayout.setFlexWrap(FlexWrap.WRAP);//设置换行
            tagsLayout.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.item_divider_sku));// 设置分隔器
            tagsLayout.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE); //设置中间显示分隔线
            // Null marks get no view, but i still advances, so each index in selectIndex always
            // matches the mark's position in the list.
            for (int i = 0; i < marks.size(); i++) {
                final ServerMarks currentMark = marks.get(i);
                if (currentMark != null) {
                    final int index = i;
                    View itemView = LayoutInflater.from(context).inflate(R.layout.view_tv_item_refine_tag, null);
                    TextView tvTag = (TextView) itemView;
                    tvTag.setActivated(true);
                    tvTag.setText(currentMark.serverMarkTitle);
                    // The view carries the mark's value as its tag. The click handler uses the
                    // captured mark and index instead.
                    tvTag.setTag(currentMark.serverMarkValue);
                    // Any selected value other than "0", null included, shows the tag as selected
                    // and records it.
                    tvTag.setSelected(!"0".equals(currentMark.selected));
                    if (!"0".equals(currentMark.selected)) {
                        selectIndex.put(i, currentMark.serverMarkValue);
                    }

                    // A click flips the mark between "0" and "1", updates selectIndex to match and
                    // redraws the selected state. The change is written into the template's own
                    // ServerMarks object.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ("0".equals(currentMark.selected)) {
                                currentMark.selected = "1";
                                selectIndex.put(index, currentMark.serverMarkValue);
                            } else {
                                currentMark.selected = "0";
                                selectIndex.delete(index);
                            }
                            view.setSelected(!"0".equals(currentMark.selected));
                        }
                    });
                    tagsLayout.addView(itemView);
                }
            }
        }else{
            // Tags are hidden when the server sends none.
            tagsLayout.setVisibility(View.GONE);
        }

    }

    /*筛选页优惠券*/
    private void setupCouponList(List<CouponItemModel> couponList) {
        // The stub can be inflated only once, so the check keeps the first inflated view and its
        // RecyclerView for later calls.
        if(couponView==null&&couponViewStub!=null){
            couponView = couponViewStub.inflate();
            couponRecycler = (RecyclerView)couponView.findViewById(R.id.flex_recyclerView);
        }
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);//构建FlexBox的布局实体类
        // Coupons wrap into rows of the flex layout, and the manager limits them to six lines.
        flexboxLayoutManager.setMaxLine(6);//设置最大行数
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//设置主轴
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//设置换行
        couponRecycler.setLayoutManager(flexboxLayoutManager);
        couponAdapter = new FlexBoxAdapter(context);
        couponRecycler.setAdapter(couponAdapter);
        couponAdapter.setItems(couponList);
    }

    /**
     * Builds the filter with the ship-to row shown.
     */
    public static CategoryFilterFragment newInstance(
            TemplateModel templateModel, String country, String countryCode, String moneySign, String rate) {
        return newInstanceWithShipTo(templateModel, country, countryCode, moneySign, rate, true);
    }


    /**
     * Packs everything initView needs into the arguments Bundle, so the values are restored when
     * the system recreates the fragment; each key here must match the one read in initView.
     */
    public static CategoryFilterFragment newInstanceWithShipTo(
        TemplateModel templateModel, String country, String countryCode, String moneySign, String rate,
                                                               boolean showShipTo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("template_model", templateModel);
        bundle.putString("country_name", country);
        bundle.putString("countryCode", countryCode);
        bundle.putString("currency_sign", moneySign);
        bundle.putString("rate_value", rate);
        bundle.putBoolean("show_shipto", showShipTo);
        CategoryFilterFragment myFragment = new CategoryFilterFragment();
        myFragment.setArguments(bundle);
        return myFragment;
    }

    /**
     * Can run from the Apply button or a keyboard action on either price field. It reads every
     * selection made on screen, so initView must have run first.
     */
    public void applyFilter() {
        String lowPriceValue = etLowPrice.getText().toString().trim();
        String highPriceValue = etHighPrice.getText().toString().trim();
        double low = 0;
        // A typed price is divided by rate to two decimals, rounding half up. For example "12.5"
        // with rate "6.5" gives 1.923…, sent as "1.92".
        if (!TextUtils.isEmpty(lowPriceValue)) {
            lowPrice = lowPriceValue;
            try {
                 // If the text or the rate cannot be parsed, the error is logged, low stays 0 and
                 // "0.0" is sent, while the raw text is still saved as lowPrice.
                 low = new BigDecimal(lowPriceValue).divide(
                         new BigDecimal(rate), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty field sends an empty string and clears the saved text, so no lower bound
            // applies.
            lowPriceValue = String.valueOf(low);
        } else {
            lowPriceValue = "";
            lowPrice = "";
        }

        double high = 0;
        if (!TextUtils.isEmpty(highPriceValue)) {
            highPrice = highPriceValue;
            try {
                high = new BigDecimal(highPriceValue).divide(
                        new BigDecimal(rate), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                highPriceValue = String.valueOf(high);
            } catch (Exception e) {
                e.printStackTrace();
                highPriceValue = "";
            }
        } else {
            highPriceValue = "";
            highPrice = "";
        }

        // 两个价格都有效且低价大于高价时交换
        if (low != 0 && high != 0 && low > high) {
            // The two prices are swapped only when both converted values are non-zero and low is
            // larger. For example low "100" and high "50" with rate "1" send 50.0 and 100.0, and
            // the fields are rewritten to show them in order.
            lowPriceValue = String.valueOf(high);
            highPriceValue = String.valueOf(low);
            String temp = lowPrice;
            lowPrice = highPrice;
            highPrice = temp;

            etHighPrice.setText(highPrice);
            etLowPrice.setText(lowPrice);
        }
        // Saves the prices and ship-to country for the next time. clearFilter restores the country
        // from these keys, and initView reads the prices outside MainActivity.
        AppPrefs.saveStringPref(context, "prefs_category_low_price", lowPrice);
        AppPrefs.saveStringPref(context, "prefs_category_high_price", highPrice);
        AppPrefs.saveStringPref(context, "prefs_country_name", country);
        AppPrefs.saveStringPref(context, "prefs_country_code", countryCode);
        AppPrefs.putBooleanPref(context, AppPrefs.countryInit, true);
        // querySection joins the attribute groups: each group becomes key-val_val, and groups are
        // joined with "__". For example colors red and blue plus size L give
        // "color-red_blue__size-L".
        StringBuilder querySection = new StringBuilder();//分类搜索参数
        StringBuilder queryCatIdSection = new StringBuilder();//分类目录搜索参数
        // Works on the adapter's list, which holds the same objects as refineList.
        List<RefineModel> dataList = adapter.getRefineModels();
        String key;
        int size = dataList.size();
        // First pass: a group with any child set to "1" gets select "1". Groups are never reset to
        // "0" here, only in clearFilter.
        for (int i = 0; i < size; i++) {
            List<RefineItemModel> items = dataList.get(i).child;
            if (items != null && items.size() > 0) {
                for (int j = 0; j < items.size(); j++) {
                    RefineItemModel refineItemModel = items.get(j);
                    if ("1".equals(refineItemModel.select)) {
                        dataList.get(i).select = "1";
                    }
                }
            }
        }
        // Second pass builds the query strings. Each group's select must hold an integer, since
        // parseInt here is not guarded.
        for (int i = 0; i < size; i++) {
            RefineModel model = dataList.get(i);
            key = model.attrKey;
            // Any positive count makes the group's children be read; only children whose select is
            // exactly "1" are used.
            int selectCount = Integer.parseInt(model.select);
            if (selectCount > 0) {
                StringBuilder attr = new StringBuilder();
				/* 解出每一个选中的section */
                List<RefineItemModel> items = model.child;
                for (int j = 0; j < items.size(); j++) {
                    RefineItemModel itemModel = items.get(j);
                    String val = itemModel.val;
                    String id = itemModel.catId;
                    String select = itemModel.select;
                    if (select.equals("1")) {
                        // Only refineType 1 groups produce key-value attributes. Every other type,
                        // including the category group built in initView, adds its catId to the
                        // comma-separated catId list.
                        if (model.refineType == 1) {//attr
                            if (attr.length() == 0) {
                                attr.append(key).append("-").append(val);
                            } else {
                                attr.append("_").append(val);
                            }
                        } else {
                            if (queryCatIdSection.length() == 0) {
                                queryCatIdSection.append(id);
                            } else {
                                queryCatIdSection.append(",").append(id);
                            }
                        }
                    }
                }
                // Groups with no chosen attribute values add nothing, so no empty "__" sections
                // appear.
                if (attr.length() > 0) {//添加section
                    if (querySection.length() == 0) {
                        querySection.append(attr);
                    } else {
                        querySection.append("__").append(attr);
                    }
                }
            }
        }

        // SparseArray keeps keys in order, so tag values are joined by their position in the list
        // and not in click order. Positions 0 and 2 give "valueA,valueB".
        StringBuilder tagSb = new StringBuilder();
        int tagsSize = selectIndex.size();
        for(int i=0; i<tagsSize; i++){
            tagSb.append(String.valueOf(selectIndex.valueAt(i)));
            if(i!=selectIndex.size()-1){
                tagSb.append(",");
            }
        }

        // The request keeps the price strings already divided by rate, not the text the user
        // typed.
        CategoryAttrModel sectionModel = new CategoryAttrModel(querySection.toString(), countryCode,
                lowPriceValue, highPriceValue, country, appOnlyFlag, tagSb.toString(), queryCatIdSection.toString());
        // The coupon code is added only when the coupon block was built.
        if(couponAdapter!=null){
            sectionModel.coupon = couponAdapter.getSelectedCode();
        }
        // The event type depends on the host: inside MainActivity a MainFilterEvent is built,
        // otherwise a CategoryEvent. Either is passed to the same getDefault().post(...) call.
        if (getActivity() instanceof MainActivity) {
            EventBus.getDefault().post(new MainFilterEvent("category_home_apply", sectionModel));
        } else {
            EventBus.getDefault().post(new CategoryEvent("category_apply", sectionModel));
        }
    }

    /**
     * Resets selections in place, in the template models, the adapters and selectIndex, without
     * posting any event.
     */
    public void clearFilter() {
        // The country goes back to the last one saved by applyFilter, or to the USA string and
        // "US" when none was saved.
        country = AppPrefs.getStringPrefWithDefault(context, "prefs_country_name", getString(R.string.usa));
        countryCode = AppPrefs.getStringPrefWithDefault(context, "prefs_country_code", "US");
        countryText.setText(country);
        etLowPrice.setText("");
        etHighPrice.setText("");
        if (chkAppOnly != null && chkAppOnly.isChecked()) {
            chkAppOnly.setChecked(false);
        }

        // Clears each group's collected values and every child's select, and sets the group's
        // select to "0", so the first pass of applyFilter starts clean.
        if (refineList != null) {
            for (int i = 0; i < refineList.size(); i++) {
                RefineModel refineModel = refineList.get(i);
                List<RefineItemModel> list = refineModel.child;
                refineModel.seletList.clear();
                for (int j = 0; j < list.size(); j++) {
                    RefineItemModel refineItemModel = list.get(j);
                    if (refineItemModel.select.equals("1")) {
                        refineItemModel.select = "0";
                    }
                }
                refineModel.select = "0";
            }
        }
        // Unselects every coupon model and the adapter's selected code, then redraws the coupon
        // list.
        if(couponList!=null){
            int couponSize = couponList.size();
            for(int i=0; i<couponSize; i++){
                CouponItemModel couponItemModel = couponList.get(i);
                if(couponItemModel.select.equals("1")){
                    couponItemModel.select = "0";
                }
            }
            if(couponAdapter!=null){
                couponAdapter.setSelectedCode("");
                couponAdapter.notifyDataSetChanged();
            }
        }
        // Marks every server tag as unselected and empties selectIndex, so applyFilter sends no
        // tags.
        if(templateModel!=null&&templateModel.serverMarks!=null){
            selectIndex.clear();
            for(int i=0;i<templateModel.serverMarks.size();i++){
                ServerMarks serverMarks = templateModel.serverMarks.get(i);
                if(serverMarks!=null){
                    serverMarks.selected = "0";
                }
            }
            for(int i=0;i<tagsLayout.getChildCount();i++){
                tagsLayout.getChildAt(i).setSelected(false);
            }
        }
        // Only the expandable list adapter is redrawn here.
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills an empty country list from the JSON array string kept in prefs and hands it to the
     * app's data initializer. Blank entries are skipped, and any parse error is logged and
     * ignored.
     */
    public void loadCountries() {
        try {
            List<CountryModel> countryList = getCountryList();
            // Nothing is loaded when the list already holds countries or no saved string exists.
            if (countryList.size() <= 0) {
                String countryStr = AppPrefs.getStringPrefWithDefault(context,"prefs_country_list", "");
                if (!TextUtils.isEmpty(countryStr)) {
                    JSONArray array = new JSONArray(countryStr);
                    for (int i = 0; i < array.length(); i++) {
                        String countryJson = array.optString(i);
                        boolean isBlank = StringUtils.isBlankOrNull(countryJson);
                        if (!isBlank) {
                            countryList.add(SerializationUtils.parseObject(countryJson, CountryModel.class));
                        }
                    }
                    // Passes the same list object that was just filled.
                    GearbestApplication.getInstance().getDataIniter().setCountryList(countryList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the saved prices so the next filter screen outside MainActivity starts without them.
     */
    @Override
    public void onDestroy() {
        AppPrefs.saveStringPref(GearbestApplication.getInstance(),
                "prefs_category_low_price", "");
        AppPrefs.saveStringPref(GearbestApplication.getInstance(),
                "prefs_category_high_price", "");
        super.onDestroy();
    }

    /**
     * Only events whose type equals this constant and that carry a country change the ship-to
     * country. The new value is used the next time applyFilter runs.
     */
    public void onEventMainThread(ChoosePicEvent event) {
        if (event.type == 164117) {
            CountryModel model = event.countryModel;
            if (model != null) {
                country = model.countryName;
                countryCode = model.countryCode;
                countryText.setText(country);
            }
        }
    }

    /**
     * register is called only when isRegistered returns false for this fragment.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * unregister is called only when isRegistered returns true for this fragment.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

}
