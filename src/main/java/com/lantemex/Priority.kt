package com.lantemex

/**
 * Request priority levels; ordinals run from IMMEDIATE (0) to LOW (3).
 */
enum class Priority {
    IMMEDIATE,

    HIGH,

    NORMAL,

    LOW
}
