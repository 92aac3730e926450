/*
 * Holds the price breakdown for a checkout selection as decimal strings that default to "0.00", in
 * both the current currency and US dollars, together with the chosen warehouse, goods group,
 * logistics, insurance flag and pickup box. String fields default to "" and ints to 0, so a new
 * instance has no null scalar fields.
 */
package com.valvato.app.gearbest.model.cart.bean;

import com.valvato.app.gearbest.model.base.bean.BaseModel;

import java.util.ArrayList;

/**
 * 用于计算价格等
 */
public class SeletPriceModel extends BaseModel implements Cloneable{
    //当前货币金额
    public String currencyProductCost = "0.00";
    public String currencyShippingCost = "0.00";
    public String currencyInsurranceCost = "0.00";
    public String currencyIntegralAmount = "0.00";
    public String currencyCouponAmount = "0.00";
    public String currencyActivityAmount = "0.00";
    public String currencyCodFee = "0.00";
    //这里的都是美元
    public String shippingCost = "0.00";
    public String insurranceCost = "0.00";
    public String showInsurranceCost = "0.00";
    public String totalGoodsAmount = "0.00";
    public String integralAmount = "0.00";
    public String couponAmount = "0.00";
    //用于商品中的满额减实体
    public String activityAmount = "0.00";

    public String codFee = "0.00";
    //剩余多少钱就能享受到免邮
    public double freeShippingLess = 0;
    //代表仓库编码， 需要与商品绑定
    public String warehouseCode= "";
    //代表商品组编码
    public String goodsGroupId= "";
    //是否购买保险 1 表示保险已选中， 0未选中
    public int isInsurance = 0;
    //物流code
    public  String logisticsCode= "";
    //选择的物流信息的分组ID
    public String logisticsGroupId= "";
    //当前仓库真实code
    public String realWarehouseCode = "";
    //关税提示
    public String shippingTaxTips = "";
    public String selectLogisticsCode = "";
    public String selectLogisticsGroupId = "";
    //仓单转移清关与配送方式  1 亚马熊
    public int cooperationType = 0;
    //如果cooperationType = 1   就是自提柜
    public String pickUpBoxName = "";
    public String pickUpBoxCode = "";
    public boolean  isNeedSelectPickUpBox = false;
    //他们合作的子订单集合
    public ArrayList<ShopInfo> shopList = new ArrayList<>();

    //商品保障bean 集合
    public ArrayList<InsuranceGoodInfoBean> insuranceGoodInfoBeans = new ArrayList<>();


    public  int recommendPriority = 0;

    /**
     * Calls super.clone(); with Object's clone this is a shallow copy, so both copies would share
     * shopList and insuranceGoodInfoBeans, and a change to one list would show in the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
