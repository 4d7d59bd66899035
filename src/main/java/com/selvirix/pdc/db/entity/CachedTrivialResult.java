/*
 * Pairs a TrivialResult, created empty on construction, with the exercise count and block id it
 * belongs to.
 */
package com.selvirix.pdc.db.entity;

public class CachedTrivialResult {

    public int countQuizExercises;
    public int trivialBlockId;

    public TrivialResult trivialResult = new TrivialResult();

    public CachedTrivialResult(int countQuizExercises, int trivialBlockId){
        this.countQuizExercises = countQuizExercises;
        this.trivialBlockId = trivialBlockId;
    }
}
