/*
 * Wraps one row of a cart list: a model of any type T, an itemType tag that selects how the row is
 * shown, optional text and display flags. Every flag starts false except showShopSelectIcon, which
 * starts true, and unvalidAmount starts at 0.
 */
package com.valvato.app.gearbest.model.cart.bean;

import java.io.Serializable;
import java.util.List;

public class CartDataModel<T> implements Serializable {
	private T model ;
	private int itemType;
	private String content;

	private boolean showElevation = false ;//是否显示阴影
	private boolean unAvailable = false ;//是否不可用
	private boolean showBottomCorner = false ;//是否要显示底部圆角
	/**
	 * currentColor has no default and stays null until it is set.
	 */
	private String currentColor ; //显示的颜色

	private boolean showShopSelectIcon = true ;//是否要显示全选图标
	/**
	 * unvalidAmount and unValidGoodsList are set independently, so nothing ties the count to the
	 * list size; the list starts null rather than empty, unlike in CartAllInfoBean.
	 */
	private int unvalidAmount = 0 ;
	private List<CartGoodsBean> unValidGoodsList ;



	public String getContent() {
		return content;
	}

	public String getCurrentColor() {
		return currentColor;
	}

	public int getItemType() {
		return itemType;
	}

	/**
	 * Returns the model as stored, typed by T; the object passes through unchanged.
	 */
	public T getModel() {
		return model;
	}

	public List<CartGoodsBean> getUnValidGoodsList() {
		return unValidGoodsList;
	}

	public int getUnvalidAmount() {
		return unvalidAmount;
	}

	public boolean isShowBottomCorner() {
		return showBottomCorner;
	}

	public boolean isShowElevation() {
		return showElevation;
	}

	public boolean isShowShopSelectIcon() {
		return showShopSelectIcon;
	}

	public boolean isUnAvailable() {
		return unAvailable;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCurrentColor(String currentColor) {
		this.currentColor = currentColor;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public void setModel(T model) {
		this.model = model;
	}

	public void setShowBottomCorner(boolean showBottomCorner) {
		this.showBottomCorner = showBottomCorner;
	}

	public void setShowElevation(boolean showElevation) {
		this.showElevation = showElevation;
	}

	public void setShowShopSelectIcon(boolean showShopSelectIcon) {
		this.showShopSelectIcon = showShopSelectIcon;
	}

	public void setUnAvailable(boolean unAvailable) {
		this.unAvailable = unAvailable;
	}

	public void setUnValidGoodsList(List<CartGoodsBean> unValidGoodsList) {
		this.unValidGoodsList = unValidGoodsList;
	}

	public void setUnvalidAmount(int unvalidAmount) {
		this.unvalidAmount = unvalidAmount;
	}
}
