/*
 * Maps one cached record to the tb_gla_cache table through LiteOrm annotations: an auto-increment
 * id, a unique data_md_value, the cached payload, a save time and an upload flag that defaults to
 * false. The public column-name constants can be passed as the key to CacheManager's where-based
 * queries and deletes.
 */
package com.dranetor.sdk.gla.cache;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.enums.AssignType;

//通过此注解，程序会扫描加上此注解的类，并对其进行ORM
//表名为tb_gla_cache
@Table("tb_gla_cache")
public class CacheEntity {
	
	public static final String TB_COLUMN_DATA_MD_VALUE = "data_md_value";
	public static final String TB_COLUMN_CACHE_DATA = "cache_data";
	public static final String TB_COLUMN_SAVE_TIME = "save_time";
	
	// 设置主键自增
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	public long id;

	/**
	 * The unique constraint means no two rows can share the same data_md_value.
	 */
	@Unique //唯一性
	@Column(TB_COLUMN_DATA_MD_VALUE)
	public String data_md_value;

	@Column(TB_COLUMN_CACHE_DATA)
	public String cache_data;

	/**
	 * The Java field is named time, but its column is save_time; it holds text, so the database
	 * compares its values as strings.
	 */
	@Column(TB_COLUMN_SAVE_TIME)
	public String time;

	@Default("false")
	public boolean isUpload;  //标记是否上传成功

	//getter and setter
	public String getCache_data() {
		return this.cache_data;
	}

	public String getData_md_value() {
		return this.data_md_value;
	}

	public long getId() {
		return this.id;
	}

	public String getTime() {
		return this.time;
	}

	public boolean isUpload() {
		return this.isUpload;
	}

	public void setCache_data(String cache_data) {
		this.cache_data = cache_data;
	}

	public void setData_md_value(String data_md_value) {
		this.data_md_value = data_md_value;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}
}
