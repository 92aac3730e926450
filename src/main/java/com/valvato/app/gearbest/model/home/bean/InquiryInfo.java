/*
 * Pairs a count with a list of Inquiry records.
 */
package com.valvato.app.gearbest.model.home.bean;

import com.valvato.app.gearbest.model.account.bean.Inquiry;

import java.io.Serializable;
import java.util.List;

public class InquiryInfo implements Serializable {
    /**
     * count is stored on its own and is not derived from inquiries.size(), so setting either
     * leaves the other unchanged.
     */
    private int count;
    private List<Inquiry> inquiries;

    public int getCount() {
        return count;
    }

    public List<Inquiry> getInquiries() {
        return inquiries;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setInquiries(List<Inquiry> inquiries) {
        this.inquiries = inquiries;
    }
}
