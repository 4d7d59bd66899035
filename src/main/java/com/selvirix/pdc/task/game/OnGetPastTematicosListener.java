/*
 * Delivers an array of PastTematicoTrivialBlock entries through a single callback.
 */
package com.selvirix.pdc.task.game;

import com.selvirix.pdc.db.entity.game.PastTematicoTrivialBlock;

public interface OnGetPastTematicosListener {
    void onGetPastTematicos(PastTematicoTrivialBlock[] pastTematicoTrivialBlocks);
}
