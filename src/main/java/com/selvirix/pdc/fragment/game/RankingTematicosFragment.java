package com.selvirix.pdc.fragment.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvirix.pdc.AssetSmallBitmapMemoryCache;
import com.selvirix.pdc.GameTematicoScoreRankingCache;
import com.selvirix.pdc.R;
import com.selvirix.pdc.a.OnCommonActionListener;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1A1;
import com.selvirix.pdc.actionbar.ActionData;
import com.selvirix.pdc.fragment.dialog.OnErrorDialogClosedListener;
import com.selvirix.pdc.fragment.game.trivial.ViewHolderRankingTematico;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.fragment.other.OnBackPressedDetectedListener;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.net.json.game.tematicos.GameTematicoUser;
import com.selvirix.pdc.net.json.game.tematicos.GameTematicosUser;
import com.selvirix.pdc.task.game.GetGameTematicoScoreRankingTask;
import com.selvirix.pdc.task.game.GetGameTematicosUserTask;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's ranking for each themed game they have scored in. The activity must be an
 * AppCompatActivity implementing OnGameOptionListener, OnCommonActionListener and
 * OnGameEventListener. The data arrives asynchronously through onGetGameTematicosByUser.
 */
public class RankingTematicosFragment extends Fragment
    implements OnBackPressedDetectedListener, OnErrorDialogClosedListener, GetGameTematicosUserTask.Listener {

  // Tag para los logs
  private static final String TAG = "RankingTematicosFragment";

  private View view;
  private TextView textviewExplanationCenter;
  private RelativeLayout progressLayout;
  private RelativeLayout mainLayout;
  private ListView list;

  protected DecimalFormat numberFormatter;
  private static final String NUMBERS_FORMAT = "###,###";

  // Objeto para notificaciones de las acciones. Se asigna cuando la activity que llama a este fragment implemente la interfaz y se
  // comporta como un "patrón observador".
  private OnGameEventListener onGameEventListener;
  // Objeto para notificaciones las opciones del juego. Se asigna cuando la activity que llama a este fragment implemente la interfaz y
  // se comporta como un "patrón observador".
  protected OnGameOptionListener onGameOptionListener;
  // Objeto para notificaciones de eventos comunes. Se asigna cuando la activity que llama a este fragment implemente la interfaz y se
  // comporta como un "patrón observador".
  private OnCommonActionListener onCommonActionListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The action bar is built before inflating. If any step throws, for instance because the
    // activity is not an AppCompatActivity, the rest is skipped, the error is only logged, and
    // view is returned as it stands, which is null on a first creation.
    try {
      // Crea la action bar
      createActionBar();

      // Obtiene la vista del fragmento y asigna las referencias globales
      view = inflater.inflate(R.layout.fragment_game_ranking_tematicos, container, false);
      progressLayout = (RelativeLayout) view.findViewById(R.id.layout_ranking_progress);
      mainLayout = (RelativeLayout) view.findViewById(R.id.layout_main);
      list = (ListView) view.findViewById(R.id.listview_ranking_tematicos);
      textviewExplanationCenter = (TextView) view.findViewById(R.id.explanation_center);

      // numberFormatter must exist before the adapter is created in onGetGameTematicosByUser, because every row
      // passes it to loadData. "###,###" groups thousands, so 1234567 prints as "1,234,567" with
      // English locale symbols.
      numberFormatter = new DecimalFormat(NUMBERS_FORMAT);

      // Establece el tipo de la fuente de los componentes.
      Typeface typeface = LayoutUtil.getRegularFont(getActivity());
      textviewExplanationCenter.setTypeface(typeface);

      // Inicializa las variables o componentes del fragmento
      initializeComponents();
    } catch (Exception e) {
      Logging.errorOnCreateView(RankingTematicosFragment.TAG);
    }

    // Retorna la vista del fragmento
    return view;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Este método se llama cuando el fragmento es "asociado" a la activity que lo usa. Esta activity se pasa como parámetro.
    Activity activity = null;
    // The casts run in order inside one try, so the first failing cast leaves that listener and
    // every later one null. onGameEventListener, which all back navigation relies on, is set only
    // when all three casts succeed. A context that is not an Activity sets none.
    if (context instanceof Activity) {
      try {
        activity = (Activity) context;

        // Si la activity utiliza la interfaz "OnGameOptionListener" se almacena la referencia a esta para poder
        // notificar opciones del juego. El cast fallará si la activity no implementa dicha interfaz.
        onGameOptionListener = (OnGameOptionListener) activity;

        // Si la activity utiliza la interfaz "OnCommonActionListener" se almacena la referencia a esta para poder
        // notificar acciones comunes. El cast fallará si la activity no implementa dicha interfaz.
        onCommonActionListener = (OnCommonActionListener) activity;

        // Si la activity utiliza la interfaz "OnGameEventListener" se almacena la referencia a esta para poder
        // notificar eventos sobre el juego. El cast fallará si la activity no implementa dicha interfaz.
        onGameEventListener = (OnGameEventListener) activity;

      } catch (ClassCastException e) {
      }
    }
  }

  @Override
  public void onBackPressedDetected() {
    onGameEventListener.onGoToGameMenu();
  }

  private void initializeComponents() {

    // Ejecuta la llamada al servicio web para obtener el ranking en el servidor. Asigna la actividad, el listener a los errores de
    // comunicación con el servicio web y el listener que recibirá el resultado de la llamada.
    GetGameTematicosUserTask gameTematicosUserTask = new GetGameTematicosUserTask();
    // Listeners are set before execute(). The result comes back to onGetGameTematicosByUser on
    // this fragment, and OnErrorRequestListener receives this fragment for communication errors.
    gameTematicosUserTask.setFragmentActivity(getActivity());
    gameTematicosUserTask.setOnErrorRequestListener(new OnErrorRequestListener(getActivity(), this, true));
    gameTematicosUserTask.setOnGetGameTematicosByUserListener(this);
    gameTematicosUserTask.execute();
  }

  @Override
  public void onErrorDialogClosed(boolean goBackOnClosed) {
    // Leaves the screen only when the closed dialog asks for it; otherwise the screen is left
    // unchanged.
    if (goBackOnClosed) onGameEventListener.onGoToGameMenu();
  }

  @Override
  public void onGetGameTematicosByUser(GameTematicosUser gameTematicosUser) {
    // The progress layout gives way to the main layout whatever the result. Three outcomes follow:
    // nothing played, played but nothing scored, or the list. A negative count matches neither
    // branch and leaves the list and the explanation as the layout defines them.
    progressLayout.setVisibility(View.GONE);
    mainLayout.setVisibility(View.VISIBLE);
    if (gameTematicosUser.getCountAllTematicosPlayed()==0) {
      list.setVisibility(View.GONE);
      textviewExplanationCenter.setVisibility(View.VISIBLE);
      textviewExplanationCenter.setText(R.string.tematicos_no_played);
    } else if (gameTematicosUser.getCountAllTematicosPlayed()>0) {
      if (gameTematicosUser.getTematicosScored().size() == 0) {
        list.setVisibility(View.GONE);
        textviewExplanationCenter.setVisibility(View.VISIBLE);
        textviewExplanationCenter.setText(R.string.tematicos_played_but_no_scored);
      } else {
        list.setVisibility(View.VISIBLE);
        textviewExplanationCenter.setVisibility(View.GONE);

        // Si el número de temáticos puntuados es inferior a los jugados, se añade una línea informando sobre ello
        if (gameTematicosUser.getTematicosScored().size() < gameTematicosUser.getCountAllTematicosPlayed()) {
          // Example: 5 themed games played but 3 scored gives 3 rows plus this footer. The footer
          // is added before setAdapter, because ListView on Android versions before 4.4 throws
          // IllegalStateException otherwise.
          TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.text_footer_ranking_tematicos, null, false);
          textView.setText(R.string.tematicos_scored_less_than_played);
          Typeface typeface = LayoutUtil.getRegularFont(getActivity());
          textView.setTypeface(typeface);
          list.addFooterView(textView);
        }

        ListAdapter listAdapter = new ListAdapter(getActivity(), gameTematicosUser);
        list.setAdapter(listAdapter);
      }
    }
  }

  private void createActionBar() throws Exception {
    // Inicia la action bar
    AppCompatActivity theActivity = (AppCompatActivity) getActivity();
    Resources res = theActivity.getResources();
    // Crea el listener para la acción del botón de la izquierda
    Command backPressed = new Command() {
      @Override public void execute() {
        onGameEventListener.onGoToGameMenu();
      }
    };
    // Prepara los datos de la action bar
    ActionData[] actionsData = {new ActionData(R.string.asset_navigate_back_arrow_white, backPressed, true)};
    ActionBarData actionBarData = new ActionBarData();
    actionBarData.texts = new String[] {res.getString(R.string.actionbar_title_game_ranking_tematicos)};
    actionBarData.actionsData = actionsData;
    actionBarData.layoutResId = R.layout.actionbar_custom_t1_a1;
    actionBarData.bgActionBarResId = R.drawable.background_actionbar_ranking;
    actionBarData.bgActionBarButtonResId = R.drawable.button_actionbar_ranking;
    // Crea el objeto que gestiona la action bar
    ActionBarT1A1 actionBar = new ActionBarT1A1(theActivity, actionBarData, true);
  }

  /**
   * Inner and non-static, so rows can reach the fragment's onGameOptionListener and numberFormatter. There is
   * one row per scored themed game; the footer is not counted here.
   */
  public class ListAdapter extends BaseAdapter {

    private List<GameTematicoUser> gameTematicosScored = new ArrayList<GameTematicoUser>();
    private int tematicoQuestionsByBlock = 0;
    private Context context;
    private LayoutInflater mLayoutInflater;
    private Typeface boldFont, regularFont;

    public ListAdapter(Context context, GameTematicosUser gameTematicosUser) {
      this.context = context;
      this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      gameTematicosScored = gameTematicosUser.getTematicosScored();
      boldFont = LayoutUtil.getBoldFont(context);
      regularFont = LayoutUtil.getRegularFont(context);
      // Total questions per block, shown after each score as "/N", for example "/10" when the
      // resource is 10.
      tematicoQuestionsByBlock = context.getResources().getInteger(R.integer.tematico_questions_by_block);
      // Runs once per adapter, before any row calls loadData.
      GameTematicoScoreRankingCache.initialize();
    }

    @Override
    public int getCount() {
      return gameTematicosScored.size();
    }

    @Override
    public Object getItem(int position) {
      return gameTematicosScored.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * Vista de cada elemento de la lista.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      View itemView = convertView;
      // Rows are recycled. Only a new row is inflated and given its holder as tag, so every field
      // below must be set again for each position. The row layout's root must be a RelativeLayout.
      if (itemView == null) {
        itemView = (RelativeLayout) mLayoutInflater.inflate(R.layout.row_list_game_ranking_tematicos, parent, false);
        ViewHolderRankingTematico viewHolder = new ViewHolderRankingTematico();
        viewHolder.itemView = itemView;
        viewHolder.textviewTitle = (TextView) itemView.findViewById(R.id.textview_title);
        viewHolder.layoutDataCorrect = (RelativeLayout)itemView.findViewById(R.id.layout_data_correct);
        viewHolder.layoutDataPosition = (RelativeLayout)itemView.findViewById(R.id.layout_data_position);
        viewHolder.progressData = (ProgressBar) itemView.findViewById(R.id.progress_data);
        viewHolder.imageviewCorrectAnswers = (ImageView)itemView.findViewById(R.id.image_correct_answers);
        viewHolder.textviewCorrectAnswers = (TextView) itemView.findViewById(R.id.textview_correct_answers);
        viewHolder.textviewTotalQuestions = (TextView) itemView.findViewById(R.id.textview_total_questions);
        viewHolder.imageviewTime = (ImageView)itemView.findViewById(R.id.image_time);
        viewHolder.textviewTime = (TextView) itemView.findViewById(R.id.textview_time);
        viewHolder.imageviewPosition = (ImageView)itemView.findViewById(R.id.image_position);
        viewHolder.textviewPosition = (TextView) itemView.findViewById(R.id.textview_position);
        viewHolder.textviewTotalUsers = (TextView) itemView.findViewById(R.id.textview_total_users);
        viewHolder.imageviewRankingNBest = (ImageView)itemView.findViewById(R.id.image_ranking_n_best);
        itemView.setTag(viewHolder);
      }

      GameTematicoUser gameTematico = gameTematicosScored.get(position);
      ViewHolderRankingTematico holder = (ViewHolderRankingTematico) itemView.getTag();

      // Rellena el título del elemento
      holder.textviewTitle.setTypeface(boldFont);
      holder.textviewTitle.setText(gameTematico.getTematicoName());

      // Se muestra la zona de puntuación invisible con el indicador de progreso, hasta que los datos del ranking se hayan cargado ...
      holder.layoutDataCorrect.setVisibility(View.INVISIBLE);
      holder.layoutDataPosition.setVisibility(View.INVISIBLE);
      holder.progressData.setVisibility(View.VISIBLE);

      // Establece los iconos de cada dato en la puntuación
      try {
        // If any icon fails to load, the catch below skips the remaining steps, including
        // loadData, and the row keeps its progress indicator.
        Bitmap bitmap = AssetSmallBitmapMemoryCache.getBitmapSquare(context, R.dimen.asset_dim_icon_rank_tematico, R.string.asset_correct_answer);
        holder.imageviewCorrectAnswers.setImageBitmap(bitmap);

        bitmap = AssetSmallBitmapMemoryCache.getBitmapSquare(context, R.dimen.asset_dim_icon_rank_tematico, R.string.asset_time);
        holder.imageviewTime.setImageBitmap(bitmap);

        bitmap = AssetSmallBitmapMemoryCache.getBitmapSquare(context, R.dimen.asset_dim_icon_rank_tematico, R.string.asset_podium_purple);
        holder.imageviewPosition.setImageBitmap(bitmap);

        bitmap = AssetSmallBitmapMemoryCache.getBitmapSquare(context, R.dimen.asset_dim_icon_rank_tematico_big, R.string.asset_ranking_purple);
        holder.imageviewRankingNBest.setImageBitmap(bitmap);

        // Asigna el total de preguntas y las fuentes a las etiquetas de los datos
        holder.textviewTotalQuestions.setText("/" + Integer.toString(tematicoQuestionsByBlock));
        holder.textviewCorrectAnswers.setTypeface(boldFont);
        holder.textviewTotalQuestions.setTypeface(regularFont);
        holder.textviewTime.setTypeface(regularFont);
        holder.textviewPosition.setTypeface(boldFont);
        holder.textviewTotalUsers.setTypeface(regularFont);

        // Trata de cargar el resto de datos de la puntuación del elemento (ver la clase "GetGameTematicoScoreRankingTask")
        GetGameTematicoScoreRankingTask.loadData(gameTematico, holder, onGameOptionListener, numberFormatter);
      } catch (Exception e) {
      }

      return itemView;
    }
  }

}
