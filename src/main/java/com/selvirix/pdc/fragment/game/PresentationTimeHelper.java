/*
 * Enforces a minimum on-screen time by recording a presentation's start and the moment its data is
 * ready, then sleeping for any shortfall.
 */
package com.selvirix.pdc.fragment.game;

public class PresentationTimeHelper {
    private static final int MIN_TIME_PRESENTATION_IN_MILLIS = 2000;

    private long timePresentationStart = 0;
    private long timeGetInfo = 0;

    public void presentationStartsNow() {
        timePresentationStart = System.currentTimeMillis();
    }

    public void getInfoNow() {
        timeGetInfo = System.currentTimeMillis();
    }

    /**
     * Call after presentationStartsNow and getInfoNow; data ready at 1200 ms sleeps 800 ms, while
     * data ready at 2500 ms sleeps nothing.
     */
    public void sleepPresentationTimeRemaining() throws Exception {
        long presentationTimeUntilNow = timeGetInfo - timePresentationStart;
        long presentationTimeRemaining = MIN_TIME_PRESENTATION_IN_MILLIS - presentationTimeUntilNow;

        if (presentationTimeRemaining > 0) {
            Thread.sleep(presentationTimeRemaining);
        }
    }
}
