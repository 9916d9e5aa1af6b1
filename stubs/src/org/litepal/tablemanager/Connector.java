/*
 * Stand-in for LitePal's org.litepal.tablemanager.Connector (see org.litepal.LitePal): opens the
 * database that assets/litepal.xml names and creates a table for each class it lists:
 *   <litepal><dbname value="news"/><version value="1"/><list><mapping class="a.b.Model"/></list></litepal>
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.DataHandler;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Connector {
    private static Context context;
    private static SQLiteOpenHelper helper;

    public static void setContext(Context context) {
        Connector.context = context.getApplicationContext();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = open();
        }
        return helper.getWritableDatabase();
    }

    private static SQLiteOpenHelper open() {
        String name = "litepal.db";
        int version = 1;
        final List<String> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String value = parser.getAttributeValue(null, "value");
                // Only dbname, version and mapping are read; LitePal's cases and storage tags in
                // litepal.xml are ignored here.
                if ("dbname".equals(parser.getName())) {
                    name = value.endsWith(".db") ? value : value + ".db";
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(value);
                } else if ("mapping".equals(parser.getName())) {
                    classes.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("assets/litepal.xml could not be read", e);
        }
        return new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db, classes);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // This only creates tables that are missing, and existing tables keep their
                // columns, whereas LitePal alters tables to match the models when the version
                // rises.
                createTables(db, classes);
            }
        };
    }

    private static void createTables(SQLiteDatabase db, List<String> classes) {
        for (String className : classes) {
            try {
                db.execSQL(DataHandler.createTableSql(Class.forName(className)));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
