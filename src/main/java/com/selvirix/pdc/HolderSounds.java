package com.selvirix.pdc;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Holds one process-wide SoundPool, the sample ids returned by load(), one per effect, and the
 * stream id returned by each effect's last play(), which is what stop() takes.
 */
public class HolderSounds {

    private static SoundPool soundPool;

    private static int soundClick;
    private static int soundClockTicking;
    private static int soundClockAlarm;
    private static int soundAnswerCorrect;
    private static int soundAnswerIncorrect;

    private static int streamClick;
    private static int streamClockTicking;
    private static int streamClockAlarm;
    private static int streamAnswerCorrect;
    private static int streamAnswerIncorrect;

    /**
     * Per-channel volumes in SoundPool's 0.0 to 1.0 range; the same value is passed for left and
     * right.
     */
    private static float VOLUME_SOUND_CLICK = 0.70f;
    private static float VOLUME_SOUND_CLOCK_TICKING = 0.80f;
    private static float VOLUME_SOUND_CLOCK_ALARM = 0.80f;
    private static float VOLUME_SOUND_ANSWER_CORRECT = 0.70f;
    private static float VOLUME_SOUND_ANSWER_INCORRECT = 0.70f;


    public static void initialize(Context context) {

        // With max streams set to 1, at most one sound plays at a time.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        soundClick = soundPool.load(context, R.raw.click, 0);
        soundClockTicking = soundPool.load(context, R.raw.clock_ticking_progresive, 0);
        soundClockAlarm = soundPool.load(context, R.raw.clock_alarm, 0);
        soundAnswerCorrect = soundPool.load(context, R.raw.answer_correct, 0);
        soundAnswerIncorrect = soundPool.load(context, R.raw.answer_no_correct, 0);

    }

    /**
     * After release the pool is set to null, so isInitialized() reports false and the next play
     * call builds a new pool.
     */
    public static void releaseAll() {

        if (soundPool != null) {

            soundPool.stop(streamClick);
            soundPool.stop(streamClockTicking);
            soundPool.stop(streamClockAlarm);
            soundPool.stop(streamAnswerCorrect);
            soundPool.stop(streamAnswerIncorrect);
            soundPool.release();
            soundPool = null;
        }
    }


    public static boolean isInitialized() {
        return soundPool != null;
    }

    public static void stopAll() {

        if (soundPool != null) {

            soundPool.stop(streamClick);
            soundPool.stop(streamClockTicking);
            soundPool.stop(streamClockAlarm);
            soundPool.stop(streamAnswerCorrect);
            soundPool.stop(streamAnswerIncorrect);
        }

    }

    public static  void playClick(Context context) {

        // When no pool exists, a new one is created that loads every sound, so the other sample
        // ids belong to the new pool too.
        if (soundPool == null) {
            initialize(context);
        }

        // Arguments after the volumes: priority 1, loop 0 (play once), rate 1 (normal speed).
        streamClick = soundPool.play(soundClick, VOLUME_SOUND_CLICK, VOLUME_SOUND_CLICK, 1, 0, 1);
    }

    public static void playClockTicking(Context context) {

        if (soundPool == null) {
            initialize(context);
        }

        streamClockTicking = soundPool.play(soundClockTicking, VOLUME_SOUND_CLOCK_TICKING, VOLUME_SOUND_CLOCK_TICKING, 1, 0, 1);
    }

    public static void stopClockTicking() {

        if (soundPool != null) {
            soundPool.stop(streamClockTicking);
        }
    }

    public static  void playClockAlarm(Context context) {

        if (soundPool == null) {
            initialize(context);
        }

        streamClockAlarm = soundPool.play(soundClockAlarm, VOLUME_SOUND_CLOCK_ALARM, VOLUME_SOUND_CLOCK_ALARM, 1, 0, 1);
    }

    public static void stopClockAlarm() {

        if (soundPool != null) {
            soundPool.stop(streamClockAlarm);
        }
    }

    public static void playAnswerCorrect(Context context) {

        if (soundPool == null) {
            initialize(context);
        }

        streamAnswerCorrect = soundPool.play(soundAnswerCorrect, VOLUME_SOUND_ANSWER_CORRECT, VOLUME_SOUND_ANSWER_CORRECT, 1, 0, 1);
    }

    public static void stopAnswerCorrect() {

        if (soundPool != null) {
            soundPool.stop(streamAnswerCorrect);
        }
    }

    public static void playAnswerIncorrect(Context context) {

        if (soundPool == null) {
            initialize(context);
        }

        streamAnswerIncorrect = soundPool.play(soundAnswerIncorrect, VOLUME_SOUND_ANSWER_INCORRECT, VOLUME_SOUND_ANSWER_INCORRECT, 1, 0, 1);
    }


    public static void stopAnswerIncorrect(){

        if (soundPool != null) {
            soundPool.stop(streamAnswerIncorrect);
        }
    }


}
