/*
 * Response carrying a single count as a string, plus the inherited result fields.
 */
package com.valvato.app.gearbest.mode;

/**
 * 类描述：判断是否保存图片，（视频圈 网红界面）
 */

public class FavoriteModel extends BaseModel {
    public String favorite_num;
}
