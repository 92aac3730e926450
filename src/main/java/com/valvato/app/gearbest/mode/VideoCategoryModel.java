/*
 * List of video categories as WareModel entries; it starts empty rather than null.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryModel extends BaseModel{

    public List<WareModel> cat = new ArrayList<>();
}
