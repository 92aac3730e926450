package com.im.sdk.enums;

public enum NetworkType {
    NETWORK_NO, NETWORK_WIFI, NETWORK_OTHER
}
