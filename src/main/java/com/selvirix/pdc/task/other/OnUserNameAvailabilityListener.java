/*
 * Declares one no-argument callback, onNotAvailableUserName, for implementers.
 */
package com.selvirix.pdc.task.other;

public interface OnUserNameAvailabilityListener {
    void onNotAvailableUserName();
}
