/*
 * Opens the compression cache database, creating its single table on first use from the DBConstant
 * statement.
 */
package com.dorremex.imagecompressor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class CompressDBHelper extends SQLiteOpenHelper {
    //版本号
    private static final int DATABASE_VERSION = 3;
    private Context mContext;

    public CompressDBHelper(Context context) {
        // Passes a version of 3; raising it makes existing installs run onUpgrade.
        super(context, DBConstant.DB_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            //建表
            db.execSQL(DBConstant.CREATE_IMAGE_COMPRESS_CACHE_TABLE);
        } catch (Exception e) {
            Log.e("CompressDB onCreate->", e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs, so a version bump keeps existing tables and data unchanged.
        Log.e("CompressDB onUpgrade->", "DataBase onUpgrade ..." + "version" + newVersion);
    }
}
