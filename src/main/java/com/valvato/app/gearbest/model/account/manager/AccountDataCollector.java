/*
 * Gathers a signed-in user's profile details from a social login and reports them.
 * fetchSocialProfile picks the source by type. Type 1 calls the Facebook Graph API with the access
 * token and parses the reply at once. Type 2 sends the Google ID token to the tokeninfo endpoint,
 * then runs GooglePeopleTask in the background to read genders and birthdays from the People API.
 * Both paths end in saveUserInfo, which merges the fetched values with ones already in
 * preferences, sends a cold-start analytics event and stores the fetched profile values. Request
 * failures are ignored and parse errors only print a stack trace, so in those cases nothing is
 * sent or saved.
 */
package com.valvato.app.gearbest.model.account.manager;

import android.accounts.Account;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.valvato.app.gearbest.GearbestApplication;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.analytics.EventTracker;
import com.valvato.app.gearbest.util.ActivityStack;
import com.valvato.app.gearbest.util.GearbestUtil;
import com.valvato.app.gearbest.util.LogUtils;
import com.valvato.app.gearbest.support.network.RequestClient;
import com.valvato.app.gearbest.support.network.ResponseCallback;
import com.valvato.app.gearbest.support.storage.AppPrefs;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.people.v1.PeopleService;
import com.google.api.services.people.v1.model.Birthday;
import com.google.api.services.people.v1.model.Date;
import com.google.api.services.people.v1.model.Gender;
import com.google.api.services.people.v1.model.Person;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDataCollector {

    /**
     * Used for the request client, the Google credential and the sign-in lookup; preference reads
     * and the event use resolveContext instead.
     */
    private Context context;
    private String logTag = "DataCollecter";

    public AccountDataCollector(Context context) {
        this.context = context;
    }

    /**
     * Merges fetched and stored values for the event only: a stored gender other than "2" and a
     * non-empty stored birthday win over the fetched ones. Example: stored prefs_sex "1" with
     * fetched sex 0 sends gender "1" in the event but still writes "0" to aiProfileGender.
     */
    private void saveUserInfo(String birthday, int sex, String name, String photo, String adGroup, String adSet, String ageMin, String ageMax) {
        Context cacheContext = resolveContext();
        String sexStr = String.valueOf(sex);
        // 已保存的性别未知(2)时才使用接口返回的性别
        String userSex = AppPrefs.getStringPrefWithDefault(cacheContext, "prefs_sex", "2");
        if ("2".equals(userSex)) {
            userSex = sexStr;
        }
        String userBirthday = AppPrefs.getStringPrefWithDefault(cacheContext, "prefs_user_birthday", "");
        // Brings a stored birthday to the slash form the fetched values use, e.g. "1990-05-03"
        // becomes "1990/05/03"; backslashes are removed entirely.
        userBirthday = userBirthday.replace("-", "/").replace("\\", "");
        if (TextUtils.isEmpty(userBirthday)) {
            userBirthday = birthday;
        }
        sendColdStartEvent(userBirthday, userSex, name, photo, adGroup, adSet);
        // The fetched values are stored as they are, not the merged ones. Birthday may be null
        // from the Google path when only a gender was found, and the age bounds may be empty.
        AppPrefs.saveStringPref(cacheContext, AppPrefs.aiProfileGender, String.valueOf(sex));
        AppPrefs.saveStringPref(cacheContext, AppPrefs.aiProfileBirthday, birthday);
        AppPrefs.saveStringPref(cacheContext, AppPrefs.aiProfileAgeMin, ageMin);
        AppPrefs.saveStringPref(cacheContext, AppPrefs.aiProfileAgeMax, ageMax);
    }

    /**
     * Prefers a MainActivity found on the activity stack, then the top activity, then the
     * application instance. It moves to the next choice whenever GearbestUtil.isActivityFinishing
     * returns true for the current one.
     */
    private Context resolveContext() {
        ContextWrapper context = findMainActivity();
        if (GearbestUtil.isActivityFinishing(context)) {
            context = ActivityStack.top();
        }
        if (GearbestUtil.isActivityFinishing(context)) {
            context = GearbestApplication.getInstance();
        }
        return context;
    }

    /**
     * Returns the first MainActivity in the stack's list order, or null when the stack is empty or
     * holds none.
     */
    private MainActivity findMainActivity() {
        if (ActivityStack.getActivities().size() > 0) {
            for (int i = 0; i < ActivityStack.getActivities().size(); i++) {
                if (ActivityStack.getActivities().get(i) instanceof MainActivity) {
                    return (MainActivity)ActivityStack.getActivities().get(i);
                }
            }
        }
        return null;
    }

    /**
     * Builds the af_cold_start_info payload from the merged profile values and a country code read
     * from the pipeline preference, defaulting to "GB". af_extra_info carries a JSON string of the
     * stored adgroup, adset and af_dp values.
     */
    private void sendColdStartEvent(String birthday, String gender, String name, String avatar, String adGroup, String adSet) {
        Context cacheContext = resolveContext();
        ArrayMap<String, Object> eventValue = new ArrayMap<>();
        eventValue.put("af_content_type", "cold start info");
        eventValue.put("af_birthday", birthday);
        eventValue.put("af_gender", gender);
        eventValue.put("af_name", name);
        eventValue.put("af_avatar", avatar);
        eventValue.put("af_userid", adGroup);
        eventValue.put("af_email", adSet);
        eventValue.put("af_country_code", AppPrefs.getStringPrefWithDefault(GearbestApplication.getInstance(), AppPrefs.pipeline, "GB"));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adgroup", AppPrefs.getStringPrefWithDefault(cacheContext, AppPrefs.aiProfileAdgroup, ""));
            jsonObject.put("adset", AppPrefs.getStringPrefWithDefault(cacheContext, AppPrefs.aiProfileAdset, ""));
            jsonObject.put("af_dp", AppPrefs.getStringPrefWithDefault(cacheContext, AppPrefs.aiProfileAfDp, ""));
            // If building the JSON throws, af_extra_info is left out of the map and the event is
            // still sent.
            eventValue.put("af_extra_info", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.sendEvent(cacheContext, "af_cold_start_info", eventValue);
    }

    /**
     * Returns at once only when both tokens are empty. Otherwise type alone picks the source, and
     * the token for that source is not checked on its own. A type other than 1 or 2 does nothing.
     * Results arrive later through the request callbacks.
     */
    public void fetchSocialProfile(String fbToken, String googleToken, int type, String adGroup, String adSet) {
        if (TextUtils.isEmpty(fbToken) && TextUtils.isEmpty(googleToken)) {
            return;
        }
        // Facebook:
        if (type == 1) {
            String url = "https://graph.facebook.com/me?fields=id,name,age_range,birthday,email,first_name,last_name,gender,picture,cover" + "&access_token=" + fbToken;
            RequestClient.getInstance(context).getString(url, null, false, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int requestCode, @Nullable Object extra, int status, String val) {
                    JSONObject jObj = null;
                    try {
                        jObj = new JSONObject(val);
                        // Facebook 返回的生日格式为 MM/dd/yyyy，转换为 yyyy/MM/dd
                        String birthdayStr = jObj.optString("birthday");
                        if (!TextUtils.isEmpty(birthdayStr)) {
                            String[] strArr = birthdayStr.split("/");
                            if (strArr != null && strArr.length == 3) {
                                // Example: "05/03/1990" becomes "1990/05/03". A value that does
                                // not split into exactly three parts, such as "05/03", is passed
                                // on unchanged.
                                birthdayStr = strArr[2] + "/" + strArr[0] + "/" + strArr[1];
                            }
                        }
                        String genderStr = jObj.optString("gender");
                        // Gender code used by saveUserInfo: 1 for "male", 0 for "female", 2 for
                        // any other value, including a missing field.
                        int gender = 2;
                        if ("male".equals(genderStr)) {
                            gender = 1;
                        } else if ("female".equals(genderStr)) {
                            gender = 0;
                        }
                        String name = jObj.optString("name");
                        // optString returns "" for a missing bound, so either age bound may be
                        // empty.
                        JSONObject ageRangeObj = jObj.optJSONObject("age_range");
                        String min = "";
                        String max = "";
                        if (ageRangeObj != null) {
                            min = ageRangeObj.optString("min");
                            max = ageRangeObj.optString("max");
                        }
                        // picture.data.url must be present. If either object is missing, this
                        // chain throws, the catch below prints it, and saveUserInfo is not
                        // reached.
                        String picture = jObj.optJSONObject("picture").optJSONObject("data").optString("url");
                        saveUserInfo(birthdayStr, gender, name, picture, adGroup, adSet, min, max);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int requestCode, @Nullable Object extra, int status, @Nullable Exception e) {

                }
            });
        } else if (type == 2) {
            // Logs only whether the token is present, never its value.
            LogUtils.logDebugWithTag(logTag + " AppsflyerUtil google token, ", TextUtils.isEmpty(googleToken) ? "empty" : "present");
            // Only the name and picture claims of the ID token are used here; gender and birthday
            // come from the People API task.
            String url = "https://www.googleapis.com/oauth2/v3/tokeninfo?id_token=" + googleToken;
            RequestClient.getInstance(context).getString(url, null, false, new ResponseCallback<String>() {
                @Override
                public void onSuccess(int requestCode, @Nullable Object extra, int status, String val) {
                    JSONObject jObj = null;
                    try {
                        jObj = new JSONObject(val);
                        String name = jObj.optString("name");
                        // name and picture are handed to GooglePeopleTask, which is then executed.
                        // AsyncTask.execute must be called on the main thread, so this depends on
                        // onSuccess being called there.
                        String picture = jObj.optString("picture");
                        // Google People API request
                        new GooglePeopleTask(name, picture, adGroup, adSet).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int requestCode, @Nullable Object extra, int status, @Nullable Exception e) {

                }
            });
        }
    }


    /**
     * The constructor builds a People API client. doInBackground fetches the user's genders and
     * birthdays. onPostExecute, on the main thread, either logs the failure kind recorded in
     * errorCode or passes the result to handlePerson, which may call saveUserInfo.
     */
    private class GooglePeopleTask extends AsyncTask<Void, Void, Person> {

        private String name, picture;
        private String adGroup, adSet;
        private PeopleService peopleService;
        /**
         * -1 means no failure. doInBackground sets 0 for revoked authorization, 1 for an API error
         * response and 2 for any other failure, and onPostExecute reads it to choose between
         * logging and handling.
         */
        private int errorCode = -1;

        GooglePeopleTask(String name, String picture, String adGroup, String adSet) {
            this.name = name;
            this.picture = picture;
            this.adGroup = adGroup;
            this.adSet = adSet;
            try {
                // Only the profile scope is requested. If anything here throws, peopleService
                // stays null; doInBackground then fails inside its try and records errorCode 2.
                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, Collections.singleton("profile"));

                String accountEmail = "";
                // The account comes from the last Google sign-in; with none, accountEmail stays
                // empty.
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
                if (account != null) {
                    accountEmail = account.getEmail();
                }
                credential.setSelectedAccount(new Account(accountEmail, "com.google"));
                peopleService = new PeopleService.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(), credential).setApplicationName("GearBest").build();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Takes the first gender value and the first birthday entry that has both day and month.
         * That entry becomes yyyy/MM/dd with a zero-padded day and month, or MM/dd when the year
         * is missing. Example: year 1990, month 5, day 3 gives "1990/05/03"; month 12, day 25 with
         * no year gives "12/25". An exception partway through keeps whatever was set before it.
         */
        private void handlePerson(Person person) {
            if (person != null) {
                String gender = null;
                String birthday = null;
                try {
                    List<Gender> list = person.getGenders();
                    if (list != null && list.size() > 0) {
                        gender = list.get(0).getValue();
                        LogUtils.logDebugWithTag(logTag, "google gender:" + gender);
                    } else {
                        LogUtils.logDebugWithTag(logTag, "google no gender if set to private");
                    }
                    List<Birthday> list1 = person.getBirthdays();
                    if (list1 != null && list1.size() > 0) {
                        for (Birthday b : list1) {
                            Date date = b.getDate();
                            if (date != null) {
                                String day = "";
                                if (date.getDay() != null) {
                                    day = date.getDay().toString();
                                    if (day.length() == 1) {
                                        day = "0" + day;
                                    }
                                }
                                String month = "";
                                if (date.getMonth() != null) {
                                    month = date.getMonth().toString();
                                    if (month.length() == 1) {
                                        month = "0" + month;
                                    }
                                }
                                String year = "";
                                if (date.getYear() != null) {
                                    year = date.getYear().toString();
                                }
                                if (!TextUtils.isEmpty(day) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(year)) {
                                    // 2020/04/01
                                    birthday = new StringBuilder(year).append("/").append(month).append("/").append(day).toString();
                                    LogUtils.logDebugWithTag(logTag, "google birthday:" + birthday);
                                    break;
                                } else if (!TextUtils.isEmpty(day) && !TextUtils.isEmpty(month)) {
                                    birthday = new StringBuilder().append(month).append("/").append(day).toString();
                                    LogUtils.logDebugWithTag(logTag, "google birthday:" + birthday);
                                    break;
                                } else {
                                    LogUtils.logDebugWithTag(logTag, "google no birthday if set to private");
                                }
                            } else {
                                LogUtils.logDebugWithTag(logTag, "google no birthday if set to private");
                            }
                        }
                    } else {
                        LogUtils.logDebugWithTag(logTag, "google no birthday if set to private");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Either a birthday or a gender is enough to save. Age bounds are passed empty
                // because this request asks only for genders and birthdays.
                if (!TextUtils.isEmpty(birthday) || !TextUtils.isEmpty(gender)) {
                    int genderProperty = 2;
                    if ("male".equals(gender)) {
                        genderProperty = 1;
                    } else if ("female".equals(gender)) {
                        genderProperty = 0;
                    }
                    saveUserInfo(birthday, genderProperty, name, picture, adGroup, adSet, "", "");
                }
            }
        }

        @Override
        protected Person doInBackground(Void... voids) {
            try {
                // Any failure returns null with errorCode set.
                return peopleService.people().get("people/me").setPersonFields("genders,birthdays").execute();
            } catch (UserRecoverableAuthIOException e) {
                // 应用授权已被撤销
                e.printStackTrace();
                errorCode = 0;
            } catch (GoogleJsonResponseException ex) {
                ex.printStackTrace();
                errorCode = 1;
            } catch (Throwable e) {
                e.printStackTrace();
                //API io error
                errorCode = 2;
            }
            return null;
        }

        /**
         * On success errorCode is still -1, so the person is handled here on the main thread,
         * together with the preference writes and the event send.
         */
        @Override
        protected void onPostExecute(Person person) {
            if (errorCode == 0) {
                LogUtils.logDebugWithTag(logTag, "app has been revoke, re-authenticated required.");
            } else if (errorCode == 1) {
                LogUtils.logDebugWithTag(logTag, "People API might not enable at https://console.developers.google.com/apis/library/people.googleapis.com/?project=<project name>");
            } else if (errorCode == 2) {
                LogUtils.logDebugWithTag(logTag, "API io error");
            } else {
                handlePerson(person);
            }
        }
    }


}
