/*
 * Stores blocks, each an id and a name, in a local SQLite table behind a lazily created singleton.
 * save writes a batch in one transaction, delete removes rows by id, and the find methods return
 * rows ordered by id, rebuilt through cursorToPastTematico. That conversion depends on the id and
 * name being selected in that order. Each public method opens the database through the shared
 * DatabaseManager and closes it before returning normally. On empty results,
 * findAllExceptCurrentTematico returns null, while findAll returns an empty list.
 */
package com.selvirix.pdc.db.dao.game;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.selvirix.pdc.db.dao.DatabaseManager;
import com.selvirix.pdc.db.entity.game.PastTematicoTrivialBlock;
import com.selvirix.pdc.util.Logging;

import java.util.ArrayList;
import java.util.List;

public class PastTematicoTrivialBlockDao {

        /**
         * The first call creates the instance and fills the static databaseManager field that all
         * other methods use; synchronized keeps that to one instance.
         */
        public static synchronized PastTematicoTrivialBlockDao getInstance() {
            if (instance == null) {
                instance = new PastTematicoTrivialBlockDao();
                databaseManager = DatabaseManager.getInstance();
            }
            return instance;
        }

        private PastTematicoTrivialBlockDao() {
        }

        /**
         * Inserts each block in one transaction and returns true only if every insert succeeded;
         * an empty array returns true. Only SQLiteException is caught per row, so that row is
         * logged and skipped while the rest still commit. Any other exception, for example from a
         * null element, leaves before setTransactionSuccessful. endTransaction then rolls back the
         * whole batch, and the exception propagates.
         */
        public boolean save(PastTematicoTrivialBlock[] pastTematicoTrivialBlocks) {
            boolean result = false;
            int counter = 0;
            SQLiteDatabase db = databaseManager.openDatabase();
            db.beginTransaction();
            try {
                for (PastTematicoTrivialBlock item : pastTematicoTrivialBlocks) {
                    try {
                        ContentValues values = new ContentValues();
                        values.put(COL_TRIVIAL_BLOCK_ID, item.blockId);
                        values.put(COL_NAME, item.name);
                        long rowId = db.insertOrThrow(PAST_TEMATICO_TABLE_NAME, null, values);
                        if (rowId != -1) {
                            counter++;
                        }
                    } catch (SQLiteException e) {
                        Logging.info(TAG, "Sqlite Excep sin mas");
                        Logging.warnSQLException(TAG, e.getMessage());
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                databaseManager.closeDatabase();
            }
            if (counter == pastTematicoTrivialBlocks.length) {
                result = true;
            }
            return result;
        }

        /**
         * Deletes every row with this id; true when at least one row went, false when none
         * matched.
         */
        public boolean delete(int blockId) {
            SQLiteDatabase db = databaseManager.openDatabase();
            String where = COL_TRIVIAL_BLOCK_ID + " = ?";
            String[] whereArgs = new String[]{Integer.toString(blockId)};
            boolean result = db.delete(PAST_TEMATICO_TABLE_NAME, where, whereArgs) > 0;
            databaseManager.closeDatabase();
            return result;
        }

        /**
         * Counts rows by the size of an unfiltered cursor over the id column.
         */
        public int count() {
            SQLiteDatabase db = databaseManager.openDatabase();
            Cursor c = getCursorBlockId(db);
            int result = c.getCount();
            c.close();
            databaseManager.closeDatabase();
            return result;
        }

        /**
         * MAX without GROUP BY yields one row even on an empty table, so the count check passes
         * there and the value comes from a NULL column. The 0 default stays only if no row is
         * returned.
         */
        public int findMaxBlockId() {
            int result = 0;
            SQLiteDatabase db = databaseManager.openDatabase();
            try {
                String[] COLS = new String[]{"MAX(" + COL_TRIVIAL_BLOCK_ID + ")"};
                Cursor c = db.query(PAST_TEMATICO_TABLE_NAME, COLS, null, null, null, null, null);
                if (c.getCount() == 1) {
                    if (c.moveToFirst()) {
                        result = cursorToBlockId(c);
                    }
                }
                c.close();
            } finally {
                databaseManager.closeDatabase();
            }
            return result;
        }

        /**
         * Returns every block except the one with the given id, ascending by id, or null rather
         * than an empty array when no other row exists. The array is sized from getCount and
         * counter advances once per row, so it is filled exactly. For example, with stored ids 2,
         * 5 and 9 and a current id of 5, the result holds blocks 2 and 9.
         */
        public PastTematicoTrivialBlock[] findAllExceptCurrentTematico(int currentTematicoBlockId) {
            PastTematicoTrivialBlock[] result = null;
            SQLiteDatabase db = databaseManager.openDatabase();
            try {
                String[] COLS = new String[]{COL_TRIVIAL_BLOCK_ID, COL_NAME};
                String selection = COL_TRIVIAL_BLOCK_ID + " != ?";
                String arg = Integer.toString(currentTematicoBlockId);
                String[] args = new String[]{arg};
                String orderBy = COL_TRIVIAL_BLOCK_ID + " ASC";
                Cursor c = db.query(PAST_TEMATICO_TABLE_NAME, COLS, selection, args, null, null, orderBy);
                int count = c.getCount();
                if (count > 0) {
                    result = new PastTematicoTrivialBlock[count];
                    int counter = 0;
                    if (c.moveToFirst()) {
                        result[counter++] = cursorToPastTematico(c);
                    }
                    while (c.moveToNext()) {
                        result[counter++] = cursorToPastTematico(c);
                    }
                }
                c.close();
            } finally {
                databaseManager.closeDatabase();
            }
            return result;
        }

        /**
         * The same read without the exclusion; here an empty table yields an empty list, not null.
         */
        public List<PastTematicoTrivialBlock> findAll() {
            List<PastTematicoTrivialBlock> result = new ArrayList<PastTematicoTrivialBlock>();
            SQLiteDatabase db = databaseManager.openDatabase();
            try {
                String[] COLS = new String[]{COL_TRIVIAL_BLOCK_ID, COL_NAME};
                String orderBy = COL_TRIVIAL_BLOCK_ID + " ASC";
                Cursor c = db.query(PAST_TEMATICO_TABLE_NAME, COLS, null, null, null, null, orderBy);
                int count = c.getCount();
                if (count > 0) {
                    if (c.moveToFirst()) {
                        result.add(cursorToPastTematico(c));
                    }
                    while (c.moveToNext()) {
                        result.add(cursorToPastTematico(c));
                    }
                }
                c.close();
            } finally {
                databaseManager.closeDatabase();
            }
            return result;
        }

        private Cursor getCursorBlockId(SQLiteDatabase db) {
            String[] COLS = new String[]{COL_TRIVIAL_BLOCK_ID};
            return db.query(PAST_TEMATICO_TABLE_NAME, COLS, null, null, null, null, null);
        }

        private int cursorToBlockId(Cursor c) {
            return c.getInt(0);
        }

        /**
         * Column 0 is the id and column 1 the name, matching the COLS order used by both find
         * methods.
         */
        private PastTematicoTrivialBlock cursorToPastTematico(Cursor c) {
            PastTematicoTrivialBlock result = new PastTematicoTrivialBlock();
            result.blockId = c.getInt(0);
            result.name = c.getString(1);
            return result;
        }

        private static final String TAG = "PastTematicoTrivialBlockDao";

        private static final String PAST_TEMATICO_TABLE_NAME = "t42";
        private static final String COL_TRIVIAL_BLOCK_ID = "a";
        private static final String COL_NAME = "b";

        private static DatabaseManager databaseManager;

        private static PastTematicoTrivialBlockDao instance = null;
}
