/*
 * Source-only annotation limiting an int to the three TYPE_POSITION constants, so lint can flag
 * any other value passed where it is used.
 */
package com.im.sdk.widget.bubble;

import static com.im.sdk.widget.bubble.Constants.TYPE_POSITION_CENTER;
import static com.im.sdk.widget.bubble.Constants.TYPE_POSITION_LEFT;
import static com.im.sdk.widget.bubble.Constants.TYPE_POSITION_RIGHT;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({TYPE_POSITION_LEFT, TYPE_POSITION_CENTER, TYPE_POSITION_RIGHT})
@Retention(RetentionPolicy.SOURCE)
public @interface PositionType {
}
