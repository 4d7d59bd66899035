/*
 * Plays the film_loop raw resource through a SoundPool that holds at most one stream. load creates
 * the pool, registers the load-complete callback that notifies the listener, then starts loading
 * the sample, so play, which uses the sample id stored by load, must follow load. stopAndRelease
 * frees the pool and clears the field, after which play does nothing.
 */
package com.selvirix.pdc.fragment.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.selvirix.pdc.R;

public class HolderSoundFilmReelSP {

    private static float VOLUME_SOUND_FILM_REEL = 1.0f;

    private int soundFilmReelLoop;
    private SoundPool soundPool;

    public HolderSoundFilmReelSP() {
    }

    public void load(Context context, final OnSoundFilmReelLoadedListener listener) {
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                listener.onSoundFilmReelLoaded();
            }
        });
        soundFilmReelLoop = soundPool.load(context, R.raw.film_loop, 0);
    }

    public void play(Context context, boolean loopingIndefinately) {
        if (soundPool != null) {
            if (loopingIndefinately) {
                // A loop count of 10 repeats the sample 10 times after the first, so it sounds 11
                // times in all, at priority 1 and normal rate 1f; the else branch passes 0 and
                // plays it once.
                soundPool.play(soundFilmReelLoop, VOLUME_SOUND_FILM_REEL,
                        VOLUME_SOUND_FILM_REEL, 1, 10, 1f);
            } else {
                soundPool.play(soundFilmReelLoop, VOLUME_SOUND_FILM_REEL,
                        VOLUME_SOUND_FILM_REEL, 1, 0, 1f);
            }
        }

    }

    public void stopAndRelease() {
        if (soundPool != null) {
            soundPool.stop(soundFilmReelLoop);
            soundPool.release();
            soundPool = null;
        }
    }

}
