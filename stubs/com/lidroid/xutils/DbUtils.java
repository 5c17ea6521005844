/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: only what the app calls. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Beans stored in the app's "xUtils.db" (android.database.sqlite), one table per bean class.
 * The table is named by the class's xUtils3 @Table, or else by its full name with '.' as '_'
 * (cc_vart_bean_Foo), the same as xUtils3 tables of this database. Columns: the xUtils3 @Column
 * fields where the class has any, or else every plain field (numbers, boolean, String, Date,
 * byte[]); the id is the @Column(isId) field, or the field "id" or "_id", and an int or long id
 * is generated on save. Values always go in as parameters.
 */
public class DbUtils {

    private static final HashMap<String, DbUtils> daoMap = new HashMap<String, DbUtils>();
    private static final HashMap<Class<?>, TableInfo> tableMap = new HashMap<Class<?>, TableInfo>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static synchronized DbUtils create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String dbName = "xUtils.db";
        File file = app.getDatabasePath(dbName);
        DbUtils dao = daoMap.get(file.getPath());
        if (dao == null || !dao.database.isOpen() || !file.exists()) {
            dao = new DbUtils(app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            daoMap.put(file.getPath(), dao);
        }
        return dao;
    }

    public synchronized void save(Object entity) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            createTableIfNotExist(table);
            long rowId = database.insertOrThrow(table.name, null, values(table, entity, null));
            // The generated row id is written back into the bean on every save here. xUtils' save
            // only inserts, and leaves that to saveBindingId.
            if (table.autoId) {
                setValue(table.id, entity, rowId);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            if (!tableIsExist(table)) {
                return;
            }
            if (table.id == null) {
                throw new DbException("this entity[" + entity.getClass() + "]'s id is null");
            }
            Object id = table.id.get(entity);
            if (id == null) {
                throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
            }
            ContentValues values = values(table, entity,
                    updateColumnNames != null && updateColumnNames.length > 0 ? updateColumnNames : null);
            values.remove(table.idName);
            database.update(table.name, values, "\"" + table.idName + "\" = ?", new String[]{String.valueOf(id)});
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            TableInfo table = table(entityType);
            if (!tableIsExist(table)) {
                return;
            }
            String where = whereBuilder == null ? null : whereBuilder.toString();
            database.delete(table.name, where == null || where.length() == 0 ? null : where,
                    whereBuilder == null ? null : whereBuilder.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, true);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** Null while the bean's table does not exist yet. */
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, false);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, boolean first) throws DbException {
        Cursor cursor = null;
        try {
            TableInfo table = table(selector.getEntityType());
            if (!tableIsExist(table)) {
                return null;
            }
            String sql = "SELECT * FROM \"" + table.name + "\"" + selector.toTail() + (first ? " LIMIT 1" : "");
            cursor = database.rawQuery(sql, selector.getArgs());
            List<T> result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                result.add((T) read(table, cursor));
            }
            return result;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean tableIsExist(TableInfo table) {
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table.name});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private void createTableIfNotExist(TableInfo table) {
        if (tableIsExist(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        boolean firstColumn = true;
        if (table.id != null) {
            sql.append('"').append(table.idName).append('"')
                    .append(table.autoId ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + sqlType(table.id.getType()) + " PRIMARY KEY");
            firstColumn = false;
        }
        for (int i = 0; i < table.columns.size(); i++) {
            if (table.columns.get(i) == table.id) {
                continue;
            }
            if (!firstColumn) {
                sql.append(", ");
            }
            sql.append('"').append(table.columnNames.get(i)).append("\" ").append(sqlType(table.columns.get(i).getType()));
            firstColumn = false;
        }
        sql.append(')');
        database.execSQL(sql.toString());
    }

    private static ContentValues values(TableInfo table, Object entity, String[] only) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (int i = 0; i < table.columns.size(); i++) {
            Field field = table.columns.get(i);
            String name = table.columnNames.get(i);
            if (field == table.id && table.autoId) {
                continue;
            }
            if (only != null && !contains(only, name)) {
                continue;
            }
            Object value = field.get(entity);
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Date) {
                values.put(name, ((Date) value).getTime());
            } else if (value instanceof byte[]) {
                values.put(name, (byte[]) value);
            } else if (value instanceof Number) {
                Number n = (Number) value;
                if (value instanceof Float || value instanceof Double) {
                    values.put(name, n.doubleValue());
                } else {
                    values.put(name, n.longValue());
                }
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (name.equals(n)) {
                return true;
            }
        }
        return false;
    }

    private static Object read(TableInfo table, Cursor cursor) throws Exception {
        Constructor<?> constructor = table.type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object entity = constructor.newInstance();
        for (int i = 0; i < table.columns.size(); i++) {
            int index = cursor.getColumnIndex(table.columnNames.get(i));
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Field field = table.columns.get(i);
            Class<?> t = field.getType();
            Object value;
            if (t == String.class) {
                value = cursor.getString(index);
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                value = cursor.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(index) == 1;
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(index);
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(index);
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                value = s.length() > 0 ? s.charAt(0) : null;
            } else if (t == byte[].class) {
                value = cursor.getBlob(index);
            } else if (t == Date.class) {
                value = new Date(cursor.getLong(index));
            } else if (t == java.sql.Date.class) {
                value = new java.sql.Date(cursor.getLong(index));
            } else {
                continue;
            }
            if (value != null) {
                field.set(entity, value);
            }
        }
        return entity;
    }

    private static void setValue(Field field, Object entity, long value) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (t == int.class || t == Integer.class) {
            field.set(entity, (int) value);
        } else {
            field.set(entity, value);
        }
    }

    private static boolean isColumnType(Class<?> t) {
        return t.isPrimitive() || t == String.class || t == Integer.class || t == Long.class || t == Short.class
                || t == Byte.class || t == Boolean.class || t == Float.class || t == Double.class
                || t == Character.class || t == byte[].class || t == Date.class || t == java.sql.Date.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    private static synchronized TableInfo table(Class<?> type) {
        TableInfo table = tableMap.get(type);
        if (table == null) {
            table = new TableInfo(type);
            tableMap.put(type, table);
        }
        return table;
    }

    private static class TableInfo {
        final Class<?> type;
        final String name;
        final List<Field> columns = new ArrayList<Field>();
        final List<String> columnNames = new ArrayList<String>();
        Field id;
        String idName;
        boolean autoId;

        TableInfo(Class<?> type) {
            this.type = type;
            Table t = type.getAnnotation(Table.class);
            name = t != null && t.name().length() > 0 ? t.name() : type.getName().replace('.', '_');
            List<Field> fields = new ArrayList<Field>();
            boolean annotated = false;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())
                            || f.isSynthetic() || !isColumnType(f.getType())) {
                        continue;
                    }
                    fields.add(f);
                    annotated |= f.getAnnotation(Column.class) != null;
                }
            }
            for (Field f : fields) {
                Column column = f.getAnnotation(Column.class);
                if (annotated && column == null) {
                    continue;
                }
                String columnName = column != null && column.name().length() > 0 ? column.name() : f.getName();
                f.setAccessible(true);
                columns.add(f);
                columnNames.add(columnName);
                boolean isId = column != null ? column.isId()
                        : "id".equals(columnName) || ("_id".equals(columnName) && id == null);
                if (isId && (id == null || "_id".equals(idName))) {
                    Class<?> t2 = f.getType();
                    id = f;
                    idName = columnName;
                    autoId = (column == null || column.autoGen())
                            && (t2 == int.class || t2 == Integer.class || t2 == long.class || t2 == Long.class);
                }
            }
        }
    }
}
