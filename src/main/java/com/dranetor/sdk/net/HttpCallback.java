package com.dranetor.sdk.net;

import okhttp3.Callback;

/*
 * 封装网络请求,回调类
 * */
public interface HttpCallback extends Callback {

}
