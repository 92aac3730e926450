/*
 * One page of the user's videos with paging values; videos starts as an empty list.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class MyVideoModel extends BaseModel{
    public List<MyVideo> videos = new ArrayList<>();
    public String page_count;
    public String page;

}
