/*
 * Grid of emoji icons that grows through addEmojis. A tap on a row reports that row's Emojicon to
 * the optional listener, read at click time. addEmojis never clears the list, so repeated calls
 * append, and the same emoji added twice appears twice.
 */
package com.im.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.im.sdk.R;
import com.im.sdk.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class ImEmojiAdapter extends RecyclerView.Adapter<ImEmojiAdapter.MyViewHolder> {

    public Context context;
    public OnEmojiItemClickListener listener;
    /**
     * Starts empty, so getItemCount returns 0 before any add without a null check.
     */
    public List<Emojicon> emojis = new ArrayList<>();

    public ImEmojiAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    public void addEmojis(List<Emojicon> newEmojis){
        // A null argument throws NullPointerException from ArrayList.addAll.
        emojis.addAll(newEmojis);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MyViewHolder holder = null;
        // Inflating against the parent with attachToRoot false gives the item the parent's layout
        // params and leaves attaching to the RecyclerView.
        holder = new MyViewHolder(
                LayoutInflater.from(context).inflate(R.layout.im_item_emoji, viewGroup, false));
        return holder;
    }

    public void setOnEmojiItemClickListener(OnEmojiItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        final Emojicon emojicon = emojis.get(position);
        // An icon of 0 means no resource. Such a row is cleared of any image and click listener a
        // recycled view had before.
        if(emojicon.getIcon() != 0){
            myViewHolder.emojiView.setImageResource(emojicon.getIcon());
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onItemViewClick(view, emojicon);
                    }
                }
            });
        } else {
            myViewHolder.emojiView.setImageDrawable(null);
            myViewHolder.itemView.setOnClickListener(null);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView emojiView;

        public MyViewHolder(View itemView) {
            super(itemView);
            emojiView = (ImageView) itemView.findViewById(R.id.btnEmoji);
        }
    }

    public interface OnEmojiItemClickListener{

        void onItemViewClick(View itemView,Emojicon emojicon);

    }

}
