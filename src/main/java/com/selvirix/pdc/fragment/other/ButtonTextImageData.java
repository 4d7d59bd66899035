package com.selvirix.pdc.fragment.other;

import com.selvirix.pdc.R;

/**
 * Settings read once by the ButtonTextImage constructor. resId must name the container layout.
 */
public class ButtonTextImageData {
	// Datos
	public int resId;
	/**
	 * Up to four icons in left, top, right, bottom order; null means no icons at all.
	 */
	public BitmapAssetData[] bitmapCompoundsData;
	public Command command;

	// Datos con mirar con posibles variaciones según caso
	public int textStringResId = 0; // si es 0 se interpreta como NO HAY STRING
	public int textColorResId = R.color.white;
	public String textExplicit = null;
	public boolean isFontBold = true;
	public boolean isTextVisible= true;
}
