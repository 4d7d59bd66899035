package com.selvirix.pdc.actionbar;

import com.selvirix.pdc.R;

/**
 * This class holds the information for the possible configurations of ActionBarT1, ActionBarT1A1, ActionBarT1A2
 * and ActionBarT12A1 objects.
 * 
 *
 */
public class ActionBarData {
	/**
	 * Resource values.
	 */
	public int layoutResId;
	/**
	 * Titles default to white. Only ActionBarT1 and ActionBarT1A1 apply this color.
	 */
	public int textColorResId = R.color.white;
	public int bgActionBarResId;
	public int bgActionBarButtonResId;
	/**
	 * The texts displayed (if any) at the elements of the bar.
	 */
	public String[] texts;
	/**
	 * The action data for each button displayed (if any).
	 */
	public ActionData[] actionsData;
}
