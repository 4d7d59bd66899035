/*
 * Process-wide holder of one DbHelper built from the application context. initializeInstance must
 * run once before getInstance, which otherwise throws IllegalStateException. openDatabase hands
 * out the helper's writable database, and closeDatabase does nothing, so the connection stays open
 * between DAO calls.
 */
package com.selvirix.pdc.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DatabaseManager {

    private static DatabaseManager instance;
    private static DbHelper dbHelper;

    private static final long BYTES_IN_ONE_MB = 1048576;

    private DatabaseManager() {

    }

    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager();
            dbHelper = new DbHelper(context.getApplicationContext());
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException();
        }

        return instance;
    }

    public SQLiteDatabase openDatabase() {
        return dbHelper.getWritableDatabase();
    }

    public void closeDatabase() {
    }

    /**
     * Integer division truncates, so 1,572,864 bytes gives 1; this reads the static instance
     * directly and so also needs initialization first.
     */
    public static int getDatabaseSizeInMB() {
        SQLiteDatabase db = instance.openDatabase();
        File databaseFile = new File(db.getPath());

        long sizeInBytes = databaseFile.length();

        return (int) (sizeInBytes / BYTES_IN_ONE_MB);
    }

}
