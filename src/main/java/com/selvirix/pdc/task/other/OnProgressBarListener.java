/*
 * Declares one no-argument notification, onProgressStatusReachesMax, for implementers to receive.
 */
package com.selvirix.pdc.task.other;

public interface OnProgressBarListener {
	void onProgressStatusReachesMax();
}
