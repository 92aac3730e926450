/*
 * Serializable wrapper for a list of child StoreGroupModel groups, which the instance initializer
 * starts as an empty ArrayList.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreGroupTwo implements Serializable {
   public List<StoreGroupModel> shopGroup2;
   {
      shopGroup2 = new ArrayList<>();
   }
}
