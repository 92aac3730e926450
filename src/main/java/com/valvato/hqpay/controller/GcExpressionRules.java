/*
 * Builds the client-side validation rules for HQPayGCActivity's card payment form and attaches
 * them to its cardholder, card number, email, security code, address, post code, phone, street
 * number and CPF inputs. setupExpressionLists reads those fields directly, so they must exist
 * before it runs. Each call builds new lists that replace the earlier ones. Every ExpressionMsg
 * joins a pattern or rule word with a type tag and an error text from LanguageUtil.
 */
package com.valvato.hqpay.controller;

import com.valvato.hqpay.model.ExpressionMsg;
import com.valvato.hqpay.ui.HQPayGCActivity;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.PatternUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 国际卡客户端校验 过滤
 */
public class GcExpressionRules {
  /**
   * Provides the lookup context and owns the input fields.
   */
  HQPayGCActivity activity;

  public GcExpressionRules(HQPayGCActivity activity) {
    this.activity = activity;
  }


  /**
   * 设置输入框校验列表
   */
  public void setupExpressionLists() {

    List<ExpressionMsg> cardholderList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> cardNumList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> emailList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> securityCodeList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> fnameList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> lnameList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> addressLine1List = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> postCodeList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> phoneList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> streetNumberList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> cpfList = new ArrayList<ExpressionMsg>();


    // cardHolder
    cardholderList.add(new ExpressionMsg("[0-9]+", "noAllNum", LanguageUtil.getString(activity, "soa_cardholdernum"),true));
    // The character class shuts out backslash, slash, colon, asterisk, question mark, double
    // quote, angle brackets, bar and period.
    cardholderList.add(new ExpressionMsg("[^\\\\/:*?\"<>|.]+$","specialCharacter", LanguageUtil.getString(activity, "soa_cardholderspecialcharacter")));

    // card number
    cardNumList.add(new ExpressionMsg("[0-9]+", "numberonly", LanguageUtil.getString(activity, "soa_cardnumnumonly")));
    // The pattern is anchored at both ends, so a 16-digit number passes and a 21-digit one fails.
    cardNumList.add(new ExpressionMsg("^\\d{12,20}$", "size", LanguageUtil.getString(activity, "soa_cardnumlength")));
    // "luhn" is a rule word, not a pattern, and it has its own mod10 tag and checksum message.
    cardNumList.add(new ExpressionMsg("luhn", "mod10", LanguageUtil.getString(activity, "soa_cardnummod10")));
    // email
    emailList.add(new ExpressionMsg(PatternUtil.email, "email", LanguageUtil.getString(activity, "soa_emailformat")));
    // securityCode
    securityCodeList.add(new ExpressionMsg("[0-9]+", "numberonly", LanguageUtil.getString(activity, "soa_cardnumnumonly")));
    // After the digits-only pattern, the securityCode rule word adds its own check with the
    // soa_seccode3 message.
    securityCodeList.add(new ExpressionMsg("securityCode", "securityCode", LanguageUtil.getString(activity, "soa_seccode3")));
    // first name
    fnameList.add(new ExpressionMsg("[^0-9~`#$%\\^*()=\\[\\]{}\\\\|'\"\u2018\u2019\u201c\u201d;<>]+$", "lettersOnly", LanguageUtil.getString(activity, "soa_firstnameletter")));
    // Any 2 to 32 characters pass, so "Al" passes and "A" fails.
    fnameList.add(new ExpressionMsg("^.{2,32}$", "size", LanguageUtil.getString(activity, "soa_firstnamelength")));
    fnameList.add(new ExpressionMsg("firstLetterRule", "lettersOnly", LanguageUtil.getString(activity, "soa_firstnameletter")));

    // last name
    lnameList.add(new ExpressionMsg("[^0-9~`#$%\\^*()=\\[\\]{}\\\\|'\"\u2018\u2019\u201c\u201d;<>]+$", "lettersOnly", LanguageUtil.getString(activity, "soa_lastnameletter")));
    lnameList.add(new ExpressionMsg("^.{2,32}$", "size", LanguageUtil.getString(activity, "soa_firstnamelength")));
    lnameList.add(new ExpressionMsg("firstLetterRule", "lettersOnly", LanguageUtil.getString(activity, "soa_lastnameletter")));

    // address
    addressLine1List.add(new ExpressionMsg("[0-9]+", "numberonly", LanguageUtil.getString(activity, "soa_addressline1num"),true));
    // Rejects double quotes anywhere in the address.
    addressLine1List.add(new ExpressionMsg("[^\"]+$", "noMarks", LanguageUtil.getString(activity, "soa_noquotes")));
    // The address must be 5 to 35 characters, so "1 Av" fails.
    addressLine1List.add(new ExpressionMsg("^.{5,35}$", "size", LanguageUtil.getString(activity, "soa_addressline1length")));

    //zip code
    postCodeList.add(new ExpressionMsg("postCode", "postalCode", LanguageUtil.getString(activity, "soa_postcodeus")));

    // phoneNumber
    phoneList.add(new ExpressionMsg("^[0-9+\\-\\(\\)]+$", "phone", LanguageUtil.getString(activity, "soa_phoneformat")));
    // hasNumber is a rule word beside the character and length patterns. Allowed characters are
    // digits, plus, minus, parentheses and backslash.
    phoneList.add(new ExpressionMsg("hasNumber", "phone", LanguageUtil.getString(activity, "soa_phoneformat")));
    // A phone number needs 6 to 20 characters, so "+1 555" passes.
    phoneList.add(new ExpressionMsg("^.{6,20}$", "size", LanguageUtil.getString(activity, "soa_phoneformat")));

    // street number
    streetNumberList.add(new ExpressionMsg("noSpecialCharacter1", "specialCharacter", LanguageUtil.getString(activity, "soa_strnumvalid")));
    // cpf
    cpfList.add(new ExpressionMsg("[0-9]+", "numberonly", LanguageUtil.getString(activity, "soa_cardnumnumonly")));
    // The size rule asks for eleven digits, so "123.456.789-01" does not satisfy it.
    cpfList.add(new ExpressionMsg("\\d{11}$", "size", LanguageUtil.getString(activity, "soa_cpflen")));
    // cpfRule is a rule word reported under the illegalCpf tag.
    cpfList.add(new ExpressionMsg("cpfRule", "illegalCpf", LanguageUtil.getString(activity, "soa_cpfvalid")));
    // 设置校验的item
    activity.cardHolderInput.setExpressionList(cardholderList);
    activity.cardNumberInput.setExpressionList(cardNumList);
    activity.emailInput.setExpressionList(emailList);
    // Only this form attaches a security code list to its input.
    activity.securityCodeInput.setExpressionList(securityCodeList);
    activity.addressLine1Input.setExpressionList(addressLine1List);
    activity.postCodeInput.setExpressionList(postCodeList);
    activity.phoneInput.setExpressionList(phoneList);
    activity.streetNumberInput.setExpressionList(streetNumberList);
    activity.cpfInput.setExpressionList(cpfList);
  }
}
