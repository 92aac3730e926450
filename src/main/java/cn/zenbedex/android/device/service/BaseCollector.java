package cn.zenbedex.android.device.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 收集器基类
 */
public abstract class BaseCollector implements IdentifierInterface {
    private static final String LOG_TAG = revealText("", 58);
    protected Context context;
    protected Callback callback;
    private List lines = new ArrayList();

    /**
     * 构造方法
     * @param context 上下文
     * @param callback 回调接口
     */
    public BaseCollector(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 添加日志
     * @param line String
     */
    public void addLine(String line) {
        lines.add(line);
    }

    /**
     * 执行系统命令
     * @param command String
     * @return String
     */
    protected String runCommand(String command) {
        BufferedReader reader = null;
        String line = null;
        try {
            Process process = Runtime.getRuntime().exec(revealText("", 101) + command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = reader.readLine();
            reader.close();
        } catch (IOException e) {
            line = "";
        }
        return line;
    }

     //获取日志
    @Nullable
    @Override
    public String getLog() {
        StringBuilder sb = new StringBuilder();
        for (Object str : lines) {
            sb.append((String) str);
            sb.append('\n');
        }
        String logLines = sb.toString();
        return TextUtils.isEmpty(logLines) ? null : logLines;
    }

    //获取扩展id
    @Nullable
    @Override
    public String getExtra() {
        return null;
    }

    /**
     * 日志记录异常
     * @param e Exception
     */
    public void logError(Exception e) {
        lines.add(revealText("", 69) + e);
    }

    /**
     * +decode text
     *
     * @param encoded String
     * @param key int
     * @return String
     */
    public static String revealText(String encoded, int key) {
        try {
            int len = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[len];
            String str = "";
            for (int i = 0; i < len; i++) {
                byte high = (byte) (str.indexOf(chars[i * 2]) << 4);
                bytes[i] = (byte) (high | str.indexOf(chars[i * 2 + 1]));
            }
            byte mask = (byte) ((0x4a ^ key));
            bytes[0] ^= 0x1f;
            byte prev = bytes[0];
            for (int i = 1; i < len; i++) {
                byte cur = bytes[i];
                bytes[i] = (byte) (prev ^ bytes[i] ^ mask);
                prev = cur;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
