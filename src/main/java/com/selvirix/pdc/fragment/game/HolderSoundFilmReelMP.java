/*
 * Plays the film_loop raw resource through a MediaPlayer that is prepared asynchronously. load
 * sets the source, volume and prepared callback, then returns before the sound is ready, so play
 * should only follow onSoundFilmReelLoaded, since a MediaPlayer cannot start before preparation
 * finishes. stopAndRelease frees the player and clears the field, so play and stopAndRelease do
 * nothing until load runs again.
 */
package com.selvirix.pdc.fragment.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;

import com.selvirix.pdc.R;
import com.selvirix.pdc.util.SystemUtil;

public class HolderSoundFilmReelMP {

    private static float VOLUME_FILM_REEL_LOOP = 0.5f;
    public static float VOLUME_FILM_REEL = 0.5f;

    private MediaPlayer mediaPlayer;

    public HolderSoundFilmReelMP() {
    }

    public void load(final FragmentActivity fragmentActivity, final OnSoundFilmReelLoadedListener listener) throws Exception {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(fragmentActivity, SystemUtil.getUriFromResource(fragmentActivity, R.raw.film_loop));
        mediaPlayer.setScreenOnWhilePlaying (true);
        // Hardware volume keys then change the music stream while this activity is in front.
        fragmentActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(VOLUME_FILM_REEL_LOOP, VOLUME_FILM_REEL_LOOP);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onSoundFilmReelLoaded();
            }
        });
        mediaPlayer.prepareAsync();
    }

    public void play(Context context, boolean loopingIndefinately) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loopingIndefinately);
            mediaPlayer.start();
        }
    }

    public void stopAndRelease() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
