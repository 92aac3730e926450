/*
 * Wraps one channel that holds sort options and a product list; both lists are null until set.
 */
package com.valvato.app.gearbest.model.category.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsGrabResultModel  implements Serializable{

    public GoodsGrabResultChannel channel;

    public class GoodsGrabResultChannel {
        public List<CategoryTypeModel> order;
        public List<GoodsGrabModel> goodsList;

    }
}
