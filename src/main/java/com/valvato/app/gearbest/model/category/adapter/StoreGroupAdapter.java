/*
 * Backs an animated expandable list of store groups, where each StoreGroupModel holds its children
 * in buckets.shopGroup2. getGroupView binds the group rows and applies each group's isOpen flag by
 * expanding or collapsing that group in the list, so setExpandableListView must be called before
 * rows are drawn. getRealChildView binds the child rows through bindChild. One selection key,
 * shared by groups and children, is kept in selectionMap; tapping a group name or a child stores
 * its key and redraws every row, so only rows with that key appear selected. Arrow taps are only
 * forwarded to the listener, and the adapter never changes isOpen itself.
 */
package com.valvato.app.gearbest.model.category.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.category.bean.StoreGroupModel;
import com.valvato.app.gearbest.support.widget.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreGroupAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private OnChildClickListener childClickListener;
    private OnGroupArrowClickListener arrowClickListener;
    private OnGroupNameClickListener groupNameListener;

    private Context context;
    private List<StoreGroupModel> groups;
    private AnimatedExpandableListView expandableListView;

    public StoreGroupAdapter(Context context) {
        this.context = context;
        groups = new ArrayList<>();
    }

    static class GroupHolder {
        @BindView(R.id.tv_group_name)
        TextView tvGroupName;
        @BindView(R.id.iv_down)
        ImageView ivDown;

        GroupHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ChildHolder {
        @BindView(R.id.iv_check)
        ImageView ivCheck;
        @BindView(R.id.tv_child)
        TextView tvChild;
        @BindView(R.id.rl_child)
        RelativeLayout rlChild;

        ChildHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds at most one entry, under "select": the key of the last tapped group or child. Because
     * groups and children share it, a group and a child with equal keys both show as selected.
     */
    private Map<String, Integer> selectionMap = new HashMap<>();

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private void bindChild(final StoreGroupModel group, int position, ChildHolder holder) {
        final StoreGroupModel child = group.buckets.shopGroup2.get(position);
        holder.tvChild.setText(child.groupName);
        // With no entry stored yet, every child renders unselected.
        if (selectionMap.containsKey("select") && selectionMap.get("select") == child.key) {
            holder.tvChild.setSelected(true);
        } else {
            holder.tvChild.setSelected(false);
        }
        holder.rlChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childClickListener != null) {
                    childClickListener.onChildClick(child);
                }
                // The key is stored after the listener runs, and notifyDataSetChanged redraws all
                // rows so the previously selected row loses its highlight.
                selectionMap.put("select", child.key);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).buckets.shopGroup2.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they identify a slot in the list rather than a particular
        // store group.
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        // setGroups can store null; here that counts as zero groups.
        if (groups == null) {
            return 0;
        } else {
            return groups.size();
        }
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        GroupHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_store_group, null);
            holder = new GroupHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }
        // Clamps an out-of-range position to the last group; for example, position 5 with 3 groups
        // binds groups.get(2).
        final StoreGroupModel group = groups.get(groupPosition < groups.size() ? groupPosition : groups.size() - 1);
        // The arrow is hidden when the group has no children or its isShow flag is 0.
        if (group.buckets.shopGroup2.size() == 0 || group.isShow == 0) {
            //不包含二级分类
            holder.ivDown.setVisibility(View.GONE);
        } else {
            holder.ivDown.setVisibility(View.VISIBLE);
        }
        if (selectionMap.containsKey("select") && selectionMap.get("select") == group.key) {
            holder.tvGroupName.setSelected(true);
        } else {
            holder.tvGroupName.setSelected(false);
        }
        // Each bind forces the list's expansion to match isOpen, so a group the list opened by
        // itself is collapsed again on the next redraw unless isOpen is 1. This needs
        // expandableListView to be set.
        if (group.isOpen == 1) {
            holder.ivDown.setImageResource(R.drawable.arrow_tiny_up);
            expandableListView.expandGroup(groupPosition);
        } else {
            holder.ivDown.setImageResource(R.drawable.arrow_tiny_down);
            expandableListView.collapseGroup(groupPosition);
        }
        holder.tvGroupName.setText(group.groupName);
        holder.tvGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupNameListener != null) {
                    groupNameListener.onGroupClick(group);
                }
                selectionMap.put("select", group.key);
                notifyDataSetChanged();
            }
        });
        holder.ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrowClickListener != null) {
                    // Only the position is forwarded; updating isOpen and redrawing is left to the
                    // listener.
                    arrowClickListener.onArrowClick(groupPosition);
                }
            }
        });

        return view;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ChildHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_store_child, null);
            holder = new ChildHolder(view);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }
        StoreGroupModel group = groups.get(groupPosition);
        // When a null group sits at this position, the recycled view is returned with its old
        // content.
        if (group != null) {
            bindChild(group, childPosition, holder);
        }
        return view;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        int position = groupPosition;
        // Same clamp as in getGroupView: position 5 with 3 groups counts the children of
        // groups.get(2).
        if (groupPosition >= groups.size()) {
            position = groups.size() - 1;
        }
        return groups.get(position).buckets.shopGroup2.size();
    }

    /**
     * Group rows plus the children of expanded groups, e.g. 4 groups and 3 open children give
     * 7.
     */
    public int getFlatItemCount() {
        int count = groups.size();
        for (StoreGroupModel group : groups) {
            // Counts only groups whose model flag isOpen is 1, not the list's actual expanded
            // state.
            if (group.isOpen == 1) {
                count += group.buckets.shopGroup2.size();
            }
        }
        return count;
    }

    public void setGroups(List<StoreGroupModel> groups) {
        // Stored as given, with no redraw; rows change only after a later notifyDataSetChanged.
        this.groups = groups;
    }

    public void setChildClickListener(OnChildClickListener listener) {
        childClickListener = listener;
    }

    public void setArrowClickListener(OnGroupArrowClickListener listener) {
        arrowClickListener = listener;
    }

    public void setGroupNameClickListener(OnGroupNameClickListener listener) {
        groupNameListener = listener;
    }

    /**
     * Required by getGroupView, which expands and collapses groups through it.
     */
    public void setExpandableListView(AnimatedExpandableListView expandableListView) {
        this.expandableListView = expandableListView;
    }

    public interface OnChildClickListener {
        void onChildClick(StoreGroupModel group);
    }

    public interface OnGroupArrowClickListener {
        void onArrowClick(int postion);
    }

    public interface OnGroupNameClickListener {
        void onGroupClick(StoreGroupModel name);
    }
}
