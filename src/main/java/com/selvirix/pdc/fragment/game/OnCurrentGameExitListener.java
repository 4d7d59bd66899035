/*
 * Two no-argument callbacks, one for each place the current game can exit to.
 */
package com.selvirix.pdc.fragment.game;

public interface OnCurrentGameExitListener {
    void onDoPendingAndPlayNext();
    void onDoPendingAndGoToGameMenu();
}
