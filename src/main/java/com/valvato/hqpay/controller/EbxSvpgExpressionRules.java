/*
 * Attaches two rules to HQPayEbxSvpgActivity's document number field, with messages looked up
 * through LanguageUtil.
 */
package com.valvato.hqpay.controller;

import com.valvato.hqpay.model.ExpressionMsg;
import com.valvato.hqpay.ui.HQPayEbxSvpgActivity;
import com.valvato.hqpay.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * EbxSvpg表达式验证规则
 */
public class EbxSvpgExpressionRules {
  HQPayEbxSvpgActivity activity;

  public EbxSvpgExpressionRules(HQPayEbxSvpgActivity activity) {
    this.activity = activity;
  }


  /**
   * 设置输入框校验列表
   */
  public void setupExpressionLists() {

    List<ExpressionMsg> documentNumberList = new ArrayList<ExpressionMsg>();

    // document Number
    documentNumberList.add(new ExpressionMsg("[0-9]+", "numberonly", LanguageUtil.getString(activity, "soa_cardnumnumonly")));
    // The size rule wants 8 or 9 digits at the end, so "12345678" passes and "1234567" fails.
    documentNumberList.add(new ExpressionMsg("\\d{8,9}$", "size", LanguageUtil.getString(activity, "soa_svpgchecknum")));
    // 设置校验的item
    activity.documentNumberView.setExpressionList(documentNumberList);
  }
}
