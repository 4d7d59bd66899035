/*
 * Receives the TematicoData database entity through one success callback.
 */
package com.selvirix.pdc.task.game;

import com.selvirix.pdc.db.entity.game.TematicoData;

public interface OnGetTematicoDataListener {
    void onGetTematicoDataOk(TematicoData tematicoData);
}
