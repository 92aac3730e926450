/*
 * Checks login form input and clears stored visitor credentials. The validate methods return an
 * empty string when the input passes and otherwise a localized error message, so callers test for
 * an empty result.
 */
package com.valvato.app.gearbest.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.support.storage.AppPrefs;

public class ValidationUtils {
    public static void clearVisitorPrefs(){
        // Blanks both visitor preference values rather than removing the keys.
        AppPrefs.saveStringPref(GearbestApplication.getInstance(), "prefs_visitor_user_token","");
        AppPrefs.saveStringPref(GearbestApplication.getInstance(), "prefs_visitor_id","");
    }
    public static String validateEmail(Context context, String email) {
        if (!TextUtils.isEmpty(email)) {
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                return "";
            } else {
                return context.getString(R.string.enter_email);
            }
        } else {
            return context.getString(R.string.enter_email);
        }
    }

    public static String validatePassword(Context context, String password) {
        String error = "";
        // Lengths from 8 to 32 inclusive pass; 7 characters get the eight-letters message and 33
        // get the between message.
        if(TextUtils.isEmpty(password)){
            error = context.getString(R.string.txt_enter_a_psw);
        } else if(password.length() < 8){
            error = context.getString(R.string.txt_enter_at_eight_letters);
        } else if(password.length() > 32){
            error = context.getString(R.string.txt_enter_between);
        }
        return error;
    }
}
