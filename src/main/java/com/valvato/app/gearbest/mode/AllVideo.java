/*
 * Holds one video entry: the video itself, the goods it points to, the uploader and rating data.
 * Most values are private fields behind getter and setter pairs. video_desc, activity_url,
 * goods_sn, video_url and goodsList are public and are read and written directly. Getters return
 * exactly what the setters stored, so an unset field reads as null. The exceptions are goodsList,
 * which starts as an empty list, and userPraise, which starts as false.
 */
package com.valvato.app.gearbest.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * @类描述 Video类
 */
public class AllVideo implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized instances read back after the class is recompiled.
     * If it is changed, streams written earlier fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6514791292064083390L;
    /**
     * 视频显示时间
     */
    private String adddate;

    /**
     * 视频分类ID
     */
    private String cat_id;

    /**
     * 视频分类名称
     */
    private String cat_name;

    /**
     * 平均评分
     */
    private String avg_rate;

    /**
     * 商品ID
     */
    private String goods_id;

    /**
     * 商品图片
     */
    private String goods_img;

    /**
     * 商品标题
     */
    private String goods_title;

    /**
     * 视频ID
     */
    private String id;

    /**
     * 是否是新的
     */
    private String is_new;

    /**
     * 市场价格
     */
    private String market_price;

    /**
     * 查询路径
     */
    private String paths;

    /**
     * 之前价格
     */
    private String pre_price;

    /**
     * 视频ID
     */
    private String rid;

    /**
     * 价格
     */
    private String shop_price;

    /**
     * 标题
     */
    private String url_title;

    /**
     * 用户ID
     */
    private String user_id;

    /**
     * 用户名字
     */
    private String user_name;

    /**
     * 顶
     *
     */
    private String UPs;

    /**
     * 描述
     */
    public String video_desc;

    /**
     * 活动URL
     */
    public String activity_url;

    /**
     * 跳转的商品的goods_sn
     */
    public String goods_sn;

    /**
     * 视频地址
     */
    public String video_url;

    /**
     * 商品列表
     */
    public List<VideoGoodModel> goodsList = new ArrayList<>();

    /**
     * 视频名称
     */
    private String video_title;

    /**
     * 用户头像
     */
    private String avatar;

    /**
     * Both id and rid carry a video id, and each has its own accessor. Nothing here keeps the two
     * in sync, so callers must read the one they were given.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPaths() {
        return paths;
    }

    public void setPaths(String paths) {
        this.paths = paths;
    }


    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    /**
     * UPs is an upper-case name mixed in with snake_case fields. Its accessors keep that spelling
     * exactly.
     */
    public String getUPs() {
        return UPs;
    }

    public void setUPs(String UPs) {
        this.UPs = UPs;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getUrl_title() {
        return url_title;
    }

    public void setUrl_title(String url_title) {
        this.url_title = url_title;
    }

    /**
     * shop_price, pre_price and market_price are strings with no default. Any arithmetic or
     * comparison must parse them at the call site and handle null.
     */
    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getPre_price() {
        return pre_price;
    }

    public void setPre_price(String pre_price) {
        this.pre_price = pre_price;
    }

    public String getAvg_rate() {
        return avg_rate;
    }

    public void setAvg_rate(String avg_rate) {
        this.avg_rate = avg_rate;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    /**
     * userPraise is a primitive, so it defaults to false and can never be null. It is declared
     * after the accessors but is still serialized like the other fields.
     */
    private boolean userPraise;

    /**
     * This boolean getter uses the get prefix rather than is, so tools that look for isUserPraise
     * will not find it.
     */
    public boolean getUserPraise() {
        return userPraise;
    }

    public void setUserPraise(boolean userPraise) {
        this.userPraise = userPraise;
    }

    /**
     * The output is labelled Video and lists 19 of the private fields. It leaves out is_new,
     * video_desc, activity_url, goods_sn, video_url, goodsList and userPraise. Null fields print
     * inside quotes. For example, with id "12" and nothing else set, the output begins
     * Video{id='12', paths='null', rid='null'.
     */
    @Override
    public String toString() {
        return "Video{" +
                "id='" + id + '\'' + ", paths='" + paths + '\'' + ", rid='" + rid + '\'' + ", goods_id='" + goods_id + '\'' +
                ", adddate='" + adddate + '\'' + ", UPs='" + UPs + '\'' + ", goods_title='" + goods_title + '\'' +
                ", cat_id='" + cat_id + '\'' + ", url_title='" + url_title + '\'' + ", shop_price='" + shop_price + '\'' +
                ", pre_price='" + pre_price + '\'' + ", avg_rate='" + avg_rate + '\'' + ", cat_name='" + cat_name + '\'' +
                ", video_title='" + video_title + '\'' + ", user_id='" + user_id + '\'' + ", user_name='" + user_name + '\'' +
                ", avatar='" + avatar + '\'' + ", goods_img='" + goods_img + '\'' + ", market_price='" + market_price + '\'' +
                '}';
    }

}
