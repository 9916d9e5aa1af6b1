/*
 * Stand-in for LitePal (org.litepal), the Android ORM, which no registry here serves.
 * Only the members the app calls: initialize, getDatabase, where(...) with find/findFirst/findLast/
 * count/order, deleteAll. Tables are those that assets/litepal.xml lists (see tablemanager.Connector).
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.DataHandler;
import org.litepal.tablemanager.Connector;

public class LitePal {

    public static void initialize(Context context) {
        Connector.setContext(context);
    }

    public static SQLiteDatabase getDatabase() {
        return Connector.getDatabase();
    }

    /**
     * conditions[0] is a where clause with ? placeholders, the rest its arguments; none = all rows.
     */
    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return DataHandler.delete(modelClass, conditions);
    }
}
