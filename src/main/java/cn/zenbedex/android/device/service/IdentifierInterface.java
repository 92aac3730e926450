package cn.zenbedex.android.device.service;

import androidx.annotation.Nullable;

public interface IdentifierInterface {
    /**
     * 获取首个id
     *
     * @return String
     */
    @Nullable
    String getPrimaryId();

    /**
     * 获取扩展字段
     *
     * @return String
     */
    @Nullable
    String getExtra();

    /**
     * 获取次个id
     *
     * @return String
     */
    @Nullable
    String getSecondaryId();

    /**
     * 获取日志
     *
     * @return String
     */
    @Nullable
    String getLog();

    /**
     * 获取第三个id
     *
     * @return String
     */
    @Nullable
    String getTertiaryId();

    /**
     * 是否可用
     *
     * @return boolean
     */
    boolean isAvailable();

    /**
     * 启动收集器
     */
    void start();
}
