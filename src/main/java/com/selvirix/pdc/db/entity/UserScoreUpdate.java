/*
 * Carries a score for the installation named by installationUuid.
 */
package com.selvirix.pdc.db.entity;

public class UserScoreUpdate {
	public String installationUuid;
	public int score;
}
