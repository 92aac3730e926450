/*
 * Response holding a category list, which starts empty, plus the inherited result code and
 * message.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class CategoryBaseModel extends BaseModel {
    public List<Category> category = new ArrayList<>();
}
