package cn.zenbedex.ecbc.http;

/**
 * Result of an HttpClient.post call. Both methods run on a pool thread, not the main thread.
 */
public interface HttpCallBack { 

    /**
     * Called with the response body when it is non-empty.
     */
    public void onSuccess(String back);

    /**
     * Called with an empty string when the response was empty or the request failed.
     */
    public void onError(String err);

}
