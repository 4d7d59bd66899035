/*
 * Callbacks for CheckLocalityTask: the match result, plus one method for each error kind.
 */
package com.selvirix.pdc.task.other;

public interface OnCheckLocalityTaskListener {

    void onMatchLocality(boolean matchLocality);

    void onErrorCommNoClientConn();
    void onErrorCommUnknown();
    void onErrorUnknownInServer();
    void onErrorCrcOrDecodingInClient();
	
}
