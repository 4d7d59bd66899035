/*
 * Success callback for the game score, and it inherits the error-dialog-closed handling.
 */
package com.selvirix.pdc.task.game;

import com.selvirix.pdc.fragment.dialog.OnErrorDialogClosedListener;

public interface OnGetGameScoreListener extends OnErrorDialogClosedListener {
    void onGetGameScoreOk();
}
