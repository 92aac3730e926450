/*
 * Shows a header row followed by interest items (ChooseItemModel) that the user toggles on and
 * off. Selection lives on each model as the string "1" or "0". Binding reads it to show or hide
 * the selected overlay, and a click flips it in place and then tells the LanguageSelectListener
 * whether any item is now selected, as computed by hasSelectedItem over the whole list. The header
 * layout depends on the layoutType given to the constructor.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.adapter.base.FooterListAdapter;
import com.valvato.app.gearbest.model.category.bean.ChooseItemModel;
import com.valvato.app.gearbest.support.widget.image.CustomDraweeView;
import com.valvato.app.gearbest.util.LogUtils;

public class ChooseLikeAdapter extends FooterListAdapter {
    private Context context;
    /**
     * 1 selects the soa_like_header2 header layout; any other value selects soa_like_header.
     */
    private int layoutType;
    private LanguageSelectListener listener2;

    /**
     * 选择感兴趣的商品类型构造方法
     */
    public ChooseLikeAdapter(Context context,LanguageSelectListener languageSelectListener,int layoutType){
        this.context = context;
        this.listener2 = languageSelectListener;
        this.layoutType = layoutType;
        // Sets the inherited footerShown flag to false for every instance.
        footerShown = false;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        int layoutID = R.layout.soa_like_header;
        if(layoutType == 1) {
            layoutID= R.layout.soa_like_header2;
        }
        View view = LayoutInflater.from(context).inflate(layoutID,parent,false);
        return new HeaderHolder(view);
    }


    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.bindHeaderViewHolder(holder, position);
    }

    @Override
    public void bindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ChooseItemHolder itemHolder = (ChooseItemHolder)holder;
        // Items are read at position - 1, one behind the adapter position, to account for the
        // header row ahead of them.
        final ChooseItemModel item = (ChooseItemModel)items.get(position -1);
        String img_url = "";
        // For a null item the row keeps whatever it showed before, and its click does nothing.
        if(item!=null){
            img_url = item.getImage();
            if("1".equals(item.getIsSelected())){//改变商品选中状态
                itemHolder.selectedGroup.setVisibility(View.VISIBLE);
            }else{
                itemHolder.selectedGroup.setVisibility(View.GONE);
            }
            // An empty name or image clears whatever a recycled row showed before.
            if(!TextUtils.isEmpty(item.getName())){
                itemHolder.nameView.setText(item.getName());
            }else{
                itemHolder.nameView.setText("");
            }
            if(!TextUtils.isEmpty(img_url)){
                LogUtils.logDebugWithTag("img_url",img_url);
                itemHolder.image.setImage(img_url);
            }else{
                // Glide's clear cancels any pending load into the view as well as removing the old
                // image.
                Glide.with(context).clear(itemHolder.image);
            }
        }
        itemHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(item!=null){
                    // Both checks below compare this value, read before any change, so one click
                    // flips "1" to "0" or "0" to "1" exactly once; any other value is left as is,
                    // though the listener is still told.
                    String isSelected = item.getIsSelected();
                    if("1".equals(isSelected)){
                        itemHolder.selectedGroup.setVisibility(View.GONE);
                        item.setIsSelected("0");
                    }
                    if("0".equals(isSelected)){
                        itemHolder.selectedGroup.setVisibility(View.VISIBLE);
                        item.setIsSelected("1");
                    }
                    if(listener2!=null) {
                        listener2.onItemClick(hasSelectedItem());
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.soa_item_choose_like,parent,false);
        return new ChooseItemHolder(view);
    }

    /**
     * Returns true at the first item whose flag is "1"; null entries are skipped, and a null or
     * empty list gives false.
     */
    public  boolean hasSelectedItem(){
        boolean result = false;
        if(items!=null&&items.size()>0){
            for (int i = 0; i < items.size(); i++) {
                ChooseItemModel item = (ChooseItemModel)items.get(i);
                if(item!=null) {
                    if ("1".equals(item.getIsSelected())) {
                        result = true;
                        return result;
                    }
                }
            }
        }
        return result;
    }


    /**
     * Holds the views of one interest cell; container is the click target and selectedGroup is the
     * overlay shown while the item is selected.
     */
    public class ChooseItemHolder extends RecyclerView.ViewHolder{
        public ConstraintLayout container;
        public Group selectedGroup;
        public CustomDraweeView image;
        public TextView nameView;

        public ChooseItemHolder(View itemView) {
            super(itemView);
            selectedGroup = (Group)itemView.findViewById(R.id.gp_like_selected);
            image = (CustomDraweeView)itemView.findViewById(R.id.iv_category);
            nameView = (TextView)itemView.findViewById(R.id.tv_interest_name);
            container = (ConstraintLayout)itemView.findViewById(R.id.fl_container);
        }
    }
public class HeaderHolder extends RecyclerView.ViewHolder{
    public TextView title;
    public HeaderHolder(View itemView) {
        super(itemView);
        title =(TextView)itemView.findViewById(R.id.tips_choose_user_like);
    }
}
}
