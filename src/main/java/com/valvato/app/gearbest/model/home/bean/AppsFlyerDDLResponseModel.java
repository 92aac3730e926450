/*
 * Holds the string keys used to read fields from an AppsFlyer DDL response; it has no instance
 * data, and the keys are static but not final.
 */
package com.valvato.app.gearbest.model.home.bean;

import java.io.Serializable;

/**
 * AppsFlyer DDL response param keys
 */
public class AppsFlyerDDLResponseModel implements Serializable {

    public static String AF_STATUS = "af_status";

    public static String AF_DP = "af_dp";   //Deep linking string

    public static String AD_SET = "adset";

    public static String IS_FIRST_LAUNCH = "is_first_launch";

    public static String AD_GROUP = "adgroup";

    public AppsFlyerDDLResponseModel(){

    }


}
