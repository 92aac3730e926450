package cn.zenbedex.ecbc.http;

import cn.zenbedex.ecbc.util.IOUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UrlCollection {
    private static final int HTTP_OK = 200;

    /**
     * Returns "" when the URL is malformed. params must be non-null, because getBytes is called on
     * it.
     */
    public static String post(String url, String params) {
        try {
            return post(new URL(url), params.getBytes("UTF-8"));
        } catch (MalformedURLException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Sends bytes as a JSON POST and returns the response body with the line breaks removed. Both
     * timeouts are 10000 ms (10 s). A non-200 status or an IOException yields "".
     */
    private static String post(URL url, byte[] bytes) {
        OutputStream out=null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        StringBuilder resultBuffer = new StringBuilder();
        String tempLine;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setDoOutput(true);
            urlConnection.addRequestProperty("content-type", "application/json");
            // The method and body must be set before getOutputStream(), because opening the stream
            // starts the request.
            urlConnection.setRequestMethod("POST");
            out= urlConnection.getOutputStream();
            out.write(bytes);
            out.flush();
            // Reading the status completes the request. Only 200 counts as success; other 2xx
            // codes return "".
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HTTP_OK){
                inputStream = urlConnection.getInputStream();
                inputStreamReader = new InputStreamReader(inputStream, "utf-8");
                reader = new BufferedReader(inputStreamReader);
                while ((tempLine = reader.readLine()) != null) {
                    resultBuffer.append(tempLine);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(out);
            IOUtil.closeQuietly(inputStream);
            IOUtil.closeQuietly(reader);
            IOUtil.closeQuietly(inputStreamReader);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return resultBuffer.toString();
    }

}
