/*
 * Carries a selection result. type holds an int code such as the CHOOSE_ constants, and the
 * matching constructor sets at most one of countryModel, provinceModel, cityModel or currency,
 * leaving the rest null.
 */
package com.valvato.app.gearbest.support.events;

import com.valvato.app.gearbest.model.account.bean.CityModel;
import com.valvato.app.gearbest.model.account.bean.CountryModel;
import com.valvato.app.gearbest.model.account.bean.ProvinceModel;

public class ChoosePicEvent {
  public int type;
  public CountryModel countryModel;
  public ProvinceModel provinceModel;
  public String currency;
  public CityModel cityModel;

  public static final int CHOOSE_FROM_CAREMA = 0x28111;
  public static final int CHOOSE_FROM_LOCAL = 0x28112;
  public static final int CHOOSE_CANCEL = 0x28113;
  public static final int CHOOSE_CATEGORY_COUNTRY = 0x28115;
  public static final int CHOOSE_CURRENCY = 0x28116;
  public static final int CHOOSE_PROVINCE = 0x28117;
  public static final int CHOOSE_CITY = 0x28118;
  public static final int CHOOSE_CODE = 0x28119;

  /**
   * Sets only type and leaves every payload field null.
   */
  public ChoosePicEvent(int type){
    this.type = type;
  }

  public ChoosePicEvent(int type, CountryModel countryModel){
    this.type = type;
    this.countryModel = countryModel;
  }

  public ChoosePicEvent(int type, ProvinceModel provinceModel){
    this.type = type;
    this.provinceModel = provinceModel;
  }

  public ChoosePicEvent(int type, CityModel cityModel){
    this.type = type;
    this.cityModel = cityModel;
  }

  /**
   * With four single-payload reference overloads, a literal null second argument is ambiguous at
   * compile time; cast it to pick the field.
   */
  public ChoosePicEvent(int type, String currency){
    this.type = type;
    this.currency = currency;
  }

}
