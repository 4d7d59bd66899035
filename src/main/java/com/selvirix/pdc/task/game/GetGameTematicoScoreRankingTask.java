package com.selvirix.pdc.task.game;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.selvirix.pdc.GameTematicoScoreRankingCache;
import com.selvirix.pdc.HolderSounds;
import com.selvirix.pdc.R;
import com.selvirix.pdc.db.entity.game.GameTematicoScoreRanking;
import com.selvirix.pdc.fragment.game.OnGameOptionListener;
import com.selvirix.pdc.fragment.game.trivial.ViewHolderRankingTematico;
import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.json.game.tematicos.GameTematicoUser;
import com.selvirix.pdc.net.request.manager.GameTematicoScoreRequestManager;
import com.selvirix.pdc.net.request.response.GameTematicoScoreRankingResponse;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.util.Utils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

/**
 * Loads the ranking for one tematico block into a recycled holder. The task is tied to the holder
 * by a WeakReference stored as the tag of textviewCorrectAnswers.
 */
public class GetGameTematicoScoreRankingTask extends AsyncTask<Void, Void, GameTematicoScoreRanking> {

	/** Si es para el tematico correspondiente al bloque **/
	private GameTematicoUser gameTematico;
	/**
	 * Groups thousands. For example, 1234567 prints as 1,234,567 or 1.234.567, depending on the
	 * default locale.
	 */
	private static final String SCORE_NUMBERS_FORMAT = "###,###";
	private DecimalFormat numberFormatter;

	// Tengo la referencia al holder para ver si todavía obtenía el ranking para ese tematico
	private WeakReference<ViewHolderRankingTematico> holderRef;

	private OnGameOptionListener onGameOptionListener;

	public GetGameTematicoScoreRankingTask(ViewHolderRankingTematico holder) {
		this.holderRef = new WeakReference<ViewHolderRankingTematico>(holder);
		this.numberFormatter = new DecimalFormat(SCORE_NUMBERS_FORMAT);
	}

	public void setGameTematicoByUser(GameTematicoUser gameTematico) {
		this.gameTematico = gameTematico;
	}

	public void setOnGameOptionListener(OnGameOptionListener onGameOptionListener)  {
		this.onGameOptionListener = onGameOptionListener;
	}

	/**
	 * setGameTematicoByUser must have been called first. A null gameTematico throws here and in
	 * doInBackground.
	 */
	public int getTematicoBlockId() {
		return gameTematico.getTematicoBlockId();
	}

	@Override
	protected GameTematicoScoreRanking doInBackground(Void... params) {

		GameTematicoScoreRanking gameTematicoScoreRanking;

		// Llamada sincrónica
		GameTematicoScoreRankingResponse gameTematicoScoreRankingResponse = 
				GameTematicoScoreRequestManager.syncRequest(
						UserData.getInstance().getInstallationUuid(), 
						gameTematico.getTematicoBlockId());

		// Only OK responses are cached. Any error yields null, and the holder keeps showing its
		// progress indicator.
		if (gameTematicoScoreRankingResponse.response.responseError == ResponseErrorEnum.OK) {

			// Cached by block id, so a later loadData for the same block shows it at once without
			// a new request.
			GameTematicoScoreRankingCache.addToMemoryCache(gameTematico.getTematicoBlockId(), gameTematicoScoreRankingResponse.gameTematicoScoreRanking);

			gameTematicoScoreRanking = gameTematicoScoreRankingResponse.gameTematicoScoreRanking;
			
		} else {
			
			gameTematicoScoreRanking = null;
			
		}

		return gameTematicoScoreRanking;

	}

	@Override
	protected void onPostExecute(GameTematicoScoreRanking gameTematicoScoreRanking) {

		if (gameTematicoScoreRanking != null) {

			ViewHolderRankingTematico holder = holderRef.get();

			if(isCancelled() || holder == null) {
				return;
			}

			// Any exception while checking or showing is swallowed, and the holder is left as it
			// was.
			try {
				final GetGameTematicoScoreRankingTask gameTematicoScoreRankingTask =
						getGameTematicoScoreRankingTask(holder.textviewCorrectAnswers);

				// Chequeo si: - todavía el holder sigue pidiendo el ranking para la misma (ya que el holder
				//               es reciclado, es posible que pida una detrás de otra y después atrás de vuelta para la misma)
				//             - y que el holder tiene los textviews (si no, se ignora la exception)
				if (this == gameTematicoScoreRankingTask &&
						holder.textviewCorrectAnswers != null && holder.textviewTime != null) {
					// The task in the text view's tag must still be this one. A holder rebound to
					// another block, or to the same block by a newer task, ignores this result.
					showData(holder, gameTematicoScoreRanking, gameTematico, onGameOptionListener, numberFormatter);

					// Para que si vuelve a pedir para el mismo tematico por el tema de que se recicla no entre
					// en el if de arriba
					holder.textviewCorrectAnswers.setTag(null);
				}
			} catch (Exception e) {
				// Nothing to do
			}
		}

	}

	/*
	 * ------------------------------------------------
	 *             STATICS AUXILIARY FUNCTIONS
	 * ------------------------------------------------
	 */

	// Devuelve la task asociada al textview, si la hay.
	public static GetGameTematicoScoreRankingTask getGameTematicoScoreRankingTask(TextView textviewCorrectAnswers) {

		// The tag is expected to be null or a WeakReference to this task type. Any other tag
		// throws ClassCastException.
		if (textviewCorrectAnswers != null) {

			// Extrae la WeakReference a la task guardada como tag del textview
			// Si la task no existe, devolverá null
			final WeakReference<GetGameTematicoScoreRankingTask> gameTematicoScoreRankingTaskWeakReference = (WeakReference<GetGameTematicoScoreRankingTask>) textviewCorrectAnswers.getTag();

			if (gameTematicoScoreRankingTaskWeakReference != null) {
				return gameTematicoScoreRankingTaskWeakReference.get();
			}

		}
		return null;
	}

	// Fuerza cancelar un work en ejecución asociado con un textview de ranking, si existiera
	public static void forceCancelWork(TextView textviewCorrectAnswers) {
		final GetGameTematicoScoreRankingTask task = getGameTematicoScoreRankingTask(textviewCorrectAnswers);
		if (task != null) {
			task.cancel(true);
		}
	}

	/**
	 * Returns true when a new request should start: either no task is on the view, or its task is
	 * for a different block and gets cancelled. Returns false when a task for the same block is
	 * already running.
	 */
	public static boolean cancelPotentialWork(int tematicoBlockId, TextView textviewCorrectAnswers) {

		// 1) Si la task tiene id distinto, la cancela
		// 2) Si la task=null devuelve true para que se obtenga el ranking

		boolean result = true;

		// Obtiene la GetGameTematicoScoreRankingTask asociada para el textview
		final GetGameTematicoScoreRankingTask task = getGameTematicoScoreRankingTask(textviewCorrectAnswers);

		if (task != null) {

			if (task.getTematicoBlockId() != tematicoBlockId) {
				// Si el tematicoBlockId de la task (donde está guardado porque estaba viendo ese tema cuando se le pidió el ranking)
				// es diferente al tema que están viendo ahora, la cancela
				// Si es el mismo, es porque sigue viendo ese mismo tema y está obteniendo el mismo ranking
				task.cancel(true);
			} else {
				// El mismo work ya está siendo hecho
				result = false;
			}
		}

		return result;

	}

	/**
	 * Must run on the main thread, because it touches views and starts the task. A cache hit is
	 * shown at once. A miss starts a task unless one for the same block is already running.
	 */
	public static void loadData(final GameTematicoUser gameTematico, final ViewHolderRankingTematico holder, final OnGameOptionListener onGameOptionListener, final DecimalFormat numberFormatter) {

		// Los limpia porque luego se va a mostrar otro ranking y mientras se carga no tiene que haber ranking
		// (como se recicla el holder no quiero que se quede el dato anterior)
		clearData(holder);

		// Animación
		// Anima el imageview y cuando termina va para ranking de los N mejores

		final Animation animation = AnimationUtils.loadAnimation(holder.imageviewRankingNBest.getContext(), R.anim.option_scale_down_up);

		View.OnClickListener onOptionClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.imageviewRankingNBest.startAnimation(animation);

				// Reproduce el sonido de click
				HolderSounds.playClick(holder.imageviewRankingNBest.getContext());

			}
		};

		// showData reads the animation from this tag, so it must be set here before showData runs.
		holder.imageviewRankingNBest.setTag(animation);
		holder.imageviewRankingNBest.setOnClickListener(onOptionClickListener);
		// The icon and the whole item start the same animation. Navigation happens only when it
		// ends, and only if showData has attached its listener.
		holder.itemView.setOnClickListener(onOptionClickListener);
		// Lo busca en cache de memory
		final GameTematicoScoreRanking scoreRanking = GameTematicoScoreRankingCache.getFromMemCache(gameTematico.getTematicoBlockId());

		// Ahora lo carga
		if (scoreRanking != null) {

			// Cancels any pending request on this view, since the cached ranking is shown
			// directly.
			forceCancelWork(holder.textviewCorrectAnswers);

			showData(holder, scoreRanking, gameTematico, onGameOptionListener, numberFormatter);

		} else {

			if (cancelPotentialWork(gameTematico.getTematicoBlockId(), holder.textviewCorrectAnswers)) {

				// Arranca asíncronamente una task para obtener el ranking.
				// Se guarda la task en el textview para saber en qué tema estaba
				// cuando obtenga el ranking

				final GetGameTematicoScoreRankingTask task = new GetGameTematicoScoreRankingTask(holder);

				task.setGameTematicoByUser(gameTematico);

				task.setOnGameOptionListener(onGameOptionListener);

				// The tag must be set before execute(), so later loadData calls for this view find
				// this task.
				holder.textviewCorrectAnswers.setTag(new WeakReference<GetGameTematicoScoreRankingTask>(task));

				task.execute();

			}
		}



	}

	/**
	 * Shows the data and hides the progress indicator. Position and total share the formatter, so
	 * position 1500 of 20000 shows as 1,500 and /20,000.
	 */
	public static void showData(ViewHolderRankingTematico holder, GameTematicoScoreRanking scoreRanking, final GameTematicoUser gameTematico, final OnGameOptionListener onGameOptionListener, DecimalFormat numberFormatter) {

		holder.layoutDataCorrect.setVisibility(View.VISIBLE);
		holder.layoutDataPosition.setVisibility(View.VISIBLE);
		holder.progressData.setVisibility(View.GONE);

		holder.textviewCorrectAnswers.setText(Integer.toString(scoreRanking.numberOfCorrectAnswers));

		String time = Utils.getTimeAsMinutesSeconds(scoreRanking.timeInMillis);

		holder.textviewTime.setText(time);

		holder.textviewPosition.setText(numberFormatter.format(scoreRanking.position));
		
		holder.textviewTotalUsers.setText("/"+numberFormatter.format(scoreRanking.countUsers));

		// Replaces any listener from an earlier bind, so the end of the animation opens the
		// ranking of the block shown last.
		Animation anim = (Animation) holder.imageviewRankingNBest.getTag();
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				Bundle arguments = new Bundle();
				// Le manda el ranking de los N mejores y el nombre del tema
				arguments.putParcelableArray(TransitionArguments.RANKING_BEST_N_GAME_SCORES,scoreRanking.bestNGameTematicoScores );
				arguments.putString(TransitionArguments.TEMATICO_TRIVIAL_NAME,gameTematico.getTematicoName() );
				onGameOptionListener.onGoToRankingTematicosFirstN(arguments);
				
				
			}
		});

	}

	/**
	 * Shows the progress indicator and hides both data layouts until showData runs.
	 */
	public static void clearData(ViewHolderRankingTematico holder) {

		holder.layoutDataCorrect.setVisibility(View.INVISIBLE);
		holder.layoutDataPosition.setVisibility(View.INVISIBLE);
		holder.progressData.setVisibility(View.VISIBLE);

		holder.textviewCorrectAnswers.setText("");
		holder.textviewTime.setText("");

	}

}
