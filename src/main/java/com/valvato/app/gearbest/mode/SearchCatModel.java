/*
 * One matching category in search results; cat_id is an int, while the other fields stay strings.
 */
package com.valvato.app.gearbest.mode;

public class SearchCatModel extends BaseModel{
    public String cat_pic;
    public String name;
    public String cat_num;
    public String url;
    public int cat_id;
}
