/*
 * Draws a level track in which each real row is one level: two half progress bars, the level icon
 * and, on the user's current level, an award badge and the avatar. Spacer rows frame the list at
 * both ends. getItemViewType marks them as type 1, onCreateViewHolder makes them narrower, and
 * onBindViewHolder hides all their views. Each real row compares its thresholds with the previous
 * row's growthMin, so items must be set through setItems before binding.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.account.bean.UserLineModel;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.support.widget.image.ImageUrlUtils;

import java.util.List;

public class UserLevelLineAdapter extends RecyclerView.Adapter<UserLevelLineAdapter.UserLevelLineHolder> {
    private List<UserLineModel> items;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Award icons indexed by titleId minus one, so titleId 1 to 5 selects entries 0 to 4.
     */
    public Integer[] levelIcons = {
            R.drawable.new_users30,
            R.drawable.citizens30,
            R.drawable.nobles30,
            R.drawable.aristocrats30,
            R.drawable.royalty30};
    /**
     * Set through setOnItemClickListener; rows ignore clicks while it is null.
     */
    public OnItemClickListener clickListener;
    public interface OnItemClickListener {
        void onItemClick(View itemView, View view, int position);
    }
    public UserLevelLineAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void onBindViewHolder(final UserLevelLineHolder holder, final int position) {
        final UserLineModel model = items.get(position);
        // first and last items are spacers
        if (position>0&&position< this.items.size()-1) {

            int idLeft = model.iconLeftId;
            int progress = model.progress;
            int growthMin = model.growthMin;
            int growthMax = model.growthMax;
            int levelId = model.userLevelId;
            int titleId = model.titleId;
            String iconUrl = model.iconUrl;
            // halfway between the previous level's threshold and this one
            int i = (growthMin - this.items.get(position - 1).growthMin) / 2 + this.items.get(position - 1).growthMin;
            LogUtils.logDebugWithTag("UserLineModel","progress-->"+progress+"--gowthMin-->"+growthMin+"--growthMax-->"+growthMax+"--position-->"+position+"--levelId-->"+levelId+"--i-->"+i);
            if (idLeft == 0) {
                holder.ivLeft.setVisibility(View.GONE);
            } else {
                LogUtils.logDebugWithTag("iconLeftId",idLeft);
                holder.ivLeft.setVisibility(View.VISIBLE);
                holder.ivLeft.setImageResource(idLeft);
            }
            // Past this level's threshold, the left half is full and the right half fills toward
            // half of growthMax. At or below the threshold, the right half is empty and the left
            // half fills only after the midpoint i.
            if (progress > growthMin) {

                holder.progressBarLeft.setMax(100);
                holder.progressBarLeft.setProgress(100);
                if (progress >= growthMax / 2) {
                    holder.progressBarRight.setMax(100);
                    holder.progressBarRight.setProgress(100);
                } else {
                    // Example: growthMax 1000 and progress 400 give a bar of 400 out of 500; at
                    // 500 or more, the first branch shows the bar full.
                    holder.progressBarRight.setMax(growthMax / 2);
                    holder.progressBarRight.setProgress(progress);
                }
            } else {
                holder.progressBarRight.setMax(100);
                holder.progressBarRight.setProgress(0);
                if (progress <= i) {
                    holder.progressBarLeft.setMax(100);
                    holder.progressBarLeft.setProgress(0);
                } else {
                    // With growthMin 300 and i 200, progress 250 shows 250 of 300. The bar's range
                    // starts at zero, so progress 201 already fills about two thirds.
                    holder.progressBarLeft.setMax(growthMin);
                    holder.progressBarLeft.setProgress(progress);
                }
            }
            holder.ivAward.setVisibility(View.GONE);
            // Position 1 is the first real row, so a row is the user's current level when
            // userLevelId equals its position minus one; only that row shows the badge and the
            // avatar.
            if (levelId == (position - 1)) {
                if (titleId>=1&&titleId<=5) {
                    holder.ivAward.setImage(levelIcons[titleId-1]);
                    holder.ivAward.setVisibility(View.VISIBLE);
                }else{
                    holder.ivAward.setVisibility(View.GONE);
                }
                // A remote avatar URL is formatted by ImageUrlUtils, shown, and stored under
                // prefs_avatar; without one, the bundled default avatar is shown.
                if (!StringUtils.isBlankOrNull(iconUrl)) {
                    LogUtils.logDebug("iv_header a:"+iconUrl);
                    iconUrl = ImageUrlUtils.formatImageUrl(iconUrl);
                    LogUtils.logDebug("iv_header a1:"+iconUrl);
                    holder.ivHeader.setVisibility(View.VISIBLE);
                    holder.ivHeader.setImage(iconUrl);
                    AppPrefs.saveStringPref(context, "prefs_avatar",iconUrl);
                } else {
                    holder.ivHeader.setImage(R.drawable.avatar_header);
                    holder.ivHeader.setVisibility(View.VISIBLE);
                }
            }else{
                holder.ivHeader.setVisibility(View.GONE);
                holder.ivAward.setVisibility(View.GONE);
            }
            // Rows 1 and size-2 show no bar, row 2 keeps only its right half, and row size-3 keeps
            // only its left half. With five items, row 2 is also size-3 and shows both halves.
            if (position == 1 || position == 2 || position == this.items.size() - 2 || position == this.items.size() - 3) {
                holder.progressBarLeft.setVisibility(View.GONE);
                holder.progressBarRight.setVisibility(View.GONE);
                if (position == 2) {
                    holder.progressBarRight.setVisibility(View.VISIBLE);
                }
                if (position == this.items.size() - 3) {
                    holder.progressBarLeft.setVisibility(View.VISIBLE);
                }
            } else {
                holder.progressBarRight.setVisibility(View.VISIBLE);
                holder.progressBarLeft.setVisibility(View.VISIBLE);
            }
            // The listener captures this bind's position and passes the level icon as the clicked
            // view; it is replaced on every bind, so a recycled view reports its new row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(holder.itemView, holder.ivLeft, position);
                    }
                }
            });
        } else {
            // Spacer rows carry no content, so every view is hidden, including any a recycled real
            // row had shown.
            holder.progressBarLeft.setVisibility(View.GONE);
            holder.progressBarRight.setVisibility(View.GONE);
            holder.ivLeft.setVisibility(View.GONE);
            holder.ivHeader.setVisibility(View.GONE);
            holder.ivAward.setVisibility(View.GONE);
        }
    }

    @Override
    public UserLevelLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_user_level_line, parent, false);
        UserLevelLineHolder holder = new UserLevelLineHolder(view);
        int screenWidth = GearbestUtil.getScreenWidth(context);
        // Rows split the screen width, minus 20 dp of margin on each side, into four. Example:
        // 1080 px at 3 px per dp gives (1080 - 120) / 4 = 240 px, and spacers get 240 / 2 + 60 =
        // 180 px.
        int i = screenWidth - GearbestUtil.dpToPx(context, 20.0F) * 2;
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = i / 4;
        // edge spacers take half an item's width plus the margin
        if (viewType == 1) {
            layoutParams.width = layoutParams.width / 2 + GearbestUtil.dpToPx(context, 20.0F);
        }
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    public void setItems(List<UserLineModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = super.getItemViewType(position);
        // Type 1 marks the first and last entries as spacers; other positions keep the default
        // type, so onCreateViewHolder can size the two kinds apart.
        if (position==0||position==items.size()-1){
            return 1;
        }
        return itemViewType;
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        clickListener = mListener;
    }

    class UserLevelLineHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progressbar_left)
        ProgressBar progressBarLeft;
        @BindView(R.id.progressbar_right)
        ProgressBar progressBarRight;
        @BindView(R.id.iv_level_left)
        ImageView ivLeft;
        @BindView(R.id.iv_header)
        CustomDraweeView ivHeader;
        @BindView(R.id.iv_user_award)
        CustomDraweeView ivAward;

        public UserLevelLineHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Tags the row view with its holder, so code holding only the view can get the holder
            // back.
            view.setTag(this);
        }
    }
}
