/*
 * Records a played block's score and whether it reached the server.
 */
package com.selvirix.pdc.db.entity.game;

public class TrivialPlayed {
	public int trivialBlockId;
	public int score;
	public boolean serverSync;
}
