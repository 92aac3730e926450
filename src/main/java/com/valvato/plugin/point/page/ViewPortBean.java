/*
 * Serializable bean that holds integer x, y, width and height values.
 */
package com.valvato.plugin.point.page;

import java.io.Serializable;

public class ViewPortBean implements Serializable {
    public int x;
    public int y;
    public int width;
    public int height;
}
