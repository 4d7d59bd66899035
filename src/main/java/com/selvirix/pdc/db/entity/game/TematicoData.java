/*
 * Describes the current tematico, whether it was played, the next one, and past blocks.
 */
package com.selvirix.pdc.db.entity.game;

public class TematicoData {
	public int tag;
	public int currentBlockId;
	public String currentTematicoName;
	public boolean hasPlayedCurrent;
	public String nextTematicoName;
	public PastTematicoTrivialBlock[] pastTematicos;
}
