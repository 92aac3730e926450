package com.im.sdk.bean.ai;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product of an order; changed and waited hold the visitor's choice in the return dialog.
 */
public class Product implements Parcelable {
    public String sku;
    public String productName;
    public String image;
    public String price;
    public int quantity;
    public String dispatchTime;
    public boolean changed;
    public boolean waited;

    public int getQuantity() {
        return quantity;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isWaited() {
        return waited;
    }

    public void setWaited(boolean waited) {
        this.waited = waited;
    }

    public Product(Parcel in) {
        sku = in.readString();
        productName = in.readString();
        image = in.readString();
        price = in.readString();
        quantity = in.readInt();
        dispatchTime = in.readString();
        changed = in.readInt() == 1;
        waited = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeString(productName);
        dest.writeString(image);
        dest.writeString(price);
        dest.writeInt(quantity);
        dest.writeString(dispatchTime);
        dest.writeInt(changed ? 1 : 0);
        dest.writeInt(waited ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
