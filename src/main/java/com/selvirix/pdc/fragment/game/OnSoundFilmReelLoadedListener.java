/*
 * One callback that both film-reel holders call once their sound is ready.
 */
package com.selvirix.pdc.fragment.game;

public interface OnSoundFilmReelLoadedListener {
    public void onSoundFilmReelLoaded();
}
