package com.dorremex.imagecompressor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the SQL of the compress cache on one shared database. Values always go in as bind
 * parameters. The first getInstance call decides the helper; later ones reuse it.
 */
class CompressDBManager {

    private static CompressDBManager mInstance;

    private SQLiteOpenHelper mHelper;

    private CompressDBManager(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    static synchronized CompressDBManager getInstance(SQLiteOpenHelper helper) {
        if (mInstance == null) {
            mInstance = new CompressDBManager(helper);
        }
        return mInstance;
    }

    /**
     * insert / update / delete
     *
     * @param sql    语句
     * @param params 参数，可为null
     */
    synchronized void operator(String sql, Object[] params) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if (params == null) {
            db.execSQL(sql);
        } else {
            db.execSQL(sql, params);
        }
    }

    /**
     * 查询的行数
     */
    synchronized int getCount(String sql, String[] params) {
        Cursor cursor = null;
        try {
            cursor = mHelper.getReadableDatabase().rawQuery(sql, params);
            return cursor.getCount();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * 查询
     *
     * @param columns 要取的列，每行一个Map（列名 -> 字符串值）
     */
    synchronized List<Map> query(String sql, String[] params, String[] columns) {
        List<Map> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mHelper.getReadableDatabase().rawQuery(sql, params);
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<>();
                for (String column : columns) {
                    int index = cursor.getColumnIndex(column);
                    map.put(column, index < 0 ? null : cursor.getString(index));
                }
                list.add(map);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }
}
