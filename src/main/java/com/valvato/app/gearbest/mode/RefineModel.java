/*
 * One search attribute with its selectable options; the sample comment shows search_key entries
 * shaped like RefineItemModel, and the list starts empty.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class RefineModel extends BaseModel{

  //"search_attr_brief":"","search_attr_name":"Screen Size","search_key":[{"keyword_value":"Screen Size 5-5.5","keyword":"5.1","style":"","goods_num":"0"}

    public List<RefineItemModel> search_key = new ArrayList<>();
    public String odr;
    public String is_select;
    public String search_attr_brief;
    public String search_attr_name;
}
