/*
 * Delivers one boolean saying whether the trivial review is visible.
 */
package com.selvirix.pdc.task.game;

public interface OnGetTrivialReviewVisibilityListener {
    void onVisibilityReady(boolean isVisible);
}
