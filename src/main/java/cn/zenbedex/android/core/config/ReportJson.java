package cn.zenbedex.android.core.config;

import org.json.JSONException;
import org.json.JSONObject;

class ReportJson extends Event {
    final EventBatch decoder;
    private int level;

    private int count;
    private int status;
    private int flags;
    private int mode;
    private int code;

    public ReportJson(EventBatch decoder, int level, int count, int status, int flags, int mode, int code) {
        super(decoder);
        this.decoder = decoder;
        this.level = level;
        this.count = count;
        this.status = status;
        this.flags = flags;
        this.mode = mode;
        this.code = code;
    }

    // 取默认值的字段不写入
    @Override
    JSONObject toJsonObject() {
        JSONObject data = new JSONObject();
        try {
            if(level != -1){
                data.put(EventBatch.d("", 21), level);
            }
            data.put(EventBatch.d("", 30), count);
            data.put(EventBatch.d("", 66), status);
            if(flags != 0){
                data.put(EventBatch.d("", 31), flags);
            }
            if(mode != 0){
                data.put(EventBatch.d("", 4), mode);
            }
            if(this.code != Integer.MIN_VALUE){
                data.put(EventBatch.d("", 58), this.code);
            }
            data.put(EventBatch.d("", 88), EventBatch.d("", 61));

        } catch (JSONException e) {
            return null;
        }
        return data;
    }

}
