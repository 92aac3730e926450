package cn.zenbedex.ecbc.event;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.zenbedex.ecbc.Settings2;
import cn.zenbedex.ecbc.factory.EventFactory;
import cn.zenbedex.ecbc.model.TrackEvent;
import cn.zenbedex.ecbc.upload.EventRecorder;

class TypingWatcher implements TextWatcher {
    private long lastTypingTime;
    private long typingIntervalMs = 20000L;

    public TypingWatcher() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (Settings2.trackingEnabled) {
            // typing黏贴进来的
            if (!TextUtils.isEmpty(s) && s.toString().equals(ClipboardHelper.clipText)) {
                TrackEvent behavior = EventFactory.createEvent("clipboard");
                EventRecorder.getInstance().record(behavior);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (Settings2.trackingEnabled) {
            if (System.currentTimeMillis() - lastTypingTime > typingIntervalMs) {
                TrackEvent behavior = EventFactory.createEvent("typing");
                EventRecorder.getInstance().record(behavior);
                lastTypingTime = System.currentTimeMillis();
            }
        }
    }
}
