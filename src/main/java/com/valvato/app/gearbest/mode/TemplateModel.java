/*
 * Holds search attributes in search_templae, a list of RefineModel that starts empty.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class TemplateModel extends BaseModel{
    public List<RefineModel> search_templae = new ArrayList<>();
}
