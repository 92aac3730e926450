/*
 * Holds one installment option, an int instalment_num and a real_rate string, with toString for
 * logging.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

public class InstallmentItemModel implements Serializable {

    private int instalment_num;
    private String real_rate;

    public int getInstalment_num() {
        return instalment_num;
    }

    public String getReal_rate() {
        return real_rate;
    }

    public void setInstalment_num(int instalment_num) {
        this.instalment_num = instalment_num;
    }

    public void setReal_rate(String real_rate) {
        this.real_rate = real_rate;
    }

    @Override
    public String toString() {
        // Yields, for example, InstallmentItemModel{instalment_num=3, real_rate='0.5'}. A null
        // rate prints as 'null'.
        return "InstallmentItemModel{" +
                "instalment_num=" + instalment_num +
                ", real_rate='" + real_rate + '\'' +
                '}';
    }
}
