/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: only what the app calls. */
package com.lidroid.xutils.db.sqlite;

/**
 * A query on the table of one bean class: optional WHERE (values as parameters) and ORDER BY.
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        // A second call replaces the earlier ordering, whereas xUtils' Selector keeps every
        // orderBy call as a further ORDER BY column.
        orderBy = "\"" + columnName + "\"" + (desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The SQL after FROM table: " WHERE ... ORDER BY ...", or "". */
    public String toTail() {
        StringBuilder sb = new StringBuilder();
        if (whereBuilder != null && whereBuilder.toString().length() > 0) {
            sb.append(" WHERE ").append(whereBuilder.toString());
        }
        if (orderBy != null) {
            sb.append(" ORDER BY ").append(orderBy);
        }
        return sb.toString();
    }

    public String[] getArgs() {
        return whereBuilder == null ? new String[0] : whereBuilder.getArgs();
    }
}
