/*
 * Displays the current ad image from AdManager with the action bar hidden, plus a close button and
 * an optional web link. Pressing close starts AdViewedService with the installation UUID and ad
 * id, then starts AdCloseService, and finally runs the command given to setCommand. That means
 * setCommand must be called before the user can press close. Touching the image shows a
 * link-advice dialog only when the ad has a web address. onLinkAdToWebListener then opens that
 * address through an ACTION_VIEW intent.
 */
package com.selvirix.pdc.fragment.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvirix.pdc.R;
import com.selvirix.pdc.a.BaseActivity;
import com.selvirix.pdc.db.entity.AdImage;
import com.selvirix.pdc.fragment.dialog.DialogUtil;
import com.selvirix.pdc.services.AdCloseService;
import com.selvirix.pdc.services.AdViewedService;
import com.selvirix.pdc.session.AdManager;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.util.Logging;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class AdFragment extends Fragment implements OnBackPressedDetectedListener, OnLinkAdToWebListener {
	// Variables privadas
	private static final String TAG = "AdFragment";
	private View rootView;
	/**
	 * Runs last in the close button's command, after both services have been started.
	 */
	private Command commandWhenClosing;
	
	/** Constructores **/
	public AdFragment() {}
	 
	/** Setter **/
	public void setCommand(Command commandWhenClosing) {
		this.commandWhenClosing = commandWhenClosing;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Any failure during setup is only logged. If the action bar step throws, inflation never
		// happens and null is returned.
		try {
			// Crea el action bar
			createActionBar();
	
			// Cre el root view
			rootView = inflater.inflate(R.layout.fragment_ad, container, false);
			// Inicializa componentes
			initializeComponents();
		} catch (Exception ex) {
			// Crea error en logcat
			Logging.errorOnCreateView(TAG);
		}
		
		return rootView;
	}

	/** Implementa Interface OnBackPressedDetectedListener **/
	@Override
	public void onBackPressedDetected() {
	}

	/** Implementa Interface OnLinkAdToWebListener **/
	@Override
	public void onLinkAdToWebListener() {
		// The ad is read again at call time, so the link follows AdManager's current ad rather
		// than the one captured in initializeComponents.
		AdImage adImage = AdManager.getInstance().getCurrentAdImage();
		// Without a web address the call does nothing.
		if (adImage.web != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adImage.web));
			startActivity(intent);
		}
	}
	
	/** Funciones privadas **/
	private void createActionBar() throws Exception {
		// Oculta
		ActionBar actionBar = ((BaseActivity)getActivity()).getSupportActionBar();
		// The host must be a BaseActivity. A failed cast here throws, and onCreateView catches it
		// before the layout is inflated.
		actionBar.hide();
	}

	private void initializeComponents() throws Exception {
		// Recupera el anuncio y lo pone en la imageview

		// Obtiene información del anuncio que se debe mostrar
		final AdImage adImage = AdManager.getInstance().getCurrentAdImage();
		// The id is captured once here, so the close command reports the ad shown when the view
		// was built even if AdManager's current ad changes later.
		final int currentAdId = AdManager.getInstance().getCurrentAdId();
		
		// Componnte boton cerrar
		final Context context = getActivity();
		ButtonTextImageData buttonTextImagePublicidadData = new ButtonTextImageData();
		
		buttonTextImagePublicidadData.resId = R.id.button_advertisement_close;
		buttonTextImagePublicidadData.textStringResId = R.string.button_common_close_ad;
		// ButtonTextImage reads the slots as left, top, right and bottom. Only the left slot gets
		// the close icon, and the null slots stay empty.
		buttonTextImagePublicidadData.bitmapCompoundsData = new BitmapAssetData[] {
			new BitmapAssetData(R.dimen.dim_image_button_normal, R.string.asset_close_white),
			null, 
			null, 
			null
		};
		
		buttonTextImagePublicidadData.command = new Command() {
            @Override
            public void execute() {
            	// Cierra la publicidad mediante el servicio correspondiente en segundo plano
        		Intent intentAdClick = new Intent(context, AdViewedService.class);
        		Bundle adClickBundle = new Bundle();
        		adClickBundle.putString(TransitionArguments.INSTALLATION_UUID, UserData.getInstance().getInstallationUuid());
        		// AdViewedService receives the installation UUID and the ad id shown.
        		adClickBundle.putInt(TransitionArguments.AD_ID, currentAdId); 
        		intentAdClick.putExtras(adClickBundle);
        		context.startService(intentAdClick);
        		
        		// Notifica cierre de publicidad
        		Intent intentAdClose = new Intent(context, AdCloseService.class);
        		// AdCloseService is started with no extras.
        		context.startService(intentAdClose);
        		
            	// Se cierra la publicidad
            	commandWhenClosing.execute();
            }
		};
		
		// Construye boton
		new ButtonTextImage(rootView, buttonTextImagePublicidadData, true);
		
		// Bitmap de la imagen
		ImageView imageViewPublicidad = (ImageView)rootView.findViewById(R.id.imageview_advertisement);
		// FIT_CENTER scales the image to fit inside the view while keeping its aspect ratio.
		imageViewPublicidad.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// Obtiene el bitmap
		InputStream inputStream = new ByteArrayInputStream(adImage.imageContent);
		final BitmapFactory.Options options = new BitmapFactory.Options();
	    // If the bytes cannot be decoded, decodeStream returns null and the image view ends up
	    // with no bitmap.
	    Bitmap bitmap = BitmapFactory.decodeStream(inputStream,  null, options);
		
		// Publica el bitmap en la imageview
		imageViewPublicidad.setImageBitmap(bitmap);

		imageViewPublicidad.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        // performClick is invoked because a touch listener takes over the view's touch
		        // handling. Returning false leaves the event unconsumed.
		        v.performClick();
				if (adImage.web != null) {
					// This fragment is passed to the dialog as its listener.
					DialogUtil.showDialogAdLinkWebAdvice(getActivity(), AdFragment.this);
				}
		        return false;
		    }
		});
	}
}
