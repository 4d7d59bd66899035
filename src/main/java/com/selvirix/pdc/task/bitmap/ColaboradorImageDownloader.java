/*
 * Fetches a collaborator's image bytes synchronously through the request manager and reports the
 * width used to subsample them when decoding. Both methods derive that width the same way: the
 * shorter screen side minus the common horizontal margin on each side, so 720 px with a 16 px
 * margin gives 688.
 */
package com.selvirix.pdc.task.bitmap;

import android.content.Context;

import com.selvirix.pdc.R;
import com.selvirix.pdc.net.ResponseErrorEnum;
import com.selvirix.pdc.net.request.manager.ColaboradorRequestManager;
import com.selvirix.pdc.net.request.response.ColaboradorImageResponse;
import com.selvirix.pdc.session.ScreenData;

/**
 * Colaborador photo.
 * 
 */
public class ColaboradorImageDownloader implements IBitmapWorker {
	
	@Override
	public byte[] getBitmap(BitmapCacheKeyData data, Context context) {
		byte[] bytes = null;

		int marginHCommon = (int) context.getResources().getDimension(R.dimen.margin_h_common);
		
		// Pide que le devuelva el ancho de la pantalla menos margin
		int width = ScreenData.lowerScreenSidePx - (marginHCommon * 2); 
		
		ColaboradorImageResponse responseReq = ColaboradorRequestManager.syncRequestColaboradorImage(data.id, width);
		
		// Any error other than OK leaves bytes null, so BitmapWorkerTask decodes and caches
		// nothing.
		if (responseReq.responseError == ResponseErrorEnum.OK) {
			
			bytes = responseReq.colaboradorImage.imageContent;
		}
		
		return bytes;
	}
	
	@Override
	public int getRequiredWidth(Context context) {
		// El ancho de la pantalla menos margins
		int marginHCommon = (int) context.getResources().getDimension(R.dimen.margin_h_common);
		return ScreenData.lowerScreenSidePx - (marginHCommon * 2);
	}

}
