package com.selvirix.pdc.task.game;

import com.selvirix.pdc.fragment.dialog.OnErrorDialogClosedListener;

/**
 * The GetTrivialTask classes call onTrivialReady from a worker thread, and
 * onNoAvailableNewIdsInServer on the UI thread.
 */
public interface OnGetTrivialListener extends OnErrorDialogClosedListener {
    void onTrivialReady();
    void onNoAvailableNewIdsInServer();
    void onErrorGettingTrivial();
}
