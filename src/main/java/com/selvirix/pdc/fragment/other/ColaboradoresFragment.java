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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvirix.pdc.R;
import com.selvirix.pdc.a.OnCommonActionListener;
import com.selvirix.pdc.actionbar.ActionBarData;
import com.selvirix.pdc.actionbar.ActionBarT1A1;
import com.selvirix.pdc.actionbar.ActionData;
import com.selvirix.pdc.db.entity.Colaborador;
import com.selvirix.pdc.fragment.dialog.DialogUtil;
import com.selvirix.pdc.fragment.dialog.OnErrorDialogClosedListener;
import com.selvirix.pdc.net.OnErrorRequestListener;
import com.selvirix.pdc.task.bitmap.BitmapCacheKeyData;
import com.selvirix.pdc.task.bitmap.BitmapWorkerTaskUtils;
import com.selvirix.pdc.task.bitmap.BitmapWorkerTypeEnum;
import com.selvirix.pdc.task.other.GetColaboradoresDataTask;
import com.selvirix.pdc.task.other.OnGetColaboradoresDataListener;
import com.selvirix.pdc.util.LayoutUtil;
import com.selvirix.pdc.util.Logging;

/**
 * Lists collaborators with logo and footer text. Data is downloaded by type id unless this
 * instance already holds it.
 */
public class ColaboradoresFragment extends Fragment implements OnGetColaboradoresDataListener, 
	OnBackPressedDetectedListener, OnErrorDialogClosedListener {
	// Constantes
	private static final String TAG = "InfoFilmsByGenreTagTopFragment";

	private View rootView;
	 
	// Otras variables
	private OnCommonActionListener onCommonActionListener;
	private ActionBarT1A1 actionbarCustom;
	private RelativeLayout layoutProgress;
	private ListView listView;
	private Colaborador[] colaboradores;

	public ColaboradoresFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// Recupera los parámetros
			Bundle bundle = getArguments();
			// Recupera parámetros
			String actionbarTitle = bundle.getString(TransitionArguments.ACTIONBAR_TITLE);
			// Arguments are required; without them getString throws and the failure is only
			// logged.
			int colaboradoresTypeId = bundle.getInt(TransitionArguments.COLABORADORES_TYPE_ID);

			// Crea el action bar
			createActionBar(actionbarTitle);

			// Cre el root view
			rootView = inflater.inflate(R.layout.fragment_colaboradores_logos, container, false);

			layoutProgress = (RelativeLayout)rootView.findViewById(R.id.colaboradores_logos_progress);

			// Crea la listview
			createListView();

			// The field outlives the view, so when the view is recreated on the same instance the
			// list is rebuilt without a new request.
			if (colaboradores==null || colaboradores.length==0) {
				// Obtiene los colaboradores desde la info del servidor
				GetColaboradoresDataTask getColaboradoresDataTask = new GetColaboradoresDataTask();
				// Establece el wrapper listener de error del servidor
				getColaboradoresDataTask.setOnErrorRequestListener(new OnErrorRequestListener(getActivity(), this, true));
				getColaboradoresDataTask.setOnGetColaboradoresDataListener(this);

				// Lanza la tarea
				getColaboradoresDataTask.execute(colaboradoresTypeId);
			} else {
				// Must run after createActionBar and createListView, since it updates both.
				onColaboradoresReady(colaboradores);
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
		// If the activity does not implement OnCommonActionListener, the listener stays null and
		// back navigation from this fragment cannot work.
		if (context instanceof Activity){
			try {
				Activity activity=(Activity) context;
			
				// El listener onCommonActionListener debe estar implementado en Activity
				onCommonActionListener=(OnCommonActionListener)activity;
			} catch (ClassCastException e) {
				//no se hace nada, no se actualiza el listener (propiedad)
			}
		}
	} 

	/** Implementa la interface OnBackPressedDetectedListener **/
	@Override
	public void onBackPressedDetected() {
		// Manda retroceder
		onCommonActionListener.onGoBack();
	}
	
	/** Implementa la interface OnGetColaboradoresDataListener **/
	@Override
	public void onColaboradoresReady(Colaborador[] colaboradores) {
		// The count is appended to the current title, e.g. "Socios" becomes "Socios (12)".
		this.colaboradores = colaboradores;
		// Actualiza titulo del action bar
		actionbarCustom.updateTitle(actionbarCustom.getTitle() + " (" + colaboradores.length + ")");
		// Quita el progreso
		layoutProgress.setVisibility(View.GONE);
		// Hace visible la listview
		listView.setVisibility(View.VISIBLE);
		// Actualiza el listview
		((Colaboradores)listView.getAdapter()).updateEntries(colaboradores);
	}

	/** Implementa Interface OnErrorDialogClosedListener **/
	@Override
	public void onErrorDialogClosed(boolean goBackOnClosed) {
		// Manda retroceder
		if (goBackOnClosed) {
			// Only a go-back close leaves the screen; otherwise the progress view stays.
			getActivity().onBackPressed();
		}
	}
	/** Funciones privadas **/
	
	private void createActionBar(String actionbarTitle) throws Exception {
		// Obtiene actividad 
		AppCompatActivity activity = (AppCompatActivity)getActivity();

		Command commandBack = new Command() {
            @Override
            public void execute() {
            	onCommonActionListener.onGoBack();
            }
		};
		ActionData actionData = new ActionData(R.string.asset_navigate_back_arrow_white, commandBack, true);
		
		// Se pasa info para crear el action bar
		ActionBarData actionBarData = new ActionBarData();
		actionBarData.texts = new String[] { actionbarTitle };
		actionBarData.actionsData = new ActionData[] { actionData };

		actionBarData.layoutResId = R.layout.actionbar_custom_t1_a1;
		actionBarData.bgActionBarResId = R.drawable.background_actionbar_colaborador;
		actionBarData.bgActionBarButtonResId = R.drawable.button_actionbar_colaborador;

		// Crea action bar
		actionbarCustom = new ActionBarT1A1(activity, actionBarData, true);
	}

	private void createListView() {
		// Crea el adaptador para la listview
		Colaboradores listAdapter = new Colaboradores(getActivity());
		
		// Lista de colaboradores
		listView = (ListView)rootView.findViewById(R.id.listview_colaboradores_logos);
		listView.setAdapter(listAdapter);
		// Row clicks do nothing; info is opened from the logo view inside each row.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View itemView, int itemPosition, long id) {
            }
        });
	}
	
	// Clase helper para la creación del listview
	public class Colaboradores extends BaseAdapter {
		private LayoutInflater mLayoutInflater;
		private Typeface regularFont;

		private Colaborador[] colaboradores;
		private BitmapCacheKeyData[] bitmapCacheKeyDataHolders;

		public Colaboradores(Context context, Colaborador[] colaboradores) {
			this.initialize(context);
			this.colaboradores = colaboradores;
			// One cache key slot per entry, filled lazily in getView.
			this.bitmapCacheKeyDataHolders = new BitmapCacheKeyData[colaboradores.length];
		}
		
		public Colaboradores(Context context) {
			this.initialize(context);
			// Starts empty so the list shows no rows until updateEntries.
			this.colaboradores = new Colaborador[0];
			this.bitmapCacheKeyDataHolders = new BitmapCacheKeyData[colaboradores.length];
		}

		private void initialize(Context context) {
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			regularFont = LayoutUtil.getRegularFont(context);
		}
		
		@Override
		public int getCount() {
			return colaboradores.length;
		}

		@Override
		public Object getItem(int position) {
			return colaboradores[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View itemView, ViewGroup parent) {
			// Datos de la row
			// Actualiza view holder
			if (itemView == null) {
				itemView = mLayoutInflater.inflate(R.layout.row_list_colaboradores_logos, parent, false);

				// Construye el ViewHolder
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.logo = (ImageView)itemView.findViewById(R.id.imageview_colaborador_logo);
				viewHolder.footer = (TextView)itemView.findViewById(R.id.textview_colaborador_footer);

				viewHolder.footer.setTypeface(regularFont);
				itemView.setTag(viewHolder);
			}
			// Recycled rows carry their ViewHolder in the tag, so the view lookups happen only
			// once per row view.
			ViewHolder viewHolder = (ViewHolder)itemView.getTag();

			// Footer visible
			viewHolder.footer.setVisibility(View.VISIBLE);
			
			// Sobrescribe texto
			final Colaborador colaborador = colaboradores[position];
			viewHolder.footer.setText(colaborador.footer);
			
			// Pone el listener de la informacion
			viewHolder.logo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					 DialogUtil.showDialogColaboradorInfo(getActivity(), new String[] { colaborador.info } );
				}
			});
			
			// Imagen (bitmap remoto) del logo
			// Parametros necesarios para obtener el bitmap en la memory cache o en el server
			if (bitmapCacheKeyDataHolders[position] == null) {
				bitmapCacheKeyDataHolders[position] = new BitmapCacheKeyData(BitmapWorkerTypeEnum.COLABORADOR_IMAGE, colaborador.id);
			}

			// The same ImageView is passed on every bind; loading is keyed by collaborator id.
			BitmapWorkerTaskUtils.loadBitmap(bitmapCacheKeyDataHolders[position], viewHolder.logo);
			
			return itemView;
		}

		public void updateEntries(Colaborador[] colaboradores) {
			// Actualiza los datos del adaptador
			this.colaboradores = colaboradores;
			// Reallocated so the key slots match the new entry count and no key from the old list
			// is reused.
			this.bitmapCacheKeyDataHolders = new BitmapCacheKeyData[colaboradores.length];
			notifyDataSetChanged();
		}

		class ViewHolder {
			public ImageView logo;
			public TextView  footer;
		}
	}
}
