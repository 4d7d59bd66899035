/*
 * Pairs a dimension resource with a string resource naming an asset, for one compound icon.
 */
package com.selvirix.pdc.fragment.other;

public class BitmapAssetData {
	public int dimenResId;
	public int assetNameResId;
	
	// Constructores
	public BitmapAssetData(int dimenResId, int assetNameResId) {
		this.dimenResId = dimenResId;
		this.assetNameResId = assetNameResId;
	}
}
