/*
 * Backs a single-choice list whose rows show a name and a check mark, for one of five item kinds
 * picked by mode. getView reuses rows through the view tag, reads the label from the item cast to
 * the mode's type, and styles the row from the shared selectedMap. A click marks only that
 * position and reports the choice, over EventBus for modes 0 and 3 or as a Handler message for
 * modes 1, 2 and 4. setSelectedMap must be called before rows are drawn.
 */
package com.valvato.app.gearbest.model.community.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.BaseListAdapter;
import com.valvato.app.gearbest.model.category.bean.Category;
import com.valvato.app.gearbest.model.community.bean.VideoCategory;
import com.valvato.app.gearbest.model.home.bean.WareModel;
import com.valvato.app.gearbest.model.home.bean.WarehousesModel;
import com.valvato.app.gearbest.support.events.CategoryEvent;
import com.valvato.app.gearbest.support.events.VideoEvent;

import de.greenrobot.event.EventBus;

public class VideoSelectAdapter extends BaseListAdapter {
    /**
     * Defaults to 1, so without a call to setMode the items are cast to WarehousesModel.
     */
    private int mode = 1;
    private Context context;
    private Handler handler;
    /**
     * Stays null until setSelectedMap runs, and getView reads it for every row.
     */
    private SparseBooleanArray selectedMap;

    public VideoSelectAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its holder stored as the tag only when there is no view to
        // reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.soa_item_video_choose_old, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each case casts the item to its own type, so a mismatched list throws
        // ClassCastException. A mode outside 0 to 4 sets no text and leaves a reused row's old
        // label.
        switch (mode) {
            case 0:
                VideoCategory videoCategory = (VideoCategory) items.get(position);
                if (videoCategory != null) {
                    final String catName = videoCategory.getCat_name();
                    viewHolder.tv_choose.setText(catName);
                }
                break;
            case 1:
                WarehousesModel warehousesModel = (WarehousesModel) items.get(position);
                if (warehousesModel != null) {
                    final String nameEn = warehousesModel.name_en;
                    viewHolder.tv_choose.setText(nameEn);
                }
                break;
            case 2:
                final String videoCovers = (String) items.get(position);
                if (!TextUtils.isEmpty(videoCovers)) {
                    viewHolder.tv_choose.setText(videoCovers);
                }
                break;
            case 3:
                Category category = (Category) items.get(position);
                if (category != null) {
                    final String catName = category.cat_name;
                    viewHolder.tv_choose.setText(catName);
                }
                break;
            case 4:
                WareModel wareModel = (WareModel) items.get(position);
                if (wareModel != null) {
                    final String catName = wareModel.cat_name;
                    viewHolder.tv_choose.setText(catName);
                }
                break;

        }

        // SparseBooleanArray returns false for positions never stored, so rows start out
        // unselected.
        if (selectedMap.get(position)) {
            //已经选中
            viewHolder.tv_choose.setTextColor(context.getResources().getColor(R.color.orange_yellow));
            viewHolder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_choose.setTextColor(context.getResources().getColor(R.color.black_1));
            viewHolder.ivSelected.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets this position true and every other index below items.size() false. For
                // example, with three items and a click on row 1, the map becomes 0 false, 1 true,
                // 2 false. The new styling appears when getView runs for each row again.
                selectedMap.put(position, true);
                for (int i = 0; i < items.size(); i++) {
                    if (position != i) {
                        selectedMap.put(i, false);
                    }
                }
                switch (mode) {
                    case 0:
                        VideoCategory videoCategory = (VideoCategory) items.get(position);
                        //分类选择
                        EventBus.getDefault().post(new VideoEvent(videoCategory, "video_choose"));
                        break;
                    case 1:
                        WarehousesModel warehousesModel = (WarehousesModel) items.get(position);
                        // The message's what value equals the mode. Modes 1 and 4 carry the item
                        // as obj, while mode 2 carries only the boxed position.
                        handler.obtainMessage(1, warehousesModel).sendToTarget();
                        break;
                    case 2:
                        handler.obtainMessage(2, Integer.valueOf(position)).sendToTarget();
                        break;
                    case 3:
                        Category category = (Category) items.get(position);
                        EventBus.getDefault().post(new CategoryEvent(category, position, "category_item"));
                        break;
                    case 4:
                        WareModel wareModel = (WareModel) items.get(position);
                        handler.obtainMessage(4, wareModel).sendToTarget();
                        break;
                }
            }
        });
        return convertView;
    }

    /**
     * A null argument becomes an empty map, so every row shows unselected. A non-null map is kept
     * by reference, so clicks also change the caller's map.
     */
    public void setSelectedMap(SparseBooleanArray selectedMap) {
        if (selectedMap != null) {
            this.selectedMap = selectedMap;
        } else {
            this.selectedMap = new SparseBooleanArray();
        }
    }

    /**
     * There is no range check, because the value only picks a switch case in getView and in the
     * click handler.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    static class ViewHolder {
        @BindView(R.id.tv_choose)
        TextView tv_choose;
        @BindView(R.id.iv_selected)
        ImageView ivSelected;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
