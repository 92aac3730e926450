package com.valvato.app.gearbest.common.config;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Server addresses. All of them derive from the setting {@link #BASE_URL_SETTING} (a Java system
 * property); without it the app talks to the local stand-in server at http://127.0.0.1:8089.
 */
public class ApiConfig {

    public enum ApiVersion {
        API_0_9_0, API_0_9_5
    }

    public static final String BASE_URL_SETTING = "gearbest.base.url";

    /** The server the setting names, without a trailing slash (baseUrl may be switched later; this stays). */
    public static final String SERVER_URL = System.getProperty(BASE_URL_SETTING, "http://127.0.0.1:8089").replaceAll("/+$", "");

    /** Web site root, without a trailing slash. */
    public static String baseUrl = SERVER_URL;
    public static String uploadUrl = baseUrl;
    public static String cashierUrl = baseUrl;
    public static String goodsDescHost = baseUrl;
    public static final String IMAGE_DOMAIN = baseUrl;
    private static String apiUrl = baseUrl + "/";

    public static final String UPLOAD_PATH = "/upload/image";
    public static final String UPLOAD_PATH_TESTING = "/upload/image-testing";
    public static final String ERROR_REPORT_PATH = "/app/error-report";

    public static String CONTACT_US_URL;
    public static String COUPON_CENTER_URL;
    public static String POINTS_HELP_URL;
    public static String surveyUrl;
    public static String termsUrl;
    public static String privacyUrl;
    public static String resourceListUrl;
    public static String resourceBaseUrl;

    static {
        rebuildUrls();
    }

    /** API root with a trailing slash; request paths are appended to it. */
    public static String getBaseUrl() {
        return apiUrl;
    }

    public static void applyUrl(String url) {
        apiUrl = url.endsWith("/") ? url : url + "/";
    }

    /** Builds the web page addresses again after baseUrl changed. */
    public static void rebuildUrls() {
        CONTACT_US_URL = baseUrl + "/about/contact-us.html";
        COUPON_CENTER_URL = baseUrl + "/coupon-center.html";
        POINTS_HELP_URL = baseUrl + "/about/points.html";
        surveyUrl = baseUrl + "/survey.html";
        termsUrl = baseUrl + "/about/terms-and-conditions.html";
        privacyUrl = baseUrl + "/about/privacy-policy.html";
        resourceListUrl = baseUrl + "/filelist.json";
        resourceBaseUrl = baseUrl;
    }

    public static String getUserCenterUrl() {
        return baseUrl + "/community/user-center";
    }

    /** Community page address of a short code, e.g. "ab12" gives baseUrl + "/community/ab12". */
    public static String getFullUrl(String shortUrl) {
        return baseUrl + "/community/" + shortUrl;
    }

    /** Short code of a community page address: its last path segment. */
    public static String toShortUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String segment = Uri.parse(url).getLastPathSegment();
        return segment == null ? "" : segment;
    }

    public static String encodeUrl(String shortUrl) {
        return Uri.encode(getFullUrl(shortUrl));
    }

    /**
     * YouTube video id of a watch or short link ("v" parameter, else last path segment); text
     * without a slash is taken as the id itself.
     */
    public static String extractVideoId(String url) {
        if (TextUtils.isEmpty(url) || !url.contains("/")) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("v");
        return TextUtils.isEmpty(id) ? uri.getLastPathSegment() : id;
    }

    /** Cover image of a video, served under the image domain. */
    public static String getVideoImageUrl(String videoId) {
        return IMAGE_DOMAIN + "/vi/" + videoId + "/sddefault.jpg";
    }
}
