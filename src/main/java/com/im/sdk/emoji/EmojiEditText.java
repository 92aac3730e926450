package com.im.sdk.emoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input box of the chat; the emojis of the panel are typed into it as their text.
 */
public class EmojiEditText extends AppCompatEditText {

    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The text to send.
     */
    public CharSequence getConvertText() {
        return getText() != null ? getText().toString() : "";
    }
}
