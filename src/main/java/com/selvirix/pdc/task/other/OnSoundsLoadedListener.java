/*
 * Notified by LoadSoundsTask once HolderSounds initialization has returned.
 */
package com.selvirix.pdc.task.other;

public interface OnSoundsLoadedListener {
	void onSoundsLoaded();
}
