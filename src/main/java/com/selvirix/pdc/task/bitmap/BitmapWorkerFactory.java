package com.selvirix.pdc.task.bitmap;

/**
 * Retorna el IBitmapWorker implementador dado su type.
 * 
 */
public class BitmapWorkerFactory {
	
	public static ColaboradorImageDownloader colaboradorImageDownloader;
	
	/**
	 * The type is not consulted. Every call returns the one shared ColaboradorImageDownloader,
	 * which is created on first use.
	 */
	public static IBitmapWorker getBitmapWorker(BitmapWorkerTypeEnum type) {
		
		// Colaborador photo
		if(colaboradorImageDownloader == null) {
			colaboradorImageDownloader = new ColaboradorImageDownloader();
		}
		
		return colaboradorImageDownloader;
	}

}
