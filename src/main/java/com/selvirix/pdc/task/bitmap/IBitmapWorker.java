package com.selvirix.pdc.task.bitmap;

import android.content.Context;

/**
 * Implementador cuando requiere obtener un byte[] por medio del request manager.
 * 
 */
public interface IBitmapWorker {
	
	/**
	 * Returns the encoded image bytes, or null when they cannot be obtained. Callers skip decoding
	 * on null.
	 */
	public byte[] getBitmap(BitmapCacheKeyData data, Context context);
	
	/** Solo se usa para poder obtener el redimensionamiento al decodificar el bitmap con inSampleSize **/
	public int getRequiredWidth(Context context);

}
