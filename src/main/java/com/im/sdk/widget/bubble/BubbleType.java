package com.im.sdk.widget.bubble;

import static com.im.sdk.widget.bubble.Constants.TYPE_BUBBLE_BOTTOM;
import static com.im.sdk.widget.bubble.Constants.TYPE_BUBBLE_END;
import static com.im.sdk.widget.bubble.Constants.TYPE_BUBBLE_START;
import static com.im.sdk.widget.bubble.Constants.TYPE_BUBBLE_TOP;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消息类型
 */
@IntDef({TYPE_BUBBLE_START, TYPE_BUBBLE_END, TYPE_BUBBLE_TOP, TYPE_BUBBLE_BOTTOM})
@Retention(RetentionPolicy.SOURCE)
public @interface BubbleType {

}
