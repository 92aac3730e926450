/*
 * Flash-sale page response with page and page_count as strings, plus item and category lists that
 * both start as empty ArrayLists.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @类描述 闪购模型
 */
public class FlashSalesModel extends BaseModel{

    public String page;

    public String page_count;

    public List<FlashItemModel> flashsale = new ArrayList<>();

    public List<WareModel> flashsale_cat = new ArrayList<>();
}
