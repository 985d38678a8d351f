/*
 * Runs raw SQL against the shared SQLite helper for the table classes. Writes go through operator,
 * execute or the batch method on the writable database, and reads go through query and getCount on
 * the readable one. Every instance uses the helper cached by the static getHelper, so that cache
 * and its application context are state shared by all instances. Each method catches its own
 * exceptions, logs the statement with the message, and returns what it has instead of throwing, so
 * a caller cannot tell an empty result from a failed one.
 */
package com.dorremex.appcontroller.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dorremex.easylinkingutils.utils.XLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 数据库操作类，所有 *DB2 类经此读写 DBHelper 的 velbevo2.db。
 * One DBHelper is shared by every instance (per application context), so the handler threads
 * write through one connection. Failures are logged and reported as an empty result, 0 or -1.
 */
public class DBOperator {

    private static final String TAG = "DBOperator";

    /**
     * Helper cache and the application context it was built for; both are read and replaced only
     * inside the synchronized getHelper.
     */
    private static DBHelper sHelper;
    private static Context sHelperContext;

    private DBHelper helper;

    public DBOperator(Context context) {
        helper = getHelper(context);
    }

    private static synchronized DBHelper getHelper(Context context) {
        // The application context is the cache key, so activity and application callers share one
        // helper; a context without an application context is used as the key itself.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // a new application (e.g. a new test run) gets a new helper
        if (sHelper == null || sHelperContext != app) {
            sHelper = new DBHelper(app);
            sHelperContext = app;
        }
        return sHelper;
    }

    /**
     * 执行增删改语句，args 可为 null
     */
    public void operator(String sql, Object[] args) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // The two-argument execSQL rejects null bind arguments, so statements without
            // parameters take the one-argument form; an empty array goes the same way.
            if (args == null || args.length == 0) {
                db.execSQL(sql);
            } else {
                db.execSQL(sql, args);
            }
        } catch (Exception e) {
            XLog.e(TAG, "operator->" + sql + " : " + e.getMessage());
        }
    }

    /**
     * 执行增删改语句，返回影响的行数（insert 成功为 1），出错返回 -1
     */
    public int execute(String sql, Object[] args) {
        SQLiteStatement statement = null;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            statement = db.compileStatement(sql);
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    // Bind positions are 1-based, so args[0] fills the first '?'.
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, args[i]);
                }
            }
            // The statement kind decides the return value. A leading insert or replace, in any
            // case and after whitespace, gives 1 for a new row id and 0 when executeInsert reports
            // -1. Any other statement gives the affected row count, e.g. 3 for a DELETE that
            // removes three rows.
            String head = sql.trim().toLowerCase(Locale.US);
            if (head.startsWith("insert") || head.startsWith("replace")) {
                return statement.executeInsert() == -1 ? 0 : 1;
            }
            return statement.executeUpdateDelete();
        } catch (Exception e) {
            XLog.e(TAG, "execute->" + sql + " : " + e.getMessage());
            return -1;
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /**
     * 查询，每行一个 Map，只含 cols 中列出的列（值为文本，空值为 null）
     */
    public List<Map> query(String sql, String[] args, String[] cols) {
        List<Map> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                if (cols != null) {
                    for (String col : cols) {
                        int index = cursor.getColumnIndex(col);
                        // A column missing from the result gets a null value, not an exception;
                        // with cols null each row is an empty map, so the list size still equals
                        // the row count.
                        row.put(col, index < 0 ? null : cursor.getString(index));
                    }
                }
                list.add(row);
            }
        } catch (Exception e) {
            // A failure part-way returns the rows already read.
            XLog.e(TAG, "query->" + sql + " : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 查询结果的行数
     */
    public int getCount(String sql, String[] args) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.rawQuery(sql, args);
            // The count comes from the cursor, so any selected column works, e.g. SELECT _id.
            return cursor.getCount();
        } catch (Exception e) {
            XLog.e(TAG, "getCount->" + sql + " : " + e.getMessage());
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 在一个事务中执行同一语句多次（批量导入用）
     */
    void operatorBatch(String sql, List<Object[]> argsList) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            for (Object[] args : argsList) {
                db.execSQL(sql, args);
            }
            // Reached only when every row ran; otherwise endTransaction rolls all of them back, so
            // one bad row aborts the whole import.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            XLog.e(TAG, "operatorBatch->" + sql + " : " + e.getMessage());
        } finally {
            // inTransaction guards against ending a transaction that beginTransaction never
            // opened.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }
}
