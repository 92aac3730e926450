// Stand-in for the LiteOrm library: a small ORM over SQLiteDatabase. A class maps to the table named
// by @Table, its instance fields to columns (@Column names them, @PrimaryKey and @Unique mark them);
// the table is created on first use. Values always go in as bound arguments.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {
    private final DataBaseConfig config;
    private SQLiteDatabase db;
    private final Set<Class<?>> created = new HashSet<>();

    private LiteOrm(DataBaseConfig config) {
        this.config = config;
        this.db = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        return new LiteOrm(new DataBaseConfig(context, dbName));
    }

    public long save(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public <T> int save(Collection<T> collection) {
        return writeAll(collection, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public long insert(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_ABORT);
    }

    public <T> int insert(Collection<T> collection) {
        return writeAll(collection, SQLiteDatabase.CONFLICT_ABORT);
    }

    public int update(Object entity) {
        Field key = primaryKey(entity.getClass());
        return db.update(table(entity.getClass()), values(entity, false), column(key) + "=?",
                new String[]{String.valueOf(get(key, entity))});
    }

    public int delete(Object entity) {
        Field key = primaryKey(entity.getClass());
        return db.delete(table(entity.getClass()), column(key) + "=?", new String[]{String.valueOf(get(key, entity))});
    }

    public <T> int delete(Collection<T> collection) {
        int count = 0;
        for (T entity : collection) {
            count += delete(entity);
        }
        return count;
    }

    public int delete(WhereBuilder where) {
        return db.delete(table(where.tableClass), where.where, args(where.whereArgs));
    }

    public int deleteAll(Class<?> claxx) {
        return db.delete(table(claxx), null, null);
    }

    public boolean deleteDatabase() {
        db.close();
        db = null;
        return config.context.deleteDatabase(config.dbName);
    }

    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<T>(claxx));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        ArrayList<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(table(qb.queryClass), null, qb.where, args(qb.whereArgs), null, null, null, qb.limit)) {
            while (cursor.moveToNext()) {
                list.add(read(cursor, qb.queryClass));
            }
        }
        return list;
    }

    public <T> T queryById(long id, Class<T> claxx) {
        ArrayList<T> list = query(new QueryBuilder<T>(claxx).where(column(primaryKey(claxx)) + "=?", id));
        return list.isEmpty() ? null : list.get(0);
    }

    public long queryCount(Class<?> claxx) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table(claxx), null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    private <T> int writeAll(Collection<T> collection, int conflict) {
        int count = 0;
        for (T entity : collection) {
            if (write(entity, conflict) != -1) {
                count++;
            }
        }
        return count;
    }

    private long write(Object entity, int conflict) {
        String table = table(entity.getClass());
        Field key = primaryKey(entity.getClass());
        boolean auto = isAutoIncrement(key) && ((Number) get(key, entity)).longValue() <= 0;
        long rowId = db.insertWithOnConflict(table, null, values(entity, !auto), conflict);
        if (auto && rowId != -1) {
            set(key, entity, rowId);
        }
        return rowId;
    }

    /** Synchronized: the first use on one thread creates the table before another thread can use it. */
    private synchronized String table(Class<?> claxx) {
        Table table = claxx.getAnnotation(Table.class);
        String name = table != null ? table.value() : claxx.getSimpleName();
        if (created.add(claxx)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            List<Field> fields = fields(claxx);
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                sql.append(i == 0 ? "" : ", ").append(column(field)).append(' ').append(sqlType(field.getType()));
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    sql.append(isAutoIncrement(field) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                } else if (field.isAnnotationPresent(Unique.class)) {
                    sql.append(" UNIQUE");
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        return name;
    }

    private static List<Field> fields(Class<?> claxx) {
        List<Field> fields = new ArrayList<>();
        for (Field field : claxx.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> claxx) {
        for (Field field : fields(claxx)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(claxx + " has no @PrimaryKey");
    }

    private static boolean isAutoIncrement(Field key) {
        return key.getAnnotation(PrimaryKey.class).value() == AssignType.AUTO_INCREMENT;
    }

    private static String column(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.value() : field.getName();
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
            return "INTEGER";
        }
        return "TEXT";
    }

    private static ContentValues values(Object entity, boolean withKey) {
        ContentValues values = new ContentValues();
        for (Field field : fields(entity.getClass())) {
            if (!withKey && field.isAnnotationPresent(PrimaryKey.class)) {
                continue;
            }
            Object value = get(field, entity);
            String name = column(field);
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(name, ((Number) value).longValue());
            } else {
                values.put(name, String.valueOf(value));
            }
        }
        return values;
    }

    private static <T> T read(Cursor cursor, Class<T> claxx) {
        try {
            java.lang.reflect.Constructor<T> constructor = claxx.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Field field : fields(claxx)) {
                int index = cursor.getColumnIndex(column(field));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, cursor.getLong(index) != 0);
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (type == String.class) {
                    field.set(entity, cursor.getString(index));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String[] args(Object[] values) {
        if (values == null) {
            return null;
        }
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object entity, long value) {
        try {
            if (field.getType() == int.class || field.getType() == Integer.class) {
                field.set(entity, (int) value);
            } else {
                field.set(entity, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
