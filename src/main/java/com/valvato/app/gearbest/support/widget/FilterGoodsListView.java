/*
 * A filter bar with three tappable rows. Category and sort order each open a list in an
 * AppCommonWindow over one shared AppChooseAdapter, and refine goes straight to a listener.
 * Callers supply the two lists, the dim overlay and the listener. The adapter is given this view's
 * Handler, whose messages carry a CategoryTypeModel; what 4 and 2 match the modes used for
 * category and sort order. While a dropdown shows, the dim view is visible and the optional shadow
 * layout has no elevation.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.category.adapter.AppChooseAdapter;
import com.valvato.app.gearbest.model.category.bean.CategoryTypeModel;

import java.util.List;

public class FilterGoodsListView extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.iv_category)
    ImageView ivCategory;
    @BindView(R.id.rl_category)
    LinearLayout rlCategory;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.rl_type)
    LinearLayout rlType;
    @BindView(R.id.tv_refine)
    TextView tvRefine;
    @BindView(R.id.iv_refine)
    ImageView ivRefine;
    @BindView(R.id.rl_refine)
    LinearLayout rlRefine;
    /**
     * Public and read at click time. When this list is null, the sort-order dropdown does not
     * open; setOrderByList also enables or disables its row.
     */
    public List<CategoryTypeModel> orderByList;
    public List<CategoryTypeModel> categoryList;
    private AppChooseAdapter adapter;
    private Context context;
    /**
     * Replaced by a new window on every open. The handler dismisses only the most recently shown
     * one.
     */
    private AppCommonWindow popupWindow;

    /**
     * Used without a null check when a dropdown opens and when it closes, so it must be set
     * through setDimAndShadowViews or setDimWindowView before any row is tapped.
     */
    private View dimView;
    /**
     * Optional. When it is null or not visible, elevation is left untouched.
     */
    private LinearLayout shadowLayout;

    public interface FilterListener {
        void filterCategory(String category);

        void filterOrderBy(String orderBy);

        void showRefine();
    }

    private FilterListener listener;

    public FilterGoodsListView(Context context) {
        super(context);
        initView(context);
    }

    public FilterGoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Accepts null and already-closed windows, so the handler can call it for every message.
     */
    private void dismissPopup(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Highlights the label, builds a new popup given the item count, loads the items into the
     * shared adapter and shows the popup below anchorView with the dim overlay on. A null list
     * returns with nothing changed, while an empty list still opens a popup.
     */
    private void showDropdown(final TextView tvShow, final ImageView ivShow, List<?> items, LinearLayout anchorView, int mode) {
        if (items == null) {
            return;
        }

        tvShow.setTextColor(context.getResources().getColor(R.color.orange_ff8a00));
        popupWindow = new AppCommonWindow(context, adapter, items.size(), "0");
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // The dismiss listener undoes each visual change made below, whichever path closes the
        // popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivShow.setImageResource(R.drawable.triangle_black);
                tvShow.setTextColor(context.getResources().getColor(R.color.black_1));
                dimView.setVisibility(GONE);
                if (shadowLayout != null) {
                    // setElevation exists from Lollipop on.
                    if (shadowLayout.getVisibility() == View.VISIBLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        shadowLayout.setElevation(context.getResources().getDimension(R.dimen.dimen_8));
                    }
                }
            }
        });
        ivShow.setImageResource(R.drawable.triangle_orange_up);
        // The shared adapter is switched to this dropdown's mode and list, overwriting whatever
        // the other dropdown left in it.
        adapter.setMode(mode);
        adapter.setItems(items);
        int[] outLocation = new int[2];
        anchorView.getLocationOnScreen(outLocation);
        int anchorViewY = outLocation[1];//获取在屏幕上的绝对坐标
        popupWindow.showAsDropDown(anchorView);
        dimView.setVisibility(VISIBLE);
        if (shadowLayout != null) {
            if (shadowLayout.getVisibility() == View.VISIBLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                shadowLayout.setElevation(0);
            }
        }
    }

    /**
     * Bound to the Looper of the thread that builds the view. Every message first closes the open
     * popup; what 4 carries a category, 2 a sort order, and any other value only closes the popup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissPopup(popupWindow);
            switch (msg.what) {
                case 4: {
                    CategoryTypeModel category = (CategoryTypeModel) msg.obj;
                    // A null category only closes the popup, with no label change and no callback.
                    if (category != null) {
                        String first = category.showName;
                        tvCategory.setText(first);
                        if (listener != null) {
                            listener.filterCategory(category.value);
                        }
                    }
                    break;
                }
                case 2: {
                    CategoryTypeModel type = (CategoryTypeModel) msg.obj;
                    String first = type.showName;
                    // An empty showName leaves the label unchanged and skips the callback.
                    if (!TextUtils.isEmpty(first)) {
                        tvType.setText(first);

                        if (listener != null) {
                            listener.filterOrderBy(type.value);
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * context is stored before the adapter is built, because the adapter and the later colour
     * lookups read it.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_goods_choose_filter, this);
        ButterKnife.bind(this);
        setFocusable(true);
        adapter = new AppChooseAdapter(this.context, handler);
    }

    /**
     * The dismiss listener reads these fields when it fires, so a change takes effect even for a
     * popup already open.
     */
    public void setDimAndShadowViews(View dim, LinearLayout shadowLayout) {
        this.dimView = dim;
        this.shadowLayout = shadowLayout;
    }

    @OnClick({R.id.rl_refine, R.id.rl_type, R.id.rl_category})
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_refine:
                if (listener != null) {
                    listener.showRefine();
                }
                break;
            case R.id.rl_type:
                showDropdown(tvType, ivType, orderByList, rlType, 2);
                break;
            case R.id.rl_category:
                showDropdown(tvCategory, ivCategory, categoryList, rlCategory, 4);
                break;
        }
    }

    /**
     * Stores the list and enables the category row only when the list has items. The label takes
     * the showName of each item whose select is "1", so the last such item wins and with none the
     * label keeps its old text. Example: A("1"), B("0"), C("1") leaves C showing.
     */
    public void setCategoryList(List<CategoryTypeModel> categoryGroupList) {
        this.categoryList = categoryGroupList;
        if (categoryGroupList != null && categoryGroupList.size() > 0) {
            rlCategory.setEnabled(true);
            for (CategoryTypeModel categoryBean : categoryGroupList) {
                if ("1".equals(categoryBean.select)) {
                    tvCategory.setText(categoryBean.showName);
                }
            }
        } else {
            rlCategory.setEnabled(false);
        }
    }

    /**
     * Replaces only the dim view; the shadow layout set earlier stays.
     */
    public void setDimWindowView(View dim) {
        this.dimView = dim;
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    /**
     * Follows the same rules as setCategoryList, for the sort-order row and label.
     */
    public void setOrderByList(List<CategoryTypeModel> list) {
        this.orderByList = list;
        if (list != null && list.size() > 0) {
            rlType.setEnabled(true);
            for (CategoryTypeModel bean : list) {
                if ("1".equals(bean.select)) {
                    tvType.setText(bean.showName);

                }
            }
        } else {
            rlType.setEnabled(false);
        }
    }

    /**
     * Only toggles the row's enabled state, text colour and arrow icon; the row itself stays on
     * screen.
     */
    public void setRefineVisible(boolean enabled) {
        rlRefine.setEnabled(enabled);
        if (enabled) {
            tvRefine.setTextColor(ContextCompat.getColor(context, R.color.black_1));
            ivRefine.setVisibility(VISIBLE);
        } else {
            tvRefine.setTextColor(ContextCompat.getColor(context, R.color.black_3));
            ivRefine.setVisibility(GONE);
        }
    }
}
