package com.im.sdk.bean.ai;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * An order of the visitor as the order list shows it; every order uses item type 22.
 */
public class OrderBean implements MultiItemEntity, Parcelable {
    public String orderSn;
    public String paymentStatus;
    public int goodsNumber;
    public String orderAmount;
    public List<Product> products;

    public String getOrderSn() {
        return orderSn;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public List<Product> getProducts() {
        return products;
    }

    @Override
    public int getItemType() {
        return 22;
    }

    public OrderBean(Parcel in) {
        orderSn = in.readString();
        paymentStatus = in.readString();
        goodsNumber = in.readInt();
        orderAmount = in.readString();
        products = in.createTypedArrayList(Product.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderSn);
        dest.writeString(paymentStatus);
        dest.writeInt(goodsNumber);
        dest.writeString(orderAmount);
        dest.writeTypedList(products);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };
}
