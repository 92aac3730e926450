package cn.zenbedex.ecbc.event;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardHelper {
    public static String clipText;

    private static String readClipText(ClipboardManager cm) {
        ClipData data = cm.getPrimaryClip();
        if (data != null && data.getItemCount() > 0) {
            CharSequence tmp = data.getItemAt(0).getText();
            if (!TextUtils.isEmpty(tmp)) {
                return tmp.toString();
            }
        }
        return "";
    }

    /*
     * 注册系统剪切板监听
     */
    public static void startClipboardMonitor(Context context) {
        ClipboardManager cp = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cp != null) {
            cp.addPrimaryClipChangedListener(new ClipboardListener(cp));
            clipText = readClipText(cp);
        }
    }

    private static class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {
        private ClipboardManager clipboardManager;
        public ClipboardListener(ClipboardManager manager) {
            clipboardManager = manager;
        }

        @Override
        public void onPrimaryClipChanged() {
            clipText = readClipText(clipboardManager);
        }
    }
}
