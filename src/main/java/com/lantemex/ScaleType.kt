package com.lantemex

/**
 * Scale modes, each carrying nativeInt equal to its declaration position.
 */
enum class ScaleType(val nativeInt: Int = 0) {
    FIT_CENTER(0),

    CENTER_INSIDE(1),

    CENTER_CROP(2),

    CIRCLE_CROP(3),
}
