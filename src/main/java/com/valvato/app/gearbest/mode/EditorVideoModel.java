/*
 * Page of VideoModel entries, starting as an empty list, with page and total kept as strings.
 */
package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：编辑精选视频 Model
 */

public class EditorVideoModel extends BaseModel {
    public List<VideoModel> list = new ArrayList<>();

    public String page;
    public String total;
}
