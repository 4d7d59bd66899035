/*
 * Callbacks for GetPreferencesTask: success once preferences are stored, or one error kind.
 */
package com.selvirix.pdc.task.other;

public interface OnGetPreferencesListener {
	void onGetPreferences();
    void onErrorUnknownInServer();
    void onErrorCrcOrDecodingInClient();
    void onErrorCommNoClientConn();
    void onErrorCommUnknownInGetPreferencesTask();
}
