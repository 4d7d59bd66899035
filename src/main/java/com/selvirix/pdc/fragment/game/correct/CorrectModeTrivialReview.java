/*
 * Customises the correct-answer screen for trivial review mode. It supplies a share description
 * string and configures the back and next buttons. Each button hands its navigation to AdManager's
 * ad screen as a follow-up command instead of running it directly.
 */
package com.selvirix.pdc.fragment.game.correct;

import com.selvirix.pdc.R;
import com.selvirix.pdc.fragment.other.ButtonTextImage;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.session.AdManager;

public class CorrectModeTrivialReview extends CorrectMode {

	@Override
	public int getGameMilestoneFbShareDescriptionResId() {
		return R.string.fb_share_game_milestone_desc_preffix_trivial;
	}

	@Override
	public void configureButtonBack(final ButtonTextImage buttonBack) {
		buttonBack.setCommand(new Command() {

			@Override
			public void execute() {
				// The menu navigation is wrapped in a command and given to goToAdFragment rather
				// than run here, so leaving for the menu is left to the ad screen's flow.
				Command commandAfterAd = new Command() {

					@Override
					public void execute() {
						onGameEventListener.onGoToGameMenu();
					}
				};
				AdManager.getInstance().goToAdFragment(context, onCommonActionListener, commandAfterAd, false);
			}
		});
	}

	@Override
	public void configureButtonNext(final ButtonTextImage buttonNext) {
		buttonNext.setCommand(new Command() {

			@Override
			public void execute() {
				Command commandAfterAd = new Command() {

					@Override
					public void execute() {
						// Follows the same ad-first pattern as the back button, but the follow-up
						// starts another trivial review.
						onGameOptionListener.onPlayTrivialReview(true);
					}
				};
				AdManager.getInstance().goToAdFragment(context, onCommonActionListener, commandAfterAd, false);
			}
		});
	}

}
