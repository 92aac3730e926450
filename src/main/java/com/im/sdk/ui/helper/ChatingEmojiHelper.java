package com.im.sdk.ui.helper;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.im.sdk.R;
import com.im.sdk.emoji.EmojiProcessHelper;
import com.im.sdk.emoji.Emojicon;
import com.im.sdk.ui.IMEmojiFragment;
import com.im.sdk.ui.helper.adapter.ImEmojiViewPagerAdapter;
import com.im.sdk.utils.SoftKeyBroadManager;
import com.im.sdk.widget.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles emoji panel display and ViewPager setup.
 */
public class ChatingEmojiHelper {

    public View emojiLayout;
    public boolean emojiVisible = false;
    public ViewPager viewPager;
    public CircleIndicator indicator;
    public SoftKeyBroadManager softKeyBoardManager;

    public ChatingEmojiHelper(FragmentActivity activity, SoftKeyBroadManager softKeyBroadManager) {
        this.softKeyBoardManager = softKeyBroadManager;
        viewPager = activity.findViewById(R.id.view_pager_emoji);
        indicator = activity.findViewById(R.id.indicator);
        emojiLayout = activity.findViewById(R.id.ll_emoji);

        // Two pages on each side of the current page stay alive.
        viewPager.setOffscreenPageLimit(2);
        List<Fragment> data = createEmojiFragments();
        ImEmojiViewPagerAdapter adapter = new ImEmojiViewPagerAdapter(
                activity.getSupportFragmentManager(), data);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
    }

    public void showEmoji() {
        if (softKeyBoardManager != null) softKeyBoardManager.hideSoftKeyboard();
        if (emojiLayout != null) {
            emojiLayout.setVisibility(View.VISIBLE);
            emojiVisible = true;
        }
    }

    public void hideEmoji() {
        if (emojiLayout != null) {
            emojiLayout.setVisibility(View.GONE);
            emojiVisible = false;
        }
    }

    public void toggleEmoji() {
        if (emojiVisible) hideEmoji();
        else showEmoji();
    }

    public boolean isEmojiVisible() { return emojiVisible; }

    /**
     * Create Fragment list for emoji ViewPager, one fragment per 24 entries.
     */
    public final List<Fragment> createEmojiFragments() {
        List<Fragment> data = new ArrayList<>();
        ArrayList<Emojicon> lt = new ArrayList<>();
        List<Emojicon> emojiList = buildEmojiList();
        int size = emojiList.size();
        for (int i = 0; i < size; i++) {
            lt.add(emojiList.get(i));
            // A page is emitted at every 24 entries. The buffer is cloned before clear(), because
            // the fragment keeps the list it is given. Any entries left in lt at the end are
            // dropped.
            if (lt.size() % 24 == 0) {
                data.add(IMEmojiFragment.getInstance(
                        (ArrayList<Emojicon>) lt.clone()));
                lt.clear();
            }
        }
        return data;
    }

    /**
     * Build emoji list:
     * - a DEL button is inserted after every 23 emojis
     * - empty entries fill the last page up to 23 entries
     * - always ends with DEL button
     */
    public final List<Emojicon> buildEmojiList() {
        Emojicon[] allEmojis = EmojiProcessHelper.DATA;
        List<Emojicon> emojis = new ArrayList<>();
        int size = allEmojis.length;
        int count = 0;
        for (Emojicon emoji : allEmojis) {
            emojis.add(new Emojicon(emoji));
            count++;
            // After every 23 emojis a DEL entry takes the last slot of the page; the last emoji's
            // page gets its DEL at the end.
            if (count % 23 == 0 && count != size) {
                emojis.add(new Emojicon(R.drawable.im_ic_backspace_black_24dp, ""));
            }
        }
        int remainder = size % 23;
        // Example: 50 emojis gives a remainder of 4, so 19 empty entries fill the last page.
        int padding = remainder != 0 ? 23 - remainder : 0;
        for (int i = 0; i < padding; i++) {
            // Empty placeholder entry
            emojis.add(new Emojicon(0, ""));
        }
        // Always append DEL button at end
        emojis.add(new Emojicon(R.drawable.im_ic_backspace_black_24dp, ""));
        return emojis;
    }
}
