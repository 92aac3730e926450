package com.valvato.app.gearbest.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息（购物车使用）
 */
public class GoodsModel extends BaseModel {
	public String goods_id;			// 商品ID
	public String wid;				// 商品wid
	public String url_title;		// 商品URL TITLE
	public String rec_id;			// 商品记录ID
	public String goods_name;		// 商品名称
	public String goods_attr_id;	// 商品属性Id(数字)
	public String goods_attr;		// 商品属性值
	public String checked;			// 商品是否被选中(0为不选中,1位选中)
	/**
	 * The quantity and the three price fields default to "0" or "0.00", so they are never null
	 * unless assigned null.
	 */
	public String goods_number="0";		// 商品数量
	public String m_status;			// 商品状态
	public String is_delete;		// 商品是否被删除(0未删除,1已删除)
	public String goods_img;		// 商品购物车中显示的图片
	public String goods_thumb;		// 商品列表中显示缩略图
	public String market_price="0.00";	// 商品市场价格
	public String goods_price="0.00";		// 商品销售价格
	public String shop_price="0.00";		// 商品原价
	public String wj_linkid;		// wj商品ID
	public String goods_nature;		// 商品的所属自定义分类
	public String subtotal;			// 商品现价小计(单价*数量)
	public String wj_linkid_source;	// 商品类型 ： 1 为wj 商品 ，2 为仓库商品
	public String cat_id;			// 商品种类ID
	public String cat_name;			// 商品种类名称
	public String goods_weight;		// 商品重量
	public String mobile_date_from;	// 商品预售开始日期
	public String mobile_date_to;	// 商品预售结束日期
	public String presale_date_from;	// 商品预售开始日期新
	public String presale_date_to;	// 商品预售结束日期新
	public String presale_type;		// 商品预售类型
	public String goods_type;		// 商品类型(1为普通 ，2为私定)
	public String package_height;	// 包装高度
	public String package_length;	// 包装长度
	public String package_width;	// 包装宽度
	public String goods_volume_weight;//商品体积
	public String last_modified;	//商品更新时间
	public String custom_size;		//商品私定自定义尺寸对应的ID
	public String goods_off;		//自定义尺寸对应的Id
	public String goods_sn;			// 商品自定义编号
	public String goods_brand;			// 品牌ID
	public String promote_start_date;	// 商品折扣开始时间 
	public String promote_end_date;	// 商品折扣结束时间
	public String freeshipping_fee;	// 运费
	public String chuhuo_price;		// 拆单运费
	public String shipping_method;	// 物流方式
	/**
	 * Note the inverted meaning: 0 means free shipping.
	 */
	public String is_free_shipping; // 是否免运费 0表示是, 1表示不是
	public String goods_title;		//商品title
	public String pay_by_wj_linkid;		//wj code
	public String user_id;		//用户ID
	public String main_goods_id;
	public String delivery_price;
	public String is_on_sale;
	/**
	 * Also inverted: 0 means a coupon may be used.
	 */
	public String is_coupon;		// 是否可以使用优惠券 0 可以 1 不可以
    /**
     * Starts empty rather than null; it holds the shipping options for each country of this cart
     * item.
     */
    public List<ShippingModel>  ship_countries = new ArrayList<ShippingModel>();

}
