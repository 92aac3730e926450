/*
 * A filter bar with category, type and status tabs. Tapping category or type opens a new
 * ChoosePopwindow backed by one shared VideoChooseAdapter, which is given the handler. The handler
 * takes what 2 with an Integer index into types and what 4 with a WareModel. Each message closes
 * the popup, updates the tab text, and posts an ActionEvent through c_2.a() only when the choice
 * changed. The status tab posts a CategoryEvent instead. setWareList and setTypeList fill the
 * lists and reset their checked maps, and category stays disabled until a non-empty ware list
 * arrives.
 */
package com.valvato.app.gearbest.widget.myview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.c.a.c_2;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.VideoChooseAdapter;
import com.valvato.app.gearbest.event.ActionEvent;
import com.valvato.app.gearbest.event.CategoryEvent;
import com.valvato.app.gearbest.mode.WareModel;
import com.valvato.app.gearbest.util.Logger;
import com.valvato.app.gearbest.widget.popwindow.ChoosePopwindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseHomeView extends LinearLayout {

	@Bind(R.id.tv_category)
	TextView tv_category;
	@Bind(R.id.iv_category)
	ImageView iv_category;
	@Bind(R.id.rl_category)
	RelativeLayout rl_category;

	@Bind(R.id.tv_type)
	TextView tv_type;
	@Bind(R.id.iv_type)
	ImageView iv_type;
	@Bind(R.id.rl_type)
	RelativeLayout rl_type;

	@Bind(R.id.tv_status)
	TextView tv_status;
	@Bind(R.id.iv_status)
	ImageView iv_status;
	@Bind(R.id.rl_status)
	RelativeLayout rl_status;

	@Bind(R.id.ll_main)
	CardView ll_main;

    /**
     * These lists are what the popups show. setTypeList replaces types with a fixed-size
     * Arrays.asList view of the caller's array.
     */
    private List<WareModel> wares = new ArrayList<>();
    private List<String> types = new ArrayList<>();
    /**
     * selectedCatId starts empty, so the comparison in the what-4 branch has a value to check on
     * the first pick.
     */
    private String selectedCatId = "";
    private String selectedType;
    private String selectedCategory = "Categories";

	private ChoosePopwindow popupWindow;
	private VideoChooseAdapter adapter;
	/**
	 * Per-list maps from row position to a checked flag. An empty map marks a reset list, and it
	 * is filled again on the next popup open.
	 */
	private Map<Integer, Boolean> categoryChecked = new HashMap<>();
	private Map<Integer, Boolean> typeChecked = new HashMap<>();

    /**
     * This Handler is bound to the looper of the thread that builds the view. Each message first
     * dismisses the current popup, whichever tab it came from.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            dismissPopup(popupWindow);
            switch (msg.what) {
                case 2:
                    // msg.obj is a row index into types. The tab text updates for any non-empty
                    // type, but an event is posted only when it differs from selectedType; for
                    // example, picking the already-selected first type posts nothing.
                    int position2 = (Integer) msg.obj;
                    String type = types.get(position2);
                    if (!TextUtils.isEmpty(type)) {
                        tv_type.setText(type);
                        if (!selectedType.equals(type)) {
                            selectedType = type;
                            c_2.a().d(new ActionEvent(151555, selectedType));
                        }
                    }
                    break;
                case 4:
                    WareModel wareBean = (WareModel) msg.obj;
                    // Read from the tab before it is changed, so selectedCategory holds the
                    // previous label.
                    selectedCategory = tv_category.getText().toString().trim();
                    if (wareBean != null) {
                        String name = wareBean.cat_name;
                        if ("All".equals(name)) {
                            tv_category.setText("Categories");
                        } else {
                            tv_category.setText(name);
                        }
                        // Both the name and the id must differ for an event to post. For example,
                        // after picking All the tab reads Categories and selectedCatId is the
                        // empty id, so picking All again posts nothing.
                        if (!selectedCategory.equals(name) && !selectedCatId.equals(wareBean.cat_id)) {
                            selectedCatId = wareBean.cat_id;
                            c_2.a().d(new ActionEvent(151554, wareBean));
                        }
                    }
                    break;
            }
        }
    };
    private Context context;

    public ChooseHomeView(Context context) {
		super(context);
		init(context);
	}

	public ChooseHomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

    /**
     * Only category and type are toggled; the status tab keeps its state.
     */
    public void setEnable(boolean enable) {
        rl_category.setEnabled(enable);
        rl_type.setEnabled(enable);
        invalidate();
    }

    private void dismissPopup(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Category starts disabled and is enabled only by a non-empty setWareList. The adapter is
     * created once and reused for every popup.
     */
    private void init(Context context) {
		this.context = context;
		inflate(context, R.layout.view_home_choose, this);
		ButterKnife.bind(this);
		setFocusable(true);
        rl_category.setEnabled(false);
        adapter = new VideoChooseAdapter(context, handler);
	}

	/**
	 * A null or empty array leaves the types and the selection unchanged, but the category tab
	 * text is still reset to selectedCategory.
	 */
	public void setTypeList(String[] currencyTypes) {
		if (currencyTypes != null && currencyTypes.length > 0) {
            selectedType = currencyTypes[0];
            types = Arrays.asList(currencyTypes);
            typeChecked.clear();
			//初始化为第一个
            tv_type.setText(selectedType);
		}
        tv_category.setText(selectedCategory);
        invalidate();
	}

    public void setWareList(List<WareModel> categoryList) {
        if (categoryList != null && categoryList.size() > 0) {
            // Inserts an All entry with an empty id at index 0 of the caller's own list, then
            // copies it into wares; for example, three categories become four rows with All first.
            // The tab text is not changed here.
            categoryList.add(0,new WareModel("","All"));
            wares.clear();
            wares.addAll(categoryList);
            categoryChecked.clear();
            selectedCategory = "All";
            rl_category.setEnabled(true);
        }
        invalidate();
    }

	@OnClick({R.id.rl_category, R.id.rl_type, R.id.rl_status})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_category:
            // Each popup gets its list, its checked map and a type code that matches the handler's
            // what values.
            showPopup(tv_category, iv_category, wares, rl_category, categoryChecked, 4);
			break;
		case R.id.rl_type:
			showPopup(tv_type, iv_type, types, rl_type, typeChecked, 2);
			break;
        case R.id.rl_status:
            // The status tab opens no popup; it only posts an event.
            c_2.a().d(new CategoryEvent("category_status"));
            break;
		}
	}

	public void setTypeVisible(int visible) {
		rl_type.setVisibility(visible);
        invalidate();
	}

    private void showPopup(TextView tv, final ImageView iv, List<?> wares, RelativeLayout view, Map<Integer, Boolean> status, int type) {
        // A new popup is built on every open, using the item count. Only the adapter is shared, so
        // its selection map, choose type and data are replaced before the popup shows.
        popupWindow = new ChoosePopwindow(context, adapter, wares.size());
        if (wares != null && wares.size() > 0) {
            int count = wares.size();
            // The check map is filled on the first open after each new list, marking the first row.
            if (status.size() == 0) {
                for (int i = 0; i < count; i++) {
                    if (i == 0) {
                        status.put(i, true);
                    } else {
                        status.put(i, false);
                    }
                }
            } else {
                // On later opens, only the positions marked true are passed to the popup as
                // selected.
                for (int i = 0; i < count; i++) {
                    if (status.get(i)) {
                        popupWindow.setSelectedPosition(i);
                    }
                }
            }
            adapter.setSelection(status);
            adapter.setChooseType(type);
            adapter.setData(wares);
        }
        // 显示PopupWindow
        int[] location = new int[2];
        // Fills location with the tapped container's x and y on screen.
        view.getLocationOnScreen(location);
        Logger.log("location", location[0] + " " + location[1]);
        if (type == 2) {
            // The type popup drops below its tab, shifted right by a quarter of the tab's screen
            // x; for example, x of 400 gives an offset of 100.
            popupWindow.showAsDropDown(view, location[0] / 4, 0);
        } else {
            if (rl_type.getVisibility() == View.GONE) {
                // With the type tab gone, the category popup is placed on ll_main at top center,
                // moved down by the tab's screen y plus its height; for example, a y of 200 and a
                // height of 48 place it at 248.
                popupWindow.showAtLocation(ll_main, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + view.getHeight());
            } else {
                popupWindow.showAsDropDown(view);
            }
        }
    }

}
