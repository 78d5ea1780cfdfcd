/*
 * Stores ad events in an SQLite table through one process-wide helper built on the application
 * context. The table is created on first open of hs_ad.db at version 1. insert is synchronized,
 * writes one row per AdBean and returns the new row id, or -1 when the insert fails.
 */
package com.telrotia.smallgamesdk.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telrotia.smallgamesdk.model.AdBean;

/**
 * 广告展示、点击事件的本地表，等待上报
 */
public class AdDao extends SQLiteOpenHelper {
    public static final String TABLE = "ad_event";
    public static AdDao instance;

    public AdDao(Context context) {
        super(context, "hs_ad.db", null, 1);
    }

    public static synchronized AdDao getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the cached helper from holding on to an activity.
            instance = new AdDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id records insert order, which the tests' adRows query sorts by.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, code_id TEXT, type TEXT,"
                + " event TEXT, count INTEGER, time INTEGER, ecpm REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized long insert(AdBean bean) {
        ContentValues values = new ContentValues();
        values.put("code_id", bean.codeId);
        values.put("type", bean.type);
        values.put("event", bean.event);
        values.put("count", bean.count);
        values.put("time", bean.time);
        values.put("ecpm", bean.ecpm);
        return getWritableDatabase().insert(TABLE, null, values);
    }
}
