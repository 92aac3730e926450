/*
 * Builds the request parameters for account, order, favorites, coupon, member and wallet endpoints
 * and passes them to RequestClient together with the caller's ResponseCallback, which receives the
 * server reply. The password login, social bind, social login and multi-login calls first check
 * whether the application object holds a session id. If it does not, they fetch one through
 * HomeDataManager, store it in preferences and on the application object, and send their request
 * from inside that reply. If it does, they send at once with the sessionId argument. Several
 * requests share the same tracking fields: time zone offset, device id, a fissionId falling back
 * to preferences, countId and the entries added by LinkRouter.appendParams. addFavoriteGoods also
 * fires an analytics event and writes the new favorite count into the activity's user model.
 */
package com.valvato.app.gearbest.model.account.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.common.config.ApiConfig;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LinkRouter;
import com.valvato.app.gearbest.util.StringUtils;
import com.valvato.app.gearbest.model.account.bean.UploadImage;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.model.home.manager.HomeDataManager;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.sdks.bean.GoodsBTS;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.valvato.app.gearbest.support.storage.GoodsStorage;
import com.valvato.app.gearbest.support.widget.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * 账户模块实例管理类
 */
public class AccountManager {
    /**
     * The one shared instance, created lazily by getInstance. The class has no other fields, so
     * each method works only from its arguments, stored preferences and the application object.
     */
    private static AccountManager instance=null;

    /**
     * Returns the shared instance, creating it when none exists yet. The object carries no
     * per-request state, so the same instance serves every caller.
     */
    public  static AccountManager getInstance(){
        if(instance==null) {
            synchronized (AccountManager.class) {
                instance = new AccountManager();
            }
        }
        return instance;
    }

    /**
     * Android APP修改用户信息
     * @param userName
     * @param avatar 头像
     * @param birthday 生日
     */
    public void editProfile(Context context, String userName, String sex, String phoneNumber, String avatar, String birthday, ResponseCallback responseCallback) {
        // No field is validated or dropped here. Whatever the caller passes, null or empty
        // included, is put into the map under the server's key names, for example userName under
        // "nickName" and avatar under "userIcon".
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("nickName", userName);
        params.put("sex", sex);
        params.put("phone", phoneNumber);
        params.put("userIcon", avatar);
        params.put("birthday", birthday);
        // The reply is handed to the caller's callback without being inspected in this class.
        RequestClient.getInstance(context).post("/user/edit-profile", params, responseCallback);
    }

    public void sendWalletEmail(Context context, String type, ResponseCallback responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The caller's type string is sent unchanged under the key "hasSetPwd". Any mapping from a
        // flag to that string is left to the caller.
        params.put("hasSetPwd", type);
        RequestClient.getInstance(context).post("payment/wallet/send-email", params, responseCallback);
    }

    /**
     * 发送短信验证码，recaptcha 不为空时附带人机验证参数
     */
    public void sendSmsCode(Context context, String phone, int smsType, String recaptcha, String recaptchaVersion, ResponseCallback<String> responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("phone", phone);
        // smsType goes in as a boxed Integer, not as a string, unlike the type field in the social
        // methods, which is converted with "" + type.
        params.put("type", smsType);
        // The three captcha fields travel together and are added only when the token is non-empty.
        // A null or "" token sends just phone and type. Once a token is present, recaptchaVersion
        // is put as given, even if it is null.
        if (!TextUtils.isEmpty(recaptcha)){
            params.put("gbcaptcha", recaptcha);
            params.put("captchaType", "recaptcha");
            params.put("recaptchaVersion", recaptchaVersion);
        }
        RequestClient.getInstance(context).post("/send-sms", params, responseCallback);
    }


    /**
     * COD 下单时发送验证短信
     * @param context
     * @param phone        String true 收货手机号码
     * @param addressId    String true 收货地址id(添加地址api返回)
     * @param responseCallback
     */
    public void sendCodSms(Context context, String phone, String addressId, ResponseCallback<String> responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("phone", phone);
        params.put("addressId", addressId);
        // The millisecond clock value is added, so two sends for the same phone and address still
        // carry different parameter sets.
        params.put("t", System.currentTimeMillis());
        RequestClient.getInstance(context).post("/checkout/send-cod-sms", params, responseCallback);
    }

    /**
     * 确认身份获取accessToken
     *
     * @param context
     * @param email
     * @param clazzResponse 解析的类型
     * @param responseCallback
     * @param <T>           解析的类型
     */
    public <T> void confirmIdentity(Context context, String email, final Class<T> clazzResponse, final ResponseCallback responseCallback) {
        // Only the email is sent.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("email", email);
        // postAs receives clazzResponse so RequestClient can turn the reply into that type before
        // the callback runs. The callback is raw-typed, so the compiler does not tie its payload
        // to T.
        RequestClient.getInstance(context).postAs("user/confirm-identity", params, clazzResponse, responseCallback);
    }

    /**
     * 登录
     *
     * @param clazzResponse   登录返回的bean
     * @param responseCallback 请求返回的回调结果
     * @param <T>             登录返回的bean
     */
    public <T> void login(Context context, final String email, final String passWord, final String sessionId, final Class<T> clazzResponse, final ResponseCallback responseCallback) {
        // A login needs a session id. When the application holds a blank or null one, a new id is
        // fetched first and the login is posted from that reply's success path. Otherwise the
        // login goes out immediately with the sessionId argument rather than the application's
        // stored id.
        if (StringUtils.isBlankOrNull(GearbestApplication.getInstance().getSession_id())) {
            try {
                // The login request is built only inside onSuccess below. Nothing is posted to
                // "user/login" until the session reply has arrived and parsed with a zero status.
                HomeDataManager.getInstance().requestSessionId(context, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, @Nullable Object tag, int seqId, String response) {
                        JSONObject jsonResult = null;
                        try {
                            // A reply that is not valid JSON throws here. The catch below then
                            // shows a failure toast and passes the exception to the caller's
                            // onFailure.
                            jsonResult = new JSONObject(response);
                            // optInt returns 0 when "status" is absent or not numeric, which takes
                            // the same branch as an explicit status of 0.
                            int code = jsonResult.optInt("status");
                            // optJSONObject yields null when "data" is absent. The optString call
                            // below would then throw, and the catch reports the failure to the
                            // callback.
                            JSONObject jsonObject = jsonResult.optJSONObject("data");
                            if (code == 0) {
                                // optString returns "" when "uuid" is missing, so an empty string
                                // can become the stored session id.
                                String sessionValue = jsonObject.optString("uuid");
                                // The id is written both to preferences under "session_id" and to
                                // the application object. Later calls therefore see a non-blank id
                                // and take the direct branch without fetching again.
                                AppPrefs.setStringPref(context,
                                        "session_id", sessionValue);
                                GearbestApplication.getInstance().setSession_id(sessionValue);
                                // The same fields as the direct branch below, except sessionId,
                                // which is the freshly fetched value instead of the caller's
                                // argument.
                                ArrayMap<String, Object> params = new ArrayMap<>();
                                params.put("email", email);
                                params.put("passWord", passWord);
                                params.put("sessionId", sessionValue);
                                // Offset from GearbestUtil.getTimezoneOffset. logout uses the
                                // signed variant instead.
                                params.put("timeZone", GearbestUtil.getTimezoneOffset());
                                // The key "imei" is filled from GearbestUtil.getDeviceId.
                                params.put("imei", GearbestUtil.getDeviceId(context));
                                // fissionId comes only from preferences here, with "" as default.
                                // The key is omitted entirely when the stored value is null or
                                // empty.
                                String fissionId = AppPrefs.getStringPrefWithDefault(context, AppPrefs.fissionId, "");
                                if (!TextUtils.isEmpty(fissionId)) {
                                    params.put("fissionId", fissionId);
                                }
                                // countId comes from EventTracker.getDeviceId, a different source
                                // from the "imei" value above.
                                params.put("countId", EventTracker.getDeviceId(context));
                                // appendParams runs after all other puts on the same map. Any key
                                // it writes replaces an earlier entry of that name before the map
                                // is posted.
                                LinkRouter.appendParams(context, params);
                                RequestClient.getInstance(context).postAs("user/login", params, clazzResponse, responseCallback);
                            } else if (responseCallback != null) {
                                responseCallback.onFailure(statusCode, tag, seqId, null);
                            }
                        } catch (Exception e) {
                            // The status code, tag and seqId reported here belong to the session
                            // request, not to a login request, since none was sent.
                            e.printStackTrace();
                            ToastHelper.getInstance(context).showMessage(R.string.failure);
                            if (responseCallback != null) {
                                responseCallback.onFailure(statusCode, tag, seqId, e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, @Nullable Object tag, int seqId, @Nullable Exception error) {
                        // A transport failure of the session request is forwarded unchanged to the
                        // caller's callback.
                        if (responseCallback != null) {
                            responseCallback.onFailure(statusCode, tag, seqId, error);
                        }
                    }
                });
            } catch (Exception e) {
                // Covers exceptions raised while starting the session request. This path shows the
                // failure toast through ToastHelper.
                e.printStackTrace();
                ToastHelper.getInstance(context).showMessage(R.string.failure);
            }
        }else {
            // Direct path taken when a session id already exists. Its field set matches the
            // fetched-session path, with the sessionId argument.
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("email", email);
            params.put("passWord", passWord);
            params.put("sessionId", sessionId);
            params.put("timeZone", GearbestUtil.getTimezoneOffset());
            params.put("imei", GearbestUtil.getDeviceId(context));
            String fissionId = AppPrefs.getStringPrefWithDefault(context, AppPrefs.fissionId, "");
            if (!TextUtils.isEmpty(fissionId)) {
                params.put("fissionId", fissionId);
            }
            params.put("countId", EventTracker.getDeviceId(context));
            LinkRouter.appendParams(context, params);
            RequestClient.getInstance(context).postAs("user/login", params, clazzResponse, responseCallback);
        }
    }

    /**
     * 注册
     *
     * @param email
     * @param passWord
     * @param loginType    注册的类型     1: 表示通过facebook注册  2: 表示通过google注册  其他作为普通注册
     * @param clazzResponse 解析的类型
     * @param responseCallback
     * @param <T>              解析的类型
     */
    public <T> void register(Context context, String email, String passWord, int loginType, String token, String fissionId, Class<T> clazzResponse, ResponseCallback<T> responseCallback) {
        // Registration does not check or fetch a session id and sends no sessionId field, unlike
        // multiRegister.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("email", email);
        params.put("passWord", passWord);
        // The captcha token is sent under "g-recaptcha-response" only when non-empty.
        if (!TextUtils.isEmpty(token)){
            params.put("g-recaptcha-response", token);
        }
        params.put("timeZone", GearbestUtil.getTimezoneOffset());
        params.put("imei", GearbestUtil.getDeviceId(context));
        // The fissionId argument takes precedence, and the preference value is used only when the
        // argument is null or "". For example, argument null with a stored "abc" sends "abc",
        // while argument "x" sends "x" whatever is stored. Both empty leave the key out.
        String fissionId_sp = AppPrefs.getStringPrefWithDefault(context, AppPrefs.fissionId, "");
        if (TextUtils.isEmpty(fissionId)) {
            fissionId = fissionId_sp;
        }
        if (!TextUtils.isEmpty(fissionId)) {
            params.put("fissionId", fissionId);
        }
        params.put("countId", EventTracker.getDeviceId(context));
        // loginType 2 adds login "google" and 1 adds login "facebook". Any other value, such as 0,
        // sends no "login" key.
        if (loginType == 2) {
            params.put("login", "google");
        } else if (loginType == 1) {
            params.put("login", "facebook");
        }
        // The stored "link_id" preference is sent as "lkid" unless StringUtils.isBlankOrNull
        // reports it blank.
        String lkidValue = AppPrefs.getStringPrefWithDefault(context,
                "link_id", "");
        if (!StringUtils.isBlankOrNull(lkidValue)) {
            params.put("lkid", lkidValue);
        }
        // Added last, so its entries override any same-named key put above.
        LinkRouter.appendParams(context, params);
        RequestClient.getInstance(context).postAs("user/register", params, clazzResponse, responseCallback);
    }

    /**
     * 收藏合法shop
     *
     * @param shopCodeList
     * @param flag
     * @param responseCallback
     */
    public void collectStores(Context context, String shopCodeList, String flag, ResponseCallback responseCallback) {
        // Both values go as single strings exactly as given. Any joining of several shop codes
        // into shopCodeList is done by the caller.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("shopCodeList", shopCodeList);
        params.put("flag", flag);
        RequestClient.getInstance(context).post("/user/store-collect", params, responseCallback);
    }

    /**
     * 绑定用户标签
     *
     * @param labelIds
     * @param responseCallback
     */
    public void bindLabels(Context context, ArrayList labelIds, ResponseCallback responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The untyped list is put into the map as one value. How it is encoded on the wire is
        // decided by RequestClient.
        params.put("labelIds", labelIds);
        RequestClient.getInstance(context).post("/user/bangding-label", params, responseCallback);
    }

    /**
     * @param order_sn
     * @param goods_sn
     * @param subject     评论标题
     * @param nick_name   姓名
     * @param rate
     * @param pros        评论内容
     * @param imgUrlList  图片集合
     * @param video_url   视频地址
     * @param videoUrlAlt
     */
    public void writeReview(Context context, String order_sn, String goods_sn, String subject, String nick_name, int rate, String pros,
                            ArrayList<UploadImage> imgUrlList, String video_url, String videoUrlAlt, ResponseCallback responseCallback) {
        // Only rate_overall comes from the caller's rate.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("order_sn", order_sn);
        params.put("goods_sn", goods_sn);
        params.put("subject", subject);
        params.put("nick_name", nick_name);
        params.put("rate_overall", rate);
        params.put("pros", pros);

        // The four sub-ratings are fixed at 5 whatever the caller passes, and "cons" is always an
        // empty string.
        Integer i = 5;
        params.put("rate_price", i);
        params.put("rate_easyuse", i);
        params.put("rate_quality", i);
        params.put("rate_usefulness", i);
        params.put("cons", "");

        // "pics" is added only for a non-null list with at least one image. A null or empty list
        // leaves the key out.
        if (imgUrlList != null && imgUrlList.size() >= 1) {
            params.put("pics", imgUrlList);
        }

        // video_url is added whenever it is non-null, even if it is "". The title reuses the
        // review subject.
        if (video_url != null) {
            params.put("video_title", subject);
            params.put("video_url", video_url);
        }

        // A non-empty videoUrlAlt overwrites both video keys because ArrayMap.put replaces
        // existing entries. With video_url "a" and videoUrlAlt "b", the request carries "b".
        if (!TextUtils.isEmpty(videoUrlAlt)) {
            params.put("video_title", subject);
            params.put("video_url", videoUrlAlt);
        }

        // The finished map is posted to the review endpoint, and the caller's callback receives
        // the reply unparsed.
        RequestClient.getInstance(context).post("/user/goods/write-review", params, responseCallback);
    }

    /**
     * 绑定社交（Facebook、google）账号
     *
     * @param type            绑定的种类参数
     * @param accessToken
     * @param email
     * @param passWord
     * @param sessionId
     * @param clazzResponse
     * @param responseCallback
     * @param <T>
     */
    public <T> void bindSocialAccount(final Context context, final String accessToken, final int type, final String email, final String passWord, final String sessionId, final Class<T> clazzResponse, final ResponseCallback<T> responseCallback) {
        // Uses the same fetch-session-first pattern as login. The bind request itself carries only
        // type, accessToken, email, passWord, sessionId, timeZone and the LinkRouter entries, with
        // no imei, fissionId or countId.
        if (StringUtils.isBlankOrNull(GearbestApplication.getInstance().getSession_id())) {
            try {
                HomeDataManager.getInstance().requestSessionId(context, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, @Nullable Object tag, int seqId, String response) {
                        JSONObject jsonResult = null;
                        try {
                            jsonResult = new JSONObject(response);
                            int code = jsonResult.optInt("status");
                            JSONObject jsonObject = jsonResult.optJSONObject("data");
                            if (code == 0) {
                                String sessionValue = jsonObject.optString("uuid");
                                AppPrefs.setStringPref(context,
                                        "session_id", sessionValue);
                                GearbestApplication.getInstance().setSession_id(sessionValue);
                                ArrayMap<String, Object> params = new ArrayMap<>();
                                // The int type is turned into its decimal string, so 2 is sent as
                                // "2".
                                params.put("type", "" + type);
                                params.put("accessToken", accessToken);
                                params.put("email", email);
                                params.put("passWord", passWord);
                                params.put("sessionId", sessionValue);
                                params.put("timeZone", GearbestUtil.getTimezoneOffset());
                                LinkRouter.appendParams(context, params);
                                // The reply is parsed into clazzResponse by postAs before reaching
                                // the typed callback.
                                RequestClient.getInstance(context).postAs("passport/social/bind", params, clazzResponse, responseCallback);
                            } else if (responseCallback != null) {
                                // As in login, a non-zero session status reaches the caller as
                                // onFailure with a null exception.
                                responseCallback.onFailure(statusCode, tag, seqId, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.getInstance(context).showMessage(R.string.failure);
                            if (responseCallback != null) {
                                responseCallback.onFailure(statusCode, tag, seqId, e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, @Nullable Object tag, int seqId, @Nullable Exception error) {
                        if (responseCallback != null) {
                            responseCallback.onFailure(statusCode, tag, seqId, error);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.getInstance(context).showMessage(R.string.failure);
            }
        }else {
            // Direct branch used when the application already holds a session id. It sends the
            // caller's sessionId argument.
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("type", "" + type);
            params.put("accessToken", accessToken);
            params.put("email", email);
            params.put("passWord", passWord);
            params.put("sessionId", sessionId);
            params.put("timeZone", GearbestUtil.getTimezoneOffset());
            LinkRouter.appendParams(context, params);
            RequestClient.getInstance(context).postAs("passport/social/bind", params, clazzResponse, responseCallback);
        }
    }

    /**
     * 检查Facebook、google账号
     *
     * @param type             注册的类型
     * @param accessToken      对应的token值
     * @param responseCallback
     */
    public void checkSocialAccount(Context context, String accessToken, int type, ResponseCallback responseCallback) {
        // This check sends no session id or device fields, only the provider type as a string and
        // its token.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("type", "" + type);
        params.put("accessToken", accessToken);
        RequestClient.getInstance(context).post("passport/social/check", params, responseCallback);
    }

    /**
     * Facebook、google账号登录
     * <p/>
     *
     * @param clazzResponse
     * @param responseCallback
     * @param <T>
     */
    public <T> void loginWithSocial(final Context context, final String accessToken, final int type, final String email, final String sessionId, final String fissionId, final Class<T> clazzResponse, final ResponseCallback<T> responseCallback) {
        // The same session pattern, without a password: the provider token and type identify the
        // account.
        if (StringUtils.isBlankOrNull(GearbestApplication.getInstance().getSession_id())) {
            try {
                HomeDataManager.getInstance().requestSessionId(context, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, @Nullable Object tag, int seqId, String response) {
                        JSONObject jsonResult = null;
                        try {
                            jsonResult = new JSONObject(response);
                            int code = jsonResult.optInt("status");
                            JSONObject jsonObject = jsonResult.optJSONObject("data");
                            if (code == 0) {
                                String sessionValue = jsonObject.optString("uuid");
                                AppPrefs.setStringPref(context,
                                        "session_id", sessionValue);
                                GearbestApplication.getInstance().setSession_id(sessionValue);
                                ArrayMap<String, Object> params = new ArrayMap<>();
                                params.put("type", "" + type);
                                params.put("accessToken", accessToken);
                                params.put("sessionId", sessionValue);
                                params.put("timeZone", GearbestUtil.getTimezoneOffset());
                                params.put("imei", GearbestUtil.getDeviceId(context));
                                // Same fallback as register: the fissionId argument wins, and the
                                // preference value is used only when the argument is empty.
                                String fis = fissionId;
                                String fissionId_sp = AppPrefs.getStringPrefWithDefault(context, AppPrefs.fissionId, "");
                                if (TextUtils.isEmpty(fissionId)) {
                                    fis = fissionId_sp;
                                }
                                if (!TextUtils.isEmpty(fis)) {
                                    params.put("fissionId", fis);
                                }
                                params.put("countId", EventTracker.getDeviceId(context));
                                // email is optional and is sent only when non-empty.
                                if (!TextUtils.isEmpty(email)) {
                                    params.put("email", email);
                                }
                                LinkRouter.appendParams(context, params);
                                RequestClient.getInstance(context).postAs("passport/social/login", params, clazzResponse, responseCallback);
                            } else if (responseCallback != null) {
                                // A non-zero session status is reported to the caller with a null
                                // exception, and no login request is sent.
                                responseCallback.onFailure(statusCode, tag, seqId, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.getInstance(context).showMessage(R.string.failure);
                            if (responseCallback != null) {
                                responseCallback.onFailure(statusCode, tag, seqId, e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, @Nullable Object tag, int seqId, @Nullable Exception error) {
                        if (responseCallback != null) {
                            responseCallback.onFailure(statusCode, tag, seqId, error);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.getInstance(context).showMessage(R.string.failure);
            }
        }else {
            // Direct branch. Its fields match the fetched path, with the caller's sessionId
            // argument.
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("type", "" + type);
            params.put("accessToken", accessToken);
            params.put("sessionId", sessionId);
            params.put("timeZone", GearbestUtil.getTimezoneOffset());
            params.put("imei", GearbestUtil.getDeviceId(context));
            String fis = fissionId;
            String fissionId_sp = AppPrefs.getStringPrefWithDefault(context, AppPrefs.fissionId, "");
            // Checks fis, which starts as the argument, so the outcome matches the session
            // branch's check on fissionId itself.
            if (TextUtils.isEmpty(fis)) {
                fis = fissionId_sp;
            }
            if (!TextUtils.isEmpty(fis)) {
                params.put("fissionId", fis);
            }
            params.put("countId", EventTracker.getDeviceId(context));
            if (!TextUtils.isEmpty(email)) {
                params.put("email", email);
            }
            LinkRouter.appendParams(context, params);
            RequestClient.getInstance(context).postAs("passport/social/login", params, clazzResponse, responseCallback);
        }
    }

    /**
     * 更新头像
     * @param context
     * @param userIcon
     * @param responseCallback
     */
    public void updateIcon(Context context, String userIcon, ResponseCallback<String> responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Only the icon value is sent. editProfile can also carry userIcon among its other fields.
        params.put("userIcon", userIcon);
        RequestClient.getInstance(context).post("/user/update-icon", params, responseCallback);
    }

    /**
     * 退出登录
     * @param context
     * @param responseCallback
     */
    public void logout(Context context, ResponseCallback<String> responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Uses getSignedTimezoneOffset, not getTimezoneOffset as the login calls do, and the
        // request goes out as a GET through getString.
        params.put("timeZone", GearbestUtil.getSignedTimezoneOffset());
        RequestClient.getInstance(context).getString("/user/logout", params, responseCallback);
    }

    /**
     * 验证短信验证码
     * @param context
     * @param code
     * @param phone
     * @param responseCallback
     */
    public void verifySmsCode(Context context, String code, String phone, ResponseCallback<String> responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Phone and code are sent together. Whether they match is decided by the server reply
        // passed to the callback.
        params.put("phone", phone);
        params.put("verificationCode", code);
        RequestClient.getInstance(context).post("/user/verify-sms-code", params, responseCallback);
    }

    /**
     * 检查cod验证码是否正确
     * @param context
     * @param phone      phone String true 收货手机号码
     * @param verifyCode verify_code String true 验证码
     * @param addressId  addressId String true 收货地址id(添加地址api返回)
     * @param responseCallback
     */
    public void checkCodSms(Context context, String phone, String verifyCode, String addressId, ResponseCallback<String> responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Adds the same millisecond "t" value as sendCodSms, so repeated checks with identical
        // inputs still differ.
        params.put("phone", phone);
        params.put("verifyCode", verifyCode);
        params.put("addressId", addressId);
        params.put("t", System.currentTimeMillis());
        RequestClient.getInstance(context).post("/checkout/check-cod-sms", params, responseCallback);
    }

    /**
     * user/send-activation-email
     * 获取以及发送邮箱地址
     * @Method sendActivationEmail
     * @param context
     * @param email    激活的邮箱
     * @param responseCallback
     */
    public void sendActivationEmail(Context context, String email, ResponseCallback responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // A null or empty email falls back to the stored "prefs_email" preference, which defaults
        // to "". An empty string can therefore still be sent.
        email = TextUtils.isEmpty(email) ? AppPrefs.getStringPrefWithDefault(context,
                "prefs_email", "") : email;
        params.put("email", email);
        RequestClient.getInstance(context).post("user/send-activation-email", params, responseCallback);
    }

    /**
     * 添加合法收藏
     * @param gds 商品集合
     * @param activity
     * @param fromDetail  true 时提示添加结果
     * @param responseCallback
     */
    public void addFavoriteGoods(Context context,
                                 ArrayList<String> gds, ArrayList<String> afContent,
                                 ArrayList<String> afPrice, final BaseActivity activity,
                                 final boolean fromDetail, final String viewPageAfterAddSuccess,
                                 final ResponseCallback<String> responseCallback) {
        // Two separate maps are built: params only feeds the analytics event, and params2 carries
        // the goods list to the server.
        ArrayMap<String, Object> params = new ArrayMap<>();
        //公共属性
        params.put("af_content_id", afContent);
        params.put("af_price", afPrice);
        // Default country code comes from the pipeline preference, or "GB" when unset. A stored
        // goods record found below replaces it.
        params.put("af_country_code", AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB"));
        //非公共属性
        final ArrayList<GoodsBTS> goodsBTSes = GoodsStorage
                .getInstance(context)
                .queryGoodsBts(afContent);
        // Tracking data is looked up by the afContent ids, and only the first record returned is
        // used.
        if (goodsBTSes.size() > 0) {
            GoodsBTS goodsBTS = goodsBTSes.get(0);
            if (null != goodsBTS) {
                // Currency is fixed to "USD". af_inner and af_inner_mediasource both take the same
                // getter's value.
                params.put("af_currency", "USD");
                params.put("af_inner_mediasource", goodsBTS.getAf_inner_mediasource());
                params.put("af_inner", goodsBTS.getAf_inner_mediasource());
                params.put("af_country_code", goodsBTS.getAf_country_code());
                params.put("af_filter", goodsBTS.getAf_filter());
            }
        }
        //发送Appsflier
        EventTracker.sendEvent(context, "af_add_to_wishlist", params);
        // The analytics event has already been sent at this point, before the server call and
        // whatever its result.
        ArrayMap<String, Object> params2 = new ArrayMap<>();
        params2.put("goods", gds);
        // A wrapping callback is passed so the favorite-count update and toasts can run alongside
        // the caller's handling.
        RequestClient.getInstance(context).post("/user/collection/add", params2, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, @Nullable Object tag, int seqId, String response) {
                // The caller's onSuccess runs first, before the status is examined, so it fires
                // for any successful transport even when status is non-zero.
                if (responseCallback != null) {
                    responseCallback.onSuccess(statusCode, tag, seqId, response);
                }
                try {
                    JSONObject result = new JSONObject(response);
                    // Status is read as a string and compared with "0", unlike the login flows,
                    // which use optInt.
                    String code = result.optString("status");
                    JSONObject data = result.optJSONObject("data");
                    if ("0".equals(code) && data != null) {
                        // A toast appears only when fromDetail is true. A non-empty
                        // viewPageAfterAddSuccess is shown as text; otherwise the generic success
                        // string is shown.
                        if (fromDetail) {
                            //提示添加结果
                            if (TextUtils.isEmpty(viewPageAfterAddSuccess)) {
                                ToastHelper.getInstance(activity).showMessage(R.string.success);
                            } else {
                                ToastHelper.getInstance(activity).showText(viewPageAfterAddSuccess);
                            }
                        }
                        // The count is the length of the nested data.data array, or "0" when it is
                        // absent or empty. Three returned items give "3".
                        String favCount = "0"; //默认收藏夹goods数0
                        JSONArray arrays = data.optJSONArray("data");
                        if (null != arrays && arrays.length() > 0) {
                            favCount = String.valueOf(arrays.length());
                        }
                        // activity must be non-null here. A null one throws inside this try and is
                        // only printed, after the caller has already received onSuccess.
                        if(activity.getUserModel() != null) {
                            activity.getUserModel().setFavoriteCount(favCount);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, @Nullable Object tag, int seqId, @Nullable Exception error) {
                // The caller's onFailure runs first. The failure toast follows only for
                // detail-page calls whose activity is not finishing.
                if (responseCallback != null) {
                    responseCallback.onFailure(statusCode, tag, seqId, error);
                }
                if (fromDetail && !GearbestUtil.isActivityFinishing(activity)) {
                    ToastHelper.getInstance(activity).showMessage(R.string.failure);
                }
            }
        });
    }

    /**
     * 绑定手机号
     *
     * @param context
     * @param phone            手机号码
     * @param verificationCode 验证码
     * @param isSub            是否订阅 Y/N
     * @param responseCallback
     */
    public void bindPhone(Context context, String phone, String verificationCode, String isSub, ResponseCallback<String> responseCallback) {
        // Besides the phone fields, the request carries the time zone offset and device id under
        // "imei". isSub is passed through as given.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("phone", phone);
        params.put("verificationCode", verificationCode);
        params.put("isSub", isSub);
        params.put("timeZone", GearbestUtil.getTimezoneOffset());
        params.put("imei", GearbestUtil.getDeviceId(context));
        RequestClient.getInstance(context).post("/user/bind-phone", params, responseCallback);
    }

    /**
     * 取消订单
     * @param context
     * @param orderSn
     * @param reasonId
     * @param responseCallback
     */
    public void cancelOrder(Context context, String orderSn, int reasonId, ResponseCallback responseCallback) {
        // reasonId is sent as a boxed Integer.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("orderSn", orderSn);
        params.put("reasonId", reasonId);
        RequestClient.getInstance(context).post("/order/cancel", params, responseCallback);
    }

    /**
     * 该接口用于修改用户密码
     *
     * @Method changePassword
     * @param oldPassword
     * @param password
     * @param configPassword
     * @param responseCallback
     */
    public void changePassword(Context context, String userId, String oldPassword,
                               String password, String configPassword,
                               ResponseCallback responseCallback) {
        // The password argument is sent under "newPassword". No comparison with configPassword is
        // made here; both go to the server.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("userId", userId);
        params.put("oldPassword", oldPassword);
        params.put("newPassword", password);
        params.put("configPassword", configPassword);
        RequestClient.getInstance(context).post("user/change-password", params, responseCallback);
    }

    /**
     * 检查邮箱地址是否用注册
     * @param context
     * @param email
     * @param responseCallback
     */
    public void checkRegistered(Context context, String email, ResponseCallback<String> responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // accountType is fixed to "1" and the email goes under accountValue, sent as a GET query.
        params.put("accountType", "1");
        params.put("accountValue", email);
        RequestClient.getInstance(context).getString("/is-registered", params, responseCallback);
    }

    /**
     * 确认订单收货
     */
    public void confirmOrder(Context context, String orderSn, boolean customerCare, ResponseCallback<String> responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("orderSn", orderSn);
        // Milliseconds are integer-divided to whole seconds and sent as a string. For example,
        // 1234567 ms becomes "1234".
        long receiptTime = System.currentTimeMillis();
        params.put("receiptTime", String.valueOf(receiptTime / 1000));
        params.put("check", customerCare);
        // This call goes through the post overload that takes ApiConfig.ApiVersion.API_0_9_5.
        RequestClient.getInstance(context).post("/order/confirm", params, ApiConfig.ApiVersion.API_0_9_5, responseCallback);
    }

    /**
     * 删除地址
     */
    public void deleteAddress(Context context, String addressId, ResponseCallback responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The endpoint takes a list, so the single id is wrapped in a one-element list.
        ArrayList<String> addressIds = new ArrayList<String>();
        addressIds.add(addressId);
        params.put("addressIdList", addressIds);
        RequestClient.getInstance(context).post("user/delete-address", params, responseCallback);
    }

    /**
     * 删除收藏夹中的商品
     */
    public void deleteFavGoods(Context context, String goodSn, String virCode, ResponseCallback<String> responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Both identifiers are sent as given, with no check for null.
        params.put("goodSn", goodSn);
        params.put("virCode", virCode);
        RequestClient.getInstance(context).post("/user/collection/delete-fav-goods", params, responseCallback);
    }

    /**
     * 删除收藏夹
     */
    public void deleteFavorites(Context context, ArrayList<String> favId, ResponseCallback<String> responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The list of favorite ids is put as a single map value.
        params.put("favId", favId);
        RequestClient.getInstance(context).post("/user/collection/delete", params, responseCallback);
    }

    /**
     * 订单催发货
     */
    public void expediteOrders(Context context, List<String> orderIds, ResponseCallback responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The caller's ids are sent under the key "orderSnList".
        params.put("orderSnList", orderIds);
        RequestClient.getInstance(context).post("/order/expedite", params, responseCallback);
    }

    /**
     * 获取地址簿
     */
    public void getAddressBook(Context context, ResponseCallback responseCallback) {
        // No parameters are sent: null is passed as the map.
        RequestClient.getInstance(context).getString("user/address-book", null, responseCallback);
    }

    /**
     * 获取用户标签
     */
    public void queryUserLabels(Context context, ResponseCallback<String> responseCallback) {
        // Uses the getString overload that takes API_0_9_5 and sends no parameters.
        RequestClient.getInstance(context).getString("/user/query-user-labels", null, ApiConfig.ApiVersion.API_0_9_5, responseCallback);
    }

    /**
     * 获取标签列表
     */
    public void findLabelLists(Context context, ArrayMap params, ResponseCallback responseCallback) {
        // The caller's untyped map is passed through unchanged, so the caller decides every query
        // field.
        RequestClient.getInstance(context).getString("/user/find-label-lists", params, ApiConfig.ApiVersion.API_0_9_5, responseCallback);
    }

    /**
     * 优惠券列表
     * @param context
     * @param cateId
     * @param pageNo
     * @param responseCallback
     */
    public void getCouponList(Context context, String cateId, int pageNo, ResponseCallback<String> responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("categoryId", cateId);
        params.put("pageNo", pageNo);
        // Uses the getString overload with an extra false argument, as getCouponCategories does.
        // What that flag changes is defined in RequestClient.
        RequestClient.getInstance(context).getString("/coupon-center/list", params, false, responseCallback);
    }

    /**
     * 优惠券分类
     * @param context
     * @param responseCallback
     */
    public void getCouponCategories(Context context, ResponseCallback<String> responseCallback) {
        RequestClient.getInstance(context).getString("/coupon-center/category", null, false, responseCallback);
    }

    /**
     * 获取用户积分明细
     */
    public void getPoints(Context context, int type, int pageNo, ResponseCallback<String> responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Both the type and page number go as boxed Integers.
        params.put("type", type);
        params.put("pageNo", pageNo);
        RequestClient.getInstance(context).getString("/user/point", params, responseCallback);
    }

    /**
     * 申请RMA
     */
    public void applyRma(Context context, List<String> orderSns, ResponseCallback responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The caller's order numbers are sent under "orderSns".
        params.put("orderSns", orderSns);
        RequestClient.getInstance(context).post("order/rma", params, responseCallback);
    }

    /**
     * GET
     * 获取会员信息
     * 请求参数：null
     *
     * @param context
     */
    public void getMemberCenter(Context context, ResponseCallback<String> responseCallback) {
        // An empty map is passed rather than null, unlike getAddressBook.
        ArrayMap<String, Object> params = new ArrayMap<>();
        RequestClient.getInstance(context).getString("/member-center", params, responseCallback);
    }

    /**
     * GET
     * 会员成长值信息碎片
     * 请求参数：null
     *
     * @param context
     */
    public void getMemberGrowthScene(Context context, ResponseCallback<String> responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        RequestClient.getInstance(context).getString("/member-growup-scene", params, responseCallback);
    }

    /**
     * 获取GB Wallet的余额
     * @param clazzResponse
     * @param responseCallback
     * @param <T>
     */
    public <T> void getWalletBalance(Context context, Class<T> clazzResponse, ResponseCallback responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // A GET whose reply postAs-style parsing turns into clazzResponse through getAs, with an
        // empty parameter map.
        RequestClient.getInstance(context).getAs("payment/wallet/balance", params, clazzResponse, responseCallback);
    }

    /**
     * 混合登录（可以通过邮箱和电话登录）
     * @param context
     * @param accountValue
     * @param passWord
     * @param sessionId
     * @param clazzResponse
     * @param responseCallback
     * @param <T>
     */
    public <T> void multiLogin(final Context context, final String accountValue,
                               final String passWord, final String sessionId,
                               final Class<T> clazzResponse, final ResponseCallback<T> responseCallback) {
        // 获取sessionId
        if (StringUtils.isBlankOrNull(GearbestApplication.getInstance().getSession_id())) {
            // Uses the same fetch-session-first pattern as login, but sends accountValue with
            // accountType fixed to "1" to "/user/multi-login" instead of an email to "user/login".
            try {
                HomeDataManager.getInstance().requestSessionId(context, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, @Nullable Object tag, int seqId, String response) {
                        JSONObject jsonResult = null;
                        try {
                            jsonResult = new JSONObject(response);
                            int code = jsonResult.optInt("status");
                            JSONObject jsonObject = jsonResult.optJSONObject("data");
                            if (code == 0) {
                                // As in login, an absent "data" makes this line throw. The catch
                                // reports the exception to the caller.
                                String sessionValue = jsonObject.optString("uuid");
                                AppPrefs.setStringPref(context,
                                        "session_id", sessionValue);
                                GearbestApplication.getInstance().setSession_id(sessionValue);
                                ArrayMap<String, Object> params = new ArrayMap<>();
                                params.put("accountType", "1");
                                params.put("accountValue", accountValue);
                                params.put("passWord", passWord);
                                params.put("sessionId", sessionValue);
                                params.put("timeZone", GearbestUtil.getTimezoneOffset());
                                params.put("imei", GearbestUtil.getDeviceId(context));
                                String fissionId = AppPrefs.getStringPrefWithDefault(context, AppPrefs.fissionId, "");
                                if (!TextUtils.isEmpty(fissionId)) {
                                    params.put("fissionId", fissionId);
                                }
                                params.put("countId", EventTracker.getDeviceId(context));
                                LinkRouter.appendParams(context, params);
                                RequestClient.getInstance(context).postAs("/user/multi-login", params, clazzResponse, responseCallback);
                            } else if (responseCallback != null) {
                                // A non-zero session status yields onFailure with a null
                                // exception, and no login is sent.
                                responseCallback.onFailure(statusCode, tag, seqId, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastHelper.getInstance(context).showMessage(R.string.failure);
                            if (responseCallback != null) {
                                responseCallback.onFailure(statusCode, tag, seqId, e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, @Nullable Object tag, int seqId, @Nullable Exception error) {
                        if (responseCallback != null) {
                            responseCallback.onFailure(statusCode, tag, seqId, error);
                        }
                    }
                });
            } catch (Exception e) {
                // Covers exceptions raised while starting the session request. Only the failure
                // toast is produced here.
                e.printStackTrace();
                ToastHelper.getInstance(context).showMessage(R.string.failure);
            }
        }else{
            // Direct branch taken when a session id exists. It uses the caller's sessionId
            // argument.
            ArrayMap<String, Object> params = new ArrayMap<>();
            params.put("accountType", "1");
            params.put("accountValue", accountValue);
            params.put("passWord", passWord);
            params.put("sessionId", sessionId);
            params.put("timeZone", GearbestUtil.getTimezoneOffset());
            params.put("imei", GearbestUtil.getDeviceId(context));
            String fissionId = AppPrefs.getStringPrefWithDefault(context, AppPrefs.fissionId, "");
            if (!TextUtils.isEmpty(fissionId)) {
                params.put("fissionId", fissionId);
            }
            params.put("countId", EventTracker.getDeviceId(context));
            LinkRouter.appendParams(context, params);
            RequestClient.getInstance(context).postAs("/user/multi-login", params, clazzResponse, responseCallback);
        }
    }

    /**
     *  混合注册（支持邮箱、手机号码）
     * @param context
     * @param accountValue
     * @param verificationCode
     * @param isSub
     * @param password
     * @param clazzResponse
     * @param responseCallback
     * @param <T>
     */
    public <T> void multiRegister(Context context, String accountValue, String verificationCode,
                                String isSub, String password,
                                String fissionId, final Class<T> clazzResponse, final ResponseCallback<T> responseCallback){
        // No session is fetched here. sessionId is read straight from the application object and
        // may be null or blank if nothing set it earlier.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("accountType", "1");
        params.put("accountValue", accountValue);
        params.put("verificationCode", verificationCode);
        // The key here is lowercase "password", while the login calls use "passWord".
        params.put("password", password);
        params.put("isSub", isSub);
        params.put("timeZone", GearbestUtil.getTimezoneOffset());
        params.put("imei", GearbestUtil.getDeviceId(context));
        params.put("sessionId", GearbestApplication.getInstance().getSession_id());
        // The fissionId argument wins, and the preference value is used only when it is empty.
        // Neither present means no key.
        String fis = fissionId;
        String fissionId_sp = AppPrefs.getStringPrefWithDefault(context, AppPrefs.fissionId, "");
        if (TextUtils.isEmpty(fissionId)) {
            fis = fissionId_sp;
        }
        if (!TextUtils.isEmpty(fis)) {
            params.put("fissionId", fis);
        }
        params.put("countId", EventTracker.getDeviceId(context));
        // The stored link id is sent as lkid unless blank, as in register.
        String lkidValue = AppPrefs.getStringPrefWithDefault(context,
                "link_id", "");
        if (!StringUtils.isBlankOrNull(lkidValue)) {
            params.put("lkid", lkidValue);
        }
        LinkRouter.appendParams(context, params);
        RequestClient.getInstance(context).postAs("/user/multi-register", params, clazzResponse, responseCallback);
    }

    /**
     * 领取礼品
     */
    public void receiveGift(Context context, long giftId, ResponseCallback<String> responseCallback) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The long id is sent as its decimal string, so 42L becomes "42", via a GET.
        params.put("giftId", String.valueOf(giftId));
        RequestClient.getInstance(context).getString("/member-receive-gift", params, responseCallback);
    }

    /**
     * 账户密码找回是重要步骤之一
     * @param accessToken
     * @param passWord
     * @param responseCallback
     */
    public void resetPassword(Context context, String accessToken, String passWord, ResponseCallback<String> responseCallback) {
        // Sends the given token with the new password. No check on the password is made in this
        // method; the server reply decides the outcome.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("passWord", passWord);
        params.put("accessToken", accessToken);
        RequestClient.getInstance(context).post("/user/reset-password", params, responseCallback);
    }

}
