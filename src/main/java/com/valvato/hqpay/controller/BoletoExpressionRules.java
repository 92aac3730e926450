/*
 * Builds the validation rules for HQPayBoletoActivity's form and attaches them to its street
 * number, CPF, email, first name, last name, address, post code and phone inputs.
 * setupExpressionLists reads those fields directly, so they must exist before it runs. Each call
 * replaces the earlier lists with new ones. The messages come from LanguageUtil in the activity's
 * language.
 */
package com.valvato.hqpay.controller;

import com.valvato.hqpay.model.ExpressionMsg;
import com.valvato.hqpay.ui.HQPayBoletoActivity;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.PatternUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Boleto表达式验证规则
 *
 */
public class BoletoExpressionRules {
  /**
   * Provides the lookup context and the input fields that receive the lists.
   */
  HQPayBoletoActivity activity;

  public BoletoExpressionRules(HQPayBoletoActivity activity) {
    this.activity = activity;
  }


  /**
   * 设置输入框校验列表
   */
  public void setupExpressionLists() {

    List<ExpressionMsg> emailList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> securityCodeList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> fnameList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> lnameList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> addressLine1List = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> postCodeList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> phoneList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> streetNumberList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> cpfList = new ArrayList<ExpressionMsg>();
    // street number
    streetNumberList.add(new ExpressionMsg("noSpecialCharacter1", "specialCharacter", LanguageUtil.getString(activity, "soa_strnumvalid")));
    // cpf
    cpfList.add(new ExpressionMsg("[0-9]+", "numberonly", LanguageUtil.getString(activity, "soa_cardnumnumonly")));
    // The size rule asks for eleven digits, so "123.456.789-01" does not satisfy it.
    cpfList.add(new ExpressionMsg("\\d{11}$", "size", LanguageUtil.getString(activity, "soa_cpflen")));
    // cpfRule is a rule word rather than a pattern, reported under illegalCpf.
    cpfList.add(new ExpressionMsg("cpfRule", "illegalCpf", LanguageUtil.getString(activity, "soa_cpfvalid")));
    // email
    emailList.add(new ExpressionMsg(PatternUtil.email, "email", LanguageUtil.getString(activity, "soa_emailformat")));
    // securityCode
    securityCodeList.add(new ExpressionMsg("[0-9]+", "numberonly", LanguageUtil.getString(activity, "soa_cardnumnumonly")));
    // The security code gets a digits-only pattern followed by a securityCode rule word with the
    // soa_seccode3 message.
    securityCodeList.add(new ExpressionMsg("securityCode", "securityCode", LanguageUtil.getString(activity, "soa_seccode3")));
    // first name
    fnameList.add(new ExpressionMsg("[^0-9~`#$%\\^*()=\\[\\]{}\\\\|'\"\u2018\u2019\u201c\u201d;<>]+$", "lettersOnly", LanguageUtil.getString(activity, "soa_firstnameletter")));
    // A first name of 2 to 32 characters passes, so "Al" passes and "A" fails.
    fnameList.add(new ExpressionMsg("^.{2,32}$", "size", LanguageUtil.getString(activity, "soa_firstnamelength")));
    // firstLetterRule is a rule word sharing the lettersOnly message of the pattern above it.
    fnameList.add(new ExpressionMsg("firstLetterRule", "lettersOnly", LanguageUtil.getString(activity, "soa_firstnameletter")));

    // last name
    lnameList.add(new ExpressionMsg("[^0-9~`#$%\\^*()=\\[\\]{}\\\\|'\"\u2018\u2019\u201c\u201d;<>]+$", "lettersOnly", LanguageUtil.getString(activity, "soa_lastnameletter")));
    lnameList.add(new ExpressionMsg("^.{2,32}$", "size", LanguageUtil.getString(activity, "soa_firstnamelength")));
    lnameList.add(new ExpressionMsg("firstLetterRule", "lettersOnly", LanguageUtil.getString(activity, "soa_lastnameletter")));

    // address
    addressLine1List.add(new ExpressionMsg("[0-9]+", "numberonly", LanguageUtil.getString(activity, "soa_addressline1num"),true));
    addressLine1List.add(new ExpressionMsg("[^\"]+$", "noMarks", LanguageUtil.getString(activity, "soa_noquotes")));
    // The address must be 5 to 35 characters long.
    addressLine1List.add(new ExpressionMsg("^.{5,35}$", "size", LanguageUtil.getString(activity, "soa_addressline1length")));

    //zip code
    postCodeList.add(new ExpressionMsg("postCode", "postalCode", LanguageUtil.getString(activity, "soa_postcodeus")));
    // phoneNumber
    phoneList.add(new ExpressionMsg("^[0-9+\\-\\(\\)]+$", "phone", LanguageUtil.getString(activity, "soa_phoneformat")));
    // hasNumber sits between the character-set pattern and the length pattern, and all three share
    // one message.
    phoneList.add(new ExpressionMsg("hasNumber", "phone", LanguageUtil.getString(activity, "soa_phoneformat")));
    // A phone number needs 6 to 20 characters, so "12345" fails.
    phoneList.add(new ExpressionMsg("^.{6,20}$", "size", LanguageUtil.getString(activity, "soa_phoneformat")));
    // 设置校验的item
    activity.streetNumberInput.setExpressionList(streetNumberList);
    activity.cpfInput.setExpressionList(cpfList);
    activity.emailInput.setExpressionList(emailList);
    activity.firstNameInput.setExpressionList(fnameList);
    activity.lastNameInput.setExpressionList(lnameList);
    activity.addressLine1Input.setExpressionList(addressLine1List);
    activity.postCodeInput.setExpressionList(postCodeList);
    // The Boleto inputs are attached in this order, each getting the list built for it above.
    activity.phoneInput.setExpressionList(phoneList);
  }
}
