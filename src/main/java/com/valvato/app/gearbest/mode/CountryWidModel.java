package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前国家可发货的warehouse_id
 */

public class CountryWidModel extends BaseModel {

    /**
     * 发货warehouse_id
     */
    public List<String> country_wid = new ArrayList<>();


}
