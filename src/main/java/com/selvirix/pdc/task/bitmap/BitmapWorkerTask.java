package com.selvirix.pdc.task.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.selvirix.pdc.BitmapByteArrayMemoryCache;
import com.selvirix.pdc.util.BitmapUtil;

import java.lang.ref.WeakReference;

/**
 * Devuelve un Bitmap decodificado desde la respuesta al request (request manager mediante) de un elemento tipado por type.
 * El elemento se mostrarï¿½ en ImageView. El id que identifica al elemento es mandado como argumento a la clase.
 * 
 * Tengo la referencia del ImageView para saber si todavï¿½a es el mismo cuando termina la task asï¿½ncrona
 * 
 */
public class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
	
	/**
	 * Weak, so a pending download does not keep a recycled or destroyed view alive.
	 */
	private final WeakReference<ImageView> imageViewReference;
	private Context context;
	
	/** Estï¿½ pÃºblica por si se necesita conocer quï¿½ es lo que estï¿½ viendo el usuario en el ImageView **/
	public final BitmapCacheKeyData data;
	
	public BitmapWorkerTask(ImageView imageView, BitmapCacheKeyData data) {
		this.imageViewReference = new WeakReference<ImageView>(imageView);
		// Uses the application context, so the background work does not hold the Activity.
		this.context = imageView.getContext().getApplicationContext();
		this.data = data;
	}

	// Decodifica la image en un subproceso en background.
	@Override
	protected Bitmap doInBackground(Void... params) {
		
		Bitmap bitmap = null;
		
		IBitmapWorker bitmapWorker = BitmapWorkerFactory.getBitmapWorker(data.type);
		
		// This runs on the background thread. Null bytes mean the fetch failed, and the task
		// returns null.
		byte[] bytes = bitmapWorker.getBitmap(data, context);
		
		if(bytes != null) {
			// Redimensiona el bitmap cuando se decodifica, para que el tamaï¿½o sea lo mÃ¡s cerca de width
			bitmap = BitmapUtil.decodeBitmapTryingToSubsample(bytes, bitmapWorker.getRequiredWidth(context));
			
			// Guarda los bytes obtenidos en el cache de memoria
			BitmapByteArrayMemoryCache.addBitmapToMemoryCache(data, bytes);
		}
		return bitmap;
			
		
	}
	
	

	// Una vez que la image fue decodificada, associate the decoded
	// bitmap with the ImageView
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		
		// A cancelled task never sets its result.
		if (isCancelled()) {
			bitmap = null;
		}
		
		// Si la referencia del imageview tiene asignado un bitmap, significa que se obtuvo sin problema
		if (imageViewReference != null && bitmap != null) {
			final ImageView imageView = imageViewReference.get();
			final BitmapWorkerTask bitmapWorkerTask =
				BitmapWorkerTaskUtils.getBitmapWorkerTask(imageView);
			// Si la bitmapWorkerTask esta todavï¿½a asociada con el
			// imageView actual, Solo entonces se permite que tome 
			// asignado el bitmap
			if (this == bitmapWorkerTask && imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
		
		
		
	}

}
