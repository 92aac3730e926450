/*
 * Builds the client-side validation rules for HQPayAdnBebcActivity's card form and attaches them
 * to that activity's input fields. setupExpressionLists reads those fields directly, so it must
 * run after the activity has created them. Each call builds fresh lists and replaces the ones set
 * before. Each ExpressionMsg pairs a pattern or rule word with a type tag and an error text,
 * looked up through LanguageUtil in the activity's language.
 */
package com.valvato.hqpay.controller;

import com.valvato.hqpay.model.ExpressionMsg;
import com.valvato.hqpay.ui.HQPayAdnBebcActivity;
import com.valvato.hqpay.utils.LanguageUtil;
import com.valvato.hqpay.utils.PatternUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adn国际卡客户端校验
 */
public class AdnBebcExpressionRules {
  /**
   * Serves both as the context for message lookup and as the owner of the inputs that receive the
   * lists.
   */
  HQPayAdnBebcActivity activity;

  public AdnBebcExpressionRules(HQPayAdnBebcActivity activity) {
    this.activity = activity;
  }


  /**
   * set up input data validation rules list
   */
  public void setupExpressionLists() {

    List<ExpressionMsg> cardholderList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> cardNumList = new ArrayList<ExpressionMsg>();

    List<ExpressionMsg> emailList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> fnameList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> lnameList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> addressLine1List = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> postCodeList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> phoneList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> streetNumberList = new ArrayList<ExpressionMsg>();
    List<ExpressionMsg> cpfList = new ArrayList<ExpressionMsg>();


    // cardHolder
    cardholderList.add(new ExpressionMsg("[0-9]+", "noAllNum", LanguageUtil.getString(activity, "soa_cardholdernum"),true));
    // The class excludes backslash, slash, colon, asterisk, question mark, double quote, angle
    // brackets, bar and period. A name like "J. Smith" is caught by the period.
    cardholderList.add(new ExpressionMsg("[^\\\\/:*?\"<>|.]+$","specialCharacter", LanguageUtil.getString(activity, "soa_cardholderspecialcharacter")));

    // card number
    cardNumList.add(new ExpressionMsg("[0-9]+", "numberonly", LanguageUtil.getString(activity, "soa_cardnumnumonly")));
    // The pattern is anchored at both ends, so a 16-digit card number passes and an 11-digit or
    // 21-digit one fails.
    cardNumList.add(new ExpressionMsg("^\\d{12,20}$", "size", LanguageUtil.getString(activity, "soa_cardnumlength")));
    // "luhn" is a rule word rather than a character pattern. It carries its own mod10 tag and
    // message, so a checksum failure is reported apart from the length error.
    cardNumList.add(new ExpressionMsg("luhn", "mod10", LanguageUtil.getString(activity, "soa_cardnummod10")));

    // email
    emailList.add(new ExpressionMsg(PatternUtil.email, "email", LanguageUtil.getString(activity, "soa_emailformat")));

    // first name
    fnameList.add(new ExpressionMsg("[^0-9~`#$%\\^*()=\\[\\]{}\\\\|'\"\u2018\u2019\u201c\u201d;<>]+$", "lettersOnly", LanguageUtil.getString(activity, "soa_firstnameletter")));
    // Any 2 to 32 characters pass, so "Al" passes and a single letter fails.
    fnameList.add(new ExpressionMsg("^.{2,32}$", "size", LanguageUtil.getString(activity, "soa_firstnamelength")));
    // firstLetterRule is a rule word, not a pattern. It reuses the lettersOnly tag and message of
    // the first rule.
    fnameList.add(new ExpressionMsg("firstLetterRule", "lettersOnly", LanguageUtil.getString(activity, "soa_firstnameletter")));

    // last name
    lnameList.add(new ExpressionMsg("[^0-9~`#$%\\^*()=\\[\\]{}\\\\|'\"\u2018\u2019\u201c\u201d;<>]+$", "lettersOnly", LanguageUtil.getString(activity, "soa_lastnameletter")));
    lnameList.add(new ExpressionMsg("^.{2,32}$", "size", LanguageUtil.getString(activity, "soa_firstnamelength")));
    lnameList.add(new ExpressionMsg("firstLetterRule", "lettersOnly", LanguageUtil.getString(activity, "soa_lastnameletter")));

    // address
    addressLine1List.add(new ExpressionMsg("[0-9]+", "numberonly", LanguageUtil.getString(activity, "soa_addressline1num"),true));
    // Rejects any double quote in the address.
    addressLine1List.add(new ExpressionMsg("[^\"]+$", "noMarks", LanguageUtil.getString(activity, "soa_noquotes")));
    // The address must be 5 to 35 characters, so "1 Ave" passes and "1 Av" fails.
    addressLine1List.add(new ExpressionMsg("^.{5,35}$", "size", LanguageUtil.getString(activity, "soa_addressline1length")));

    //zip code
    postCodeList.add(new ExpressionMsg("postCode", "postalCode", LanguageUtil.getString(activity, "soa_postcodeus")));

    // phoneNumber
    phoneList.add(new ExpressionMsg("^[0-9+\\-\\(\\)]+$", "phone", LanguageUtil.getString(activity, "soa_phoneformat")));
    // hasNumber is a rule word placed between the character pattern and the length pattern, and
    // all three share the phone format message. The character pattern allows only digits, plus,
    // minus, parentheses and backslash.
    phoneList.add(new ExpressionMsg("hasNumber", "phone", LanguageUtil.getString(activity, "soa_phoneformat")));
    // Length is 6 to 20 characters, so "+1 555" passes and "12345" fails.
    phoneList.add(new ExpressionMsg("^.{6,20}$", "size", LanguageUtil.getString(activity, "soa_phoneformat")));

    // street number
    streetNumberList.add(new ExpressionMsg("noSpecialCharacter1", "specialCharacter", LanguageUtil.getString(activity, "soa_strnumvalid")));
    // cpf
    cpfList.add(new ExpressionMsg("[0-9]+", "numberonly", LanguageUtil.getString(activity, "soa_cardnumnumonly")));
    // The size rule asks for eleven digits, so a CPF typed with dots or a dash does not satisfy
    // it.
    cpfList.add(new ExpressionMsg("\\d{11}$", "size", LanguageUtil.getString(activity, "soa_cpflen")));
    // cpfRule is a rule word with its own illegalCpf tag, separate from the digit and length
    // checks.
    cpfList.add(new ExpressionMsg("cpfRule", "illegalCpf", LanguageUtil.getString(activity, "soa_cpfvalid")));
    // 设置校验的item
    activity.cardHolderInput.setExpressionList(cardholderList);
    // Every input field read here must be non-null when this runs.
    activity.cardNumberInput.setExpressionList(cardNumList);

    activity.emailInput.setExpressionList(emailList);

    activity.addressLine1Input.setExpressionList(addressLine1List);

    activity.postCodeInput.setExpressionList(postCodeList);
    activity.phoneInput.setExpressionList(phoneList);
    activity.streetNumberInput.setExpressionList(streetNumberList);
    activity.cpfInput.setExpressionList(cpfList);
  }
}
