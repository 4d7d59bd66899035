package com.selvirix.pdc.fragment.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvirix.pdc.R;
import com.selvirix.pdc.a.OnCommonActionListener;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1A1;
import com.selvirix.pdc.actionbar.ActionData;
import com.selvirix.pdc.fragment.dialog.DialogUtil;
import com.selvirix.pdc.fragment.dialog.OnErrorDialogClosedListener;
import com.selvirix.pdc.session.FaqItem;
import com.selvirix.pdc.session.PrefsData;
import com.selvirix.pdc.task.other.GetPreferencesTask;
import com.selvirix.pdc.task.other.OnGetPreferencesListener;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;

/**
 * Shows the FAQ from the shared preferences, requesting them from the server first if none are
 * loaded.
 */
public class FaqFragment extends Fragment implements OnBackPressedDetectedListener, OnGetPreferencesListener, OnErrorDialogClosedListener {
	// Constantes
	private static final String TAG = "FaqFragment";
	
	// Variables privadas
	private View rootView;
	private OnCommonActionListener onCommonActionListener;
	private RelativeLayout layoutProgress;
	
	 public FaqFragment() { }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// Titulo del action bar
			String fragmentTitle = getActivity().getResources().getString(R.string.actionbar_title_faq);

			// Crea el action bar
			createActionBar(fragmentTitle);
	
			// Cre el root view
			rootView = inflater.inflate(R.layout.fragment_faq, container, false);
			
			layoutProgress = (RelativeLayout)rootView.findViewById(R.id.faq_progress);
			
			// Si no se han obtenido las preferencias hay que obtenerlas
			if (PrefsData.preferences == null) {
				getPreferences();
			} else if (PrefsData.preferences.faq != null && PrefsData.preferences.faq.faqItems != null) {
				// Se deben mostrar las entradas de la FAQ
				createListView();
			}
		} catch (Exception ex) {
			// Crea error en logcat
			Logging.errorOnCreateView(TAG);
		}
		
		return rootView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity){
			// If the activity does not implement OnCommonActionListener, the listener stays null
			// and back navigation from this fragment cannot work.
			try {
				Activity activity=(Activity) context;
			
				// El listener onCommonActionListener debe estar implementado en Activity
				onCommonActionListener=(OnCommonActionListener)activity;
			} catch (ClassCastException e) {
				//no se hace nada, no se actualiza el listener (propiedad)
			}
		}
	}
	
	/** Implements Interface OnBackPressedDetectedListener **/
	@Override
	public void onBackPressedDetected() {
		// Retrocede en pantalla 
		onCommonActionListener.onGoBack();
	}
	
	/** Implements Interface OnGetPreferencesListener **/
	@Override
	public void onGetPreferences() {
		// Comprueba que haya preferencias con FAQ
		if (PrefsData.preferences.faq != null && PrefsData.preferences.faq.faqItems != null) {
			// Crea la listview
			createListView();
		}
	}
	
	/**
	 * Each error dialog reports its close through onErrorDialogClosed, with this fragment as the
	 * listener.
	 */
	@Override
	public void onErrorCommNoClientConn() {
		// Manda mensaje mostrando pantalla "No tiene conectividad" y se retrocede
		DialogUtil.showDialogErrorNoClientConn(getActivity(), this, true);
	}

	@Override
	public void onErrorCommUnknownInGetPreferencesTask() {
		// Manda mensaje mostrando pantalla "Error inesperado al a comunicar con el servidor" y se retrocede
		DialogUtil.showDialogErrorCommUnknownCause(getActivity(), this, true);
	}
	
	@Override
	public void onErrorUnknownInServer() {
		// Manda mensaje mostrando pantalla "Error inesperado en el servidor" y se retrocede
		DialogUtil.showDialogErrorUnknownInServer(getActivity(), this, true);
	}

	@Override
	public void onErrorCrcOrDecodingInClient() {
		// Manda mensaje mostrando pantalla "Error de datos recibidos" y se retrocede
		DialogUtil.showDialogErrorCrcOrDecodingInClient(getActivity(), this, true);
	}
	
	/** Implements Interface OnErrorDialogClosedListener **/
	@Override
	public void onErrorDialogClosed(boolean goBackWhenClose) {
		// Manda retroceder
		if (goBackWhenClose) {
			// Any other close keeps this screen, with the progress view still shown.
			onCommonActionListener.onGoBack();
		}
	}
	
	/** Funciones privadas **/
	
	private void getPreferences() {
		GetPreferencesTask getPreferencesTask = new GetPreferencesTask(false);
		// The context is set before execute so the task has it from the start.
		getPreferencesTask.setContext(getActivity());
		getPreferencesTask.setOnGetPreferencesListener(this);
		getPreferencesTask.execute();
	}
	
	private void createActionBar(String actionbarTitle) throws Exception {
		// Obtiene actividad 
		AppCompatActivity activity = (AppCompatActivity)getActivity();
		
		Command commandBack = new Command() {
            @Override
            public void execute() {
            	// Manda ir atras
            	onCommonActionListener.onGoBack();
            }
		};
		ActionData actionData = new ActionData(R.string.asset_navigate_back_arrow_white, commandBack, true);
		
		// Se pasa info para crear el action bar
		ActionBarData actionBarData = new ActionBarData();
		actionBarData.texts = new String[] { actionbarTitle };
		actionBarData.actionsData = new ActionData[] { actionData };

		actionBarData.layoutResId = R.layout.actionbar_custom_t1_a1;
		actionBarData.bgActionBarResId = R.drawable.background_actionbar_common;
		actionBarData.bgActionBarButtonResId = R.drawable.button_actionbar_common;
		
		// Crea action bar
		new ActionBarT1A1(activity, actionBarData, true);
	}
	
	/**
	 * Any failure here is ignored. If it happens after the progress is hidden, the screen stays
	 * empty.
	 */
	private void createListView() {
		try {
			// Quita el progreso
			layoutProgress.setVisibility(View.GONE);
			
			// Hace visble la listview
			ListView listView = (ListView)rootView.findViewById(R.id.listview_faq);	
			listView.setVisibility(View.VISIBLE);

			// Crea el adapter
			CustomListAdapter customListAdapter = new CustomListAdapter(getActivity());
	        // Manda los datos utilizando el adaptador de la listview
	        listView.setAdapter(customListAdapter);
		} catch (Exception ex) {
		}
	}
	
	class CustomListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mLayoutInflater;
		private Typeface boldFont;
		private Typeface regularFont;

		public FaqItem[] faqItems;

		public CustomListAdapter(Context context) throws Exception {
			mContext = context;
			mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Fuente para titulos y normales
			boldFont = LayoutUtil.getBoldFontForBusiness(context);
			// Uses the business fonts, unlike the other lists, which use the plain ones.
			regularFont = LayoutUtil.getRegularFontForBusiness(context);

			// Holds the array that is current when the adapter is built. A later replacement of
			// PrefsData.preferences does not reach this adapter.
			faqItems =  PrefsData.preferences.faq.faqItems;
		}

		@Override
		public int getCount() {
			return faqItems.length;
		}

		@Override
		public Object getItem(int position) {
			return faqItems[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View itemView, ViewGroup parent) {
			// Datos de la row
			
			FaqItem faqItem = faqItems[position];
	        
			// Actualiza view holder
			if (itemView == null) {
				itemView = mLayoutInflater.inflate(R.layout.row_list_faq, parent, false);

				// Construye el ViewHolder
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.textviewQuestion = (TextView)itemView.findViewById(R.id.textview_faq_question);
				viewHolder.textViewAnswer = (TextView)itemView.findViewById(R.id.textview_faq_answer);

				viewHolder.textviewQuestion.setTypeface(boldFont);
				viewHolder.textViewAnswer.setTypeface(regularFont);
				itemView.setTag(viewHolder);
			}
			// Recycled rows carry their ViewHolder in the tag, so only the texts change on each
			// bind.
			ViewHolder viewHolder = (ViewHolder)itemView.getTag();
			// Pone los textos
			viewHolder.textviewQuestion.setText(faqItem.question);
			viewHolder.textViewAnswer.setText(faqItem.answer);

			return itemView;
		}

		// Clase privada helper (view holder) para gestionar las views del listview
		class ViewHolder {
			public TextView textviewQuestion;
			public TextView textViewAnswer;
		}
	}
}
