/*
 * A filter bar is inflated into this LinearLayout with a display-mode icon, a type dropdown, a
 * refine button and an on-sale checkbox. Clicks on the icon and the refine button post a
 * CategoryEvent on the default EventBus. A type click posts message 4 to the handler. The handler
 * opens a ChoosePopwindow filled from typeList through a shared CategoryChooseAdapter, which is
 * given the same handler. Message 2, carrying the picked CategoryTypeModel, updates the label and
 * posts a category_type event. setOrderList must supply the list before the menu can show
 * anything.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.category.adapter.CategoryChooseAdapter;
import com.valvato.app.gearbest.model.category.bean.CategoryTypeModel;
import com.valvato.app.gearbest.support.events.CategoryEvent;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseView extends LinearLayout {

    @BindView(R.id.iv_display)
    ImageView iv_display;    //更换展示模式图标
    @BindView(R.id.iv_display_line)
    View iv_display_line;   //展示分界线

    @BindView(R.id.tv_type)
    TextView tv_type;  //分类筛选

    @BindView(R.id.iv_type)
    ImageView iv_type;

    @BindView(R.id.rl_type)
    LinearLayout rlType;

    @BindView(R.id.iv_refine)
    ImageView ivRefine;

    @BindView(R.id.rl_refine)
    LinearLayout rlRefine;  //细分

    @BindView(R.id.cb_onsale)
    CheckBox cbOnsale;  //onsale


    /**
     * A new ChoosePopwindow is created each time the menu opens, so this always refers to the
     * latest one, and that is the one dismissPopup closes.
     */
    private ChoosePopwindow popupWindow;
    private Context context;
    //datas
    private List<CategoryTypeModel> typeList;
    private CategoryChooseAdapter categoryAdapter;
    /**
     * Only the value 1 makes the checkbox visible. On dismiss, 0 turns the type arrow and label
     * black, while any other value keeps the arrow orange.
     */
    private int onSaleMode;
    /**
     * Holds the value of the last item marked select "1" in setOrderList. It stays null until such
     * an item arrives and is not changed by a menu pick.
     */
    private String selectedValue;

    private PopupStateListener popupStateListener;

    /**
     * Returns the selected item's value field, not its showName.
     */
    public String getShowName() {
        return selectedValue;
    }

    public ChooseView(Context context) {
        super(context);
        init(context);
    }

    public ChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @OnClick({R.id.iv_display, R.id.rl_type, R.id.rl_refine})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_display:
                SharedPreferences pre = context.getSharedPreferences(AppPrefs.prefsFileName, Context.MODE_PRIVATE);
                // The mapping here is the reverse of init's: a stored 0 gives grid_small, which
                // init uses for 1. The preference is only read, never written, in this method. Any
                // value other than 0 or 1 leaves the icon as it is.
                int number = pre.getInt("displayMode", 1);
                switch (number) {
                    case 0:
                        iv_display.setImageResource(R.drawable.grid_small);
                        break;
                    case 1:
                        iv_display.setImageResource(R.drawable.grid_list_small);
                        break;
                }
                EventBus.getDefault().post(new CategoryEvent("category_display"));
                break;
            case R.id.rl_type:
                if (popupStateListener != null) {
                    popupStateListener.onClick();
                }
                // Dropping a pending message 4 before posting a new one collapses several taps
                // within 100 ms into a single popup.
                handler.removeMessages(4);
                handler.sendEmptyMessageDelayed(4, 100);
                break;
            case R.id.rl_refine:
                EventBus.getDefault().post(new CategoryEvent("category_status"));
                break;
        }
    }

    private void init(Context context) {
        this.context = context;
        LinearLayout.inflate(context, R.layout.view_choose, this);
        // Binding must run right after inflation, because every later line uses the bound views.
        ButterKnife.bind(this);
        setFocusable(true);
        tv_type.setTextColor(context.getResources().getColor(R.color.orange_ff8a00));
        iv_type.setImageResource(R.drawable.triangle_orange);

        // Field initializers run before the constructor body, so the handler is already set when
        // it is passed in here.
        categoryAdapter = new CategoryChooseAdapter(context, handler);

        SharedPreferences pre = context.getSharedPreferences(AppPrefs.prefsFileName, Context.MODE_PRIVATE);
        // If no preference is stored, the default of 1 selects grid_small.
        int number = pre.getInt("displayMode", 1);
        switch (number) {
            case 0:
                iv_display.setImageResource(R.drawable.grid_list_small);
                break;
            case 1:
                iv_display.setImageResource(R.drawable.grid_small);
                break;
        }
    }

    public void setOnCheckListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        cbOnsale.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setOnPopuWindowStateListener(PopupStateListener l) {
        this.popupStateListener = l;
    }

    public void setOnSale(int onSale) {
        cbOnsale.setVisibility(onSale == 1 ? VISIBLE : GONE);
        this.onSaleMode = onSale;
    }

    public void setOrderList(List<CategoryTypeModel> list) {
        if (list == null) {
            list = new ArrayList<>();
        }

        // An empty or null list disables the type row, so no popup can be requested.
        rlType.setEnabled(list.size() != 0);

        // The same list object is cleared and refilled rather than replaced. showTypeMenu is
        // always handed this one instance.
        if (typeList == null) {
            typeList = new ArrayList<>();
        } else {
            typeList.clear();
        }
        typeList.addAll(list);

        // Every item with select "1" overwrites the label and selectedValue, so the last such item
        // wins. If none is marked, both keep their earlier values.
        for (int i = 0, len = list.size(); i < len; i++) {
            CategoryTypeModel model = list.get(i);
            if ("1".equals(model.select)) {
                tv_type.setText(model.showName);
                selectedValue = model.value;
            }
        }
    }

    //展示模式的开关
    public void setDisplayTypeVisible(boolean visible) {
        if (visible) {
            iv_display.setVisibility(VISIBLE);
            iv_display_line.setVisibility(VISIBLE);
        } else {
            iv_display.setVisibility(GONE);
            iv_display_line.setVisibility(GONE);
        }
    }

    //细分的开关
    public void setRefineVisible(boolean visible) {
        rlRefine.setVisibility(visible ? VISIBLE : GONE);
        invalidate();
    }

    //细分的开关
    public void setFefineShow(int visible) {
        // Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE, not a boolean.
        rlRefine.setVisibility(visible);
        invalidate();
    }

    private void dismissPopup(PopupWindow window) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }


    private void showTypeMenu(final TextView typeText, final ImageView arrowIcon, List<?> lists, LinearLayout layout) {
        typeText.setTextColor(context.getResources().getColor(R.color.orange_ff8a00));
        // A null list is treated as length 0. With zero items the adapter keeps its previous
        // items, and ChoosePopwindow still receives 0 as the count.
        int len = lists == null ? 0 : lists.size();
        popupWindow = new ChoosePopwindow(context, categoryAdapter, len, "0");
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onSaleMode == 0) {
                    arrowIcon.setImageResource(R.drawable.triangle_black);
                    typeText.setTextColor(context.getResources().getColor(R.color.black_1));
                } else {
                    arrowIcon.setImageResource(R.drawable.triangle_orange);
                }

                if (popupStateListener != null) {
                    popupStateListener.onDismiss2();
                }
            }
        });

        // The arrow points up while the menu is open. The dismiss listener above sets it back to a
        // down triangle.
        arrowIcon.setImageResource(R.drawable.triangle_orange_up);

        if (popupStateListener != null) {
            popupStateListener.onShow();
        }

        if (len > 0) {
            categoryAdapter.setItems(lists);
        }

        popupWindow.setAnimationStyle(R.style.popup_category_style);
        // The show is skipped when the hosting activity is finishing, and any failure from
        // showAsDropDown is caught and printed rather than thrown.
        if (!GearbestUtil.isActivityFinishing(context)) {
            try {
                popupWindow.showAsDropDown(layout);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    //2: 选中某一项  4: 弹出分类菜单
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Both message types first close the open popup. A pick therefore closes the menu, and
            // a repeated show never stacks two popups.
            dismissPopup(popupWindow);
            switch (msg.what) {
                case 2:
                    CategoryTypeModel model = (CategoryTypeModel) msg.obj;
                    String showName = model.showName;
                    String value = model.value;
                    String select = model.select;
                    // An item with an empty showName is ignored entirely. The event goes out only
                    // when select is "0": for example, picking an item already marked "1" changes
                    // the label but posts nothing.
                    if (!TextUtils.isEmpty(showName)) {
                        tv_type.setText(showName);
                        if ("0".equals(select)) {
                            EventBus.getDefault().post(new CategoryEvent("category_type", value));
                        }
                    }
                    break;
                case 4:
                    showTypeMenu(tv_type, iv_type, typeList, rlType);
                    break;
            }
        }
    };

    /**
     * onClick fires before the delayed show, onShow fires as the menu is built, and onDismiss2
     * fires when it closes.
     */
    public interface PopupStateListener {
        void onDismiss2();

        void onShow();

        void onClick();
    }
}
