// Stand-in for the LiteOrm library: who assigns a primary key, the caller or SQLite.
package com.litesuits.orm.db.enums;

public enum AssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}
