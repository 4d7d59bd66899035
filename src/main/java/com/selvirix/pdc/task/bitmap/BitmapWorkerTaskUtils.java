package com.selvirix.pdc.task.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.selvirix.pdc.BitmapByteArrayMemoryCache;
import com.selvirix.pdc.util.BitmapUtil;

/**
 * Helpers that tie at most one loading task to an ImageView through the AsyncDrawable it shows.
 */
public class BitmapWorkerTaskUtils {
	
	/** Cancela un work potencial en ejecuciï¿½n asociado con un ImageView.
     cancelPotentialWork retorna true en este caso, o si no hay ninguno.
     Retorna false si otro BitmapWorkerTask ya estï¿½ corriendo para el mismo data en ese ImageView. */
	public static boolean cancelPotentialWork(BitmapCacheKeyData data, ImageView imageView) {
		
		boolean result = true;
		
		// Obtiene la BitmapWorkerTask asociada para el imageView
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
		
		if (bitmapWorkerTask != null) {
			
			// Compara data (type and id) para saber si es la misma descarga.
			if (!bitmapWorkerTask.data.equals(data)) {
				// cancel(true) also interrupts the old task's background thread.
				bitmapWorkerTask.cancel(true);
			} else {
				// El mismo work ya estï¿½ siendo hecho
				result = false;
			}
		}

		return result;
		
	}

	// Fuerza cancelar un work en ejecuciï¿½n asociado con un ImageView, si hubiera tal
	public static void forceCancelWork(ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
		if (bitmapWorkerTask != null) {
			bitmapWorkerTask.cancel(true);
		}
	}

	/** Obtiene la BitmapWorkerTask asociada con un imageView. */
	public static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		
		if (imageView != null) {
			
			// Extrae el drawable y cast a AsyncDrawable
			final Drawable drawable = imageView.getDrawable();
			
			if (drawable instanceof AsyncDrawable) {
				
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				
				// Null if the task has already been collected.
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}
	
	/** Intenta cargar el bitmap original si ya estÃ¡ en memory cache, decodificÃ¡ndolo en este Thread */
	public static void loadBitmapOriginal(BitmapCacheKeyData data, ImageView imageView) {
		
		// Lo busca sï¿½lo en memoryCache
		byte [] bytes = BitmapByteArrayMemoryCache.getBitmapFromMemCache(data);
		
		// On a cache hit, decoding runs on the calling thread and blocks it. The view is then
		// updated directly, so the caller must be on the main thread.
		if (bytes != null) {
			
			// Decodifica en este Thread los bytes que ya estaban en memory

			IBitmapWorker bitmapWorker = BitmapWorkerFactory.getBitmapWorker(data.type);
			
			Bitmap bitmap = BitmapUtil.decodeBitmapTryingToSubsample(bytes, bitmapWorker.getRequiredWidth(imageView.getContext()));
			
			// If decoding returns null, nothing changes and the view keeps its current drawable.
			// On success, cancelling stops a download that is no longer needed.
			if(bitmap != null) {
			
				// Cancela cualquier task pendiente, ya se conoce que deberï¿½a cargar el mismo bitmap
				forceCancelWork(imageView);
				
				imageView.setImageBitmap(bitmap);
			}
			
            
		} else {
	        // On a cache miss, false means a task for the same data is already running for this
	        // view, so no second one is started.
	        if (cancelPotentialWork(data, imageView)) {
	        	
	        	// Arranca asÃ­ncronamente una task para obtener el bitmap.
	            
	        	BitmapWorkerTask bitmapWorkerTask = new BitmapWorkerTask(imageView, data);
	            
	            // Asigna un drawable especial que mantiene una 
	        	// referencia a la task (WeakReference), por lo tanto puede 
	        	// saber si la task sigue asociada al imageView
	            AsyncDrawable asyncDrawable = new AsyncDrawable(bitmapWorkerTask);
	            
	            // While loading, the blank AsyncDrawable replaces the previous image. It is also
	            // how onPostExecute and later calls find this task.
	            imageView.setImageDrawable(asyncDrawable);
	            
	            // Ya estï¿½ configurado todo:
	            // - referencia al imageView
	            // - referencia desde el imageView al el AsyncDrawable con la instancia de la BitmapWorkerTask correspondiente
	            // - referencia desde la instancia de la BitmapWorkerTask al imageView (se estï¿½ trabajando para ese imageView)
	            bitmapWorkerTask.execute();
	        }
		}
	}

	/** Carga el bitmap, decodificÃ¡ndolo en una task si ya estÃ¡ en memory cache */
	public static void loadBitmap(BitmapCacheKeyData data, ImageView imageView) {
        
		// Lo busca en memory
		byte [] bytes = BitmapByteArrayMemoryCache.getBitmapFromMemCache(data);

		// Unlike loadBitmapOriginal, a cache hit is decoded off the calling thread.
		if (bytes != null) {
			
			// Cancela cualquier task pendiente, ya se conoce que deberï¿½a cargar el mismo bitmap
			forceCancelWork(imageView);
			
			// Se crea una task que sÃ³lo decodifica los bytes
			
			IBitmapWorker bitmapWorker = BitmapWorkerFactory.getBitmapWorker(data.type);
			
			// This decoding task is not attached to the view through an AsyncDrawable, so
			// cancelPotentialWork and forceCancelWork do not see it.
			BitmapJustDecoderTask bitmapJustDecoderTask = new BitmapJustDecoderTask(imageView, bytes, bitmapWorker.getRequiredWidth(imageView.getContext()));
            
            bitmapJustDecoderTask.execute();
            
            
		} else {
	        // Same path as a cache miss in loadBitmapOriginal.
	        if (cancelPotentialWork(data, imageView)) {
	        	
	        	// Arranca asÃ­ncronamente una task para obtener el bitmap.
	            
	        	BitmapWorkerTask bitmapWorkerTask = new BitmapWorkerTask(imageView, data);
	            
	            // Asigna un drawable especial que mantiene una 
	        	// referencia a la task (WeakReference), por lo tanto puede 
	        	// saber si la task sigue asociada al imageView
	            AsyncDrawable asyncDrawable = new AsyncDrawable(bitmapWorkerTask);
	            
	            imageView.setImageDrawable(asyncDrawable);
	            
	            // Ya estï¿½ configurado todo:
	            // - referencia al imageView
	            // - referencia desde el imageView al el AsyncDrawable con la instancia de la BitmapWorkerTask correspondiente
	            // - referencia desde la instancia de la BitmapWorkerTask al imageView (se estï¿½ trabajando para ese imageView)
	            bitmapWorkerTask.execute();
	        }
		}
		
		
		
	}

}
