/*
 * Shows two selector headers, one for category and one for type. Tapping a header opens a
 * SelectPopwindow listing that header's items through a shared VideoSelectAdapter. The adapter is
 * given a Handler, and the handler's messages close the popup, update the header label, and post a
 * DealsEvent on EventBus when the choice actually changed. setTypeList and setWareList supply the
 * data; the category header stays disabled until a non-empty ware list arrives. Per-list selection
 * flags live in SparseBooleanArrays that survive across openings, so a reopened list shows the
 * last choice.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.model.category.bean.ArraysMode;
import com.valvato.app.gearbest.model.community.adapter.VideoSelectAdapter;
import com.valvato.app.gearbest.model.home.bean.WareModel;
import com.valvato.app.gearbest.support.events.DealsEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class ChooseHomeView extends LinearLayout {

    @BindView(R.id.tv_category)
    TextView tv_category;
    @BindView(R.id.iv_category)
    ImageView iv_category;
    @BindView(R.id.rl_category)
    RelativeLayout rl_category;


    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.iv_type)
    ImageView iv_type;
    @BindView(R.id.rl_type)
    RelativeLayout rl_type;


    @BindView(R.id.ll_main)
    ConstraintLayout ll_main;

    private Context context;
    private List<WareModel> categories = new ArrayList<WareModel>();
    private List<String> typeNames = new ArrayList<String>();

    /**
     * Starts empty, which equals the empty cat_id of the inserted all entry, so choosing that
     * entry first posts no event.
     */
    private String selectedCategoryId = "";

    /**
     * Selection flags by list position, kept across popup openings and handed to the adapter as
     * its selected map.
     */
    private SparseBooleanArray categoryChecked = new SparseBooleanArray();
    private SparseBooleanArray typeChecked = new SparseBooleanArray();

    private VideoSelectAdapter adapter;
    private SelectPopwindow popupWindow;

    private ArraysMode[] typeModes;
    private ArraysMode selectedType;

    private ChooseView.PopupStateListener popupStateListener;
    private AppBarHideListener appBarHideListener;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the view. Every message first closes the popup. what 2 carries a position into
     * typeNames and what 4 carries a WareModel, matching the modes showPopup passes to the
     * adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissPopup(popupWindow);

            switch (msg.what) {
                case 2:
                    int pos = (int) msg.obj;
                    String text = typeNames.get(pos);
                    if (!TextUtils.isEmpty(text)) {
                        tv_type.setText(text);
                        // This case reads selectedType, so setTypeList must already have run with
                        // a non-empty array. A changed name is mapped back to its ArraysMode by
                        // text, where the first match wins, and that mode's param is posted.
                        if (!selectedType.getText().equals(text)) {
                            for (ArraysMode mode : typeModes) {
                                if (mode.getText().equals(text)) {
                                    selectedType = mode;
                                    break;
                                }
                            }
                            EventBus.getDefault().post(new DealsEvent(151555, selectedType.getParam()));
                        }
                    }

                    break;
                case 4:
                    WareModel ware = (WareModel) msg.obj;
                    if (ware != null) {
                        String catname = ware.cat_name;
                        // The inserted all entry shows the categories title instead of its own
                        // name.
                        if (getContext().getResources().getString(R.string.all).equals(catname)) {
                            tv_category.setText(R.string.title_categories);
                        } else {
                            tv_category.setText(catname);
                        }

                        // Only a change of cat_id posts an event, so picking the current category
                        // again just refreshes the label.
                        if (!ware.cat_id.equals(selectedCategoryId)) {
                            selectedCategoryId = ware.cat_id;
                            EventBus.getDefault().post(new DealsEvent(151554, ware));
                        }
                    }
                    break;
            }
        }
    };

    public interface AppBarHideListener {
        boolean isHidden();
    }

    public ChooseHomeView(Context context) {
        super(context);
        init(context);
    }

    public ChooseHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void dismissPopup(PopupWindow popup) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Builds a new popup on every call. On a list's first opening its cache is seeded with
     * position 0 selected; later openings replay the cached flags into the popup. When data is
     * empty the adapter is left unchanged. mode goes to the adapter and also picks the placement
     * further down.
     */
    private void showPopup(final ImageView arrow, TextView text, List<?> data, final RelativeLayout relativeLayout, SparseBooleanArray cache, final int mode
    ) {
        popupWindow = new SelectPopwindow(context, adapter, data.size());
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        arrow.setImageResource(R.drawable.triangle_orange_up);
        text.setTextColor(context.getResources().getColor(R.color.orange_ff8a00));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupStateListener != null) {
                    popupStateListener.onDismiss2();
                }
                arrow.setImageResource(R.drawable.triangle_orange);
            }
        });
        if (data.size() > 0) {
            int size = data.size();
            if (cache.size() == 0) {
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        cache.put(i, true);
                    } else {
                        cache.put(i, false);
                    }
                }
            } else {
                for (int i = 0; i < size; i++) {
                    if (cache.get(i)) {
                        popupWindow.selectItem(i);
                    }
                }
            }
            adapter.setSelectedMap(cache);
            adapter.setMode(mode);
            adapter.setItems(data);
        }

        final int[] location = new int[2];
        relativeLayout.getLocationOnScreen(location);
        LogUtils.logDebugWithTag("location", location[0] + " " + location[1]);


        long delay = 0;

        // When the app bar is still showing, opening the popup waits 800 ms. The screen location
        // is read again after that wait.
        if (appBarHideListener != null && !appBarHideListener.isHidden()) {
            delay = 800;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                relativeLayout.getLocationOnScreen(location);
                if (popupStateListener != null) {
                    popupStateListener.onShow();
                }

                // The type list drops below its header, shifted right by a quarter of the header's
                // screen x. The category list drops below its header, unless the type row is gone;
                // then it is placed at the top center of ll_main, just under the header's bottom
                // edge on screen.
                if (mode == 2)
                {
                    popupWindow.showAsDropDown(relativeLayout, location[0] / 4, 0);
                } else {
                    if (rl_type.getVisibility() == View.GONE) {
                        popupWindow.showAtLocation(ll_main, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + relativeLayout.getHeight());
                    } else {
                        popupWindow.showAsDropDown(relativeLayout);
                    }
                }
            }
        }, delay);

    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // The layout is inflated into this view before binding, because ButterKnife looks up the
        // fields among its children. Category stays disabled until setWareList gets data.
        this.context = context;
        LinearLayout.inflate(context, R.layout.soa_view_choose, this);

        ButterKnife.bind(this);

        setFocusable(true);

        rl_category.setEnabled(false);


        adapter = new VideoSelectAdapter(context, handler);
    }

    @OnClick({R.id.rl_category, R.id.rl_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_category:
                showPopup(iv_category, tv_category, categories, rl_category, categoryChecked, 4);
                break;
            case R.id.rl_type:
                showPopup(iv_type, tv_type, typeNames, rl_type, typeChecked, 2);
                break;
        }
    }

    /**
     * Only true has an effect. The label gets fresh RelativeLayout params that center it
     * vertically, replacing any earlier rules, and its text becomes the all label.
     */
    public void setCategoryLeft(boolean isLeft) {
        if (isLeft) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            tv_category.setLayoutParams(params);
            tv_category.setText(getContext().getResources().getString(R.string.all));
        }
    }

    public void setEnable(boolean enable) {
        rl_category.setEnabled(enable);
        rl_type.setEnabled(enable);

        invalidate();
    }

    public void setOnAppBarHideListener(AppBarHideListener listener) {
        this.appBarHideListener = listener;
    }

    public void setOnPopuWindowStateListener(ChooseView.PopupStateListener listener) {
        this.popupStateListener = listener;
    }

    /**
     * Type names and their checked state are replaced by each non-empty array.
     */
    public void setTypeList(ArraysMode[] items) {
        // typeModes is replaced even by null or an empty array, while selectedType and typeNames
        // keep their earlier values in that case.
        this.typeModes = items;

        if (items != null && items.length > 0) {
            selectedType = items[0];

            tv_type.setText(selectedType.getText());
            typeNames.clear();
            typeChecked.clear();
            for (ArraysMode mode : items) {
                typeNames.add(mode.getText());
            }
        }

        // The category header is reset to its title on every call, whatever array was passed.
        tv_category.setText(R.string.title_categories);

        invalidate();
    }

    public void setTypeVisible(int visible) {
        this.rl_type.setVisibility(visible);
        invalidate();
    }

    /**
     * The all entry, with an empty id, is inserted at index 0 of the caller's own list before that
     * list is copied into categories. A null or empty list changes nothing except a redraw
     * request. categoryChecked is not cleared here.
     */
    public void setWareList(List<WareModel> list) {
        if (list != null && list.size() > 0) {
            list.add(0, new WareModel("", getContext().getResources().getString(R.string.all)));
            categories.clear();
            categories.addAll(list);
            rl_category.setEnabled(true);
        }
        invalidate();
    }


}
