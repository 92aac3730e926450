/*
 * Turns the "data" object of a JSON response into beans for the product detail screen. One method
 * reads the product variants under "goodsList", and the other reads the selectable attributes
 * under "attrList", each with its own list of values. Both methods are static, keep no state and
 * return an empty list rather than null when the expected keys are missing.
 */
package com.valvato.app.gearbest.model.home.manager;

import com.valvato.app.gearbest.model.home.bean.GoodsDetailAttrItem;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailAttrItemValue;
import com.valvato.app.gearbest.model.home.bean.GoodsDetailAttrResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailAttrParser {
    /**
     * 商品详情改变商品属性后的商品信息
     */
    public static ArrayList<GoodsDetailAttrResult> parseGoodsList(JSONObject jsonObject){
        // With no "data" object, or no "goodsList" inside it, the method returns an empty list.
        JSONObject data = jsonObject.optJSONObject("data");
        ArrayList<GoodsDetailAttrResult> list = new ArrayList<>();
        if (data != null) {
            JSONArray jsonArray = data.optJSONArray("goodsList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.optJSONObject(i);
                    // Array entries that are not JSON objects are skipped, so the result can be
                    // shorter than the array.
                    if (jsonObj != null) {
                        GoodsDetailAttrResult goodsDetailAttrResult = new GoodsDetailAttrResult();
                        goodsDetailAttrResult.setPrime(jsonObj.optInt("primeProduct"));
                        goodsDetailAttrResult.setWid(jsonObj.optString("virWhCode"));
                        // allowBuy defaults to 1, so a missing key means the item can be bought.
                        // Only an explicit value other than 1, such as 0, makes canBuy false. The
                        // other fields fall back to optInt's 0 and optString's "".
                        goodsDetailAttrResult.setCanBuy(jsonObj.optInt("allowBuy", 1) == 1);
                        goodsDetailAttrResult.setGoodSn(jsonObj.optString("goodSn"));
                        goodsDetailAttrResult.setGoodsImg(jsonObj.optString("goodImg"));
                        goodsDetailAttrResult.setStockNum(jsonObj.optString("stockNum"));
                        goodsDetailAttrResult.setGoodsTitle(jsonObj.optString("goodTitle"));
                        goodsDetailAttrResult.setPrice(jsonObj.optString("price"));
                        list.add(goodsDetailAttrResult);
                    }
                }
            }
        }

        return list;
    }

    /**
     * 商品属性列表
     */
    public static ArrayList<GoodsDetailAttrItem> parseAttrList(JSONObject jsonObject){
        ArrayList<GoodsDetailAttrItem> list = new ArrayList<>();
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null){
            JSONArray jsonArray = data.optJSONArray("attrList");
            if (jsonArray != null){
                for (int i = 0; i < jsonArray.length(); i++){
                    // A new item is built for every index, but it is added to the list only when
                    // its entry is an object with a non-empty "list".
                    GoodsDetailAttrItem attrItem = new GoodsDetailAttrItem();
                    JSONObject attrJsonObj = jsonArray.optJSONObject(i);
                    if (attrJsonObj != null){
                        attrItem.setName(attrJsonObj.optString("attrName"));
                        ArrayList<GoodsDetailAttrItemValue> itemValues = new ArrayList<>();
                        // The values list is attached before it is filled, so the values added
                        // below end up in the item.
                        attrItem.setItemValues(itemValues);
                        JSONArray valueArray = attrJsonObj.optJSONArray("list");
                        if (valueArray != null){
                            if (valueArray.length() > 0){
                                for (int j = 0; j < valueArray.length(); j++){
                                    JSONObject valueJsonObj = valueArray.optJSONObject(j);
                                    if (valueJsonObj != null){
                                        GoodsDetailAttrItemValue itemValue = new GoodsDetailAttrItemValue();
                                        itemValue.setValue(valueJsonObj.optString("attrValue"));
                                        itemValue.setPrime(valueJsonObj.optInt("prime"));
                                        itemValues.add(itemValue);
                                    }
                                }

                                // The attribute is added once its "list" is non-empty, even if
                                // none of that list's entries are objects. In that case it has
                                // zero values.
                                list.add(attrItem);
                            }
                        }
                    }
                }
            }
        }

        return list;
    }
}
