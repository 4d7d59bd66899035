package com.selvirix.pdc.db.entity;

public class Trivial {

    public int trivialBlockId;

    /**
     * Preguntas asociadas con el trivial.
     */
    public TrivialQuestion[] trivialExercises;
}
