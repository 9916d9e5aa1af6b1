/*
 * Stand-in for LitePal's org.litepal.crud.DataHandler (see org.litepal.LitePal): maps a model class
 * to a table named after the class, one column per stored field (non-static, non-transient fields of
 * type String, int, long, short, boolean, float, double or their boxes) plus "id".
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataHandler {

    static List<Field> fields(Class<?> modelClass) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // No annotation is read, so a field marked @Column(ignore = true), which LitePal
                // skips, still gets a column and is saved here.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && columnType(field.getType()) != null) {
                    field.setAccessible(true);
                    result.add(field);
                }
            }
        }
        return result;
    }

    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "text";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "integer";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        }
        // Other field types, such as java.util.Date, which LitePal stores, get null here, so those
        // fields have no column and are never saved or read back.
        return null;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    public static String createTableSql(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("create table if not exists " + table(modelClass)
                + " (id integer primary key autoincrement");
        for (Field field : fields(modelClass)) {
            // Each column is just a name and a type; LitePal's @Column settings for unique,
            // nullable and defaultValue are not applied here.
            sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
        }
        return sql.append(')').toString();
    }

    private static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(field.getName(), value.toString());
                } else {
                    values.put(field.getName(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static long insert(LitePalSupport model) {
        return Connector.getDatabase().insert(table(model.getClass()), null, values(model));
    }

    static int update(LitePalSupport model, String[] conditions) {
        return Connector.getDatabase().update(table(model.getClass()), values(model), where(conditions), args(conditions));
    }

    public static int delete(Class<?> modelClass, String[] conditions) {
        return Connector.getDatabase().delete(table(modelClass), where(conditions), args(conditions));
    }

    static long firstId(Class<?> modelClass, String[] conditions) {
        try (Cursor cursor = Connector.getDatabase().query(table(modelClass), new String[]{"id"}, where(conditions),
                args(conditions), null, null, "id asc", "1")) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public static int count(Class<?> modelClass, String[] conditions) {
        try (Cursor cursor = Connector.getDatabase().query(table(modelClass), new String[]{"count(1)"}, where(conditions),
                args(conditions), null, null, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        List<T> result = new ArrayList<>();
        SQLiteDatabase db = Connector.getDatabase();
        try (Cursor cursor = db.query(table(modelClass), null, where(conditions), args(conditions), null, null, orderBy, limit)) {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = fields(modelClass);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : fields) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (column >= 0 && !cursor.isNull(column)) {
                        field.set(model, read(cursor, column, field.getType()));
                    }
                }
                if (model instanceof LitePalSupport) {
                    ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    private static Object read(Cursor cursor, int column, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(column);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(column);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(column);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(column);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(column) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(column);
        }
        return cursor.getDouble(column);
    }
}
