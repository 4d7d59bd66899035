/*
 * Decides, per game type, what the back and next buttons of the correct-answer screen do.
 * createCorrectMode maps TRIVIAL, TRIVIAL_REVIEW and TEMATICO to their subclasses and sends any
 * other id to CorrectModePastTematicos. The context and listeners are filled through the setters.
 * Subclass commands read them only when a button is clicked, so they must be set before the user
 * can click.
 */
package com.selvirix.pdc.fragment.game.correct;

import android.content.Context;

import com.selvirix.pdc.a.OnCommonActionListener;
import com.selvirix.pdc.db.entity.game.GameTypeEnum;
import com.selvirix.pdc.fragment.game.OnGameEventListener;
import com.selvirix.pdc.fragment.game.OnGameOptionListener;
import com.selvirix.pdc.fragment.game.trivial.OnTrivialEventListener;
import com.selvirix.pdc.fragment.other.ButtonTextImage;

public abstract class CorrectMode {

	protected Context context;
	protected OnCommonActionListener onCommonActionListener;
	protected OnGameEventListener onGameEventListener;
	protected OnGameOptionListener onGameOptionListener;
	protected OnTrivialEventListener onQuizEventListener;

	/**
	 * An unrecognised game id falls to the last branch and gets the past-thematic behaviour.
	 */
	public static CorrectMode createCorrectMode(int gameType) {
		CorrectMode correctMode;
		if (gameType == GameTypeEnum.TRIVIAL.id) {
			correctMode = new CorrectModeTrivial();
		} else if (gameType == GameTypeEnum.TRIVIAL_REVIEW.id) {
			correctMode = new CorrectModeTrivialReview();
		} else if (gameType == GameTypeEnum.TEMATICO.id) {
			correctMode = new CorrectModeTematico();
		} else {
			correctMode = new CorrectModePastTematicos();
		}
		return correctMode;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setOnCommonActionListener(OnCommonActionListener onCommonActionListener) {
		this.onCommonActionListener = onCommonActionListener;
	}

	public void setOnGameEventListener(OnGameEventListener onGameEventListener) {
		this.onGameEventListener = onGameEventListener;
	}

	public void setOnGameOptionListener(OnGameOptionListener onGameOptionListener) {
		this.onGameOptionListener = onGameOptionListener;
	}

	public void setOnQuizEventListener(OnTrivialEventListener onQuizEventListener) {
		this.onQuizEventListener = onQuizEventListener;
	}

	public abstract void configureButtonBack(ButtonTextImage buttonGoToGameMenu);

	public abstract void configureButtonNext(ButtonTextImage buttonPlayNext);

	/**
	 * Returns a string resource id; CorrectModeTrivial, CorrectModeTematico and
	 * CorrectModePastTematicos all return the same trivial-prefix string.
	 */
	public abstract int getGameMilestoneFbShareDescriptionResId();

}
