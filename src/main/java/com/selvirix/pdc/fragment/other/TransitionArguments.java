package com.selvirix.pdc.fragment.other;

/**
 * Bundle keys used when moving between fragments. The codes are not in section order, so check a
 * new code against every existing value; two equal codes would overwrite each other in one Bundle.
 */
public class TransitionArguments {

	// A) Coded "name value pairs"

	// 0) Misc
	public static final String ACTIONBAR_TITLE = "a001";
	public static final String ACTIONBAR_TITLE_RES_ID = "a002";
	public static final String AD_ID = "a008";

	// 1) AdditionalMainMenu
	public static final String COLABORADORES_TYPE_ID = "a100";
	public static final String SUGERENCIAS_TEXT = "a110";

	// 2) Game Control
	// 2.1) Game mode, game user location and game event dialog
	public static final String USER_LOCATION = "a024";
	public static final String USER_NAME = "a025";
	public static final String USER_COUNTRY = "a026";
	// 2.2) Traditional
	public static final String TRIVIAL_BLOCK_ID = "a058";
	// 2.3) TematicoPast
	public static final String TEMATICO_TRIVIAL_BLOCK_ID = "a059";
	public static final String TEMATICO_TRIVIAL_NAME = "a060";
	// 2.4) Exercise
	public static final String TRIVIAL_EXERCISE = "a074";
	public static final String GAME_TRIVIAL_TYPE = "a076";
	public static final String CORRECT_TEXT = "a046";
	public static final String CORRECT_AUDIO = "a048";
	// 2.5) Ranking (OnGameEvent)
	public static final String INSTALLATION_UUID = "a067";
	/**
	 * These two keys hold arrays of different element types, so each receiver must read the key
	 * that matches what was stored.
	 */
	public static final String PAST_TEMATICOS = "a069"; // Parcelable[] -> PastTematicoTrivialBlock[] pastTematicos
	public static final String PAST_TEMATICOS_1300 = "a070"; // Parcelable[] -> TematicoIdName[] pastTematicos
	// 2.6) RankingResult (OnGameEvent)
	public static final String RANKING_BEST_N_GAME_SCORES = "a068";
	public static final String GAME_MILESTONE_SCORE = "a049";
	public static final String GAME_MILESTONE_DESCRIPTION_PREFFIX_RES_ID = "a050";
	public static final String JUST_WON_SCORE = "a047";
	// 2.7) Location
	public static final String LOCATION_MODE = "a090";
	// 2.8) CityInteraction (OnGameEvent)
	public static final String RESPONSE_MSG_TO_USER = "a080";
}
