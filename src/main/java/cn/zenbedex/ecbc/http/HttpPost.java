package cn.zenbedex.ecbc.http;

import android.text.TextUtils;

class HttpPost implements Runnable{
    private final HttpCallBack mCallBack;
    private final String mParams;
    private final String mUrl;

    public HttpPost(String url, String params, HttpCallBack back) {
        mCallBack = back;
        mParams = params;
        mUrl = url;
    }

    @Override
    public void run() {
        // Empty on any failure or non-200 response, so failures and empty bodies cannot be told
        // apart below.
        String back = UrlCollection.post(mUrl,mParams);
        // A null callback makes the request fire-and-forget.
        if (mCallBack!=null){
            if (!TextUtils.isEmpty(back)){
                mCallBack.onSuccess(back);
            }else {
                mCallBack.onError("");
            }
        }
    }
}
