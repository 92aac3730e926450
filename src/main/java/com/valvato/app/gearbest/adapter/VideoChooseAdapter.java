/*
 * Renders a list of selectable labels whose item class depends on chooseType, colours the selected
 * row, and reports a click either through Handler messages or by passing an event to
 * com.c.a.c_2.a().d. The selection map, keyed by position, is shared with the caller and rewritten
 * on each click so that only the clicked position is true. chooseType has to match the items'
 * class before the list is drawn, because both getView and the click cast items by it.
 */
package com.valvato.app.gearbest.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.event.CategoryEvent;
import com.valvato.app.gearbest.event.VideoChooseEvent;
import com.valvato.app.gearbest.mode.Category;
import com.valvato.app.gearbest.mode.WareModel;
import com.valvato.app.gearbest.mode.WarehousesModel;
import com.valvato.app.gearbest.video.VideoChoice;

import java.util.HashMap;
import java.util.Map;

public class VideoChooseAdapter extends BaseListAdapter {
    private Context context;
    /**
     * Codes 0 to 4 expect VideoChoice, WarehousesModel, String, Category and WareModel items; the
     * default of 1 expects WarehousesModel.
     */
    private int chooseType = 1;
    private Handler handler;
    private Map<Integer, Boolean> selection;

    public VideoChooseAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 选中信息。
     */
    public void setSelection(Map<Integer, Boolean> selection) {
        // The given map is kept, not copied, so clicks write selections back into the caller's
        // map, and null becomes an empty map. This must run before any row is clicked, since
        // onClick writes to selection with no null check.
        if (selection != null) {
            this.selection = selection;
        } else {
            this.selection = new HashMap<>();
        }
    }

    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the row root's layout parameters from XML are not
            // applied; the holder is kept in the tag so a reused convertView skips the lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_choose, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        switch (chooseType) {
            case 0:
                VideoChoice videoItemModel = (VideoChoice) items.get(position);
                // A null item, an empty string or an unknown chooseType leaves the text as set by
                // the previous use of a recycled row.
                if (videoItemModel != null) {
                    String text = videoItemModel.getName();
                    holder.tv_choose.setText(text);
                }
                break;
            case 1:
                WarehousesModel warehousesModel = (WarehousesModel) items.get(position);
                if (warehousesModel != null) {
                    String text = warehousesModel.name_en;
                    holder.tv_choose.setText(text);
                }
                break;
            case 2: {
                String text = (String) items.get(position);
                if (!TextUtils.isEmpty(text)) {
                    holder.tv_choose.setText(text);
                }
                break;
            }
            case 3:
                Category category = (Category) items.get(position);
                if (category != null) {
                    String text = category.cat_name;
                    holder.tv_choose.setText(text);
                }
                break;
            case 4:
                WareModel wareModel = (WareModel) items.get(position);
                if (wareModel != null) {
                    String text = wareModel.cat_name;
                    holder.tv_choose.setText(text);
                }
                break;
            default:
                break;
        }
        // A missing key counts as unselected, so positions absent from the map are drawn gray.
        if (selection != null && Boolean.TRUE.equals(selection.get(position))) {
            holder.tv_choose.setTextColor(context.getResources().getColor(R.color.orenge_f37800));
        } else {
            holder.tv_choose.setTextColor(context.getResources().getColor(R.color.gray_333333));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked position becomes true and every other index below items.size()
                // false. The colours only change when getView next runs for each row.
                selection.put(position, true);
                for (int i = 0; i < items.size(); i++) {
                    if (position != i) {
                        selection.put(i, false);
                    }
                }
                switch (chooseType) {
                    case 0:
                        VideoChoice videoItemModel = (VideoChoice) items.get(position);
                        com.c.a.c_2.a().d(new VideoChooseEvent(videoItemModel, "video_choose"));
                        break;
                    case 1:
                        WarehousesModel model = (WarehousesModel) items.get(position);
                        // Handler messages use chooseType as what: types 1 and 4 carry the model,
                        // and type 2 carries the position. So clicking position 3 in a String list
                        // sends what 2 with obj Integer 3.
                        handler.obtainMessage(1, model).sendToTarget();
                        break;
                    case 2:
                        handler.obtainMessage(2, position).sendToTarget();
                        break;
                    case 3:
                        Category category = (Category) items.get(position);
                        com.c.a.c_2.a().d(new CategoryEvent(category, position, "category_item"));
                        break;
                    case 4:
                        WareModel wareModel = (WareModel) items.get(position);
                        handler.obtainMessage(4, wareModel).sendToTarget();
                        break;
                    default:
                        break;
                }
            }
        });
        return convertView;
    }

    /**
     * Plain holder stored in the row's tag so a recycled convertView reuses its bound text view.
     */
    static class ViewHolder {
        @Bind(R.id.tv_choose)
        TextView tv_choose;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
