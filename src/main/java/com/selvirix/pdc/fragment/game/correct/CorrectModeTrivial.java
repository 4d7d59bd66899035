/*
 * Trivial games: the back button leads to the game menu and the next button starts another trivial
 * game with onPlayTrivial(true). Each action is wrapped in a Command and handed to
 * AdManager.goToAdFragment instead of running directly.
 */
package com.selvirix.pdc.fragment.game.correct;

import com.selvirix.pdc.R;
import com.selvirix.pdc.fragment.other.ButtonTextImage;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.session.AdManager;

public class CorrectModeTrivial extends CorrectMode {

	@Override
	public void configureButtonBack(ButtonTextImage buttonGoToGameMenu) {
		buttonGoToGameMenu.setCommand(new Command() {
			@Override
			public void execute() {
				// action passed to the ad fragment
				Command command = new Command() {
					@Override
					public void execute() {
						onGameEventListener.onGoToGameMenu();
					}
				};
				// The context and onCommonActionListener are read at click time, so they must have
				// been set on this mode before then.
				AdManager.getInstance().goToAdFragment(context, onCommonActionListener, command, false);
			}
		});
	}

	@Override
	public void configureButtonNext(ButtonTextImage buttonPlayNext) {
		buttonPlayNext.setCommand(new Command() {
			@Override
			public void execute() {
				// onGameOptionListener is read when this inner command runs, not when the button
				// is configured.
				Command command = new Command() {
					@Override
					public void execute() {
						// go to (next) trivial
						onGameOptionListener.onPlayTrivial(true);
					}
				};
				AdManager.getInstance().goToAdFragment(context, onCommonActionListener, command, false);
			}
		});
	}

	@Override
	public int getGameMilestoneFbShareDescriptionResId() {
		// Same trivial prefix text as the thematic modes.
		return R.string.fb_share_game_milestone_desc_preffix_trivial;
	}

}
