/*
 * Generic holder whose only state is a public List of T. The list has no default, so it stays null
 * until setData or a direct assignment fills it.
 */
package com.valvato.app.gearbest.mode;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 支持列表类型的请求基类
 * 支持返回Data类型为List<T>的都可使用该基础Model
 */
public class BaseListModel<T> implements Serializable {
    public List<T> data;

    public void setData(List<T> data) {
        this.data = data;
    }
}
