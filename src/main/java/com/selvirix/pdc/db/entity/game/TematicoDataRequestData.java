/*
 * Request fields for tematico data, keyed by installation UUID.
 */
package com.selvirix.pdc.db.entity.game;

public class TematicoDataRequestData {
	public String installationUuid;
	public int tagTematico;
	public int geoScope;
	public int maxPastTematicoBlockId;
}
