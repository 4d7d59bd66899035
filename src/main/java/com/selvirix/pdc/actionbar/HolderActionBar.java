/*
 * Keeps the action bar's button views together so their running animations can be cleared in one
 * call; null slots are skipped.
 */
package com.selvirix.pdc.actionbar;

import android.widget.ImageView;

public class HolderActionBar {

    public ImageView actionButtons[];

    public HolderActionBar(ImageView actionButtons[]) {
        this.actionButtons = actionButtons;
    }

    public void clearAnimations() {
        for (ImageView actionButton : actionButtons) {
            if (actionButton != null) {
                actionButton.clearAnimation();
            }
        }
    }

}
