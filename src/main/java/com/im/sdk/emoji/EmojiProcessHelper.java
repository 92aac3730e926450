package com.im.sdk.emoji;

import com.im.sdk.R;

/**
 * The emojis of the chat's emoji panel; each types its Unicode character.
 */
public final class EmojiProcessHelper {
    public static final Emojicon[] DATA = {
            new Emojicon(R.drawable.im_emoji_01, "\uD83D\uDE00"),
            new Emojicon(R.drawable.im_emoji_02, "\uD83D\uDE01"),
            new Emojicon(R.drawable.im_emoji_03, "\uD83D\uDE02"),
            new Emojicon(R.drawable.im_emoji_04, "\uD83D\uDE03"),
            new Emojicon(R.drawable.im_emoji_05, "\uD83D\uDE04"),
            new Emojicon(R.drawable.im_emoji_06, "\uD83D\uDE05"),
            new Emojicon(R.drawable.im_emoji_07, "\uD83D\uDE06"),
            new Emojicon(R.drawable.im_emoji_08, "\uD83D\uDE09"),
            new Emojicon(R.drawable.im_emoji_09, "\uD83D\uDE0A"),
            new Emojicon(R.drawable.im_emoji_10, "\uD83D\uDE0B"),
            new Emojicon(R.drawable.im_emoji_11, "\uD83D\uDE0E"),
            new Emojicon(R.drawable.im_emoji_12, "\uD83D\uDE0D"),
            new Emojicon(R.drawable.im_emoji_13, "\uD83D\uDE18"),
            new Emojicon(R.drawable.im_emoji_14, "\uD83D\uDE17"),
            new Emojicon(R.drawable.im_emoji_15, "\uD83D\uDE19"),
            new Emojicon(R.drawable.im_emoji_16, "\uD83D\uDE1A"),
            new Emojicon(R.drawable.im_emoji_17, "\uD83D\uDE42"),
            new Emojicon(R.drawable.im_emoji_18, "\uD83E\uDD17"),
            new Emojicon(R.drawable.im_emoji_19, "\uD83E\uDD14"),
            new Emojicon(R.drawable.im_emoji_20, "\uD83D\uDE10"),
            new Emojicon(R.drawable.im_emoji_21, "\uD83D\uDE11"),
            new Emojicon(R.drawable.im_emoji_22, "\uD83D\uDE36"),
            new Emojicon(R.drawable.im_emoji_23, "\uD83D\uDE44"),
            new Emojicon(R.drawable.im_emoji_24, "\uD83D\uDE0F"),
            new Emojicon(R.drawable.im_emoji_25, "\uD83D\uDE23"),
            new Emojicon(R.drawable.im_emoji_26, "\uD83D\uDE25"),
            new Emojicon(R.drawable.im_emoji_27, "\uD83D\uDE2E"),
            new Emojicon(R.drawable.im_emoji_28, "\uD83E\uDD10"),
            new Emojicon(R.drawable.im_emoji_29, "\uD83D\uDE2F"),
            new Emojicon(R.drawable.im_emoji_30, "\uD83D\uDE2A"),
            new Emojicon(R.drawable.im_emoji_31, "\uD83D\uDE2B"),
            new Emojicon(R.drawable.im_emoji_32, "\uD83D\uDE34"),
            new Emojicon(R.drawable.im_emoji_33, "\uD83D\uDE0C"),
            new Emojicon(R.drawable.im_emoji_34, "\uD83D\uDE1B"),
            new Emojicon(R.drawable.im_emoji_35, "\uD83D\uDE1C"),
            new Emojicon(R.drawable.im_emoji_36, "\uD83D\uDE1D"),
            new Emojicon(R.drawable.im_emoji_37, "\uD83D\uDE12"),
            new Emojicon(R.drawable.im_emoji_38, "\uD83D\uDE13"),
            new Emojicon(R.drawable.im_emoji_39, "\uD83D\uDE14"),
            new Emojicon(R.drawable.im_emoji_40, "\uD83D\uDE15"),
            new Emojicon(R.drawable.im_emoji_41, "\uD83D\uDE43"),
            new Emojicon(R.drawable.im_emoji_42, "\uD83D\uDE32"),
            new Emojicon(R.drawable.im_emoji_43, "\uD83D\uDE41"),
            new Emojicon(R.drawable.im_emoji_44, "\uD83D\uDE16"),
            new Emojicon(R.drawable.im_emoji_45, "\uD83D\uDE1E"),
            new Emojicon(R.drawable.im_emoji_46, "\uD83D\uDC4D")
    };
}
