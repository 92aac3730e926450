/*
 * Feeds a two-level expandable filter list in which each group is a RefineModel and its children
 * are the RefineItemModel entries in that model's child list. Groups with refineType 1 show their
 * attrName and list children by attrValueKey. Any other type shows the localized category title
 * and lists children by catName. Tapping a child flips its select flag between "1" and "0", keeps
 * the group's seletList in step, and refreshes everything so the group header shows the new joined
 * selection. Tapping a group only forwards its position to the OnGroupSelectListener, and the
 * isOpened flag is only ever read here, never written.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.category.bean.RefineItemModel;
import com.valvato.app.gearbest.model.category.bean.RefineModel;
import com.valvato.app.gearbest.support.widget.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private Context context;
    /**
     * Starts empty and is later replaced by the list passed to setRefineModels, so selection
     * changes made by the click handlers land directly in the caller's models.
     */
    private List<RefineModel> refineModels;
    private OnGroupSelectListener listener;

    public CategoryFilterAdapter(Context context) {
        this.context = context;
        this.refineModels = new ArrayList<>();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes the group's child list is non-null; valid child positions are bounded by
        // getRealChildrenCount.
        return refineModels.get(groupPosition).child.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return refineModels.get(groupPosition).child.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return refineModels.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The null check covers setRefineModels(null); the other accessors index refineModels
        // directly and assume it is non-null.
        return refineModels == null ? 0 : refineModels.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // Reuses a recycled row when one is offered and takes its GroupHolder from the view tag,
        // so each group row is inflated and bound only once.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_filter_select, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        RefineModel refineModel = refineModels.get(position);
        // The arrow follows the model's own isOpened flag, not the isExpanded argument, so whoever
        // opens or closes groups must keep that flag current.
        if (refineModel.isOpened) {
            holder.ivArrow.setImageResource(R.drawable.arrow_tiny_up);
        } else {
            holder.ivArrow.setImageResource(R.drawable.arrow_tiny_down);
        }
        // Attribute groups never show the divider. A category group shows it only while closed and
        // only when it is not the sole group in the list.
        if (refineModel.refineType == 1) {
            holder.tvFilterTitle.setText(refineModel.attrName);
            holder.tvDivide.setVisibility(View.GONE);
        } else {
            holder.tvFilterTitle.setText(context.getResources().getString(R.string.navigation_category));
            if (refineModel.isOpened) {
                holder.tvDivide.setVisibility(View.GONE);
            } else {
                holder.tvDivide.setVisibility(refineModels.size() == 1 ? View.GONE : View.VISIBLE);
            }
        }
        List<String> list = refineModel.seletList;
        // Joins the selected names by trimming the brackets from List.toString; for example,
        // ["Red", "Blue"] becomes "[Red, Blue]" and then "Red, Blue".
        if (list.size() > 0) {
            String text = list.toString();
            holder.tvSelectname.setText(text.substring(1, text.length() - 1));
        } else {
            holder.tvSelectname.setText("");
        }
        // The listener is set again on every bind because it captures position, and this replaces
        // any listener left on a recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupSelect(position);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_filter_child_view, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        RefineModel refineModel = refineModels.get(groupPosition);
        // Branches on the same refineType test that getGroupView uses, so a group's header and its
        // children always use the same naming field.
        if (refineModel != null) {
            if (refineModel.refineType == 1) {
                bindRefineChild(refineModel, childPosition, holder);
            } else {
                bindCategoryChild(refineModel, childPosition, holder);
            }
        }
        return convertView;
    }

    private void bindRefineChild(final RefineModel refineModel, int childPosition, ChildHolder holder) {
        final RefineItemModel item = refineModel.child.get(childPosition);
        holder.tvChildName.setText(item.attrValueKey);
        // Only the exact string "1" counts as selected; "0", null or any other value shows the box
        // unchecked.
        if ("1".equals(item.select)) {
            holder.cbChildCheck.setChecked(true);
        } else {
            holder.cbChildCheck.setChecked(false);

        }
        holder.rlChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting removes the key by value. Selecting adds it only if it is absent, so
                // seletList never holds duplicates, and when another item has already put the same
                // key there, the tap changes nothing.
                if ("1".equals(item.select)) {
                    item.select = "0";
                    refineModel.seletList.remove(item.attrValueKey);
                } else if (!refineModel.seletList.contains(item.attrValueKey)) {
                    refineModel.seletList.add(item.attrValueKey);
                    item.select = "1";
                }
                // A full refresh is needed because the group header's summary text, not just this
                // row, depends on seletList.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Mirrors bindRefineChild but uses catName both as the displayed label and as the value stored
     * in seletList.
     */
    private void bindCategoryChild(final RefineModel refineModel, int childPosition, ChildHolder holder) {
        final RefineItemModel item = refineModel.child.get(childPosition);
        holder.tvChildName.setText(item.catName);
        if ("1".equals(item.select)) {
            holder.cbChildCheck.setChecked(true);
        } else {
            holder.cbChildCheck.setChecked(false);

        }
        holder.rlChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(item.select)) {
                    item.select = "0";
                    refineModel.seletList.remove(item.catName);
                } else if (!refineModel.seletList.contains(item.catName)) {
                    refineModel.seletList.add(item.catName);
                    item.select = "1";
                }
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public List<RefineModel> getRefineModels() {
        // When the field is null, this returns a fresh empty list, so anything a caller adds to
        // that list is not seen by the adapter.
        return refineModels == null ? new ArrayList<RefineModel>() : refineModels;
    }

    public void setRefineModels(List<RefineModel> refineModels) {
        // Does not call notifyDataSetChanged, so the caller has to refresh the list after swapping
        // in new models.
        this.refineModels = refineModels;
    }

    static class GroupHolder {
        @BindView(R.id.tv_filter_item_name)
        TextView tvFilterTitle;
        @BindView(R.id.tv_filter_child_select_item)
        TextView tvSelectname;
        @BindView(R.id.tv_divide)
        TextView tvDivide;
        @BindView(R.id.iv_filter_arrow_down)
        ImageView ivArrow;

        GroupHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    static class ChildHolder {
        @BindView(R.id.show_refine_sub_checkbox)
        CheckBox cbChildCheck;
        @BindView(R.id.tv_filter_child_name)
        TextView tvChildName;
        @BindView(R.id.rl_child)
        RelativeLayout rlChild;

        ChildHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Holds a single listener; passing null turns off the group-click forwarding in getGroupView.
     */
    public void setOnGroupSelectListener(OnGroupSelectListener listener) {
        this.listener = listener;
    }

    public interface OnGroupSelectListener {
        void onGroupSelect(int groupPosition);
    }
}
