/*
 * Notified once GetMessageToUserTask finishes, whether or not a message arrived.
 */
package com.selvirix.pdc.task.other;

public interface OnGetMessageToUserListener {  
	void onGetMessageToUserDone();	
}
