/*
 * Reply body of the save request: code 0 means success, and msg is shown to the user as a toast.
 */
package com.valvato.plugin.point.page;

import java.io.Serializable;

public class CircleResponse implements Serializable {
    public int code;
    public String msg;
}
