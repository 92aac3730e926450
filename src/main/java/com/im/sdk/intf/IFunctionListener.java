package com.im.sdk.intf;

/**
 * desc    : 功能点击事件监听
 */

public interface IFunctionListener {
    /**
     * 评价
     */
    void onEvaluate();

    /**
     * 发送邮箱
     */
    void sendEmail();

    /**
     * 附件
     */
    void selectAttachment();

    /**
     * 订单
     */
    void selectOrder();
}
