package com.selvirix.pdc.db.dao.game;

/**
 * Checked exception without data, thrown by AvailableTrivialBlockDao when its table is empty.
 */
public class NoAvailableTrivialBlockIdsLocallyException extends Exception {

    private static final long serialVersionUID = 1L;

}
