package com.im.sdk.intf;

import android.content.Context;

/**
 * desc    : 拦截默认WebView链接
 */
public interface IWebUrlLoadingView {

    /**
     * @return 是否需要此WebView屏蔽内部默认的url跳转
     */
    public boolean onLoadingUrl(Context context, String url, String requestCode);
}
