package com.selvirix.pdc.fragment.menu;

import android.graphics.Bitmap;

import com.selvirix.pdc.R;
import com.selvirix.pdc.fragment.other.Command;

/**
 * Settings read once by the MenuOption constructor. resId must name the option's layout.
 */
public class CommonMenuOptionData {
	public int resId;
	public int textStringResId;
	public int textColorResId = R.color.white;
	public Bitmap bitmapIcon;
	public int animResId;
	public Command command;
}
