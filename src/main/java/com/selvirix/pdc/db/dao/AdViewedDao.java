/*
 * Singleton DAO over the ads-viewed table, which keeps one row per ad id with a last date. It
 * offers count, insert, update and lookup by id. Each method opens the shared database through
 * DatabaseManager and calls closeDatabase afterwards. update only changes an existing row and save
 * only inserts, so neither adds and replaces in one call. DatabaseManager must be initialized
 * before getInstance is first called.
 */
package com.selvirix.pdc.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvirix.pdc.db.entity.UserObjectLastDate;

public class AdViewedDao {

    private static DatabaseManager databaseManager;
    private static AdViewedDao instance = null;

    /**
     * The DatabaseManager reference is taken together with the first instance, and getInstance on
     * an uninitialized DatabaseManager throws IllegalStateException.
     */
    public static synchronized AdViewedDao getInstance() {
        if (null == instance) {
            instance = new AdViewedDao();
            databaseManager = DatabaseManager.getInstance();
        }
        return instance;
    }

    private AdViewedDao() {

    }

    /**
     * Counts by querying every ad id row and reading the cursor's row count; an empty table gives
     * 0.
     */
    public int count() {
        SQLiteDatabase db = databaseManager.openDatabase();
        int count = 0;

        try {
            String COLS[] = {DbHelper.ADS_VIEWED_COL_AD_ID};
            Cursor cursor = db.query(DbHelper.ADS_VIEWED_TABLE_NAME, COLS, null, null, null, null, null);
            count = cursor.getCount();
            cursor.close();
        } finally {
            databaseManager.closeDatabase();
        }

        return count;
    }

    public boolean update(int id, long lastDate) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DbHelper.ADS_VIEWED_COL_AD_ID, id);
        contentValues.put(DbHelper.ADS_VIEWED_COL_LAST_DATE, lastDate);

        SQLiteDatabase db = databaseManager.openDatabase();
        String whereClause = DbHelper.ADS_VIEWED_COL_AD_ID + " = ?";
        String whereArgs[] = {Integer.toString(id)};

        // update returns the number of rows changed. Because ad id is the primary key this is 0 or
        // 1, so false means no row exists for that id.
        long result = db.update(DbHelper.ADS_VIEWED_TABLE_NAME, contentValues, whereClause, whereArgs);
        databaseManager.closeDatabase();

        return result > 0;
    }

    public boolean save(int id, long lastDate) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DbHelper.ADS_VIEWED_COL_AD_ID, id);
        contentValues.put(DbHelper.ADS_VIEWED_COL_LAST_DATE, lastDate);

        SQLiteDatabase db = databaseManager.openDatabase();
        // insert returns -1 on failure, for example when the id is already stored, because of the
        // primary key; true means a new row was added.
        long result = db.insert(DbHelper.ADS_VIEWED_TABLE_NAME, null, contentValues);
        databaseManager.closeDatabase();

        return result != -1;
    }

    public UserObjectLastDate find(int id) {
        UserObjectLastDate result = null;

        SQLiteDatabase db = databaseManager.openDatabase();

        try {
            String COLS[] = {DbHelper.ADS_VIEWED_COL_AD_ID, DbHelper.ADS_VIEWED_COL_LAST_DATE};
            String whereClause = DbHelper.ADS_VIEWED_COL_AD_ID + " = ?";
            String whereArgs[] = {Integer.toString(id)};

            Cursor cursor = db.query(DbHelper.ADS_VIEWED_TABLE_NAME, COLS, whereClause, whereArgs, null, null, null);

            // The primary key allows at most one match; with none, null is returned.
            if (cursor.moveToFirst()) {
                result = cursorToUserObjectLastDate(cursor);
            }
            cursor.close();
        } finally {
            databaseManager.closeDatabase();
        }

        return result;
    }

    private UserObjectLastDate cursorToUserObjectLastDate(Cursor c) {
        UserObjectLastDate result = new UserObjectLastDate();

        // The positional reads rely on the COLS order in find: index 0 is the ad id and index 1
        // the last date.
        result.id = c.getInt(0);
        result.lastDate = c.getLong(1);

        return result;
    }

}
