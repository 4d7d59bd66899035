/*
 * Has the same callback shape, but receives the network-layer TematicoData1300 type.
 */
package com.selvirix.pdc.task.game;

import com.selvirix.pdc.net.json.game.tematicos.TematicoData1300;

public interface OnGetTematicoDataListener1300 {
    void onGetTematicoDataOk(TematicoData1300 tematicoData);
}
