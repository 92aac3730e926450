/*
 * Shows a grid of emoji passed in through its arguments and forwards taps to the hosting activity.
 * getInstance stores the list in the argument Bundle, and initViews reads it back into an
 * eight-column grid adapter. onAttach keeps the host as listener only if it implements
 * OnImMainListener. onItemViewClick treats an item with empty emoji text as a delete key and any
 * other item as an insertion.
 */
package com.im.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.im.sdk.R;
import com.im.sdk.emoji.Emojicon;
import com.im.sdk.intf.OnImMainListener;
import com.im.sdk.ui.adapter.ImEmojiAdapter;
import com.im.sdk.utils.ImUtils;

import java.util.ArrayList;

public class IMEmojiFragment extends Fragment implements ImEmojiAdapter.OnEmojiItemClickListener
{
    public ImEmojiAdapter adapter;
    public RecyclerView emojiList;

    public static final String EXTRA_EMO_JI_LIST = "EMO_JI_LIST";

    public ArrayList<Emojicon> emojis;

    /**
     * Use this instead of the constructor so the list is in the arguments before initViews reads
     * it; arguments also survive the fragment being recreated.
     */
    public static IMEmojiFragment getInstance(ArrayList<Emojicon> emojis)
    {
        IMEmojiFragment fragment = new IMEmojiFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_EMO_JI_LIST, emojis);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.im_fragment_emoji, container, false);
        initViews(v);
        return v;
    }

    public final void initViews(View view)
    {
        emojiList = view.findViewById(R.id.recyclerView);
        adapter = new ImEmojiAdapter(getContext());
        adapter.setOnEmojiItemClickListener(this);
        emojis = getArguments().getParcelableArrayList(EXTRA_EMO_JI_LIST);
        // Eight emoji per row.
        emojiList.setLayoutManager(new GridLayoutManager(getContext(), 8));
        emojiList.setAdapter(adapter);
        adapter.addEmojis(emojis);
    }

    public OnImMainListener listener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof OnImMainListener) {
            // listener stays null when the host doesn't implement the interface, and taps are then
            // ignored.
            listener = (OnImMainListener) context;
        }
    }

    @Override
    public void onItemViewClick(View v, Emojicon item)
    {
        if (listener != null) {
            // Empty emoji text marks the delete entry in the grid.
            if (ImUtils.isEmpty(item.getEmoji())) {
                listener.deletedEmoji();
            } else {
                listener.addEmoji(item);
            }
        }
    }
}
