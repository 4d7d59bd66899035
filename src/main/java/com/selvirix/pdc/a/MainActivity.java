package com.selvirix.pdc.a;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.WindowManager;

import com.selvirix.pdc.R;
import com.selvirix.pdc.TrivialCache;
import com.selvirix.pdc.TrivialResultCache;
import com.selvirix.pdc.db.entity.TrivialExerciseTypeEnum;
import com.selvirix.pdc.db.entity.TrivialQuestion;
import com.selvirix.pdc.db.entity.game.GameTypeEnum;
import com.selvirix.pdc.fragment.dialog.OnErrorDialogClosedListener;
import com.selvirix.pdc.fragment.game.OnGameEventListener;
import com.selvirix.pdc.fragment.game.OnGameOptionListener;
import com.selvirix.pdc.fragment.game.PastTematicosFragment1300;
import com.selvirix.pdc.fragment.game.PresentationTematicoTrivialFragment;
import com.selvirix.pdc.fragment.game.PresentationTrivialFragment;
import com.selvirix.pdc.fragment.game.PresentationTrivialReviewFragment;
import com.selvirix.pdc.fragment.game.PrologueTrivialReviewFragment;
import com.selvirix.pdc.fragment.game.RankingBestNFragment;
import com.selvirix.pdc.fragment.game.RankingFragment;
import com.selvirix.pdc.fragment.game.RankingTematicosBestNFragment;
import com.selvirix.pdc.fragment.game.RankingTematicosFragment;
import com.selvirix.pdc.fragment.game.correct.CorrectGameFragment;
import com.selvirix.pdc.fragment.game.correct.CorrectMode;
import com.selvirix.pdc.fragment.game.correct.MilestoneCuriosityFragment;
import com.selvirix.pdc.fragment.game.trivial.OnTrivialEventListener;
import com.selvirix.pdc.fragment.game.trivial.TrivialTextAndAudiosFragment;
import com.selvirix.pdc.fragment.game.trivial.TrivialTextAndImagesFragment;
import com.selvirix.pdc.fragment.game.trivial.TrivialTextAndTextFragment;
import com.selvirix.pdc.fragment.game.trivial.TrivialTextAudioAndTextFragment;
import com.selvirix.pdc.fragment.game.trivial.TrivialTextImageAndTextFragment;
import com.selvirix.pdc.fragment.location.LocationManualFragment;
import com.selvirix.pdc.fragment.location.LocationOptionsFragment;
import com.selvirix.pdc.fragment.location.LocationServiceFragment;
import com.selvirix.pdc.fragment.menu.GameMenuFragment;
import com.selvirix.pdc.fragment.menu.MainMenuFragment;
import com.selvirix.pdc.fragment.menu.OnChooseLoginRegisterListener;
import com.selvirix.pdc.fragment.menu.OnColaboradorMenuOptionListener;
import com.selvirix.pdc.fragment.menu.OnMainMenuOptionListener;
import com.selvirix.pdc.fragment.menu.WelcomeMenuFragment;
import com.selvirix.pdc.fragment.other.AdFragment;
import com.selvirix.pdc.fragment.other.ColaboradoresFragment;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.fragment.other.FaqFragment;
import com.selvirix.pdc.fragment.other.LicensePrivacyFragment;
import com.selvirix.pdc.fragment.other.LoginFragment;
import com.selvirix.pdc.fragment.other.MessageToUserFragment;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.fragment.other.PrivacyFragment;
import com.selvirix.pdc.fragment.other.ProfileMaintainFragment;
import com.selvirix.pdc.fragment.other.RegistrationFragment;
import com.selvirix.pdc.fragment.other.SugerenciasFragment;
import com.selvirix.pdc.fragment.other.TematicoFragment1300;
import com.selvirix.pdc.fragment.other.TransitionArguments;
import com.selvirix.pdc.services.TrivialPlayedService;
import com.selvirix.pdc.session.AdManager;
import com.selvirix.pdc.session.GameScoreData;
import com.selvirix.pdc.session.MessageToUserData;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.worker.NextTrivialExerciseWorker;
import com.selvirix.pdc.worker.WorkersManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Container activity for the whole application.
 * Messages coming from fragments are handled with the observer pattern.
 */
public class MainActivity extends BaseActivity 
	implements OnChooseLoginRegisterListener, 
		OnMainMenuOptionListener,
		OnColaboradorMenuOptionListener,
		OnCommonActionListener,
		OnErrorDialogClosedListener,
		OnGameOptionListener,
		OnGameEventListener,
		OnTrivialEventListener
{

	/**
	 * Created once in onCreate. Fragments reach it through getFacebookCallbackManager, and
	 * onActivityResult forwards every result to it.
	 */
	private CallbackManager facebookCallbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The SDK is initialised before the callback manager is created and before the first
		// fragment is added.
		FacebookSdk.sdkInitialize(getApplicationContext());
		facebookCallbackManager = CallbackManager.Factory.create();
		
		setContentView(R.layout.activity_main);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		getSupportActionBar().hide();

		// Only a layout that contains the fragment container gets a first fragment.
		if (findViewById(R.id.fragment_container) != null)
		{
			// After a recreation the fragment manager restores the previous fragment itself.
			// Adding another here would place a second fragment in the container.
			if (savedInstanceState != null)
			{
				return;
			}
			
			Fragment fragment;
			FragmentTransaction fragmentTransaction;

			// Picks the first screen. With no user name it is the welcome menu. Otherwise a
			// pending message to the user is shown instead of the main menu.
			if (UserData.getInstance().getUserName() == null)
			{
				fragment = new WelcomeMenuFragment();
				fragmentTransaction = getSupportFragmentManager().
					beginTransaction().add(R.id.fragment_container, fragment);						
			}
			else
			{
				if (MessageToUserData.message != null) 
				{
					fragment = new MessageToUserFragment();
					fragmentTransaction = getSupportFragmentManager().
						beginTransaction().add(R.id.fragment_container, fragment);						
				}
				else
				{
					fragment = new MainMenuFragment();
					fragmentTransaction = getSupportFragmentManager().
						beginTransaction().add(R.id.fragment_container, fragment);						
				}
			}
		
			fragmentTransaction.commit();			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the Facebook SDK receives the results of the activities it started.
		facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
        // Paired with deactivateApp in onPause, so app events bracket the time the activity is in
        // the foreground.
        AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onStop()
    {
        super.onStop();
    }

	@Override
	protected void onPause()
	{
		super.onPause();
        AppEventsLogger.deactivateApp(this);
	}
	
	@Override
	public void onDestroy() 
	{
    	super.onDestroy();
    	// Ends the whole process after destruction, so static session state such as
    	// MessageToUserData starts afresh on the next launch.
    	System.exit(0);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed()
	{
		// Every fragment placed in the container must implement OnBackPressedDetectedListener,
		// because back is always delegated to it. An empty container or any other fragment type
		// makes this line throw. A fragment that wants the default behaviour calls onGoBack.
		Fragment currentFragment = getSupportFragmentManager().
			findFragmentById(R.id.fragment_container);
		
		((OnBackPressedDetectedListener)currentFragment).onBackPressedDetected();
	}

	/*----------------------------------------------------------------------
	 * Observer pattern implementation
	 *----------------------------------------------------------------------*/

	
	/**
	 * onChooseLogin loads the login view.
	 */
	@Override
	public void onChooseLogin()
	{
		Fragment fragment = new LoginFragment();
		replaceFragment(fragment, false, null);
	}

	/**
	 * onChooseRegister loads the registration view.
	 */
	@Override
	public void onChooseRegister()
	{
		Fragment fragment = new RegistrationFragment();
		replaceFragment(fragment, false, null);
	}

	/**
	 * onMainMenuOptionGame loads the game menu.
	 */
	@Override
	public void onMainMenuOptionGame()
	{
		Fragment fragment = new GameMenuFragment();
		replaceFragment(fragment, false, null);
	}

	/**
	 * onMainMenuOptionProfileMaintain loads the view to maintain the user profile.
	 */
	@Override
	public void onMainMenuOptionProfileMaintain()
	{
		Fragment fragment = new ProfileMaintainFragment();
		replaceFragment(fragment, false, null);
	}

	/**
	 * onMainMenuOptionSugerencias loads the suggestions view.
	 */
	@Override
	public void onMainMenuOptionSugerencias()
	{
		Fragment fragment = new SugerenciasFragment();
		replaceFragment(fragment, false, null);
	}

	/**
	 * onMainMenuOptionColaboradores loads the colaboradores of all types.
	 */
	@Override
	public void onMainMenuOptionColaboradores()
	{
		onGoToColaboradoresType(
            getString(R.string.colaborador_all_text), 
			getResources().getInteger(R.integer.colaborador_all_id));
	}
	
	/**
	 * onMainMenuOptionFaq loads the 'frequently asked questions' view.
	 */
	@Override
	public void onMainMenuOptionFaq()
	{
		Fragment fragment = new FaqFragment();
		// FAQ, license, privacy, colaboradores, ranking top N and milestone screens go on the back
		// stack, so onGoBack returns to the screen that opened them.
		replaceFragment(fragment, true, null);
	}

	/**
	 * onGoToLicensePrivacy loads the license and privacy view.
	 */
	@Override
	public void onGoToLicensePrivacy()
	{
		Fragment fragment = new LicensePrivacyFragment();
		replaceFragment(fragment, true, null);
	}

	/**
	 * onGoToColaboradoresType loads the colaboradores of the given type.
	 */
	@Override
	public void onGoToColaboradoresType(String type, int typeId)
	{
		Bundle arguments = new Bundle();
		// The type text goes under "a001" and its id under "a100". These keys must match what
		// ColaboradoresFragment reads.
		arguments.putString(TransitionArguments.ACTIONBAR_TITLE, type);
		arguments.putInt(TransitionArguments.COLABORADORES_TYPE_ID, typeId);
		Fragment fragment = new ColaboradoresFragment();
		fragment.setArguments(arguments);
		replaceFragment(fragment, true, null);
	}

	/**
	 * This method provides common fragments with the required FacebookCallbackManager.
	 */
	public CallbackManager getFacebookCallbackManager()
	{
		return facebookCallbackManager;
	}

	/**
	 * onGoToMainMenu is executed to load the main menu in the activity.
	 */
	@Override
	public void onGoToMainMenu()
	{
		Fragment fragment = new MainMenuFragment();
		replaceFragment(fragment, false, null);
	}

    /**
     * onGoToMessageToUser is executed to load the message to the user in the activity.
     */
    @Override
    public void onGoToMessageToUser()
    {
        Fragment fragment = new MessageToUserFragment();
        replaceFragment(fragment, false, null);
    }

	/**
	 * onGoBack is executed when the implementor wants to return 
	 * to the previous state in the back stack.
	 */
	@Override
	public void onGoBack()
	{
		// Calls the base implementation directly. This class's onBackPressed would only hand
		// control back to the fragment. The base behaviour pops the back stack or, when the stack
		// is empty, finishes the activity.
		super.onBackPressed();
	}	
	
	/**
	 * onGoToPrivacy is executed when we want to show the privacy terms to the user.
	 */
	@Override
	public void onGoToPrivacy()
	{
		Fragment fragment = new PrivacyFragment();
		replaceFragment(fragment, true, null);
	}	

	/**
	 * onGoToLocationOptions is executed when we want to load the view of the location options.
	 */
	@Override
	public void onGoToLocationOptions(Bundle command100And070A048A040)
	{
		Fragment fragment = new LocationOptionsFragment();
		fragment.setArguments(command100And070A048A040);
		replaceFragment(fragment, false, null);
	}	

	/**
	 * onGoToLocationService is executed when we want to load the view of the location service.
	 */
	@Override
	public void onGoToLocationService(Bundle command100And070A048)
	{
		Fragment fragment = new LocationServiceFragment();
		fragment.setArguments(command100And070A048);
		replaceFragment(fragment, false, null);
	}	

	/**
	 * onGoToLocationManual is executed when we want to load the view of the manual location.
	 */
	@Override
	public void onGoToLocationManual(Bundle command100And070A048)
	{
		Fragment fragment = new LocationManualFragment();
		fragment.setArguments(command100And070A048);
		replaceFragment(fragment, false, null);
	}

	/**
	 * onGoToAdvertisement is executed if the user needs to receive the advertisements.
	 */
	@Override
	public void onGoToAdvertisement(Command command, boolean doAddToBackStack)
	{
		AdFragment fragment = new AdFragment();
		fragment.setCommand(command);
		replaceFragment(fragment, doAddToBackStack, null);
	}	

	/**
	 * onGoToWelcomeMenu is executed to load the welcome menu in the activity.
	 */
	@Override
	public void onGoToWelcomeMenu()
	{
		Fragment fragment = new WelcomeMenuFragment();
		replaceFragment(fragment, false, null);
	}

	/**
	 * onErrorDialogClosed is executed when the user closed an error dialog;
	 * it goes back if requested.
	 */
	@Override
	public void onErrorDialogClosed(boolean doGoBack)
	{
		if (doGoBack)
		{
			// Uses the same base back behaviour as onGoBack: it pops the back stack, or finishes
			// the activity when nothing is stacked.
			super.onBackPressed();			
		}
	}	

	/**
	 * onPlayTrivial is executed if the user wants to play the normal trivial.
	 */
	@Override
	public void onPlayTrivial(boolean playWithPresentation)
	{
		if (playWithPresentation)
		{
			Fragment fragment = new PresentationTrivialFragment();
			replaceFragment(fragment, false, null);			
		}
		else
		{
			// Find the first trivial quiz exercise.
			Callable<Bundle> worker = new NextTrivialExerciseWorker(
				this, 1, TrivialResultCache.getTrivialResultCached().countQuizExercises);
			// The worker looks up exercise 1 out of countQuizExercises, and get() blocks the
			// calling thread until it returns. If the wait is interrupted or the worker throws,
			// nothing is shown and the current screen stays.
			Future<Bundle> nextQuizExerciseFuture = WorkersManager.getExecutor().submit(worker);
			try
			{
				// Start the trivial showing the first quiz exercise of the trivial.
				Bundle result = nextQuizExerciseFuture.get();
				// Tags the exercise with its game type. The three play methods differ only in this
				// value and in the presentation fragment.
				result.putInt(TransitionArguments.GAME_TRIVIAL_TYPE, GameTypeEnum.TRIVIAL.id);
				
				onNextTrivialQuestion(result);
			}
			catch (InterruptedException | ExecutionException ex)
			{
				// Errors are ignored.
			}					
		}
	}	
	
	/**
	 * onPlayTrivialReview is executed if the user wants to play the trivial review.
	 */
	@Override
	public void onPlayTrivialReview(boolean playWithPresentation)
	{
		if (playWithPresentation)
		{
			Fragment fragment = new PresentationTrivialReviewFragment();
			replaceFragment(fragment, false, null);			
		}
		else
		{
			// Find the first trivial quiz exercise.
			Callable<Bundle> worker = new NextTrivialExerciseWorker(
				this, 1, TrivialResultCache.getTrivialResultCached().countQuizExercises);
			Future<Bundle> nextQuizExerciseFuture = WorkersManager.getExecutor().submit(worker);
			try
			{
				// Start the trivial showing the first quiz exercise of the trivial.
				Bundle result = nextQuizExerciseFuture.get();
				result.putInt(TransitionArguments.GAME_TRIVIAL_TYPE, GameTypeEnum.TRIVIAL_REVIEW.id);
				
				onNextTrivialQuestion(result);
			}
			catch (InterruptedException | ExecutionException ex)
			{
				// Errors are ignored.
			}					
		}
	}	

	/**
	 * onGoToTematico is executed to load the tématico in the activity.
	 */
	@Override
	public void onGoToTematico()
	{
		Fragment fragment = new TematicoFragment1300();
		replaceFragment(fragment, false, null);
	}	

	/**
	 * onGoToTrivialReviewPrologue is executed to load trivial review prologue in the activity.
	 */
	@Override
	public void onGoToTrivialReviewPrologue()
	{
		Fragment fragment = new PrologueTrivialReviewFragment();
		replaceFragment(fragment, false, null);
	}	

	/**
	 * onPlayTematicoTrivial is executed if the user wants to play the tématico trivial.
	 */
	@Override
	public void onPlayTematicoTrivial(int tematicoTrivialBlockId, String tematicoName, boolean playWithPresentation)
	{
		if (playWithPresentation)
		{
			Bundle arguments = new Bundle();
			// The presentation fragment receives the block id under "a059" and the name under
			// "a060".
			arguments.putInt(TransitionArguments.TEMATICO_TRIVIAL_BLOCK_ID, tematicoTrivialBlockId);
			arguments.putString(TransitionArguments.TEMATICO_TRIVIAL_NAME, tematicoName);							
			Fragment fragment = new PresentationTematicoTrivialFragment();
			fragment.setArguments(arguments);
			replaceFragment(fragment, false, null);			
		}
		else
		{
			// Find the first trivial quiz exercise.
			Callable<Bundle> worker = new NextTrivialExerciseWorker(
				this, 1, TrivialResultCache.getTrivialResultCached().countQuizExercises);
			Future<Bundle> nextQuizExerciseFuture = WorkersManager.getExecutor().submit(worker);
			try
			{
				// Start the trivial showing the first quiz exercise of the trivial.
				Bundle result = nextQuizExerciseFuture.get();
				result.putInt(TransitionArguments.GAME_TRIVIAL_TYPE, GameTypeEnum.TEMATICO.id);
				
				onNextTrivialQuestion(result);
			}
			catch (InterruptedException | ExecutionException ex)
			{
				// Errors are ignored.
			}					
		}
	}	

	/**
	 * onGoToPastTematicos is executed to load the past tématicos in the activity.
	 */
	@Override
	public void onGoToPastTematicos(Bundle argumentsPastTematicos070And001)
	{
		Fragment fragment = new PastTematicosFragment1300();
		fragment.setArguments(argumentsPastTematicos070And001);
		replaceFragment(fragment, false, null);
	}	

	/**
	 * onGoToRanking is executed to load the normal games ranking in the activity.
	 */
	@Override
	public void onGoToRanking()
	{
		Fragment fragment = new RankingFragment();
		replaceFragment(fragment, false, null);
	}

	/**
	 * onGoToRankingFirstN is executed to load the first N normal games ranking in the activity.
	 */
	@Override
	public void onGoToRankingFirstN(Bundle rankingN162A070GameTypeId)
	{
		Fragment fragment = new RankingBestNFragment();
		fragment.setArguments(rankingN162A070GameTypeId);
		replaceFragment(fragment, true, null);
	}

	/**
	 * onGoToRankingTematicos is executed to load the tematicos games ranking in the activity.
	 */
	@Override
	public void onGoToRankingTematicos()
	{
		Fragment fragment = new RankingTematicosFragment();
		replaceFragment(fragment, false, null);
	}

	/**
	 * onGoToRankingTematicosFirstN is executed to load the first N tematicos games ranking in the activity.
	 */
	@Override
	public void onGoToRankingTematicosFirstN(Bundle rankingTematicosN168)
	{
		Fragment fragment = new RankingTematicosBestNFragment();
		fragment.setArguments(rankingTematicosN168);
		replaceFragment(fragment, true, null);
	}

	/**
	 * onGoToGameMilestone is executed to load the game milestones in the activity.
	 */
	@Override
	public void onGoToGameMilestone(Bundle milestoneA090A070GameTypeId)
	{
		Fragment fragment = new MilestoneCuriosityFragment();
		fragment.setArguments(milestoneA090A070GameTypeId);
		replaceFragment(fragment, true, null);
	}

	/**
	 * onGoToGameMenu is executed to load the game menu.
	 */
	@Override
	public void onGoToGameMenu()
	{
		Fragment fragment = new GameMenuFragment();
		replaceFragment(fragment, false, null);
	}

	/**
	 * onNextTrivialQuestion is executed to load the fragment 
	 * that corresponds to the next question in trivial view.
	 */
	@Override
	public void onNextTrivialQuestion(Bundle nextQuizExercice)
	{
		Fragment fragment;
		// The bundle must carry the exercise under "a074". If it is missing, quizExercise is null
		// and reading its type throws.
		TrivialQuestion quizExercise = nextQuizExercice.getParcelable(TransitionArguments.TRIVIAL_EXERCISE);
		switch (TrivialExerciseTypeEnum.parse(quizExercise.type))
		{
			// Each exercise type has its own fragment. Every one receives the whole bundle and
			// replaces the screen without a back stack entry, so earlier questions cannot be
			// returned to with back.
			case TEXT_AND_TEXT:
				fragment = new TrivialTextAndTextFragment();
				fragment.setArguments(nextQuizExercice);
				replaceFragment(fragment, false, null);			
				break;

			case TEXT_IMAGE_AND_TEXT:
				fragment = new TrivialTextImageAndTextFragment();
				fragment.setArguments(nextQuizExercice);
				replaceFragment(fragment, false, null);			
				break;

			case TEXT_AUDIO_AND_TEXT:
				fragment = new TrivialTextAudioAndTextFragment();
				fragment.setArguments(nextQuizExercice);
				replaceFragment(fragment, false, null);			
				break;

			case TEXT_AND_AUDIOS:
				fragment = new TrivialTextAndAudiosFragment();
				fragment.setArguments(nextQuizExercice);
				replaceFragment(fragment, false, null);			
				break;

			case TEXT_AND_IMAGES:
				fragment = new TrivialTextAndImagesFragment();
				fragment.setArguments(nextQuizExercice);
				replaceFragment(fragment, false, null);			
				break;

			// A type that matches none of the listed cases leaves the current screen unchanged.
			default:
				break;
		}
	}

	/**
	 * onInterruptAndExitTrivial is executed to interrupt the trivial, show an ad
	 * and then go to the game menu.
	 */
	@Override
	public void onInterruptAndExitTrivial()
	{
		// Clears the partial trivial before leaving. AdManager receives the command that opens the
		// game menu after the ad.
		TrivialCache.delete();
		
		Command command = new Command()
		{
			@Override
			public void execute()
			{
				onGoToGameMenu();
			}
		};
		
		AdManager.getInstance().goToAdFragment(this, this, command, false);		
	}

	/**
	 * onFinishTrivialCorrectly is executed to add the trivial score and show
	 * the correction of the finished trivial.
	 */
	@Override
	public void onFinishTrivialCorrectly(int gameTypeId) 
	{
		// Only TrivialCache is cleared. TrivialResultCache is still read below for the answers,
		// the correction text and the block id.
		TrivialCache.delete();

		// Score is the number of correct answers times the per-answer score for this game type.
		// For example, 7 correct at 10 each gives 70, which is then added to the game score.
		int correctAnswersCount = 
			TrivialResultCache.getTrivialResultCached().trivialResult.getCountCorrectAnswers();
		int scoreTrivial = 
			correctAnswersCount *
			GameScoreData.getScorePerCorrectAnswer(gameTypeId);
		int trivialBlockId = 
			TrivialResultCache.getTrivialResultCached().trivialBlockId;
		GameScoreData.addTrivialScoreToGameScore(scoreTrivial);
				
		// Report the played trivial through TrivialPlayedService.
		Bundle correctionArguments = new Bundle();
		// One bundle feeds both TrivialPlayedService and CorrectGameFragment, so these keys must
		// match what both of them read.
		correctionArguments.putInt(TransitionArguments.GAME_TRIVIAL_TYPE, 
			gameTypeId);
		correctionArguments.putInt(TransitionArguments.JUST_WON_SCORE, 
			scoreTrivial);
		correctionArguments.putString(TransitionArguments.CORRECT_TEXT, 
			TrivialResultCache.getTrivialResultCached().trivialResult.getCorrectText(this));		
		correctionArguments.putString(TransitionArguments.INSTALLATION_UUID, 
			UserData.getInstance().getInstallationUuid());		
		correctionArguments.putInt(TransitionArguments.TRIVIAL_BLOCK_ID, 
			trivialBlockId);		
		// Stores a string resource id, not resolved text.
		correctionArguments.putInt(TransitionArguments.ACTIONBAR_TITLE_RES_ID, 
			R.string.actionbar_title_game_trivial_completed);		
	
		Intent intentService = new Intent(getApplicationContext(), TrivialPlayedService.class);
		intentService.putExtras(correctionArguments);
		// The played trivial is reported in a service, while the correction screen is shown
		// without waiting for it.
		startService(intentService);
		
		// Go to the correction fragment for the game just played.
		CorrectMode correctMode = CorrectMode.createCorrectMode(gameTypeId);
		correctMode.setContext(this);
		correctMode.setOnCommonActionListener(this);
		correctMode.setOnGameEventListener(this);
		correctMode.setOnGameOptionListener(this);
		correctMode.setOnQuizEventListener(this);			
		Fragment fragment = new CorrectGameFragment();
		((CorrectGameFragment)fragment).setCorrectMode(correctMode);
		fragment.setArguments(correctionArguments);
		replaceFragment(fragment, false, null);
	}
	
	/*----------------------------------------------------------------------
	 * PRIVATE METHODS
	 *----------------------------------------------------------------------*/
	
	/**
	 * Replaces the actual fragment with the one indicated in the parameters.
	 */
	private void replaceFragment(Fragment newFragment, boolean doAddToBackStack, String backstateName)
	{
		// Replaces whatever occupies the container. Without a back stack entry, the base back
		// behaviour cannot return to the replaced screen. With one, it pops back to it.
		// backstateName is null in every call in this class.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().
			beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, newFragment);

		if (doAddToBackStack)
		{
			fragmentTransaction.addToBackStack(backstateName);
		}
		
		// commit() is asynchronous, so the new fragment is attached only when the transaction
		// later runs on the main thread.
		fragmentTransaction.commit();			
	}
	
	
}
