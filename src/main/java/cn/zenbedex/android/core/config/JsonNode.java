package cn.zenbedex.android.core.config;

public abstract class JsonNode {
    public abstract String toJson();
}
