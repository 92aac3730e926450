package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频数据模型
 */

public class VideoItemModel extends BaseModel {

    public String id;//视频ID
    public String video_title;//标题
    public List<VideoGoodModel> goods_list = new ArrayList<>();//商品列表
    public String full_paths;//视频路径
    public String user_id;
    public String user_name;
    public String avatar;//头像

    public List<WidModel> os_warehouse = new ArrayList<>();//视频商品仓库ID数组
    public String shop_price = "0.00";//售价
    public String market_price = "0.00";//市场价

    //分享URL参数
    public String caption;//标题or描述
    public String orginal_url;//youtube视频Url
    public String goods_img;//goods_img视频图片
    public String youtube_title;//youtube title
    public String goods_title;//goods title
    public String goods_id;//主商品ID
    public String goods_grid;
    public String rid;//youtube rid
    public String is_get_title;//youtube is_get_title
    //review参数
    public String UPs;
    public String adddate;
    public String paths;
    public String cat_name;
}
