/*
 * Callbacks for GetLastLocationTask: completion, or the kind of locality request failure that
 * occurred.
 */
package com.selvirix.pdc.task.other;

public interface OnLastLocationListener {  
	void onGetLastLocationDone();
    void onErrorUnknownInServer();
    void onErrorCrcOrDecodingInClient();
    void onErrorCommNoClientConn();
    void onErrorCommUnknownInLastLocationTask();
}
