/*
 * Parses a JSON brand directory into groups keyed by a heading word. Each entry of the top-level
 * "data" array supplies a "word" and a "brands" array. The parser turns these into a BrandCategory
 * holding one BrandCategoryItem per brand, plus a parallel letters list in the same order. Both
 * fields are replaced together, and only after the whole input parses. An exception such as
 * malformed JSON or a missing "data" or "brands" array is logged and leaves the earlier results in
 * place, which are null before the first successful parse.
 */
package com.valvato.app.gearbest.model.home.manager;

import com.valvato.app.gearbest.model.home.bean.BrandCategory;
import com.valvato.app.gearbest.model.home.bean.BrandCategoryItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandListParser {
    private ArrayList<BrandCategory> categories;
    private List<String> letters;

    public List<String> getLetters() {
        // Null entries are replaced with "" in the stored list itself, so the change persists and
        // the caller receives that same list instance.
        if (letters != null) {
            for (int i = 0; i < letters.size(); i++) {
                if (letters.get(i) == null) {
                    letters.set(i, "");
                }
            }
        }
        return letters;
    }

    public ArrayList<BrandCategory> getCategories() {
        return categories;
    }

    public void parse(String content) {
        try {
            // Results are collected in local lists so that a failure partway through cannot leave
            // the fields half filled.
            ArrayList<BrandCategory> stringFiveLinkedHashMap = new ArrayList<>();
            List<String> letters = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(content);
            JSONArray data = jsonObject.optJSONArray("data");
            // If "data" is absent, optJSONArray returns null and this call throws, which the catch
            // below logs.
            for (int i = 0; i < data.length(); i++) {
                JSONObject entry = data.optJSONObject(i);
                String word = entry.optString("word");
                JSONArray brandArray = entry.optJSONArray("brands");
                // Letters and categories are appended in the same iteration, so index i in one
                // list matches index i in the other.
                letters.add(word);
                BrandCategory brandCategory = new BrandCategory();
                ArrayList<BrandCategoryItem> items = new ArrayList<>();
                brandCategory.setLetter(word);
                brandCategory.setItems(items);
                for (int j = 0; j < brandArray.length(); j++) {
                    // Unlike the opt calls, getJSONObject throws when an element is not an object,
                    // which abandons the whole parse.
                    JSONObject brand = brandArray.getJSONObject(j);
                    String brandName = brand.optString("brandName");
                    String brandCode = brand.optString("brandCode");
                    String brandLogo = brand.optString("brandLogo");
                    items.add(new BrandCategoryItem(brandCode, brandName, brandLogo));
                }
                stringFiveLinkedHashMap.add(brandCategory);
            }
            // Both fields are assigned together, so getCategories and getLetters always come from
            // the same parse.
            categories = stringFiveLinkedHashMap;
            this.letters = letters;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
