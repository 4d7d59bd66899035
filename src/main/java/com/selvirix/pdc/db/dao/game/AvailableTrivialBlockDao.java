/*
 * Keeps a local SQLite table of trivial block ids, one per row, behind a lazily created singleton.
 * saveAvailableTrivials stores a batch of ids, findNextRandomAvailableTrivialBlockId draws one at
 * random, delete removes one, and countAvailableTrivials and findAll read through the same
 * unfiltered single-column query. Every public method opens the database through the shared
 * DatabaseManager and closes it before returning normally. Both lookups throw
 * NoAvailableTrivialBlockIdsLocallyException when the table is empty.
 */
package com.selvirix.pdc.db.dao.game;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvirix.pdc.db.dao.DatabaseManager;
import com.selvirix.pdc.util.Logging;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AvailableTrivialBlockDao {

        /**
         * The static databaseManager field is set only on the first call, and every instance
         * method relies on it. The method is synchronized so two threads cannot both see null and
         * build two instances.
         */
        public static synchronized AvailableTrivialBlockDao getInstance() {
            if (instance == null) {
                instance = new AvailableTrivialBlockDao();
                databaseManager = DatabaseManager.getInstance();
            }
            return instance;
        }

        private AvailableTrivialBlockDao() {
        }

        /**
         * Inserts every id inside one transaction; an insert that throws is logged and skipped,
         * and the other rows still commit. Returns true only when every insert succeeded: if one
         * of three inserts throws, counter ends at 2 and the result is false. An empty array gives
         * 0 == 0 and returns true.
         */
        public boolean saveAvailableTrivials(int[] trivialBlockIds) {
            boolean result = false;
            int counter = 0;
            SQLiteDatabase db = databaseManager.openDatabase();
            db.beginTransaction();
            try {
                for (int trivialBlockId : trivialBlockIds) {
                    try {
                        ContentValues values = new ContentValues();
                        values.put(COL_TRIVIAL_BLOCK_ID, trivialBlockId);
                        long rowId = db.insertOrThrow(AVAILABLE_TABLE_NAME, null, values);
                        if (rowId != -1) {
                            counter++;
                        }
                    } catch (Exception e) {
                        Logging.warnSQLException(TAG, e.getMessage());
                    }
                }
                // This is reached even when some inserts failed, because those exceptions are
                // caught inside the loop, so endTransaction commits the rows that went in.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                databaseManager.closeDatabase();
            }
            if (counter == trivialBlockIds.length) {
                result = true;
            }
            return result;
        }

        /**
         * Removes every row holding this id and returns true if at least one row was deleted,
         * false when the id was not stored.
         */
        public boolean delete(int trivialBlockId) {
            SQLiteDatabase db = databaseManager.openDatabase();
            String where = COL_TRIVIAL_BLOCK_ID + " = ?";
            String[] whereArgs = new String[]{Integer.toString(trivialBlockId)};
            boolean result = db.delete(AVAILABLE_TABLE_NAME, where, whereArgs) > 0;
            databaseManager.closeDatabase();
            return result;
        }

        public int countAvailableTrivials() {
            SQLiteDatabase db = databaseManager.openDatabase();
            Cursor c = getAvailableTrivialsCursor(db);
            int result = c.getCount();
            c.close();
            databaseManager.closeDatabase();
            return result;
        }

        /**
         * An aggregate without GROUP BY returns exactly one row even on an empty table. The count
         * check therefore passes in that case too, and the value read comes from a NULL column.
         */
        public int findMaxTrivialBlockId() {
            int result = 0;
            SQLiteDatabase db = databaseManager.openDatabase();
            try {
                String[] COLS = new String[]{"MAX(" + COL_TRIVIAL_BLOCK_ID + ")"};
                Cursor c = db.query(AVAILABLE_TABLE_NAME, COLS, null, null, null, null, null);
                if (c.getCount() == 1) {
                    if (c.moveToFirst()) {
                        result = cursorToAvailableTrivial(c);
                    }
                }
                c.close();
            } finally {
                databaseManager.closeDatabase();
            }
            return result;
        }

        /**
         * Picks a stored id uniformly: nextInt(count) yields a position from 0 to count-1, so with
         * 5 rows a draw of 3 returns the fourth row's id. The row is not removed, so repeated
         * calls can return the same id until delete is called. On an empty table the cursor is
         * closed before the throw, and the finally block still closes the database.
         */
        public int findNextRandomAvailableTrivialBlockId() throws NoAvailableTrivialBlockIdsLocallyException {
            SQLiteDatabase db = databaseManager.openDatabase();
            int result;
            try {
                Cursor availableTrivialsCursor = getAvailableTrivialsCursor(db);
                int countAvailableTrivials = availableTrivialsCursor.getCount();
                if (countAvailableTrivials <= 0) {
                    availableTrivialsCursor.close();
                    throw new NoAvailableTrivialBlockIdsLocallyException();
                }
                Random random = new Random();
                int randomPosition = random.nextInt(countAvailableTrivials);
                availableTrivialsCursor.moveToPosition(randomPosition);
                result = cursorToAvailableTrivial(availableTrivialsCursor);
                availableTrivialsCursor.close();
            } finally {
                databaseManager.closeDatabase();
            }
            return result;
        }

        /**
         * Returns every stored id in cursor order, but an empty table throws instead of returning
         * an empty list.
         */
        public List<Integer> findAll() throws NoAvailableTrivialBlockIdsLocallyException {
            List<Integer> result = new ArrayList<Integer>();
            SQLiteDatabase db = databaseManager.openDatabase();
            try {
                Cursor availableTrivialsCursor = getAvailableTrivialsCursor(db);
                int count = availableTrivialsCursor.getCount();
                if (count <= 0) {
                    availableTrivialsCursor.close();
                    throw new NoAvailableTrivialBlockIdsLocallyException();
                }
                int counter = 0;
                if (availableTrivialsCursor.moveToFirst()) {
                    result.add(cursorToAvailableTrivial(availableTrivialsCursor));
                    counter++;
                }
                while (availableTrivialsCursor.moveToNext()) {
                    result.add(cursorToAvailableTrivial(availableTrivialsCursor));
                    counter++;
                }
                availableTrivialsCursor.close();
            } finally {
                databaseManager.closeDatabase();
            }
            return result;
        }

        /**
         * Unfiltered and unordered, so the cursor's row order is whatever SQLite returns. Callers
         * must close the cursor themselves.
         */
        private Cursor getAvailableTrivialsCursor(SQLiteDatabase db) {
            return db.query(AVAILABLE_TABLE_NAME, new String[]{COL_TRIVIAL_BLOCK_ID}, null, null,
                    null, null, null);
        }

        /**
         * Reads column 0, so any query passed here must select the id, or its MAX, first.
         */
        private int cursorToAvailableTrivial(Cursor c) {
            return c.getInt(0);
        }

    private static final String TAG = "AvailableTrivialBlockDao";

    private static final String AVAILABLE_TABLE_NAME = "t41";
    private static final String COL_TRIVIAL_BLOCK_ID = "a";

    private static DatabaseManager databaseManager;

    private static AvailableTrivialBlockDao instance = null;
}
