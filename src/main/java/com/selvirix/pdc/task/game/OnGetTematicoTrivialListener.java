/*
 * Reports that a tematico trivial is ready or has failed, and inherits the error-dialog-closed
 * handling.
 */
package com.selvirix.pdc.task.game;

import com.selvirix.pdc.fragment.dialog.OnErrorDialogClosedListener;

public interface OnGetTematicoTrivialListener extends OnErrorDialogClosedListener {
    void onTematicoTrivialReady();
    void onErrorGettingTematicoTrivial();
}
