package com.dranetor.sdk.core;

import okhttp3.MediaType;

public final class HttpConstants {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private HttpConstants() {
    }
}
