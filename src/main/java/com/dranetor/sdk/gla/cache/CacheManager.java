package com.dranetor.sdk.gla.cache;

import android.content.Context;
import android.util.Log;

import com.dranetor.sdk.util.StringUtils;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

/**
 * 缓存管理类，主要的缓存操作都会执行此类的方法。
 * */
public class CacheManager {
	
	/**ORM 数据库操作类*/
	private LiteOrm mLiteOrm;

	private DataBaseConfig config;

	private static CacheManager mCacheManager;

	/** 私有构造，打开或创建数据库 */
	private CacheManager(Context context) {
		// Always true here because the constructor runs only once per process; the database is
		// opened under DB_NAME.
		if (mLiteOrm == null) {
			mLiteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
		}
		config = new DataBaseConfig(context, DB_NAME);
	}

	/**
	 * 创建或打开数据库，多次 CacheManager.getInstance(context)的返回值都是同一个实例对象。
	 * 所以不用担心创建了多个CacheManager，而打开了多个数据库。
	 * @param context mContext
	 * */
	public static CacheManager getInstance(Context context) {

		// Only the first Context is kept, so later callers share the database opened with it.
		synchronized (CacheManager.class) {
			if (mCacheManager == null) {
				mCacheManager = new CacheManager(context);
			}
		}
		return mCacheManager;
	}

	/**
	 * delete the object
	 * */
	public void delete(Object model) {

		if (model == null) {
			return;
		}
		mLiteOrm.delete(model);
		Log.d("GlaDataPost_1.1.0", "删除缓存数据成功！");

	}

	/**
	 * delete the data of clazz with where key=?
	 * */
	public <T> void deleteByWhere(Class<T> clazz, String key, Object[] value) {
		// The key is concatenated into the SQL as a column name; only the values are bound. Pass
		// only the column constants.
		mLiteOrm.delete(new WhereBuilder(clazz).where(key + "=?", value));
		Log.d("GlaDataPost_1.1.0", "删除缓存数据成功！");
	}
	
	/**
	 * delete all object List<T> 
	 * */
	public <T> void deleteList(List<T> list) {
		mLiteOrm.delete(list);
	}

	/**
	 * delete all object
	 * 
	 * @param clazz 泛型
	 * */
	public <T> void deleteAll(Class<T> clazz) {
		if (clazz == null) {
			return;
		}
		mLiteOrm.deleteAll(clazz);
	}

	/**
	 * delete database
	 * */
	public void deleteDatabase() {
		mLiteOrm.deleteDatabase();
		// Recreate an empty database so this instance stays usable after the delete.
		mLiteOrm = LiteOrm.newSingleInstance(config.context, config.dbName);
	}

	/**
	 * save the object
	 */
	public void save(Object model) {
		if (model == null) {
			return;
		}
		mLiteOrm.save(model);
	}

	/**
	 * update the object
	 */
	public void update(Object model) {
		if (model == null) {
			return;
		}
		mLiteOrm.update(model);
	}
	
	/**
	 * insert the object List<T>
	 * 
	 * @param list 集合为null或为空时不做处理
	 * */
	public <T> void insert(List<T> list) {
		// A null or empty list is skipped rather than passed to the ORM.
		if(StringUtils.isEmptyCollection(list)==true) {
			return;
		}
		mLiteOrm.insert(list);
	}
	
	/**
	 * save the List<T>
	 * @param list
	 */
	public <T> void save(List<T> list) {
		if(StringUtils.isEmptyCollection(list)==true) {
			return;
		}
		mLiteOrm.save(list);
	}

	/**
	 * insert the object
	 * */
	public void insert(Object model) {
		if (model == null) {
			return;
		}
		mLiteOrm.insert(model);
	}

	/**
	 * get all data of clazz <T>
	 * 
	 * @param clazz 泛型
	 * */
	public <T> List<T> queryAll(Class<T> clazz) {
		
		if (clazz == null) {
			// Null clazz gives null, not an empty list; callers must check.
			return null;
		}
		return mLiteOrm.query(clazz);
	}

	/**
	 * find the data of clazz with id
	 * 
	 * @param id of <T> data
	 * */
	public <T> T queryById(Class<T> clazz, long id) {
		if (clazz == null) {
			return null;
		}
		return mLiteOrm.queryById(id, clazz);
	}

	/**
	 * find the data of clazz with where key=?
	 * 
	 * @param key 列名
	 * */
	public <T> List<T> queryByWhere(Class<T> clazz, String key, Object[] value) {
		if (clazz == null) {
			return null;
		}
		return mLiteOrm.<T>query(new QueryBuilder(clazz).where(key + "=?",
				value));
	}
	
	/**
	 * find the data of clazz with where key=?
	 * 
	 * @param key 列名
	 * @param start offset
	 * @param length number of rows
	 * */
	public <T> List<T> queryByWhereLength(Class<T> clazz, String key, Object[] value,int start,int length) {
		if (clazz == null) {
			return null;
		}
		// start is the row offset and length the row count; e.g. (20, 10) returns rows 21-30 of
		// the matches.
		return mLiteOrm.query(new QueryBuilder(clazz).where(key+"=?",value).limit(start,length));
	}

	/**
	 * get data count of clazz <T>
	 * @param clazz 泛型
	 * */
	public <T> long queryCount(Class<T> clazz) {
		if (clazz == null) {
			return 0;
		}
		return mLiteOrm.queryCount(clazz);
	}


	public  List query(QueryBuilder qb) {
		if (qb == null) {
			return null;
		}
		return mLiteOrm.query(qb);
	}

	private static final String DB_NAME = "db_gla_cache.db";

}
