/*
 * Keeps a local SQLite table of played blocks with a block id, a score and a sync flag, behind a
 * lazily created singleton. Columns are named by literals: a is the block id, b the score and c
 * the flag, written as 1 or 0 by insertTrivialPlayed. Saving runs in a transaction, and reads
 * either filter by the flag or count all rows. Every public method opens the database through the
 * shared DatabaseManager and closes it before returning normally.
 */
package com.selvirix.pdc.db.dao.game;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvirix.pdc.db.dao.DatabaseManager;
import com.selvirix.pdc.db.entity.game.TrivialPlayed;

public class TrivialBlockPlayedDao {

        public static synchronized TrivialBlockPlayedDao getInstance() {
            if (instance == null) {
                instance = new TrivialBlockPlayedDao();
                databaseManager = DatabaseManager.getInstance();
            }
            return instance;
        }

        private TrivialBlockPlayedDao() {
        }

        /**
         * The transaction is marked successful only when the insert returns a row id. On -1 or any
         * exception, endTransaction rolls it back and false is returned.
         */
        public boolean saveTrivialPlayed(TrivialPlayed trivialPlayed) {
            boolean result = false;
            SQLiteDatabase db = databaseManager.openDatabase();
            try {
                db.beginTransaction();
                result = insertTrivialPlayed(trivialPlayed);
                if (result) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                result = false;
            } finally {
                db.endTransaction();
                databaseManager.closeDatabase();
            }
            return result;
        }

        /**
         * Selects a, b, c in the order cursorToTrivialPlayed reads them and filters on the flag
         * column c. It returns an empty array, never null, when nothing matches.
         */
        public TrivialPlayed[] findTrivialsPlayed(boolean serverSync) {
            TrivialPlayed[] result = null;
            SQLiteDatabase db = databaseManager.openDatabase();
            try {
                String[] COLS = new String[]{"a", "b", "c"};
                String selection = "c = ?";
                String arg = (serverSync) ? "1" : "0";
                String[] args = new String[]{arg};
                Cursor c = db.query(TRIVIAL_PLAYED_TABLE_NAME, COLS, selection, args, null, null, null);
                int count = c.getCount();
                result = new TrivialPlayed[count];
                int counter = 0;
                if (c.moveToFirst()) {
                    result[counter++] = cursorToTrivialPlayed(c);
                }
                while (c.moveToNext()) {
                    result[counter++] = cursorToTrivialPlayed(c);
                }
                c.close();
            } finally {
                databaseManager.closeDatabase();
            }
            return result;
        }

        /**
         * The query names t52 directly, the same table as TRIVIAL_PLAYED_TABLE_NAME, and sums
         * column b, the score. Rows are filtered on c equal to the inlined 1 or 0. With no matches
         * SUM yields one NULL row.
         */
        public int getSumScore(boolean serverSync) {
            int result = 0;
            String serverSyncString = serverSync ? "1" : "0";
            String rawQueryString = "select sum(b) from t52 where c = " + serverSyncString;
            SQLiteDatabase database = databaseManager.openDatabase();
            try {
                Cursor c = database.rawQuery(rawQueryString, null);
                if (c.moveToFirst()) {
                    result = c.getInt(0);
                }
                c.close();
            } finally {
                databaseManager.closeDatabase();
            }
            return result;
        }

        /**
         * Counts every play regardless of flag by taking the size of a cursor over column a.
         */
        public int countTrivialsPlayed() {
            int result;
            SQLiteDatabase db = databaseManager.openDatabase();
            try {
                String[] COLS = new String[]{"a"};
                Cursor c = db.query(TRIVIAL_PLAYED_TABLE_NAME, COLS, null, null, null, null, null);
                result = c.getCount();
                c.close();
            } finally {
                databaseManager.closeDatabase();
            }
            return result;
        }

        /**
         * Deletes all rows whose block id column a matches; true when at least one row was
         * removed.
         */
        public boolean delete(int trivialBlockId) {
            boolean result = false;
            SQLiteDatabase db = databaseManager.openDatabase();
            try {
                String where = "a = ?";
                String[] whereArgs = new String[]{Integer.toString(trivialBlockId)};
                result = db.delete(TRIVIAL_PLAYED_TABLE_NAME, where, whereArgs) > 0;
            } finally {
                databaseManager.closeDatabase();
            }
            return result;
        }

        private static boolean insertTrivialPlayed(TrivialPlayed trivialPlayed) {
            ContentValues values = new ContentValues();
            values.put("a", trivialPlayed.trivialBlockId);
            values.put("b", trivialPlayed.score);
            values.put("c", trivialPlayed.serverSync ? (byte) 1 : (byte) 0);
            long rowId = databaseManager.openDatabase().insert(TRIVIAL_PLAYED_TABLE_NAME, null, values);
            databaseManager.closeDatabase();
            return (rowId != -1);
        }

        /**
         * Index 0 is the block id and index 1 the score, read as a short. Index 2 is the flag,
         * true only for a stored 1.
         */
        private TrivialPlayed cursorToTrivialPlayed(Cursor c) {
            TrivialPlayed result = new TrivialPlayed();
            result.trivialBlockId = c.getInt(0);
            result.score = c.getShort(1);
            result.serverSync = (c.getInt(2) == 1);
            return result;
        }

        private static final String TRIVIAL_PLAYED_TABLE_NAME = "t52";

        private static DatabaseManager databaseManager;

        private static TrivialBlockPlayedDao instance = null;
}
