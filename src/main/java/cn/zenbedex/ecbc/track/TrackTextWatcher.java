package cn.zenbedex.ecbc.track;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.zenbedex.ecbc.SDKInfo;
import cn.zenbedex.ecbc.collector.InfoCollector;
import cn.zenbedex.ecbc.entity.UploadEventInfo;
import cn.zenbedex.ecbc.upload.UploadHandle;

/**
 * Reports pastes, and reports typing at most once per MIN_INTERVAL per field.
 */
class TrackTextWatcher implements TextWatcher {
    private long lastReportTime;
    /**
     * 20 * 1000 ms = 20 seconds between typing events.
     */
    private long MIN_INTERVAL=20*1000;
    public TrackTextWatcher() {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (SDKInfo.isSampled && !TextUtils.isEmpty(charSequence)){
            // Treats a change as a paste when the field's whole text equals the clipboard text.
            // Typing the same text by hand also matches.
            if (charSequence.toString().equals(TrackClipBoard.currentText)){
                UploadEventInfo event = InfoCollector.collect(InfoCollector.TYPE_PAST);
                UploadHandle.getInstance().addEvent(event);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // lastReportTime starts at 0, so the first edit always reports.
        if (SDKInfo.isSampled&&System.currentTimeMillis()-lastReportTime>MIN_INTERVAL){
            UploadEventInfo event = InfoCollector.collect(InfoCollector.TYPE_TYPING);
            UploadHandle.getInstance().addEvent(event);
            lastReportTime=System.currentTimeMillis();
        }
    }
}
