/*
 * Static helpers that keep two tokens in app preferences: the signed-in user's token and a
 * separate visitor token. They also build "Bearer " header values from either token and ask the
 * server to refresh the user token. A refresh runs only when a user token is stored. On a reply
 * with status 0 and data, the refresh stores the new token and clears visitor preferences. Any
 * failure leaves the stored tokens as they were.
 */
package com.valvato.app.gearbest.model.home.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.util.ValidationUtils;
import com.valvato.app.gearbest.model.home.bean.RefreshTokenModel;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;

public class AuthManager {
    public static String getBearerToken() {
        // The prefix is added whatever the token holds, so callers get a header string even when
        // no user token is stored.
        return "Bearer " + getUserToken();
    }

    public static String getUserToken() {
        return AppPrefs.getUserToken(GearbestApplication.getInstance());
    }

    public static String getVisitorToken() {
        // Reads the same key that saveVisitorToken writes and falls back to "" when nothing was
        // saved, so getVisitorBearerToken then returns just "Bearer ".
        return AppPrefs.getString(GearbestApplication.getInstance(), "prefs_visitor_user_token", "");
    }

    public static String getVisitorBearerToken() {
        return "Bearer " + getVisitorToken();
    }

    public static void refreshToken(Context context) {
        // Visitors without a user token have nothing to refresh, so no request is sent.
        if (TextUtils.isEmpty(getUserToken())) {
            return;
        }
        try {
            HomeDataManager.getInstance().refreshToken(context, RefreshTokenModel.class, new ResponseCallback<RefreshTokenModel>() {
                @Override
                public void onSuccess(int id, @Nullable Object tag, int code, RefreshTokenModel refreshTokenModel) {
                    if (refreshTokenModel != null) {
                        // Only status 0 counts as success; any other status, a null model or null
                        // data keeps the current token.
                        if (refreshTokenModel.status == 0) {
                            RefreshTokenModel.TokenDataModel data = refreshTokenModel.data;
                            if (data != null) {
                                saveToken(data.apiToken);
                                // The new user token is saved before visitor preferences are
                                // cleared.
                                ValidationUtils.clearVisitorPrefs();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int id, @Nullable Object tag, int code, @Nullable Exception exception) {

                }
            });
        } catch (Exception e) {
            // Errors raised while issuing the request are only logged, and onFailure is empty, so
            // the caller never learns that a refresh failed.
            e.printStackTrace();
        }
    }

    public static void saveToken(String token) {
        AppPrefs.saveUserToken(GearbestApplication.getInstance(), token);
    }

    public static void saveVisitorToken(String token) {
        AppPrefs.putString(GearbestApplication.getInstance(), "prefs_visitor_user_token", token);
    }
}
