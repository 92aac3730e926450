package com.lantemex

/**
 * Selects which form of a loaded image is written to disk: the source data, the decoded result,
 * both, neither, or a choice left to the loader.
 */
enum class DiskCacheStrategy {
    /** 缓存远程数据的所有版本  */
     ALL,

    /** 不在磁盘上缓存任何内容  */
    NONE,

    /** 只在磁盘上缓存原始的、未修改的数据  */
    DATA,

    /** 仅在磁盘上缓存解码、修改的图像资源  */
    RESOURCE,

    /**
     * Try to use the most appropriate strategy.
     */
    AUTOMATIC
}
