/*
 * Extends OnCommonActionListener with two navigation callbacks, and only the milestone one carries
 * data, in a Bundle.
 */
package com.selvirix.pdc.fragment.game;

import android.os.Bundle;

import com.selvirix.pdc.a.OnCommonActionListener;

public interface OnGameEventListener extends OnCommonActionListener {
    void onGoToGameMenu();
    void onGoToGameMilestone(Bundle bundle);
}
