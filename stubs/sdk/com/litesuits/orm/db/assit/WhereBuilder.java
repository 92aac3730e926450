// Stand-in for the LiteOrm library: a where clause with bound arguments for one table class.
package com.litesuits.orm.db.assit;

public class WhereBuilder {
    public final Class<?> tableClass;
    public String where;
    public Object[] whereArgs;

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public WhereBuilder where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }
}
