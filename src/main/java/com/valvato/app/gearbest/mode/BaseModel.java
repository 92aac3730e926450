/*
 * Common base giving response models an int result code, which defaults to 0, and a message
 * string.
 */
package com.valvato.app.gearbest.mode;

import java.io.Serializable;

public class BaseModel implements Serializable {
    /**
     * 返回码
     */
    public int _resultcode;

    /**
     * 完成提示
     */
    public String _msg;
}
