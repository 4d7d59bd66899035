package com.selvirix.pdc.db.dao.game;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvirix.pdc.db.dao.DatabaseManager;
import com.selvirix.pdc.db.entity.TrivialQuestion;

/**
 * Singleton DAO for table t30. Every method opens the database through DatabaseManager and closes
 * it again before returning.
 */
public class TrivialDao {

    private static DatabaseManager databaseManager;
    private static TrivialDao instance = null;

    /**
     * The manager is fetched only on the first call, together with the instance, so both are set
     * under the same lock.
     */
    public static synchronized TrivialDao getInstance(){
        if (instance == null){
            instance = new TrivialDao();
            databaseManager = DatabaseManager.getInstance();
        }
        return instance;
    }

    private TrivialDao(){

    }

    /**
     * Stores the questions in one transaction and renumbers them 1, 2, 3 and so on in array order,
     * overwriting any sortIndex they carried. Returns true only if every insert succeeded. An
     * empty array commits nothing and returns true.
     */
    public boolean save(TrivialQuestion[] quizExercises) {

        int counter = 0;
        SQLiteDatabase db = databaseManager.openDatabase();

        db.beginTransaction();
        try {
            int sortIndex = 1;

            for (TrivialQuestion quizExercise: quizExercises) {
                // This changes the caller's objects, so they keep the new index after the call.
                quizExercise.sortIndex = sortIndex;

                // Stops at the first failed insert. The counter then falls short, so the
                // transaction is not marked successful and is rolled back.
                if (insertQuizExercise(quizExercise, db) == false) {
                    break;
                }

                sortIndex++;
                counter++;
            }

            if (counter == quizExercises.length) {
                db.setTransactionSuccessful();
            }

        } finally {
            // The transaction ends before the close. This also rolls back if an exception escaped
            // the loop.
            db.endTransaction();
            databaseManager.closeDatabase();
        }

        return (counter == quizExercises.length);
    }

    /**
     * Returns the row whose column b equals sortIndex. Throws when no row matches, whether or not
     * the table holds other rows.
     */
    public TrivialQuestion find(int sortIndex) throws Exception {

        SQLiteDatabase db = databaseManager.openDatabase();
        Cursor cursor = null;

        try {
            String selection = "b = ?";
            String[] selectionArgs = { Integer.toString(sortIndex) };

            cursor = db.query("t30", null, selection, selectionArgs, null, null, null);

            if (cursor.moveToFirst()) {
                return cursorToQuizExercise(cursor);
            } else {
                throw new Exception("QuizExercise database table is empty");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            databaseManager.closeDatabase();
        }
    }

    /**
     * Counts rows by fetching only column a of every row.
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

    /**
     * Returns false when no rows were deleted, including when the table was already empty.
     */
    public boolean deleteAll() {

        SQLiteDatabase db = databaseManager.openDatabase();

        boolean result = db.delete("t30", null, null) > 0;

        databaseManager.closeDatabase();

        return result;
    }

    /**
     * Reads by position, so it relies on the query returning columns a through u in that order,
     * matching insertQuizExercise.
     */
    private TrivialQuestion cursorToQuizExercise(Cursor cursor) {
        TrivialQuestion trivialExercise = new TrivialQuestion();
        trivialExercise.id = cursor.getInt(0);
        trivialExercise.sortIndex = cursor.getInt(1);
        trivialExercise.encryptedQuestionText = cursor.getBlob(2);
        trivialExercise.questionAudio = cursor.getBlob(3);
        trivialExercise.questionImage = cursor.getBlob(4);
        trivialExercise.encryptedAnswer1Text = cursor.getBlob(5);
        trivialExercise.answer1Audio = cursor.getBlob(6);
        trivialExercise.answer1Image = cursor.getBlob(7);
        trivialExercise.encryptedAnswer2Text = cursor.getBlob(8);
        trivialExercise.answer2Audio = cursor.getBlob(9);
        trivialExercise.answer2Image = cursor.getBlob(10);
        trivialExercise.encryptedAnswer3Text = cursor.getBlob(11);
        trivialExercise.answer3Audio = cursor.getBlob(12);
        trivialExercise.answer3Image = cursor.getBlob(13);
        trivialExercise.encryptedAnswer4Text = cursor.getBlob(14);
        trivialExercise.answer4Audio = cursor.getBlob(15);
        trivialExercise.answer4Image = cursor.getBlob(16);
        trivialExercise.maxAnswerTimeInSeconds = cursor.getShort(17);
        trivialExercise.type = cursor.getInt(18);
        trivialExercise.correctAnswer = cursor.getInt(19);
        trivialExercise.difficulty = cursor.getInt(20);
        return trivialExercise;
    }

    private boolean insertQuizExercise(TrivialQuestion trivialExercise, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        // The narrowing casts keep only the low bits, so a maxAnswerTimeInSeconds above 32767 is
        // stored wrapped.
        values.put("a", trivialExercise.id);
        values.put("b", trivialExercise.sortIndex);
        values.put("c", trivialExercise.encryptedQuestionText);
        values.put("d", trivialExercise.questionAudio);
        values.put("e", trivialExercise.questionImage);
        values.put("f", trivialExercise.encryptedAnswer1Text);
        values.put("g", trivialExercise.answer1Audio);
        values.put("h", trivialExercise.answer1Image);
        values.put("i", trivialExercise.encryptedAnswer2Text);
        values.put("j", trivialExercise.answer2Audio);
        values.put("k", trivialExercise.answer2Image);
        values.put("l", trivialExercise.encryptedAnswer3Text);
        values.put("m", trivialExercise.answer3Audio);
        values.put("n", trivialExercise.answer3Image);
        values.put("o", trivialExercise.encryptedAnswer4Text);
        values.put("p", trivialExercise.answer4Audio);
        values.put("q", trivialExercise.answer4Image);
        values.put("r", (short) trivialExercise.maxAnswerTimeInSeconds);
        values.put("s", (byte) trivialExercise.type);
        values.put("t", (byte) trivialExercise.correctAnswer);
        values.put("u", (byte) trivialExercise.difficulty);
        // insert returns -1 on failure, and save treats that as a reason to roll back.
        return db.insert("t30", null, values) != -1;
    }
}
