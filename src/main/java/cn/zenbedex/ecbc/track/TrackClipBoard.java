package cn.zenbedex.ecbc.track;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * 实现监听粘贴板功能类
 */
public class TrackClipBoard {
    /**
     * Latest plain text of the primary clip, or "" when there is no text. Updated by the listener
     * and read by TrackTextWatcher to detect pastes.
     */
    public static String currentText;
    /**
     * Reads only the first item's text. A null, empty or non-text clip yields "".
     */
    private static String  getCurrentTextInClipboard(ClipboardManager clipboardManager){
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData!=null&&clipData.getItemCount()>0){
            ClipData.Item item = clipData.getItemAt(0);
            CharSequence value = item.getText();
            if (!TextUtils.isEmpty(value)){
                return value.toString();
            }
        }
        return "";
    }

    /**
     * 初始化函数，调用时必须使用application的context
     * @param context
     */
    public static void init(Context context) {
        // If the service is unavailable, no listener is registered and currentText stays null.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager!=null) {
            // Register before taking the snapshot, so a change that happens in between is not
            // lost.
            clipboardManager.addPrimaryClipChangedListener(new OnClipChangedListener(clipboardManager));
            currentText = getCurrentTextInClipboard(clipboardManager);
        }
    }

    /**
     * Keeps currentText in step with every change to the primary clip.
     */
    private static class OnClipChangedListener implements ClipboardManager.OnPrimaryClipChangedListener{
        private ClipboardManager manager;

        public OnClipChangedListener(ClipboardManager clipboardManager) {
            manager=clipboardManager;
        }

        @Override
        public void onPrimaryClipChanged() {
            currentText =getCurrentTextInClipboard(manager);
        }
    }
}
