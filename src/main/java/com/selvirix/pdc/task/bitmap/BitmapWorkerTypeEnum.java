package com.selvirix.pdc.task.bitmap;

import com.selvirix.pdc.net.NetProtocolCtes;

/**
 * Lo normal es que sea un elemento que tenga un id.
 * 
 */
public enum BitmapWorkerTypeEnum {
	
	COLABORADOR_IMAGE;
	
	/**
	 * Any type without a mapping gets 0.
	 */
	public static int getRequestId(BitmapWorkerTypeEnum type) {
		int requestId = 0;
		
		if (type == COLABORADOR_IMAGE) {
			requestId = NetProtocolCtes.CODE_COLABORADOR_IMAGE;
		}
		
		return requestId;
		
	}

}
