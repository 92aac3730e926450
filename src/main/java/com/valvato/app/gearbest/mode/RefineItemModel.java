/*
 * One filter option under a search attribute, with its match count kept as a string.
 */
package com.valvato.app.gearbest.mode;

public class RefineItemModel extends BaseModel{
  //"keyword_value":"Screen Size 5-5.5","keyword":"5.1","style":"兩肥","goods_num":"0
    public String keyword;
    public String style;
    public String goods_num;
}
