package com.im.sdk.intf;

import com.google.gson.internal.LinkedTreeMap;
import com.im.sdk.bean.QuestionBean;
import com.im.sdk.bean.ai.EntryBean;
import com.im.sdk.emoji.Emojicon;
import com.im.sdk.ui.component.CancelReasonComponent;
import com.im.sdk.ui.component.OrdersComponent;
import com.im.sdk.ui.component.ReturnProductsComponent;
import com.im.sdk.ui.helper.MessageAdapterHelper;

/**
 * IMain主接口
 */
public interface OnImMainListener extends OrdersComponent.OnSelectedOrderSnListener, OnAiCancelEventListener, CancelReasonComponent.OnCancelOrderConfirmListener, ReturnProductsComponent.OnReturnProductConfirmListener, MessageAdapterHelper.OnMessageListener {

    /**
     * 添加表情
     */
    void addEmoji(Emojicon emojicon);

    /**
     * 删除表情
     */
    void deletedEmoji();

    /**
     * 绑定 状态栏 改变的
     */
    void onChangedStatusBar(CharSequence result);

    /**
     * 选择订单状态
     */
    void onSelectedOrderStatus(String modular, String type, EntryBean entry, LinkedTreeMap values);

    /**
     * 选择订单问题
     */
    boolean selectedQuestion(QuestionBean bean, int position);

    /**
     * 选择AI的问题
     */
    boolean selectedAiQuestion(String url, String entry_code, String big_entry_code);

    /**
     * 订单修改地址
     */
    void onChangeAddress(LinkedTreeMap updateAddressResult, String entry_code, LinkedTreeMap address);
}
