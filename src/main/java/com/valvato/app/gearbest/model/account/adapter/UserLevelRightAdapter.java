/*
 * Shows a row of level rights, each an icon resource and a title taken from a UserRightModel.
 * setItems replaces the list and redraws everything. onCreateViewHolder fixes each item's width to
 * a share of the screen, and onBindViewHolder copies one model into its row.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.model.account.bean.UserRightModel;

import java.util.List;

public class UserLevelRightAdapter extends RecyclerView.Adapter<UserLevelRightAdapter.UserLevelRightHolder> {
    private List<UserRightModel> items;
    private Context context;
    private LayoutInflater inflater;

    public UserLevelRightAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public void onBindViewHolder(UserLevelRightHolder holder, int position) {
        // Reads from the list given to setItems, which is held as passed, so later changes to that
        // list show after the next redraw.
        UserRightModel model = this.items.get(position);
        holder.ivRightPic.setImageResource(model.rightIconId);
        holder.tvRightName.setText(model.rightTitle);
    }

    @Override
    public UserLevelRightHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_user_level_right, parent, false);
        UserLevelRightHolder holder = new UserLevelRightHolder(view);
        int screenWidth = GearbestUtil.getScreenWidth(context);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Each item is screen width / 3.5 wide, so three and a half items fit across. Example:
        // 1080 px gives 308 px once the cast drops the fraction.
        layoutParams.width = (int) (screenWidth / 3.5);
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    public void setItems(List<UserRightModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class UserLevelRightHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_right_pic)
        ImageView ivRightPic;
        @BindView(R.id.tv_title)
        TextView tvRightName;

        public UserLevelRightHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Tags the view with its holder, for code that has only the view.
            view.setTag(this);
        }

    }

}
