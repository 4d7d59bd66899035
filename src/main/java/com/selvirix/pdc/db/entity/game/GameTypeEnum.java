/*
 * Gives each game type a fixed int id and maps ids back to types.
 */
package com.selvirix.pdc.db.entity.game;

public enum GameTypeEnum {
	TRIVIAL(1),
	TEMATICO(2),
	PAST_TEMATICOS(3),
	TRIVIAL_REVIEW(4);
	// last id: 4

	public int id;

	GameTypeEnum(int id) {
		this.id = id;
	}

	private static final GameTypeEnum[] typeValues = GameTypeEnum.values();

	/**
	 * Scans the cached values in a loop. An unknown id returns null; for example, parse(5) gives
	 * null and parse(3) gives PAST_TEMATICOS.
	 */
	public static GameTypeEnum parse(int id) {
		GameTypeEnum match = null;
		for (GameTypeEnum type : typeValues) {
			if (type.id == id) {
				match = type;
				break;
			}
		}
		return match;
	}

}
