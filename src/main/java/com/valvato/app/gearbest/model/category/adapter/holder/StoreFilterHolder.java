/*
 * Runs the filter bar at the top of a store's goods list. It has three tabs: all/group, showcase
 * and sort. Each tab opens a drop-down PopupWindow under v_popline, and each choice writes a
 * filter field into the activity's data loader, resets pageIndex to 0 and reloads. Taps do nothing
 * until setHeader has stored a header. Each popup is built on its first toggle and then cached.
 * Its dismiss listener turns the tab's text and arrow back to black and hides the activity's
 * shade. filter_child can be moved into and out of filter_holder_parent, and scrollToFilter reads
 * that state to decide whether to scroll the list to this row.
 */
package com.valvato.app.gearbest.model.category.adapter.holder;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.category.activity.StoreActivity;
import com.valvato.app.gearbest.model.category.adapter.StoreGroupAdapter;
import com.valvato.app.gearbest.model.category.bean.StoreGroupModel;
import com.valvato.app.gearbest.model.category.bean.StoreHeaderBean;
import com.valvato.app.gearbest.support.widget.AnimatedExpandableListView;

import java.util.List;

/**
 * Acts as its own click listener, so the three bound tab layouts all go through the single onClick
 * switch below.
 */
public class StoreFilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.tv_tab_all)
    TextView tv_tab_all;
    @BindView(R.id.iv_tab_all)
    ImageView iv_tab_all;
    @BindView(R.id.layout_show_case)
    RelativeLayout layout_show_case; // 展示窗
    @BindView(R.id.tv_tab_show_case)
    TextView tv_tab_show_case;
    @BindView(R.id.iv_tab_show_case)
    ImageView iv_tab_show_case;
    @BindView(R.id.layout_hot)
    RelativeLayout layout_hot; // 排序
    @BindView(R.id.tv_tab_hot)
    TextView tv_tab_hot;
    @BindView(R.id.iv_tab_hot)
    ImageView iv_tab_hot;
    /**
     * Shown only when the filter sits at the top with no line item above it, and its height
     * becomes the scroll offset in scrollToFilter.
     */
    @BindView(R.id.v_topline)
    View v_topline;
    /**
     * The anchor under which every drop-down popup is shown.
     */
    @BindView(R.id.v_popline)
    View v_popline;

    /**
     * Holds filter_child while it is attached, so its child count serves as the "filter is here"
     * flag that attachFilterChild, detachFilterChild and scrollToFilter all check.
     */
    @BindView(R.id.filter_holder_parent)
    LinearLayout filter_holder_parent;

    @BindView(R.id.filter_child)
    RelativeLayout filter_child;

    /**
     * Created once in the constructor and given its groups only when the group popup is first
     * built.
     */
    private StoreGroupAdapter groupAdapter;

    /**
     * The group popup and the plain category popup share categoryPopup, so whichever of the two is
     * built first is the one reused by both later.
     */
    private PopupWindow categoryPopup, showCasePopup, hotPopup;

    private StoreActivity activity;

    /**
     * Null until setHeader runs, and onClick ignores every tap while it is null.
     */
    private StoreHeaderBean storeHeader;

    public StoreFilterHolder(StoreActivity activity, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        groupAdapter = new StoreGroupAdapter(activity);
    }

    public void setHeader(StoreHeaderBean header) {
        this.storeHeader = header;
        // True when the activity's adapter reports no line item. In that case the top line is
        // shown and the showcase tab is hidden, whatever the header's windows hold.
        boolean attachFilter = !activity.getAdapter().hasLineItem();
        v_topline.setVisibility(attachFilter ? View.VISIBLE : View.GONE);
        // 如果filter在即本就在顶部，或header中没有shouCase数据则隐藏showCase按钮
        if (attachFilter || header.getWindows() == null || header.getWindows().size() == 0) layout_show_case.setVisibility(View.GONE);
        else layout_show_case.setVisibility(View.VISIBLE);
    }

    @Override
    @OnClick({R.id.layout_show_case, R.id.layout_hot, R.id.layout_all})
    public void onClick(View view) {
        // Without a header there is no group, category or window data to show, so taps are
        // dropped.
        if (storeHeader == null) return;
        switch (view.getId()) {
            case R.id.layout_all: // 分组店铺和一级层栏目弹出层，同级弹出层
                // Shows the sort tab again in case an earlier showcase tap hid it.
                layout_hot.setVisibility(View.VISIBLE);
                // Group data takes priority over level-one categories. Only when both lists are
                // null or empty does the tab just clear the category and reload.
                if (storeHeader.getGroupModelList() != null && storeHeader.getGroupModelList().size() > 0)
                    toggleGroupPopup();
                else if (storeHeader.getCats() != null && storeHeader.getCats().size() > 0)
                    toggleCategoryPopup();
                else {
                    // Clearing catId and zeroing pageIndex makes the next load
                    // start from the first page instead of appending.
                    activity.getDataLoader().catId = "";
                    activity.getDataLoader().pageIndex = 0;
                    // Reloads from page zero with the category filter cleared.
                    activity.getDataLoader().loadGoodsPage(true, true);
                }
                break;
            case R.id.layout_show_case: // 展示窗
                // The sort tab is hidden while the showcase list is in use, and the layout_all
                // branch shows it again.
                layout_hot.setVisibility(View.GONE);
                toggleShowCasePopup();
                break;
            case R.id.layout_hot: // 排序
                toggleHotPopup();
                break;
        }
    }

    /**
     * 分组数据弹出栏，及其二级类目
     */
    private void toggleGroupPopup() {
        final List<StoreGroupModel> groups = storeHeader.getGroupModelList();
        // The guard repeats the caller's check, so the popup is never built over an empty list.
        if (groups == null || groups.size() == 0) return;
        // Everything in this block runs once. The groups list captured here stays with the adapter
        // and listeners even if a later setHeader brings new groups.
        if (categoryPopup == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_store_group, null);
            final AnimatedExpandableListView listView = contentView.findViewById(R.id.lv_group);
            listView.setAdapter(groupAdapter);
            groupAdapter.setGroups(groups);
            groupAdapter.setExpandableListView(listView);
            groupAdapter.setArrowClickListener(new StoreGroupAdapter.OnGroupArrowClickListener() {
                @Override
                public void onArrowClick(int groupPosition) {
                    // The list view's own expanded state decides the direction, and isOpen is kept
                    // in step as 1 for open and 0 for closed before the animation starts.
                    if (listView.isGroupExpanded(groupPosition)) {
                        if (groups != null)
                            groups.get(groupPosition).isOpen = 0;
                        listView.collapseGroupWithAnimation(groupPosition);
                    } else {
                        if (groups != null)
                            groups.get(groupPosition).isOpen = 1;
                        listView.expandGroupWithAnimation(groupPosition);
                    }
                    // 重新确定列表高度
                    setPopupHeight(listView, groupAdapter.getFlatItemCount());
                }
            });
            groupAdapter.setGroupNameClickListener(new StoreGroupAdapter.OnGroupNameClickListener() { // 点击分组名
                @Override
                public void onGroupClick(StoreGroupModel group) {
                    // Dismissing first fires the dismiss listener, which resets the tab colour,
                    // arrow and shade, and only then are the loader fields changed and the reload
                    // started.
                    categoryPopup.dismiss();
                    // The group key goes into the loader as a string. Any showcase choice is
                    // cleared and the showcase tab label is reset to its default text.
                    activity.getDataLoader().groupId = String.valueOf(group.key);
                    activity.getDataLoader().windowId = "";
                    tv_tab_show_case.setText(R.string.show_case);
                    tv_tab_all.setText(group.groupName);
                    // Refreshes the group rows after a selection.
                    groupAdapter.notifyDataSetChanged();
                    // 搜索
                    activity.getDataLoader().pageIndex = 0;
                    activity.getDataLoader().loadGoodsPage(true, true);
                }
            });
            groupAdapter.setChildClickListener(new StoreGroupAdapter.OnChildClickListener() { // 点击子项名
                @Override
                public void onChildClick(StoreGroupModel group) {
                    // Handles a tapped child row with the same steps as a tapped group name,
                    // taking its key and name from the child's model.
                    categoryPopup.dismiss();
                    activity.getDataLoader().groupId = String.valueOf(group.key);
                    activity.getDataLoader().windowId = "";
                    tv_tab_show_case.setText(R.string.show_case);
                    tv_tab_all.setText(group.groupName);
                    groupAdapter.notifyDataSetChanged();
                    // 搜索
                    activity.getDataLoader().pageIndex = 0;
                    activity.getDataLoader().loadGoodsPage(true, true);
                }
            });
            categoryPopup = new PopupWindow(activity);
            // Sets the list's starting height from the flattened row count before the first show.
            // The arrow listener recomputes it after each expand or collapse.
            setPopupHeight(listView, groupAdapter.getFlatItemCount());
            categoryPopup.setContentView(contentView);
            categoryPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            categoryPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Sets a background together with focusable and outside-touchable, so taps outside the
            // popup close it.
            ColorDrawable dw = new ColorDrawable(0xffffff);
            categoryPopup.setBackgroundDrawable(dw);
            categoryPopup.setFocusable(true);
            categoryPopup.setOutsideTouchable(true);
            // Runs on every dismissal, whether from a row tap, an outside touch or the toggle
            // below.
            categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_tab_all.setTextColor(activity.getResources().getColor(R.color.black_0));
                    iv_tab_all.setImageResource(R.drawable.triangle_black);
                    activity.getShade().setVisibility(View.GONE);
                }
            });
        }
        // A second tap on the same tab closes an open popup instead of opening it again.
        if (categoryPopup.isShowing()) {
            activity.getShade().setVisibility(View.GONE);
            categoryPopup.dismiss();
        } else {
            // With false, this scrolls only when filter_child is attached inside this holder.
            scrollToFilter(false);
            // Turns the tab orange with an up arrow while open, and the dismiss listener turns it
            // back.
            categoryPopup.showAsDropDown(v_popline, 0, 0);
            activity.getShade().setVisibility(View.VISIBLE);
            tv_tab_all.setTextColor(activity.getResources().getColor(R.color.orange));
            iv_tab_all.setImageResource(R.drawable.triangle_orange_up);
        }
    }

    /**
     * 没有分组数据、只有栏目数据时，弹出栏目列表
     */
    private void toggleCategoryPopup() {
        final List<StoreHeaderBean.Cat> lv1Cats = storeHeader.getCats();
        if (lv1Cats == null || lv1Cats.size() == 0) return;
        // If the group popup already created categoryPopup, this block is skipped and that popup
        // is shown instead.
        if (categoryPopup == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_store_ord, null);
            ListView lv = contentView.findViewById(R.id.lv);
            // Reads storeHeader.getCats() on each call, so row count and contents follow the
            // header currently stored.
            lv.setAdapter(new BaseAdapter() {
                LayoutInflater inflater = LayoutInflater.from(activity);

                @Override
                public StoreHeaderBean.Cat getItem(int position) {
                    return storeHeader.getCats().get(position);
                }

                @Override
                public int getCount() {
                    return storeHeader.getCats().size();
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    final StoreHeaderBean.Cat cat = getItem(position);
                    // Inflates a fresh row on every call and ignores convertView, so each row's
                    // colour and check mark are rebuilt from the loader's current catId.
                    convertView = inflater.inflate(R.layout.item_store_ord, null);
                    ImageView iv_check = convertView.findViewById(R.id.iv_check);
                    TextView tv = convertView.findViewById(R.id.tv);
                    tv.setText(cat.getCatName());
                    // The selected category is the one whose id equals the loader's catId. The
                    // check mark appears only on that row.
                    if (cat.getCatId().equals(activity.getDataLoader().catId)) {
                        tv.setTextColor(activity.getResources().getColor(R.color.orange));
                        iv_check.setVisibility(View.VISIBLE);
                    } else {
                        tv.setTextColor(activity.getResources().getColor(R.color.black_2));
                        iv_check.setVisibility(View.GONE);
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            categoryPopup.dismiss();
                            // Stores the category id and clears any showcase window, so the reload
                            // is filtered by this category alone.
                            activity.getDataLoader().catId = cat.getCatId();
                            activity.getDataLoader().windowId = "";
                            tv_tab_show_case.setText(R.string.show_case);
                            tv_tab_all.setText(cat.getCatName());
                            // 搜索
                            activity.getDataLoader().pageIndex = 0;
                            activity.getDataLoader().loadGoodsPage(true, true);
                        }
                    });
                    return convertView;
                }
            });
            categoryPopup = new PopupWindow(activity);
            categoryPopup.setContentView(contentView);
            categoryPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            categoryPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable(0xffffff);
            categoryPopup.setBackgroundDrawable(dw);
            categoryPopup.setFocusable(true);
            categoryPopup.setOutsideTouchable(true);
            categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_tab_all.setTextColor(activity.getResources().getColor(R.color.black_0));
                    iv_tab_all.setImageResource(R.drawable.triangle_black);
                    activity.getShade().setVisibility(View.GONE);
                }
            });
        }
        if (categoryPopup.isShowing()) {
            activity.getShade().setVisibility(View.GONE);
            categoryPopup.dismiss();
        } else {
            scrollToFilter(false);
            categoryPopup.showAsDropDown(v_popline, 0, 0);
            activity.getShade().setVisibility(View.VISIBLE);
            tv_tab_all.setTextColor(activity.getResources().getColor(R.color.orange));
            iv_tab_all.setImageResource(R.drawable.triangle_orange_up);
        }
    }

    /**
     * Sort options pair orderByTitles with orderByValues by index.
     */
    private void toggleHotPopup() {
        // The sort popup does not depend on the header. Its rows come only from the loader's two
        // order arrays.
        if (hotPopup == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_store_ord, null);
            ListView lv = contentView.findViewById(R.id.lv);
            lv.setAdapter(new BaseAdapter() {
                LayoutInflater inflater = LayoutInflater.from(activity);
                @Override
                public String getItem(int position) {
                    return activity.getDataLoader().orderByValues[position];
                }
                @Override
                public int getCount() {
                    // Uses the shorter array as the row count, so both indexes stay in range. For
                    // example, 4 titles and 3 values give 3 rows.
                    return Math.min(activity.getDataLoader().orderByTitles.length, activity.getDataLoader().orderByValues.length);
                }
                @Override
                public long getItemId(int position) {
                    return position;
                }
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    convertView = inflater.inflate(R.layout.item_store_ord, null);
                    ImageView iv_check = convertView.findViewById(R.id.iv_check);
                    TextView tv = convertView.findViewById(R.id.tv);
                    tv.setText(activity.getDataLoader().orderByTitles[position]);
                    // The current orderBy is compared by value; the matching row is drawn in
                    // orange with a check mark.
                    if (getItem(position).equals(activity.getDataLoader().orderBy)) {
                        tv.setTextColor(activity.getResources().getColor(R.color.orange));
                        iv_check.setVisibility(View.VISIBLE);
                    } else {
                        tv.setTextColor(activity.getResources().getColor(R.color.black_2));
                        iv_check.setVisibility(View.GONE);
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hotPopup.dismiss();
                            // Stores the sort value, not its title. The tab shows the title at the
                            // same index.
                            activity.getDataLoader().orderBy = getItem(position);
                            tv_tab_hot.setText(activity.getDataLoader().orderByTitles[position]);
                            activity.getDataLoader().pageIndex = 0;
                            activity.getDataLoader().loadGoodsPage(true, true);
                        }
                    });
                    return convertView;
                }
            });
            hotPopup = new PopupWindow(activity);
            hotPopup.setContentView(contentView);
            hotPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            hotPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable(0xffffff);
            hotPopup.setBackgroundDrawable(dw);
            hotPopup.setFocusable(true);
            hotPopup.setOutsideTouchable(true);
            hotPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_tab_hot.setTextColor(activity.getResources().getColor(R.color.black_0));
                    iv_tab_hot.setImageResource(R.drawable.triangle_black);
                    activity.getShade().setVisibility(View.GONE);
                }
            });
        }
        if (hotPopup.isShowing()) {
            activity.getShade().setVisibility(View.GONE);
            hotPopup.dismiss();
        } else {
            scrollToFilter(false);
            hotPopup.showAsDropDown(v_popline, 0, 0);
            activity.getShade().setVisibility(View.VISIBLE);
            tv_tab_hot.setTextColor(activity.getResources().getColor(R.color.orange));
            iv_tab_hot.setImageResource(R.drawable.triangle_orange_up);
        }
    }

    private void toggleShowCasePopup() {
        // No windows means there is nothing to list, so no popup is built or shown.
        if (storeHeader.getWindows() == null || storeHeader.getWindows().size() == 0) return;
        if (showCasePopup == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_store_ord, null);
            ListView lv = contentView.findViewById(R.id.lv);
            lv.setAdapter(new BaseAdapter() {
                LayoutInflater inflater = LayoutInflater.from(activity);
                @Override
                public StoreHeaderBean.Window getItem(int position) {
                    return storeHeader.getWindows().get(position);
                }
                @Override
                public int getCount() {
                    // Like the category list, this reads the header's windows on every call.
                    return storeHeader.getWindows().size();
                }
                @Override
                public long getItemId(int position) {
                    return position;
                }
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    final StoreHeaderBean.Window win = getItem(position);
                    convertView = inflater.inflate(R.layout.item_store_ord, null);
                    ImageView iv_check = convertView.findViewById(R.id.iv_check);
                    TextView tv = convertView.findViewById(R.id.tv);
                    tv.setText(win.getWindowName());
                    // Compares by window id with the loader's windowId to mark the current
                    // showcase.
                    if (win.getWindowId().equals(activity.getDataLoader().windowId)) {
                        tv.setTextColor(activity.getResources().getColor(R.color.orange));
                        iv_check.setVisibility(View.VISIBLE);
                    } else {
                        tv.setTextColor(activity.getResources().getColor(R.color.black_2));
                        iv_check.setVisibility(View.GONE);
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCasePopup.dismiss();
                            activity.getDataLoader().windowId = win.getWindowId();
                            tv_tab_show_case.setText(win.getWindowName());
                            // 搜索
                            activity.getDataLoader().pageIndex = 0;
                            // Showcase choices reload through loadWindowGoodsPage rather than
                            // loadGoodsPage.
                            activity.getDataLoader().loadWindowGoodsPage(true, true);
                        }
                    });
                    return convertView;
                }
            });
            showCasePopup = new PopupWindow(activity);
            showCasePopup.setContentView(contentView);
            showCasePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            showCasePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable(0xffffff);
            showCasePopup.setBackgroundDrawable(dw);
            showCasePopup.setFocusable(true);
            showCasePopup.setOutsideTouchable(true);
            showCasePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_tab_show_case.setTextColor(activity.getResources().getColor(R.color.black_0));
                    iv_tab_show_case.setImageResource(R.drawable.triangle_black);
                    activity.getShade().setVisibility(View.GONE);
                }
            });
        }
        if (showCasePopup.isShowing()) {
            activity.getShade().setVisibility(View.GONE);
            showCasePopup.dismiss();
        } else {
            scrollToFilter(false);
            showCasePopup.showAsDropDown(v_popline, 0, 0);
            activity.getShade().setVisibility(View.VISIBLE);
            tv_tab_show_case.setTextColor(activity.getResources().getColor(R.color.orange));
            iv_tab_show_case.setImageResource(R.drawable.triangle_orange_up);
        }
    }

    // 列表项不少于5个时使用固定高度，否则列表自适应大小
    private void setPopupHeight(View popup, int itemCount) {
        LinearLayout.LayoutParams layoutParams;
        // With 5 or more rows the list gets a fixed height of six dimen_40 rows; with fewer it
        // wraps its content. If the dimension were 40.5 px, the int cast would truncate it to 40
        // before the multiply, giving 240.
        if (itemCount >= 5) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) activity.getResources().getDimension(R.dimen.dimen_40) * 6);
        } else {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Called with the group list view, whose parent in the popup layout must accept
        // LinearLayout parameters.
        popup.setLayoutParams(layoutParams);
    }

    public void attachFilterChild() {
        // Adds filter_child only when the container is empty, so it is never added a second time.
        if (filter_holder_parent.getChildCount() == 0) {
            filter_holder_parent.addView(filter_child);
        }
    }

    public RelativeLayout getFilterChild() {
        return filter_child;
    }

    public LinearLayout getFilterParent() {
        return filter_holder_parent;
    }

    public void detachFilterChild() {
        // Removes everything in the container, which also makes scrollToFilter(false) do nothing
        // until the child is attached again.
        if (filter_holder_parent.getChildCount() > 0) {
            filter_holder_parent.removeAllViews();
        }
    }

    public void scrollToFilter(boolean alignTop) {
        // Scrolls when asked to align to the top, or when the filter is attached in this holder.
        if (alignTop || filter_holder_parent.getChildCount() != 0) {
            int position = activity.getAdapter().findFilterPosition();
            // Returns without scrolling if the adapter cannot find a filter row.
            if (position == RecyclerView.NO_POSITION) return;
            // v_topline可见时，偏移量需加上其高度
            int offset = v_topline.getVisibility() == View.VISIBLE ?
                    v_topline.getHeight() : 0;
            // The negative offset pushes the row up by the top line's height. For example, a 2 px
            // line gives scrollToPositionWithOffset(position, -2), so the tab row lines up with
            // the top of the list.
            activity.getLayoutManager().scrollToPositionWithOffset(position, -offset);
        }
    }

}
