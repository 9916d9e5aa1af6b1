/*
 * Caches news list responses per channel in LitePal's NewsRecord table, one row per page.
 * saveNewsRecordNextPage puts a response at page 1 by first shifting every stored page of the
 * channel up by one. saveNewsRecord instead appends after the highest page. findNewsRecord reads
 * page 1 back as raw JSON, which parseNewsList turns into News objects with Gson.
 */
package com.belnelia.news.util.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.belnelia.news.model.entity.News;
import com.belnelia.news.model.entity.NewsRecord;

import java.util.List;

import org.litepal.LitePal;

public class NewsCacheDao {
    private static Gson gson = new Gson();

    public static List<News> parseNewsList(String json) {
        return gson.fromJson(json, new com.google.gson.reflect.TypeToken<List<News>>() {
        }.getType());
    }

    /**
     * 删除指定的频道列表缓存记录
     */
    public static void deleteNewsRecords(final String channelCode) {
        LitePal.deleteAll(NewsRecord.class, "channelCode = ? ", channelCode);
    }

    /**
     * 查找新闻记录
     */
    public static NewsRecord findNewsRecord(String channelCode) {
        // If several page-1 rows exist for the channel, findLast returns the last one.
        return LitePal.where("channelCode=? and page = ?", channelCode, "1").findLast(NewsRecord.class);
    }

    /**
     * 添加新闻记录
     */
    public static void saveNewsRecordNextPage(final String channelCode, String response) {
        SQLiteDatabase db = LitePal.getDatabase();
        // For example, stored pages 1 and 2 become 2 and 3. No page-1 row is left, so the
        // saveOrUpdate below inserts a new one.
        String sql = "update newsrecord set page=page+1 where channelCode = ?";
        db.execSQL(sql, new Object[]{String.valueOf(channelCode)});
        db.close();
        NewsRecord newsRecord = new NewsRecord(channelCode, 1, response, System.currentTimeMillis());
        newsRecord.saveOrUpdate("channelCode = ? and page = ?", channelCode, String.valueOf(1));
    }

    /**
     * 添加新闻记录
     */
    public static void saveNewsRecord(final String channelCode, String response) {
        SQLiteDatabase db = LitePal.getDatabase();
        String sql = "select Max(page) page from newsrecord where channelcode = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(channelCode)});
        int page;
        // MAX over no rows still returns one row holding NULL, which Android's cursor reads as 0,
        // so an empty channel gets page 1. With pages 1 to 3 stored, the new page is 4.
        if (cursor.moveToFirst()) {
            page = cursor.getInt(0) + 1;
        } else {
            page = 1;
        }
        cursor.close();
        db.close();
        NewsRecord newsRecord = new NewsRecord(channelCode, page, response, System.currentTimeMillis());
        newsRecord.saveOrUpdate("channelCode = ? and page = ?", channelCode, String.valueOf(page));
    }
}
