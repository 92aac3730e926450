/*
 * Carries one warehouse id string, which defaults to "21" until reassigned.
 */
package com.valvato.app.gearbest.mode;

/**
 * 仓库模型
 */

public class WidModel extends BaseModel {
	public String wid = "21";//仓库ID
}
