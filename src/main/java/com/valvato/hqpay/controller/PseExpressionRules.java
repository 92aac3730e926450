/*
 * Attaches document number rules to HQPayPseActivity's input. The length rule depends on
 * selectedDocumentIndex at the moment of the call, so a later change of selection leaves this list
 * unchanged unless the method runs again.
 */
package com.valvato.hqpay.controller;

import com.valvato.hqpay.model.ExpressionMsg;
import com.valvato.hqpay.ui.HQPayPseActivity;
import com.valvato.hqpay.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * PSE表达式验证规则
 */
public class PseExpressionRules {
  private HQPayPseActivity activity;

  public PseExpressionRules(HQPayPseActivity activity){
    this.activity = activity;
  }

  /**
   * 设置输入框校验列表
   */
  public void setupExpressionLists() {

    List<ExpressionMsg> documentNumberList = new ArrayList<ExpressionMsg>();
    // documentNumber
    documentNumberList.add(new ExpressionMsg("[0-9]+", "numberonly", LanguageUtil.getString(activity, "soa_cardnumnumonly")));
    // length rule depends on the selected document type
    switch (activity.selectedDocumentIndex){
      // Index 0 accepts 9 or 10 digits, so "123456789" passes and "12345678" fails. An index other
      // than 0, 1 or 2 adds no length rule, leaving only the digits check.
      case 0:
        documentNumberList.add(new ExpressionMsg("^\\d{9,10}$", "size", LanguageUtil.getString(activity, "soa_psechecknum3")));
        break;
      case 1:
        // Index 1 accepts 2 to 10 digits, so "12" passes and "1" fails.
        documentNumberList.add(new ExpressionMsg("^\\d{2,10}$", "size", LanguageUtil.getString(activity, "soa_psechecknum2")));
        break;
      case 2:
        // Index 2 accepts 1 to 6 digits, so "123456" passes and "1234567" fails.
        documentNumberList.add(new ExpressionMsg("^\\d{1,6}$", "size", LanguageUtil.getString(activity, "soa_psechecknum1")));
        break;
    }

    // 设置校验的item
    activity.documentNumberInput.setExpressionList(documentNumberList);
  }
}
