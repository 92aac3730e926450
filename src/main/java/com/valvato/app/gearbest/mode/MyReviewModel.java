/*
 * One page of the user's review items with point and record totals; list_data starts empty, and
 * every count stays a string.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class MyReviewModel extends BaseModel{
    public List<MyReviewItem>  list_data = new ArrayList<>();
    public String total_points = "0";
    public String page_count;
    public String record_count = "0";
    public String page;
}
