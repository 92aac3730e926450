package com.valvato.app.gearbest.support.widget.image;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valvato.app.gearbest.common.config.ApiConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Image and resource URLs: turns stored paths into loadable URLs and downloads files into the
 * image_cache folder of the app's cache directory (one file per URL).
 */
public final class ImageUrlUtils {

    public interface FileDownloadCallback {
        /** code is 0 on success, else the HTTP status or -1. Called on the main thread. */
        void onDownloadComplete(String filePath, boolean success, int code);
    }

    private static final String CACHE_DIR = "image_cache";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    private ImageUrlUtils() {
    }

    /**
     * A protocol-relative URL gets https, a path gets the image domain; URLs with a scheme
     * (http, file, content) and empty values stay as they are.
     */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() != null) {
            return url;
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        return ApiConfig.IMAGE_DOMAIN + (url.startsWith("/") ? "" : "/") + url;
    }

    public static String formatImageUrl(String url) {
        return resolveUrl(url);
    }

    public static File getCachedFile(Context context, String url) {
        String name = md5(url);
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot >= 0) {
            name += path.substring(dot);
        }
        return new File(new File(context.getCacheDir(), CACHE_DIR), name);
    }

    public static void clearCache(Context context) {
        File[] files = new File(context.getCacheDir(), CACHE_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static void downloadFile(Context context, String url, FileDownloadCallback callback) {
        downloadFile(context, url, null, true, true, callback);
    }

    /**
     * @param md5        when set, a file whose MD5 differs counts as not downloaded
     * @param saveToCache false downloads into a fresh temporary file instead of the URL's cache file
     * @param useCached  true answers at once with the cache file when it is already there
     */
    public static void downloadFile(Context context, final String url, final String md5, final boolean saveToCache,
                                    final boolean useCached, final FileDownloadCallback callback) {
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File target = getCachedFile(appContext, url);
                int code = 0;
                try {
                    if (!saveToCache) {
                        target = File.createTempFile("download", null, appContext.getCacheDir());
                    }
                    boolean cached = useCached && saveToCache && target.length() > 0 && matches(target, md5);
                    if (!cached) {
                        code = fetch(url, target);
                        if (code == 0 && !matches(target, md5)) {
                            code = -1;
                        }
                    }
                } catch (IOException e) {
                    code = -1;
                }
                final String path = target.getAbsolutePath();
                final int result = code;
                if (callback != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadComplete(path, result == 0, result);
                        }
                    });
                }
            }
        });
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static int fetch(String url, File target) throws IOException {
        try (Response response = client().newCall(new Request.Builder().url(resolveUrl(url)).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return response.code();
            }
            target.getParentFile().mkdirs();
            File part = new File(target.getPath() + ".part");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(target) ? 0 : -1;
        }
    }

    private static boolean matches(File file, String md5) throws IOException {
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, n);
            }
            return md5.equalsIgnoreCase(String.format("%032x", new BigInteger(1, digest.digest())));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return String.format("%032x", new BigInteger(1, digest.digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
