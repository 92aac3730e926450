/*
 * Shows the shipping choices for one order as an expandable list: each group is a logistics group
 * and each child is a mode inside it, and the user picks one. setLogisticsData fills the shown
 * group list through CheckOutLogisticsHelper, installs a new adapter and expands every group. A
 * click on a group or a mode rewrites the isChecked flags across all groups and modes, records the
 * chosen indexes and code in this view, and writes the chosen group id, priority and mode code
 * into the CreateOrderActivity.seletPriceModels entry at orderIndex. postOrderEvent then reports
 * the current selection on the shared EventBus.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.greenrobot.event.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.core.util.AppUtil;
import com.valvato.app.gearbest.model.account.manager.CheckOutLogisticsHelper;
import com.valvato.app.gearbest.model.cart.activity.CreateOrderActivity;
import com.valvato.app.gearbest.model.cart.bean.CheckOutLogisticsGroupListModel;
import com.valvato.app.gearbest.model.cart.bean.CheckOutLogisticsModeListModel;
import com.valvato.app.gearbest.support.events.OrderEvent;

import java.util.ArrayList;
import java.util.List;

public class PopShippingView extends LinearLayout {
    @BindView(R.id.expand_list)
    ExpandableListView expandableListView;

    private Context context;
    private EventBus eventBus;

    /**
     * Code reported by postOrderEvent. It is set from the firstLogisticsCode of a checked group
     * whenever that group's row is drawn, and from the clicked group on any click. It stays null
     * until one of these happens.
     */
    private String selectedLogisticsCode;

    /**
     * Group and mode indexes of the last click. Drawing rows never changes them, so both stay -1
     * until the user clicks, and a default selection is posted with -1 for each.
     */
    private int selectedGroupIndex = -1;
    private int selectedModeIndex = -1;

    /**
     * Groups actually shown. This list is passed with the full list to
     * CheckOutLogisticsHelper.filterShownLogistics and is then read by the adapter for every count
     * and row, so the selection flags live on these model objects.
     */
    List<CheckOutLogisticsGroupListModel> groups = new ArrayList<>();
    List<CheckOutLogisticsGroupListModel> logisticsGroups;
    /**
     * While true, drawing a row resets its isChecked from the model's isDefault flag. Any click
     * sets it to false, so later redraws keep the user's choice.
     */
    private boolean useDefaultSelection;
    /**
     * Passed to AppUtil.formatPriceWithCodes with every fee this view shows.
     */
    private String[] feeNames;
    /**
     * Position in CreateOrderActivity.seletPriceModels that every click writes the selection into.
     */
    private int orderIndex;

    public PopShippingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PopShippingView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.soa_view_shipping, this);
        ButterKnife.bind(this);
        setFocusable(true);
        // Reuses the shared instance from EventBus.getDefault(), the same call Review makes, so events from both
        // views go to one place.
        eventBus = EventBus.getDefault();
    }

    /**
     * Posts an OrderEvent with code 4099 that carries the given order count and the three current
     * selection fields.
     */
    public void postOrderEvent(int totalOrderCnt) {
        eventBus.post(new OrderEvent(4099, totalOrderCnt, selectedGroupIndex, selectedModeIndex, selectedLogisticsCode));
    }

    /**
     * A null or empty list does nothing, so any earlier data and adapter stay in place. Otherwise
     * the method stores the arguments, rebuilds the shown groups and sets a fresh adapter.
     */
    public void setLogisticsData(List<CheckOutLogisticsGroupListModel> logisticsGroups, boolean useDefaultSelection, String[] feeNames, int orderIndex) {
        if (logisticsGroups != null && logisticsGroups.size() > 0) {
            this.logisticsGroups = logisticsGroups;
            CheckOutLogisticsHelper.filterShownLogistics(logisticsGroups, groups);
            this.useDefaultSelection = useDefaultSelection;
            this.feeNames = feeNames;
            this.orderIndex = orderIndex;
            // Clears the built-in group indicator, because every group is expanded right after the
            // adapter is set.
            expandableListView.setGroupIndicator(null);
            ShippingListAdapter expandableAdapter = new ShippingListAdapter();
            expandableListView.setAdapter(expandableAdapter);
            // The count comes from the filtered groups list, so every shown group is expanded and
            // all of its modes are visible at once.
            for (int i = 0, count = groups.size(); i < count; i++) {
                expandableListView.expandGroup(i);
            }
        }
    }

    /**
     * Reads straight from the outer groups list and its flags. The notifyDataSetChanged call made
     * after a click redraws every row from those flags.
     */
    class ShippingListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return groups == null ? 0 : groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            CheckOutLogisticsGroupListModel group = groups.get(groupPosition);
            // A null entry in groups counts as having no children.
            return group == null ? 0 : groups.get(groupPosition).logisticsModeList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).logisticsModeList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Builds a new group row, or reuses one through the GroupViewHolder kept in its tag. It
         * fills the row from groups at groupPosition and attaches one click listener to both the
         * radio button and the whole row.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.soa_shipping_parent_view, parent, false);
                groupHolder = new GroupViewHolder();
                groupHolder.radioButton =  convertView.findViewById(R.id.cb_parent_radiobutton);
                groupHolder.priceView = convertView.findViewById(R.id.tv_shipping_price);
                groupHolder.descView = convertView.findViewById(R.id.tv_shipping_desc);
                groupHolder.divider = convertView.findViewById(R.id.v_divider);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupViewHolder) convertView.getTag();
            }
            // Only the first group has no divider above it. The else branch is needed because a
            // recycled row may still have the divider hidden.
            if(groupPosition == 0) {
                groupHolder.divider.setVisibility(GONE);
            } else {
                groupHolder.divider.setVisibility(VISIBLE);
            }

            final CheckOutLogisticsGroupListModel groupViewModel = groups.get(groupPosition);
            if (groupViewModel != null) {
                // While defaults apply, a group is checked exactly when its isDefault is 1, and
                // any earlier flag is overwritten.
                if (useDefaultSelection) {
                    groupViewModel.isChecked = (1 == groupViewModel.isDefault);
                }
                // An unchecked group shows its first mode's delivery time and fee. For example,
                // modes with fees 3.5 and 7.0 give a group fee of 3.5. A checked group keeps the
                // values that its selected mode wrote on click.
                if (!groupViewModel.isChecked) {
                    List<CheckOutLogisticsModeListModel> modeListModels = groupViewModel.logisticsModeList;
                    if (modeListModels != null && modeListModels.size() > 0) {
                        groupViewModel.groupDeliveryTime = modeListModels.get(0).deliveryTime;
                        groupViewModel.groupLogisticsFee = modeListModels.get(0).logisticsFee;
                    }
                }
                // Drawing a checked group also records its code, so postOrderEvent reports a
                // default selection even without a click.
                if(groupViewModel.isChecked) {
                    selectedLogisticsCode = groupViewModel.firstLogisticsCode;
                }

                groupHolder.radioButton.setChecked(groupViewModel.isChecked);
                String logisticsGroupName;
                // A recommendPriority of 1 appends the no_track_number text in brackets after the
                // group name.
                if(1 == groupViewModel.recommendPriority)
                    logisticsGroupName = groupViewModel.groupName + " (" + context.getString(R.string.no_track_number) + ")";
                else
                    logisticsGroupName = groupViewModel.groupName ;
                groupHolder.radioButton.setText(logisticsGroupName);

                String content = groupViewModel.groupDeliveryTime;
                // With an empty delivery time the text is cleared so a recycled view shows nothing.
                if (!TextUtils.isEmpty(content)) {
                    groupHolder.descView.setText(content + " " + context.getString(R.string.business_days));
                } else {
                    groupHolder.descView.setText("");
                }
                // The fee shown is whatever groupLogisticsFee holds after the step above. It is
                // formatted with feeNames and both fee keys.
                String price = AppUtil.formatPriceWithCodes(getContext(), groupViewModel.groupLogisticsFee, feeNames, new String[]{"logisticsFee", "groupLogisticsFee"});
                groupHolder.priceView.setText(price);

                // A group click checks that group and its first mode, and unchecks every other
                // group and all of their modes.
                OnClickListener listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops later redraws from resetting the flags back to the isDefault
                        // values.
                        useDefaultSelection =false;
                        for (int i = 0; i < groups.size(); i++) {
                            CheckOutLogisticsGroupListModel groupModel = groups.get(i);
                            List<CheckOutLogisticsModeListModel> gearBestOrderLogisticsModeList = groupModel.logisticsModeList;

                            if (i == groupPosition) {
                                groupModel.isChecked = true;
                                selectedGroupIndex = groupPosition;
                                selectedLogisticsCode = groupModel.firstLogisticsCode;

                                // The chosen group id and recommend priority go into the shared
                                // order model at orderIndex. Here i equals groupPosition, so
                                // groupViewModel and groupModel are the same entry.
                                CreateOrderActivity.seletPriceModels.get(orderIndex).selectLogisticsGroupId = groupModel.groupId;
                                CreateOrderActivity.seletPriceModels.get(orderIndex).recommendPriority = groupViewModel.recommendPriority;


                                // If the group has no modes, it is still checked, but
                                // selectedModeIndex and the order model's logistics code keep
                                // their previous values.
                                if (gearBestOrderLogisticsModeList != null && gearBestOrderLogisticsModeList.size() > 0) {
                                    for (int j = 0; j < gearBestOrderLogisticsModeList.size(); j++) {
                                        CheckOutLogisticsModeListModel model = gearBestOrderLogisticsModeList.get(j);
                                        // Only mode 0 is checked. Its delivery time and fee become
                                        // the group's shown values, and selectedModeIndex becomes
                                        // 0.
                                        if (j == 0) {
                                            model.isChecked = true;
                                            selectedModeIndex = 0;

                                            CreateOrderActivity.seletPriceModels.get(orderIndex).selectLogisticsCode = model.logisticsCode;
                                            groupModel.groupDeliveryTime = model.deliveryTime;
                                            groupModel.groupLogisticsFee = model.logisticsFee;
                                        } else {
                                            model.isChecked = false;
                                        }
                                    }
                                }
                            } else {
                                groupModel.isChecked = false;
                                if (gearBestOrderLogisticsModeList != null && gearBestOrderLogisticsModeList.size() > 0) {
                                    for (int j = 0; j < gearBestOrderLogisticsModeList.size(); j++) {
                                        CheckOutLogisticsModeListModel model = gearBestOrderLogisticsModeList.get(j);
                                        model.isChecked = false;
                                    }
                                }
                            }
                        }
                        // Redraws every row so the radio buttons follow the new flags.
                        notifyDataSetChanged();
                    }
                };

                // The same listener goes on both the button and the row, so a tap on either one
                // selects the group.
                groupHolder.radioButton.setOnClickListener(listener);
                convertView.setOnClickListener(listener);
            }

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.soa_shipping_child_view, parent, false);
                childHolder = new ChildViewHolder();
                childHolder.radioButton = convertView
                        .findViewById(R.id.rb_child_radiobutton);
                childHolder.priceView = convertView.findViewById(
                        R.id.tv_shipping_price);
                childHolder.tipIcon = convertView.findViewById(R.id.iv_remote_fee_tip);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildViewHolder) convertView.getTag();
            }
            final CheckOutLogisticsGroupListModel groupViewModel = groups.get(groupPosition);
            if (groupViewModel != null) {
                List<CheckOutLogisticsModeListModel> modeListModels = groupViewModel.logisticsModeList;
                if (modeListModels != null && modeListModels.size() > 0) {
                    final CheckOutLogisticsModeListModel modeListModel = groupViewModel.logisticsModeList.get(childPosition);
                    if (modeListModel != null) {
                        // As with groups, a mode's checked state follows isDefault == 1 until the
                        // first click.
                        if (useDefaultSelection) {
                            modeListModel.isChecked = 1 == modeListModel.isDefault;
                        }
                        childHolder.radioButton.setChecked(modeListModel.isChecked);
                        // The delivery time is added in grey through an HTML font tag. For
                        // example, name "Standard" and time "7-10" give "Standard (7-10)" with the
                        // bracketed part greyed.
                        String deliverText = "<font color='#999999'> (" + modeListModel.deliveryTime + ")</font>";
                        childHolder.radioButton.setText(Html.fromHtml(modeListModel.logisticsName + deliverText));
                        String price = AppUtil.formatPriceWithCodes(getContext(), modeListModel.logisticsFee, feeNames, new String[]{"logisticsFee", "groupLogisticsFee"});
                        childHolder.priceView.setText(price);
                        // The remote fee is formatted in advance so the dialog can show it. The
                        // tip icon appears only when the fee is above zero, and the else branch
                        // hides it again on recycled rows.
                        final float remoteFee = modeListModel.remoteFee;
                        final String remoteFeeText = AppUtil.formatPriceWithCodes(getContext(), modeListModel.remoteFee, feeNames, new String[]{"logisticsFee", "groupLogisticsFee"});
                        if(remoteFee > 0) {
                            childHolder.tipIcon.setVisibility(VISIBLE);
                            childHolder.tipIcon.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the tip opens a cancelable dialog. Its message is
                                    // the txt_remote_fee text, the formatted fee and the surcharge
                                    // text joined in that order.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
                                    Resources res = context.getResources();
                                    String content = res.getString(R.string.txt_remote_fee) + remoteFeeText + res.getString(R.string.surcharge);
                                    builder.setTitle(R.string.tips).setMessage(content).setPositiveButton(context.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).setCancelable(true);
                                    builder.show();
                                }
                            });
                        } else {
                            childHolder.tipIcon.setVisibility(GONE);
                        }
                    }
                }

                // A mode click first unchecks every group and every mode. It then checks this
                // group and this one mode, so exactly one group and one mode end up checked.
                OnClickListener listener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        useDefaultSelection =false;
                        for (int i = 0; i < groups.size(); i++) {
                            CheckOutLogisticsGroupListModel groupModel = groups.get(i);
                            List<CheckOutLogisticsModeListModel> gearBestOrderLogisticsModeList = groupModel.logisticsModeList;
                            groupModel.isChecked = false;
                            for (int j = 0; j < gearBestOrderLogisticsModeList.size(); j++) {
                                gearBestOrderLogisticsModeList.get(j).isChecked = false;
                            }
                        }

                        CheckOutLogisticsGroupListModel groupModel = groups.get(groupPosition);
                        if (groupModel != null) {
                            groupModel.isChecked = true;
                            selectedGroupIndex = groupPosition;
                            // The code reported by postOrderEvent is still the group's
                            // firstLogisticsCode, while the order model receives the clicked
                            // mode's own code below.
                            selectedLogisticsCode = groupModel.firstLogisticsCode;

                            CreateOrderActivity.seletPriceModels.get(orderIndex).selectLogisticsGroupId = groupModel.groupId;
                            // groupViewModel and groupModel are both read at groupPosition, so the
                            // priority comes from the same entry.
                            CreateOrderActivity.seletPriceModels.get(orderIndex).recommendPriority = groupViewModel.recommendPriority;

                            List<CheckOutLogisticsModeListModel> gearBestOrderLogisticsModeList = groupModel.logisticsModeList;
                            if (gearBestOrderLogisticsModeList != null && gearBestOrderLogisticsModeList.size() > 0) {
                                // The clicked mode is checked rather than the first one. Its
                                // delivery time and fee replace the group's shown values, so after
                                // the redraw the group row shows this mode's fee.
                                CheckOutLogisticsModeListModel model = gearBestOrderLogisticsModeList.get(childPosition);
                                model.isChecked = true;
                                selectedModeIndex = childPosition;

                                CreateOrderActivity.seletPriceModels.get(orderIndex).selectLogisticsCode = model.logisticsCode;
                                groupModel.groupDeliveryTime = model.deliveryTime;
                                groupModel.groupLogisticsFee = model.logisticsFee;
                            }
                        }
                        notifyDataSetChanged();
                    }
                };
                childHolder.radioButton.setOnClickListener(listener);
                convertView.setOnClickListener(listener);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Keeps a group row's views in the row's tag, so recycled rows skip findViewById.
         */
        class GroupViewHolder {
            RadioButton radioButton ;
            TextView priceView;
            TextView descView;
            View divider;
        }

        /**
         * Keeps a mode row's views, with the remote-fee tip icon in place of the description.
         */
        class ChildViewHolder {
            RadioButton radioButton;
            TextView priceView;
            ImageView tipIcon;
        }
    }
}
