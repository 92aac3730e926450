/*
 * Models the whole cart response: groups of goods, a totals block, the goods that are no longer
 * valid, and an int flag for limited goods. Both lists start empty, so readers can iterate without
 * a null check unless a setter or the parser stores null.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartAllInfoBean implements Serializable {

	private List<GroupListBean> groupList = new ArrayList<>();
	private TotalBean total;
	private List<CartGoodsBean> unValidGoodsList = new ArrayList<>();
	/**
	 * Kept as an int, and 0 when absent.
	 */
	private int hasLimitGoods;

	public List<GroupListBean> getGroupList() {
		return groupList;
	}

	public int getHasLimitGoods() {
		return hasLimitGoods;
	}

	public TotalBean getTotal() {
		return total;
	}

	public List<CartGoodsBean> getUnValidGoodsList() {
		return unValidGoodsList;
	}

	public void setGroupList(List<GroupListBean> groupList) {
		this.groupList = groupList;
	}

	public void setHasLimitGoods(int hasLimitGoods) {
		this.hasLimitGoods = hasLimitGoods;
	}

	public void setTotal(TotalBean total) {
		this.total = total;
	}

	public void setUnValidGoodsList(List<CartGoodsBean> unValidGoodsList) {
		this.unValidGoodsList = unValidGoodsList;
	}

	/**
	 * Prints only total, and TotalBean has no toString of its own, so the output shows its class
	 * name and hash rather than its amounts.
	 */
	@Override
	public String toString() {
		return "CartAllInfoBean{" +
				"total=" + total +
				'}';
	}

	/**
	 * goodsAmount and settleAmount are doubles while discountAmount is a string, so combining them
	 * needs a parse; floorFields is a raw array handed back as stored.
	 */
	public static class TotalBean implements Serializable {
		private double goodsAmount;
		private String discountAmount;
		private String[] floorFields;
		private double settleAmount;
		private String cdnCountryCode;

		public String getCdnCountryCode() {
			return cdnCountryCode;
		}

		public String getDiscountAmount() {
			return discountAmount;
		}

		public String[] getFloorFields() {
			return floorFields;
		}

		public double getGoodsAmount() {
			return goodsAmount;
		}

		public double getSettleAmount() {
			return settleAmount;
		}

		public void setCdnCountryCode(String cdnCountryCode) {
			this.cdnCountryCode = cdnCountryCode;
		}

		public void setDiscountAmount(String discountAmount) {
			this.discountAmount = discountAmount;
		}

		public void setFloorFields(String[] floorFields) {
			this.floorFields = floorFields;
		}

		public void setGoodsAmount(double goodsAmount) {
			this.goodsAmount = goodsAmount;
		}

		public void setSettleAmount(double settleAmount) {
			this.settleAmount = settleAmount;
		}
	}

}
