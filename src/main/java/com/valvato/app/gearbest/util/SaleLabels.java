/*
 * Maps a sale type to its countdown label, accepting the numeric codes "1" and "2" as well as
 * named types.
 */
package com.valvato.app.gearbest.util;

public class SaleLabels {

    public static String getSaleTimeLabel(String type) {
        String label = "";
        // Unmatched types leave the label empty. A null type throws NullPointerException, because
        // a switch on a String dereferences it.
        switch (type) {
            case "1":
                label = "Daily deals Time";
                break;
            case "2":
                label = "Presale Time";
                break;
            case "Brand Sales":
                label = "Brand sale Time";
                break;
            case "Daily Sign-In Rewards":
                label = "Sign-in Time";
                break;
            case "Flash Sales":
                label = "Flash sale Time";
                break;
            case "clearance":
                label = "Clearance Time";
                break;
            case "app-only":
                label = "APP only Time";
                break;
            case "Promo":
                label = "Add-ons Time";
                break;
            case "new-arrivals":
                label = "New arrivals Time";
                break;
        }
        return label;
    }
}
