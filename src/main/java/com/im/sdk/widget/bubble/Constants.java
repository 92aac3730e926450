/*
 * Integer codes for the bubble's arrow side (0–3) and arrow position (256–258).
 */
package com.im.sdk.widget.bubble;

public interface Constants {
    int TYPE_BUBBLE_START = 0;
    int TYPE_BUBBLE_END = 2;
    int TYPE_BUBBLE_TOP = 1;
    int TYPE_BUBBLE_BOTTOM = 3;

    int TYPE_POSITION_LEFT = 256;
    int TYPE_POSITION_CENTER = 257;
    int TYPE_POSITION_RIGHT = 258;
}
