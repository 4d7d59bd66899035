package com.selvirix.pdc.task.bitmap;

/**
 * Pensada para ser usada como cache key para el comportamiento de data especifico de type. Actualmente para user foto y para un id de int.
 * 
 */
public class BitmapCacheKeyData {
	
	public BitmapWorkerTypeEnum type;
	public int id;
	
	// La key es su representaciï¿½n como String
	public String cacheKey;
	
	public BitmapCacheKeyData(BitmapWorkerTypeEnum type, int id) {
		this.type = type;
		this.id = id;
		// The id comes first, then the enum name. For example, id 12 of COLABORADOR_IMAGE gives
		// "12COLABORADOR_IMAGE". A null type throws here.
		this.cacheKey = this.id + type.name();
	}

	/**
	 * Two keys are equal when type and id match. cacheKey is not compared.
	 */
	@Override
	public boolean equals(Object o) {
		
		boolean result;
		
		// Se chequea que referencien al mismo objeto
		if(this == o) {
			result = true;
		} else if (o instanceof BitmapCacheKeyData) {
			
			BitmapCacheKeyData bitmapCacheKeyData = (BitmapCacheKeyData)o;
			
			// Son iguales si su type y su id son iguales
			if( (this.type == bitmapCacheKeyData.type) && (this.id == bitmapCacheKeyData.id) ) {
				result = true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		
		return result;
		
	}

}
