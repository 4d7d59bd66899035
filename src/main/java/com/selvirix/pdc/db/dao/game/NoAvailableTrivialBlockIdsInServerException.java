/*
 * Checked exception carrying no data; only its type signals the condition.
 */
package com.selvirix.pdc.db.dao.game;

public class NoAvailableTrivialBlockIdsInServerException extends Exception {

    private static final long serialVersionUID = 1L;

}
