/*
 * Callbacks for registration: an attempt with its data, two user name errors, success, and closing
 * the success notice.
 */
package com.selvirix.pdc.task.other;

import com.selvirix.pdc.db.entity.RegistrationData;

public interface OnRegistrationListener {
    void onTryToRegister(RegistrationData registrationData);
    void onErrorNoValidFormatUserName();
    void onErrorDuplicateUserName();
    void onRegisteredOK();
    void onCloseRegisteredOKNotification();
}
