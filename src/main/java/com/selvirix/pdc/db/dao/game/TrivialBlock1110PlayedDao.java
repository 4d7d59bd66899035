/*
 * Records plays in a local SQLite table: one row per play, with block id, type, score, time,
 * correct and wrong answers stored as text, and a sync flag stored as 1 or 0. saveTrivialPlayed
 * inserts a play inside a transaction. findTrivialsPlayed and getSumScore read rows filtered by
 * that flag, and delete removes rows by block id. Each public method opens the database through
 * the shared DatabaseManager and closes it before returning normally.
 */
package com.selvirix.pdc.db.dao.game;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvirix.pdc.db.dao.DatabaseManager;
import com.selvirix.pdc.db.entity.game.TrivialPlayed1110;

public class TrivialBlock1110PlayedDao {

        public static synchronized TrivialBlock1110PlayedDao getInstance() {
            if (instance == null) {
                instance = new TrivialBlock1110PlayedDao();
                databaseManager = DatabaseManager.getInstance();
            }
            return instance;
        }

        private TrivialBlock1110PlayedDao() {
        }

        /**
         * Commits only when the insert reports a real row id. A -1 result or any exception leaves
         * the transaction unmarked, so endTransaction rolls it back and false is returned.
         */
        public boolean saveTrivialPlayed(TrivialPlayed1110 trivialPlayed) {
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
         * Returns the plays whose flag matches, as an array sized from the cursor count. With no
         * matches the array is empty rather than null. Columns are selected in the index order
         * that cursorToTrivialPlayed reads.
         */
        public TrivialPlayed1110[] findTrivialsPlayed(boolean serverSync) {
            TrivialPlayed1110[] result = null;
            SQLiteDatabase db = databaseManager.openDatabase();
            try {
                String[] COLS = new String[]{COL_TRIVIAL_BLOCK_ID,
                                                COL_TRIVIAL_TYPE,
                                                COL_SCORE,
                                                COL_TIME_IN_MILLIS,
                                                COL_CORRECT_ANSWERS,
                                                COL_WRONG_ANSWERS,
                                                COL_SERVER_SYNC};
                String selection = COL_SERVER_SYNC + " = ?";
                String arg = (serverSync) ? "1" : "0";
                String[] args = new String[]{arg};
                Cursor c = db.query(TRIVIAL_PLAYED_TABLE_NAME, COLS, selection, args, null, null, null);
                int count = c.getCount();
                result = new TrivialPlayed1110[count];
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
         * Sums scores over plays with the given flag. The flag is inlined as the literal 1 or 0,
         * and only those two strings can occur. SUM over no matching rows still returns one row
         * holding NULL, so moveToFirst succeeds in that case too.
         */
        public int getSumScore(boolean serverSync) {
            int result = 0;
            String serverSyncString = serverSync ? "1" : "0";
            String rawQueryString = "select sum(" + COL_SCORE + ") from " + TRIVIAL_PLAYED_TABLE_NAME + " where " + COL_SERVER_SYNC + " = " + serverSyncString;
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

        public boolean delete(int trivialBlockId) {
            boolean result = false;
            SQLiteDatabase db = databaseManager.openDatabase();
            try {
                String where = COL_TRIVIAL_BLOCK_ID + " = ?";
                String[] whereArgs = new String[]{Integer.toString(trivialBlockId)};
                result = db.delete(TRIVIAL_PLAYED_TABLE_NAME, where, whereArgs) > 0;
            } finally {
                databaseManager.closeDatabase();
            }
            return result;
        }

        /**
         * Answer lists are stored through the entity's text conversions. The flag becomes byte 1
         * or 0, the values that findTrivialsPlayed and getSumScore filter on. This helper opens
         * and closes the database itself while saveTrivialPlayed already holds it open.
         */
        private static boolean insertTrivialPlayed(TrivialPlayed1110 trivialPlayed) {
            ContentValues values = new ContentValues();
            values.put(COL_TRIVIAL_BLOCK_ID, trivialPlayed.trivialBlockId);
            values.put(COL_TRIVIAL_TYPE, trivialPlayed.gameTrivialType);
            values.put(COL_SCORE, trivialPlayed.score);
            values.put(COL_TIME_IN_MILLIS, trivialPlayed.timeInMillis);
            values.put(COL_CORRECT_ANSWERS, trivialPlayed.correctAnswersToText());
            values.put(COL_WRONG_ANSWERS, trivialPlayed.wrongAnswersToText());
            values.put(COL_SERVER_SYNC, trivialPlayed.serverSync ? (byte) 1 : (byte) 0);
            long rowId = databaseManager.openDatabase().insert(TRIVIAL_PLAYED_TABLE_NAME, null, values);
            databaseManager.closeDatabase();
            return (rowId != -1);
        }

        /**
         * Indexes 0 to 6 follow the COLS order in findTrivialsPlayed. Score is read as a short and
         * time as an int, and the flag is true only for a stored 1.
         */
        private TrivialPlayed1110 cursorToTrivialPlayed(Cursor c) {
            TrivialPlayed1110 result = new TrivialPlayed1110();
            result.trivialBlockId = c.getInt(0);
            result.gameTrivialType = c.getInt(1);
            result.score = c.getShort(2);
            result.timeInMillis = c.getInt(3);
            result.textToCorrectAnswers(c.getString(4));
            result.textToWrongAnswers(c.getString(5));
            result.serverSync = (c.getInt(6) == 1);
            return result;
        }

        private static final String TRIVIAL_PLAYED_TABLE_NAME = "t53";
        private static final String COL_TRIVIAL_BLOCK_ID = "a";
        private static final String COL_TRIVIAL_TYPE = "b";
        private static final String COL_SCORE = "c";
        private static final String COL_TIME_IN_MILLIS = "d";
        private static final String COL_CORRECT_ANSWERS = "e";
        private static final String COL_WRONG_ANSWERS = "f";
        private static final String COL_SERVER_SYNC = "g";

        private static DatabaseManager databaseManager;

        private static TrivialBlock1110PlayedDao instance = null;
}
