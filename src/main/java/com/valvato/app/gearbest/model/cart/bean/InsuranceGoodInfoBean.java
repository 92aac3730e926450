/*
 * Plain holder, not Serializable, for one goods line that is filled in through its constructor.
 */
package com.valvato.app.gearbest.model.cart.bean;

public class InsuranceGoodInfoBean {

	/**
	 * The parameter names differ from the fields: qty fills num, cateId fills categoryId and sn
	 * fills goodsSn.
	 */
	public InsuranceGoodInfoBean(String sn, int qty, String cateId, double goodsPrice) {
		this.goodsSn = sn;
		this.num = qty;
		this.categoryId = cateId;
		this.goodsPrice = goodsPrice;
	}

	/**
	 * 商品sn
	 */
	public String goodsSn;

	/**
	 * 购买数量
	 */
	public int num;

	/**
	 * 商品分类ID
	 */
	public String categoryId;

	/**
	 * 商品售价
	 */
	public double goodsPrice;

}
