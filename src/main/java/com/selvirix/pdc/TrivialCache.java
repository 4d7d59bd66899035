package com.selvirix.pdc;

import com.selvirix.pdc.db.entity.Trivial;
import com.selvirix.pdc.db.entity.TrivialQuestion;

public class TrivialCache {

    private static Trivial trivial = null;


    /**
     * Numbers the questions 1, 2, 3… in array order, which is the index scheme find() relies on.
     */
    public static void save(Trivial trivial) {
        TrivialCache.trivial = trivial;
        int sortIndex = 1;
        for (TrivialQuestion trivialQuestion : TrivialCache.trivial.trivialExercises) {
            trivialQuestion.sortIndex = sortIndex;
            sortIndex++;
        }
    }

    /**
     * sortIndex is 1-based. Returns null when nothing is saved or the index is out of range,
     * because the exception is swallowed.
     */
    public static TrivialQuestion find(int sortIndex) {

        TrivialQuestion trivialQuestion = null;

        try {
            trivialQuestion = TrivialCache.trivial.trivialExercises[sortIndex - 1];
        }
        catch(Exception ex){

        }

        return trivialQuestion;

    }

    public static void delete() {
        TrivialCache.trivial = null;
    }

    /**
     * Returns 0 when no trivial is saved.
     */
    public static int countTrivialQuestions() {
        int count = 0;
        try {
            count = TrivialCache.trivial.trivialExercises.length;
        }
        catch(Exception ex){

        }
        return count;
    }
}
