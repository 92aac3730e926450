/*
 * Serializable home page made of up to five sections; getData flattens the present ones into a
 * list in a fixed order.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BeanHomePage implements Serializable {
    private HomePageHeader header;
    private HomeSpikeSale spikeSale;
    private HomeFlashSale flashSale;
    private HomeHorserace horserace;
    private HomePageFourImg fourImg;

    /**
     * Only the header decides this; the page counts as having data even if every other section is
     * missing.
     */
    public boolean hasData() {
        return header != null && header.hasData();
    }

    public HomePageFourImg getFourImg() {
        return fourImg;
    }

    public HomeFlashSale getFlashSale() {
        return flashSale;
    }

    public HomePageHeader getHeader() {
        return header;
    }

    public HomeHorserace getHorserace() {
        return horserace;
    }

    public HomeSpikeSale getSpikeSale() {
        return spikeSale;
    }

    public void setFlashSale(HomeFlashSale flashSale) {
        this.flashSale = flashSale;
    }

    public void setFourImg(HomePageFourImg fourImg) {
        this.fourImg = fourImg;
    }

    public void setHeader(HomePageHeader header) {
        this.header = header;
    }

    public void setHorserace(HomeHorserace horserace) {
        this.horserace = horserace;
    }

    public void setSpikeSale(HomeSpikeSale spikeSale) {
        this.spikeSale = spikeSale;
    }

    /**
     * Builds a new list on each call in the order header, spike sale, flash sale, horserace,
     * four-image, skipping sections that are null or whose own hasData is false. For example, with
     * only the header and flash sale filled, the result has two elements, header first.
     */
    public ArrayList<Serializable> getData() {
        ArrayList<Serializable> result = new ArrayList<>();
        if (header != null && header.hasData()) {
            result.add(header);
        }
        if (spikeSale != null && spikeSale.hasData()) {
            result.add(spikeSale);
        }
        if (flashSale != null && flashSale.hasData()) {
            result.add(flashSale);
        }
        if (horserace != null && horserace.hasData()) {
            result.add(horserace);
        }
        if (fourImg != null && fourImg.hasData()) {
            result.add(fourImg);
        }
        return result;
    }
}
