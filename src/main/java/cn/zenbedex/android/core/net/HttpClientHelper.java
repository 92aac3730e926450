package cn.zenbedex.android.core.net;

import android.text.TextUtils;

import cn.zenbedex.android.core.settings.SdkConfig;
import cn.zenbedex.android.core.device.StoragePathManager;
import cn.zenbedex.android.shell.utils.BoxUtil;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class HttpClientHelper {
   private static void applyConnectionSettings(HttpURLConnection connection, String propertyValue) {
      connection.setRequestProperty(decodeString("", 113), propertyValue);
      int i = SdkConfig.readTimeout;
      if (i <= 15000 && i > 5000) {
         connection.setConnectTimeout(i);
         connection.setReadTimeout(SdkConfig.readTimeout);
      } else {
         connection.setConnectTimeout(15000);
         connection.setReadTimeout(15000);
      }
      connection.setDoOutput(true);
   }

   private static String sendRequest(URL url, byte[] body, String propertyValue) throws Exception {
      HttpURLConnection connection;
      if (url.getProtocol().toLowerCase().equals(decodeString("", 74))) {
         connection = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
      } else {
         connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
      }
      applyConnectionSettings(connection, propertyValue);
      BoxUtil.getdata(connection, body);
      connection.setRequestMethod(decodeString("", 90));
      OutputStream outputStream = connection.getOutputStream();
      outputStream.write(body);
      outputStream.flush();
      int responseCode = connection.getResponseCode();
      if (responseCode != 200) {
         String failure = decodeString("", 111) + responseCode;
         LogUtil.err(failure);
         return failure;
      }
      try {
         Map headerFields = connection.getHeaderFields();
         if (headerFields != null) {
            List list = (List) headerFields.get(decodeString("", 112));
            if (list != null && list.size() > 0) {
               int size = list.size();
               for (int i = 0; i < size; i++) {
                  String header = (String) list.get(i);
                  if (header.contains(decodeString("", 12))) {
                     for (String part : header.split(decodeString("", 125))) {
                        if (part.startsWith(decodeString("", 88))) {
                           String value = part.substring(5, part.length());
                           if (!TextUtils.isEmpty(value)) {
                              StoragePathManager.getInstance().setCachedPath(value);
                              break;
                           }
                        }
                     }
                  }
               }
            }
         }
      } catch (Exception ignored) {
      }
      InputStream inputStream = connection.getInputStream();
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, decodeString("", 70)));
      StringBuilder sb = new StringBuilder();
      while (true) {
         String readLine = bufferedReader.readLine();
         if (readLine == null) {
            break;
         }
         sb.append(readLine);
      }
      inputStream.close();
      outputStream.close();
      return sb.toString();
   }

   public static String postForm(String url, Map params, byte[] body) throws Exception {
      StringBuilder sb = new StringBuilder();
      for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
         if (entry.getValue() == null) {
            continue;
         }
         sb.append((String) entry.getKey());
         sb.append(decodeString("", 113));
         sb.append(URLEncoder.encode((String) entry.getValue(), decodeString("", 2)));
         sb.append(decodeString("", 27));
      }
      if (!params.isEmpty()) {
         sb.deleteCharAt(sb.length() - 1);
      }
      String fullUrl = url + decodeString("", 70) + sb.toString();
      return sendRequest(new URL(fullUrl), body, decodeString("", 112));
   }

   public static String buildQueryUrl(String url, Map params) throws Exception {
      StringBuilder sb = new StringBuilder();
      for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
         if (entry.getValue() == null) {
            continue;
         }
         sb.append((String) entry.getKey());
         sb.append(decodeString("", 59));
         sb.append(URLEncoder.encode((String) entry.getValue(), decodeString("", 46)));
         sb.append(decodeString("", 96));
      }
      if (!params.isEmpty()) {
         sb.deleteCharAt(sb.length() - 1);
      }
      return url + decodeString("", 86) + sb.toString();
   }

   // Hex-decodes the input, then XORs each byte with its predecessor and a key derived from salt.
   public static String decodeString(String encoded, int salt) {
      try {
         byte[] bytes = new byte[(encoded.length() / 2)];
         char[] chars = encoded.toCharArray();
         for (int i = 0; i < bytes.length; i++) {
            int pos = i * 2;
            bytes[i] = (byte) ((((byte) "".indexOf(chars[pos])) << 4) | ((byte) "".indexOf(chars[pos + 1])));
         }
         byte key = (byte) (salt ^ 82);
         bytes[0] = (byte) (bytes[0] ^ 10);
         byte previous = bytes[0];
         for (int i = 1; i < bytes.length; i++) {
            byte current = bytes[i];
            bytes[i] = (byte) (previous ^ (bytes[i] ^ key));
            previous = current;
         }
         return new String(bytes, "");
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }
}
