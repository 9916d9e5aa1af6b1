/*
 * Reads a prebuilt SQLite database that ships in assets and is copied into the app's databases
 * directory. It holds cities for the city picker, per-year calendar rows in Wannianli, and yi/ji
 * text in YiJi. initCalendarDatabase puts the file in place and records completion in a
 * PreferenceUtils flag. Each query then opens the file with openOrCreateDatabase, reads through a
 * cursor and closes both before returning. City lists come back ordered by the first letter of
 * their pinyin.
 */
package com.belnelia.news.util.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valnovia.library.citypicker.model.CityInfo;
import com.valnovia.library.citypicker.model.CityLocation;
import com.belnelia.news.model.entity.Wannianli;
import com.belnelia.news.model.entity.YiJi;
import com.belnelia.news.util.PreferenceUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CalendarDao {

    private static String dbFileName = "wannianli.db";
    /**
     * A fixed absolute path to this package's databases folder. Both dbPath and the copy code
     * build their file paths on it.
     */
    private static String dbDirectory = "/data/data/com.belnelia.news/databases/";
    private static String dbPath = dbDirectory + dbFileName;
    private static String calendarTable = "Wannianli";
    private static String yiJiTable = "YiJi";

    //把assets目录下的数据库文件复制到数据库目录下
    public static void copyDatabaseFromAssets(Context context, String dbName) throws IOException {
        // The directory is created if missing and any existing file is removed, so the copy always
        // starts from an empty file. The asset is copied in 2 KB chunks, and IOExceptions go to
        // the caller.
        File dir = new File(dbDirectory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File filePath = new File(dbDirectory + dbName);
        if (filePath.exists()) {
            filePath.delete();
        }
        InputStream is = context.getAssets().open(dbName);
        BufferedInputStream bis = new BufferedInputStream(is);
        FileOutputStream fos = new FileOutputStream(dbDirectory + dbName);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        int len;
        byte[] bytes = new byte[2048];
        while ((len = bis.read(bytes)) != -1) {
            bos.write(bytes, 0, len);
        }
        bos.flush();
        bis.close();
        bos.close();
    }

    public static List<CityInfo> getAllCities() {
        // The asset copy must have run first; otherwise openOrCreateDatabase creates an empty
        // database that has no cities table.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        Cursor cursor = db.rawQuery("select * from cities", null);
        List<CityInfo> cities = new ArrayList<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("c_name"));
            String province = cursor.getString(cursor.getColumnIndex("c_province"));
            String pinyin = cursor.getString(cursor.getColumnIndex("c_pinyin"));
            String code = cursor.getString(cursor.getColumnIndex("c_code"));
            CityInfo location = new CityInfo(name, province, pinyin, code);
            cities.add(location);
        }
        cursor.close();
        db.close();
        // Collections.sort is stable, so cities that share a first pinyin letter keep the order
        // the table returned them in.
        Collections.sort(cities, new CityNameComparator());
        return cities;
    }

    public static List<CityInfo> searchCities(String key) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        // The name matches anywhere ("%key%") but pinyin only as a prefix ("key%"). For example,
        // key "bei" matches pinyin "beijing" but not "hebei".
        Cursor cursor = db.rawQuery("select * from cities where c_name like ? or c_pinyin like ? ", new String[]{"%" + key + "%", key + "%"});
        List<CityInfo> cities = new ArrayList<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("c_name"));
            String province = cursor.getString(cursor.getColumnIndex("c_province"));
            String pinyin = cursor.getString(cursor.getColumnIndex("c_pinyin"));
            String code = cursor.getString(cursor.getColumnIndex("c_code"));
            CityInfo location = new CityInfo(name, province, pinyin, code);
            cities.add(location);
        }
        cursor.close();
        db.close();
        Collections.sort(cities, new CityNameComparator());
        return cities;
    }

    public static CityLocation findCityByName(String name) {
        String sql = "select * from cities where c_name = ? ";
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(name)});
        CityLocation location = null;
        // Only the first matching row is read, and null is returned when no city has that name.
        // Pinyin is not read, because CityLocation takes only name, province and code.
        if (cursor.moveToFirst()) {
            String c_name = cursor.getString(cursor.getColumnIndex("c_name"));
            String c_province = cursor.getString(cursor.getColumnIndex("c_province"));
            String c_code = cursor.getString(cursor.getColumnIndex("c_code"));
            location = new CityLocation(c_name, c_province, c_code);
        }
        cursor.close();
        db.close();
        return location;
    }

    public static Wannianli findCalendarByYear(Context context, String year) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        Cursor cursor = db.rawQuery("select * from " + calendarTable + " where year = ?", new String[]{String.valueOf(year)});

        Wannianli mWannianli = null;
        // Returns null when no row exists for the year; when several exist, only the first is
        // used. Each column index is looked up by name, so the table's column order doesn't
        // matter, and every field is read as a string.
        if (cursor != null && cursor.moveToFirst()) {
            int id_year = cursor.getColumnIndex("year");
            int id_week = cursor.getColumnIndex("week");
            int id_cyear = cursor.getColumnIndex("cyear");
            int id_cmonth = cursor.getColumnIndex("cmonth");
            int id_cday = cursor.getColumnIndex("cday");
            int id_ygz = cursor.getColumnIndex("ygz");
            int id_mgz = cursor.getColumnIndex("mgz");
            int id_dgz = cursor.getColumnIndex("dgz");
            int id_shuxiang = cursor.getColumnIndex("shuxiang");
            int id_leapmonth = cursor.getColumnIndex("Leapmonth");
            int id_jieqi = cursor.getColumnIndex("jieqi");
            int id_jieqitime = cursor.getColumnIndex("jieqitime");
            int id_festival = cursor.getColumnIndex("festival");
            int id_cfestival = cursor.getColumnIndex("cfestival");
            int id_spfestival = cursor.getColumnIndex("spfestival");
            int id_shujiu = cursor.getColumnIndex("shujiu");

            mWannianli = new Wannianli();
            mWannianli.setYear(cursor.getString(id_year));
            mWannianli.setWeek(cursor.getString(id_week));
            mWannianli.setCyear(cursor.getString(id_cyear));
            mWannianli.setCmonth(cursor.getString(id_cmonth));
            mWannianli.setCday(cursor.getString(id_cday));
            mWannianli.setYgz(cursor.getString(id_ygz));
            mWannianli.setMgz(cursor.getString(id_mgz));
            mWannianli.setDgz(cursor.getString(id_dgz));
            mWannianli.setShuxiang(cursor.getString(id_shuxiang));
            mWannianli.setLeapmonth(cursor.getString(id_leapmonth));
            mWannianli.setJieqi(cursor.getString(id_jieqi));
            mWannianli.setJieqitime(cursor.getString(id_jieqitime));
            mWannianli.setFestival(cursor.getString(id_festival));
            mWannianli.setCfestival(cursor.getString(id_cfestival));
            mWannianli.setSpfestival(cursor.getString(id_spfestival));
            mWannianli.setShujiu(cursor.getString(id_shujiu));
        }
        cursor.close();
        db.close();
        return mWannianli;
    }


    public static YiJi findYiJi(Context context, int jx, int gz) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        // jx and gz are ints, so only digits go into the SQL text. No match leaves yiJi null.
        Cursor cursor = db.rawQuery("select * from " + yiJiTable + " where jx=" + jx + " and gz=" + gz, null);
        YiJi yiJi = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id_yi = cursor.getColumnIndex("yi");
                int id_ji = cursor.getColumnIndex("ji");
                yiJi = new YiJi();
                yiJi.setGz(gz);
                yiJi.setJx(jx);
                yiJi.setYi(cursor.getString(id_yi));
                yiJi.setJi(cursor.getString(id_ji));
            }
        } finally {
            cursor.close();
            db.close();
        }
        return yiJi;
    }

    public static void initCalendarDatabase(Context context) {
        try {
            File file = new File(dbDirectory + dbFileName);
            lib.log.util.LogUtils.debug("initwannianli: " + file.length());
            if (PreferenceUtils.getBoolean("wannianlicomplete", false)) return;
            // With no file, or one shorter than the asset (an interrupted copy), the asset is
            // copied; the next call finds the whole file and sets the flag; every call after that
            // returns at once.
            InputStream asset = context.getAssets().open(dbFileName);
            // available() on the asset stream serves as the asset's full size. For example, with a
            // 1,000,000-byte asset, a 600,000-byte file is copied again, and a 1,000,000-byte file
            // sets the flag.
            long assetLength = asset.available();
            asset.close();
            if (!file.exists() || file.length() < assetLength) {
                copyDatabaseFromAssets(context, dbFileName);
            } else {
                PreferenceUtils.putBoolean("wannianlicomplete", true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares only the first pinyin character, so "beijing" and "baoding" compare equal.
     */
    private static class CityNameComparator implements Comparator<CityInfo> {
        @Override
        public int compare(CityInfo a, CityInfo b) {
            return a.getPinyin().substring(0, 1).compareTo(b.getPinyin()
                    .substring(0, 1));
        }
    }
}
