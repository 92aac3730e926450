/*
 * An OkHttp interceptor that copies each request's URL, body and response text to RemoteLogger
 * when config.debug is set. It reads the whole response body before any caller sees it. It then
 * returns a rebuilt response that holds the same text, so the caller can still read it.
 */
package com.dranetor.sdk.upload;

import com.dranetor.sdk.core.SdkConfig;
import com.dranetor.sdk.util.StringUtils;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    private SdkConfig config;
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    public LoggingInterceptor(SdkConfig config){
        this.config=config;
    }

    /**
     * Renders a request body as UTF-8 text. A missing body gives an empty string, and a fixed
     * message is returned if writing fails.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request runs first, so logging happens only after the response is back.
        Response response=chain.proceed(request);
        try {
            // This consumes the original body, which is why a new body is built from result before
            // the response is returned.
            String result=response.body().string();
            StringBuffer stringBuffer=new StringBuffer();
            if("POST".equals(request.method())) {
                //判断请求体是否属于表单提交类型，如果是json格式则直接输出请求体，否则转成表单格式后再输出
                if (request.body() instanceof FormBody) {
                    FormBody body = (FormBody) request.body();
                    for (int i = 0; i < body.size(); i++) {
                        stringBuffer.append(body.name(i) + "=" + body.value(i));
                        if (i != body.size() - 1) {
                            stringBuffer.append("&");
                        }
                    }
                } else {
                    Buffer buffer = new Buffer();
                    request.body().writeTo(buffer);
                    stringBuffer.append(buffer.readString(Charset.forName("UTF-8")));
                }
            }
            //返回接口原URL地址(不带参数)
            URL url=response.request().url().url();
            String urls=url.getProtocol() + "://" + url.getHost() + url.getPath();
            //返回请求参数地址
            String params=stringBuffer.toString();
            //重新构造一个请求体进行打印
            if(!(request.body() instanceof MultipartBody)){
                // For any body that is not multipart, this text replaces what was built above. A
                // request without a body gives an empty string.
                params=bodyToString( request.body());
            }
            //判断如果为debug模式则开始打印日志 ps开发模式 正式请求为假
            if(config!=null && config.debug){
                // 如果为空则填充内网测试环境
                if(StringUtils.isBlank(config.channel)){config.channel="10.8.31.254";}
                // 发送到服务器
                RemoteLogger.getInstance(config.application).sendLog(urls,params,result,config.channel);
            }
            // The rebuilt body is always tagged as UTF-8 JSON, whatever the original content type
            // was.
            return response.newBuilder()
                    .body(okhttp3.ResponseBody.create(JSON_MEDIA_TYPE, result))
                    .build();
        }catch (Exception e){
            e.printStackTrace();
            // If anything fails after proceed, the original response is returned unchanged.
            return response;
        }
    }

}
