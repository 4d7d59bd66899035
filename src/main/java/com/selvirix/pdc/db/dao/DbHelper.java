/*
 * Defines the SQLite schema of the app's local database and lets SQLiteOpenHelper create or
 * upgrade it. Every table and column name is a short public constant that DAOs use to build
 * queries. A fresh install runs onCreate, which makes all six tables at version 3. An existing
 * database from version 1 or 2 gets only the tables added since, through onUpgrade.
 */
package com.selvirix.pdc.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "cldb";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases. A new table then
     * needs both a createTables entry and a version-guarded block in onUpgrade, or only fresh or
     * only upgraded installs will have it.
     */
    private static final int DB_VERSION = 3;

    /**
     * The question table's column names are single letters, so queries are readable only through
     * these constants.
     */
    public static final String TRIVIAL_TABLE_NAME = "t30";
    public static final String TRIVIAL_COL_ID = "a";
    public static final String TRIVIAL_COL_SORT_INDEX = "b";
    public static final String TRIVIAL_COL_ENC_QUESTION_TEXT = "c";
    public static final String TRIVIAL_COL_QUESTION_AUDIO = "d";
    public static final String TRIVIAL_COL_QUESTION_IMAGE = "e";
    public static final String TRIVIAL_COL_ENC_ANSWER_1_TEXT = "f";
    public static final String TRIVIAL_COL_ANSWER_1_AUDIO = "g";
    public static final String TRIVIAL_COL_ANSWER_1_IMAGE = "h";
    public static final String TRIVIAL_COL_ENC_ANSWER_2_TEXT = "i";
    public static final String TRIVIAL_COL_ANSWER_2_AUDIO = "j";
    public static final String TRIVIAL_COL_ANSWER_2_IMAGE = "k";
    public static final String TRIVIAL_COL_ENC_ANSWER_3_TEXT = "l";
    public static final String TRIVIAL_COL_ANSWER_3_AUDIO = "m";
    public static final String TRIVIAL_COL_ANSWER_3_IMAGE = "n";
    public static final String TRIVIAL_COL_ENC_ANSWER_4_TEXT = "o";
    public static final String TRIVIAL_COL_ANSWER_4_AUDIO = "p";
    public static final String TRIVIAL_COL_ANSWER_4_IMAGE = "q";
    public static final String TRIVIAL_COL_ANSWER_TIME = "r";
    public static final String TRIVIAL_COL_TYPE = "s";
    public static final String TRIVIAL_COL_CORRECT_ANSWER = "t";
    public static final String TRIVIAL_COL_DIFFICULTY = "u";

    /**
     * The id is the primary key, and the sort index is UNIQUE, so inserting a second row with the
     * same sort index fails. SQLite gives TINYINT and INT2 integer affinity without enforcing
     * their size. Every text, audio and image column is a BLOB.
     */
    private static final String TRIVIAL_TABLE_STRING_CREATE =

            "CREATE TABLE " + TRIVIAL_TABLE_NAME + " (" +

                    TRIVIAL_COL_ID + " INT, " +
                    TRIVIAL_COL_SORT_INDEX + " TINYINT UNIQUE, " +
                    TRIVIAL_COL_ENC_QUESTION_TEXT + " BLOB, " +
                    TRIVIAL_COL_QUESTION_AUDIO + " BLOB, " +
                    TRIVIAL_COL_QUESTION_IMAGE + " BLOB, " +
                    TRIVIAL_COL_ENC_ANSWER_1_TEXT + " BLOB, " +
                    TRIVIAL_COL_ANSWER_1_AUDIO + " BLOB, " +
                    TRIVIAL_COL_ANSWER_1_IMAGE + " BLOB, " +
                    TRIVIAL_COL_ENC_ANSWER_2_TEXT + " BLOB, " +
                    TRIVIAL_COL_ANSWER_2_AUDIO + " BLOB, " +
                    TRIVIAL_COL_ANSWER_2_IMAGE + " BLOB, " +
                    TRIVIAL_COL_ENC_ANSWER_3_TEXT + " BLOB, " +
                    TRIVIAL_COL_ANSWER_3_AUDIO + " BLOB, " +
                    TRIVIAL_COL_ANSWER_3_IMAGE + " BLOB, " +
                    TRIVIAL_COL_ENC_ANSWER_4_TEXT + " BLOB, " +
                    TRIVIAL_COL_ANSWER_4_AUDIO + " BLOB, " +
                    TRIVIAL_COL_ANSWER_4_IMAGE + " BLOB, " +
                    TRIVIAL_COL_ANSWER_TIME + " INT2, " +
                    TRIVIAL_COL_TYPE + " TINYINT, " +
                    TRIVIAL_COL_CORRECT_ANSWER + " TINYINT, " +
                    TRIVIAL_COL_DIFFICULTY + " TINYINT, " +
                    "PRIMARY KEY (" + TRIVIAL_COL_ID + ")" +
                    ");";

    /**
     * One row per block id, enforced by the primary key.
     */
    public static final String AVAILABLE_TRIVIAL_BLOCKS_TABLE_NAME = "t41";
    public static final String AVAILABLE_TRIVIAL_BLOCKS_COL_TRIVIAL_BLOCK_ID = "a";

    private static final String AVAILABLE_TRIVIAL_BLOCKS_TABLE_STRING_CREATE =

            "CREATE TABLE " + AVAILABLE_TRIVIAL_BLOCKS_TABLE_NAME + " (" +

                    AVAILABLE_TRIVIAL_BLOCKS_COL_TRIVIAL_BLOCK_ID + " INT, " +
                    "PRIMARY KEY (" + AVAILABLE_TRIVIAL_BLOCKS_COL_TRIVIAL_BLOCK_ID + ")" +
                    ");";

    /**
     * Block id and name; this table first appears in version 2, so onUpgrade also creates it.
     */
    public static final String PAST_TEMATICO_TRIVIAL_BLOCKS_TABLE_NAME = "t42";
    public static final String PAST_TEMATICO_TRIVIAL_BLOCKS_COL_BLOCK_ID = "a";
    public static final String PAST_TEMATICO_TRIVIAL_BLOCKS_COL_BLOCK_NAME = "b";

    private static final String PAST_TEMATICO_TRIVIAL_BLOCKS_TABLE_STRING_CREATE =

            "CREATE TABLE " + PAST_TEMATICO_TRIVIAL_BLOCKS_TABLE_NAME + " (" +

                    PAST_TEMATICO_TRIVIAL_BLOCKS_COL_BLOCK_ID + " INT, " +
                    PAST_TEMATICO_TRIVIAL_BLOCKS_COL_BLOCK_NAME + " TEXT, " +
                    "PRIMARY KEY (" + PAST_TEMATICO_TRIVIAL_BLOCKS_COL_BLOCK_ID + ")" +
                    ");";

    /**
     * Score and server sync flag per block, with one row per block id.
     */
    public static final String TRIVIAL_BLOCKS_PLAYED_TABLE_NAME = "t52";
    public static final String TRIVIAL_BLOCKS_PLAYED_COL_TRIVIAL_BLOCK_ID = "a";
    public static final String TRIVIAL_BLOCKS_PLAYED_COL_SCORE = "b";
    public static final String TRIVIAL_BLOCKS_PLAYED_COL_SERVER_SYNC = "c";

    private static final String TRIVIALS_PLAYED_TABLE_STRING_CREATE =

            "CREATE TABLE " + TRIVIAL_BLOCKS_PLAYED_TABLE_NAME + " (" +

                    TRIVIAL_BLOCKS_PLAYED_COL_TRIVIAL_BLOCK_ID + " INT, " +
                    TRIVIAL_BLOCKS_PLAYED_COL_SCORE + " TINYINT, " +
                    TRIVIAL_BLOCKS_PLAYED_COL_SERVER_SYNC + " TINYINT, " +
                    "PRIMARY KEY (" + TRIVIAL_BLOCKS_PLAYED_COL_TRIVIAL_BLOCK_ID + ")" +
                    ");";

    /**
     * Added in version 3. It is keyed by block id alone, so a block holds one row whatever its
     * game type; answer lists are stored as TEXT.
     */
    public static final String TRIVIAL_BLOCKS_1110_PLAYED_TABLE_NAME = "t53";
    public static final String TRIVIAL_BLOCKS_1110_PLAYED_COL_BLOCK_ID = "a";
    public static final String TRIVIAL_BLOCKS_1110_PLAYED_COL_GAME_TRIVIAL_TYPE = "b";
    public static final String TRIVIAL_BLOCKS_1110_PLAYED_COL_SCORE = "c";
    public static final String TRIVIAL_BLOCKS_1110_PLAYED_COL_TIME_IN_MILLIS = "d";
    public static final String TRIVIAL_BLOCKS_1110_PLAYED_COL_CORRECT_ANSWERS = "e";
    public static final String TRIVIAL_BLOCKS_1110_PLAYED_COL_WRONG_ANSWERS = "f";
    public static final String TRIVIAL_BLOCKS_1110_PLAYED_COL_SERVER_SYNC = "g";

    private static final String TRIVIALS_1110_PLAYED_TABLE_STRING_CREATE =

            "CREATE TABLE " + TRIVIAL_BLOCKS_1110_PLAYED_TABLE_NAME + " (" +

                    TRIVIAL_BLOCKS_1110_PLAYED_COL_BLOCK_ID + " INT, " +
                    TRIVIAL_BLOCKS_1110_PLAYED_COL_GAME_TRIVIAL_TYPE + " INT, " +
                    TRIVIAL_BLOCKS_1110_PLAYED_COL_SCORE + " TINYINT, " +
                    TRIVIAL_BLOCKS_1110_PLAYED_COL_TIME_IN_MILLIS + " INT, " +
                    TRIVIAL_BLOCKS_1110_PLAYED_COL_CORRECT_ANSWERS + " TEXT, " +
                    TRIVIAL_BLOCKS_1110_PLAYED_COL_WRONG_ANSWERS + " TEXT, " +
                    TRIVIAL_BLOCKS_1110_PLAYED_COL_SERVER_SYNC + " TINYINT, " +
                    "PRIMARY KEY (" + TRIVIAL_BLOCKS_1110_PLAYED_COL_BLOCK_ID + ")" +
                    ");";

    /**
     * The last date is INT8 so it can hold the long values AdViewedDao writes.
     */
    public static final String ADS_VIEWED_TABLE_NAME = "t102";
    public static final String ADS_VIEWED_COL_AD_ID = "a";
    public static final String ADS_VIEWED_COL_LAST_DATE = "b";

    private static final String ADS_VIEWED_TABLE_STRING_CREATE =

            "CREATE TABLE " + ADS_VIEWED_TABLE_NAME + " (" +

                    ADS_VIEWED_COL_AD_ID + " INT, " +
                    ADS_VIEWED_COL_LAST_DATE + " INT8, " +
                    "PRIMARY KEY (" + ADS_VIEWED_COL_AD_ID + ")" +
                    ");";

    /**
     * A null cursor factory makes queries use the default cursor.
     */
    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Each step checks only the old version, so steps add up: upgrading 1 to 3 creates t42 and
        // then t53, while 2 to 3 creates only t53.
        if (oldVersion < 2 && newVersion >= 2) {
            db.execSQL(PAST_TEMATICO_TRIVIAL_BLOCKS_TABLE_STRING_CREATE);
        }

        if (oldVersion < 3 && newVersion >= 3) {
            db.execSQL(TRIVIALS_1110_PLAYED_TABLE_STRING_CREATE);
        }
    }

    /**
     * Fresh databases get the version 2 and 3 tables here directly, because onUpgrade never runs
     * for them; no table references another, so the order has no effect.
     */
    private void createTables(SQLiteDatabase db) {

        db.execSQL(TRIVIAL_TABLE_STRING_CREATE);
        db.execSQL(AVAILABLE_TRIVIAL_BLOCKS_TABLE_STRING_CREATE);
        db.execSQL(TRIVIALS_PLAYED_TABLE_STRING_CREATE);
        db.execSQL(ADS_VIEWED_TABLE_STRING_CREATE);
        db.execSQL(PAST_TEMATICO_TRIVIAL_BLOCKS_TABLE_STRING_CREATE);
        db.execSQL(TRIVIALS_1110_PLAYED_TABLE_STRING_CREATE);

    }

}
