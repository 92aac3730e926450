// Stand-in for the LiteOrm library: a query of one table class, with a where clause and a limit.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    public final Class<T> queryClass;
    public String where;
    public Object[] whereArgs;
    public String limit;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    public QueryBuilder<T> where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    /** start is the row offset, length the row count. */
    public QueryBuilder<T> limit(int start, int length) {
        this.limit = start + "," + length;
        return this;
    }
}
