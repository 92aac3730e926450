package cn.zenbedex.android.core.config;

import java.io.Serializable;

public class Payload implements Serializable {
    public Object value = null;
    public String name = "";
    public boolean enabled = false;
}
