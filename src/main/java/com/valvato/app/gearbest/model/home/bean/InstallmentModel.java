/*
 * Holds an installment_free string and a list of InstallmentItemModel options.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InstallmentModel implements Serializable {
    private String installment_free;
    private ArrayList<InstallmentItemModel> itemModels;

    public String getInstallment_free() {
        return installment_free;
    }

    public ArrayList<InstallmentItemModel> getItemModels() {
        return itemModels;
    }

    public void setInstallment_free(String installment_free) {
        this.installment_free = installment_free;
    }

    public void setItemModels(ArrayList<InstallmentItemModel> itemModels) {
        this.itemModels = itemModels;
    }

    @Override
    public String toString() {
        // ArrayList.toString calls each item's toString, so a one-item list prints as
        // InstallmentModel{installment_free='1',
        // itemModels=[InstallmentItemModel{instalment_num=3, real_rate='0'}]}. A null list prints
        // itemModels=null.
        return "InstallmentModel{" +
                "installment_free='" + installment_free + '\'' +
                ", itemModels=" + itemModels +
                '}';
    }
}
