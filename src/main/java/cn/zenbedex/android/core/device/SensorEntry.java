package cn.zenbedex.android.core.device;

public class SensorEntry {

    int type;

    String name;

    String data;

    String extra;

    public SensorEntry(int type, String name, String data, String extra) {
        this.type = type;
        this.name = name;
        this.data = data;
        this.extra = extra;
    }

    String getName() {
        return name;
    }

    int getType() {
        return type;
    }

    String getExtra() {
        return extra;
    }

    String getData() {
        return data;
    }

}
