package cn.zenbedex.android.core.config;

import org.json.JSONArray;

public class EventBatch extends JsonNode {

    private int sampled;

    private JSONArray events = new JSONArray();

    // A first value of Integer.MAX_VALUE skips the event; shorter forms fill the missing values with defaults.
    public void addEvent(int sampled, int... args) {
        if (args[0] == Integer.MAX_VALUE) {
            return;
        }
        this.sampled = sampled;
        if (sampled == 0 && args.length == 6) {
            Event event = new TouchEvent(this, args[0], args[1], args[2], args[3], args[4], args[5]);
            this.events.put(event.toJsonObject());
        } else if (sampled == 0 && args.length == 3) {
            Event event = new TouchEvent(this, -1, args[0], args[1], 0, 0, args[2]);
            this.events.put(event.toJsonObject());
        } else if (sampled == 1 && args.length == 6) {
            Event event = new HookRecord(this, args[0], args[1], args[2], args[3], args[4], args[5]);
            this.events.put(event.toJsonObject());
        } else if (sampled == 2 && args.length == 6) {
            Event event = new ReportJson(this, args[0], args[1], args[2], args[3], args[4], args[5]);
            this.events.put(event.toJsonObject());
        } else if (sampled == 2 && args.length == 3) {
            Event event = new ReportJson(this, -1, args[0], args[1], 0, 0, args[2]);
            this.events.put(event.toJsonObject());
        } else if (sampled == 3 && args.length == 6) {
            Event event = new ScrollEvent(this, args[0], args[1], args[2], args[3], args[4], args[5]);
            this.events.put(event.toJsonObject());
        } else if (sampled == 3 && args.length == 3) {
            Event event = new ScrollEvent(this, -1, args[0], args[1], 0, 0, args[2]);
            this.events.put(event.toJsonObject());
        } else if (sampled == 0 && args.length == 5) {
            Event event = new TouchEvent(this, args[0], args[1], args[2], args[3], args[4], Integer.MIN_VALUE);
            this.events.put(event.toJsonObject());
        } else if (sampled == 0 && args.length == 2) {
            Event event = new TouchEvent(this, -1, args[0], args[1], 0, 0, Integer.MIN_VALUE);
            this.events.put(event.toJsonObject());
        } else if (sampled == 1 && args.length == 5) {
            Event event = new HookRecord(this, args[0], args[1], args[2], args[3], args[4], Integer.MIN_VALUE);
            this.events.put(event.toJsonObject());
        } else if (sampled == 2 && args.length == 5) {
            Event event = new ReportJson(this, args[0], args[1], args[2], args[3], args[4], Integer.MIN_VALUE);
            this.events.put(event.toJsonObject());
        } else if (sampled == 2 && args.length == 2) {
            Event event = new ReportJson(this, -1, args[0], args[1], 0, 0, Integer.MIN_VALUE);
            this.events.put(event.toJsonObject());
        } else if (sampled == 3 && args.length == 5) {
            Event event = new ScrollEvent(this, args[0], args[1], args[2], args[3], args[4], Integer.MIN_VALUE);
            this.events.put(event.toJsonObject());
        } else if (sampled == 3 && args.length == 2) {
            Event event = new ScrollEvent(this, -1, args[0], args[1], 0, 0, Integer.MIN_VALUE);
            this.events.put(event.toJsonObject());
        }
    }

    @Override
    public String toJson() {
        return this.events.toString();
    }

    // Hex-decodes the input, then undoes an XOR chained over the previous encoded byte.
    public static String decodeString(String str, int seed) {
        try {
            int len = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] encryptedData = new byte[len];
            for (int i = 0; i < len; i++) {
                encryptedData[i] = (byte) (("".indexOf(chars[i * 2]) << 4) | "".indexOf(chars[(i * 2) + 1]));
            }
            byte k = (byte) (seed ^ 'R');
            encryptedData[0] ^= '_';
            byte x = encryptedData[0];

            for (int i = 1; i < len; i++) {
                byte val = encryptedData[i];
                encryptedData[i] = (byte) (x ^ val ^ k);
                x = val;
            }

            return new String(encryptedData, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
