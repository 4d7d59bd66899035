/*
 * Stores and reads trivia questions in the SQLite table t30 through one shared DAO instance.
 * getInstance creates that instance and captures the DatabaseManager on its first call, so every
 * data method relies on it having run. Each data method opens the database, performs one operation
 * and closes it again. save writes a whole batch in one transaction through insertTrivialQuestion.
 * find rebuilds one question from a row through cursorToTrivialQuestion, and both use the same
 * a-to-u column layout, with column b holding the sort index used for lookups.
 */
package com.selvirix.pdc.db.dao.game;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvirix.pdc.db.dao.DatabaseManager;
import com.selvirix.pdc.db.entity.TrivialQuestion;

public class TrivialDao {

    /**
     * Shared by all calls and set only inside the first getInstance call, at the same moment as
     * instance.
     */
    private static DatabaseManager databaseManager;
    private static TrivialDao instance = null;

    public static synchronized TrivialDao getInstance(){
        if (instance == null){
            instance = new TrivialDao();
            databaseManager = DatabaseManager.getInstance();
        }
        return instance;
    }

    private TrivialDao(){

    }

    public boolean save(TrivialQuestion[] trivialQuestions) {

        int counter = 0;
        SQLiteDatabase db = databaseManager.openDatabase();

        db.beginTransaction();
        try {
            int sortIndex = 1;

            for (TrivialQuestion trivialQuestion: trivialQuestions) {
                // Any incoming sortIndex is overwritten: positions are numbered from 1 in array
                // order, so the third element gets 3.
                trivialQuestion.sortIndex = sortIndex;

                // Stops at the first failed insert, which leaves counter below the array length so
                // the transaction is never marked successful.
                if (insertTrivialQuestion(trivialQuestion, db) == false) {
                    break;
                }

                sortIndex++;
                counter++;
            }

            // Marking success only after every row went in makes endTransaction commit all or
            // nothing; with 3 questions and a failure on the second, counter is 1 and the first
            // row is rolled back.
            if (counter == trivialQuestions.length) {
                db.setTransactionSuccessful();
            }

        } finally {
            db.endTransaction();
            databaseManager.closeDatabase();
        }

        // An empty array gives 0 == 0, so it returns true without inserting anything.
        return (counter == trivialQuestions.length);
    }

    /**
     * Returns the first row whose column b equals sortIndex; the Exception is thrown whenever no
     * row matches, including but not limited to an empty table.
     */
    public TrivialQuestion find(int sortIndex) throws Exception {

        SQLiteDatabase db = databaseManager.openDatabase();
        Cursor cursor = null;

        try {
            String selection = "b = ?";
            String[] selectionArgs = { Integer.toString(sortIndex) };

            // Passing null as the column list selects every column in table order, which
            // cursorToTrivialQuestion then reads by position.
            cursor = db.query("t30", null, selection, selectionArgs, null, null, null);

            if (cursor.moveToFirst()) {
                return cursorToTrivialQuestion(cursor);
            } else {
                throw new Exception("QuizExercise database table is empty");
            }
        } finally {
            // The finally block also runs on the return path, so the cursor and database are
            // closed before the caller receives the question.
            if (cursor != null) {
                cursor.close();
            }
            databaseManager.closeDatabase();
        }
    }

    /**
     * Counts rows by fetching only column a and reading the cursor's row count.
     */
    public int countTrivialQuestions() {

        SQLiteDatabase db = databaseManager.openDatabase();

        String[] COLS = {
                "a"
        };

        Cursor cursor = db.query("t30", COLS, null, null, null, null, null);
        int result = cursor.getCount();
        cursor.close();

        databaseManager.closeDatabase();

        return result;
    }

    public boolean deleteAll() {

        SQLiteDatabase db = databaseManager.openDatabase();

        // delete returns the number of removed rows, so calling this on an already empty table
        // gives false.
        boolean result = db.delete("t30", null, null) > 0;

        databaseManager.closeDatabase();

        return result;
    }

    /**
     * Reads by position, so it relies on the query returning columns a through u in that order,
     * matching insertTrivialQuestion.
     */
    private TrivialQuestion cursorToTrivialQuestion(Cursor cursor) {
        TrivialQuestion trivialQuestion = new TrivialQuestion();
        trivialQuestion.id = cursor.getInt(0);
        trivialQuestion.sortIndex = cursor.getInt(1);
        trivialQuestion.encryptedQuestionText = cursor.getBlob(2);
        trivialQuestion.questionAudio = cursor.getBlob(3);
        trivialQuestion.questionImage = cursor.getBlob(4);
        trivialQuestion.encryptedAnswer1Text = cursor.getBlob(5);
        trivialQuestion.answer1Audio = cursor.getBlob(6);
        trivialQuestion.answer1Image = cursor.getBlob(7);
        trivialQuestion.encryptedAnswer2Text = cursor.getBlob(8);
        trivialQuestion.answer2Audio = cursor.getBlob(9);
        trivialQuestion.answer2Image = cursor.getBlob(10);
        trivialQuestion.encryptedAnswer3Text = cursor.getBlob(11);
        trivialQuestion.answer3Audio = cursor.getBlob(12);
        trivialQuestion.answer3Image = cursor.getBlob(13);
        trivialQuestion.encryptedAnswer4Text = cursor.getBlob(14);
        trivialQuestion.answer4Audio = cursor.getBlob(15);
        trivialQuestion.answer4Image = cursor.getBlob(16);
        trivialQuestion.maxAnswerTimeInSeconds = cursor.getShort(17);
        trivialQuestion.type = cursor.getInt(18);
        trivialQuestion.correctAnswer = cursor.getInt(19);
        trivialQuestion.difficulty = cursor.getInt(20);
        return trivialQuestion;
    }

    /**
     * Returns false when SQLiteDatabase.insert reports -1, which makes save stop and roll back the
     * batch.
     */
    private boolean insertTrivialQuestion(TrivialQuestion trivialQuestion, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        // The narrowing casts keep only the low bits, so a maxAnswerTimeInSeconds above 32767 is
        // stored wrapped.
        values.put("a", trivialQuestion.id);
        values.put("b", trivialQuestion.sortIndex);
        values.put("c", trivialQuestion.encryptedQuestionText);
        values.put("d", trivialQuestion.questionAudio);
        values.put("e", trivialQuestion.questionImage);
        values.put("f", trivialQuestion.encryptedAnswer1Text);
        values.put("g", trivialQuestion.answer1Audio);
        values.put("h", trivialQuestion.answer1Image);
        values.put("i", trivialQuestion.encryptedAnswer2Text);
        values.put("j", trivialQuestion.answer2Audio);
        values.put("k", trivialQuestion.answer2Image);
        values.put("l", trivialQuestion.encryptedAnswer3Text);
        values.put("m", trivialQuestion.answer3Audio);
        values.put("n", trivialQuestion.answer3Image);
        values.put("o", trivialQuestion.encryptedAnswer4Text);
        values.put("p", trivialQuestion.answer4Audio);
        values.put("q", trivialQuestion.answer4Image);
        values.put("r", (short) trivialQuestion.maxAnswerTimeInSeconds);
        // type, correctAnswer and difficulty read back unchanged only within -128..127; a value of
        // 200, for instance, would be stored as -56.
        values.put("s", (byte) trivialQuestion.type);
        values.put("t", (byte) trivialQuestion.correctAnswer);
        values.put("u", (byte) trivialQuestion.difficulty);
        return db.insert("t30", null, values) != -1;
    }
}
