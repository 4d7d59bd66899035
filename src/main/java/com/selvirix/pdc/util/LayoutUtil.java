/*
 * Static helpers for Android views: version-gated wrappers that choose a newer framework call or
 * its older form by API level, lazily created Typeface caches, array-to-string joining, evaluation
 * colours and soft keyboard control. The methods are independent except for two groups that share
 * static state: the font getters with their cached Typefaces, and disableLayoutTransition with
 * enableLayoutTransition, which pass a saved transition through one static field, so disable must
 * run before enable.
 */
package com.selvirix.pdc.util;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

public class LayoutUtil {
	
	private static final int MIN_API_FOR_LAYOUT_SET_BACKGROUND = android.os.Build.VERSION_CODES.JELLY_BEAN;
	private static final int MIN_API_FOR_CONTEXT_COMPAT = android.os.Build.VERSION_CODES.M;
	
	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
	public static void setBackgroundToView(View view, Drawable backgroundDrawable) {
		// The runtime check, not @TargetApi, keeps setBackground off devices below Jelly Bean; the
		// annotation only stops the lint warning.
		if (SystemUtil.currentApiVersion >= MIN_API_FOR_LAYOUT_SET_BACKGROUND) {
			view.setBackground(backgroundDrawable);
		} else {
			view.setBackgroundDrawable(backgroundDrawable);
		}
	}
	
	private static final int MIN_API_FOR_IMAGE_ALPHA = android.os.Build.VERSION_CODES.JELLY_BEAN;
	
	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
	public static void setBackgroundToView(Context context, View view, int backgroundDrawableResId) {
		// Resolves the resource through getDrawable below, so the same API switch applies to the
		// lookup.
		Drawable backgroundDrawable = getDrawable(context, backgroundDrawableResId);
		setBackgroundToView(view, backgroundDrawable);
	}

	//Cuando compila con versiones superiores a la 23 que no es compatible hay que utilizar el siguiente método
	public static final int getColor(Context context, int id) {
	    // This check reads Build.VERSION.SDK_INT directly, while the other wrappers read
	    // SystemUtil.currentApiVersion.
	    if (Build.VERSION.SDK_INT >= MIN_API_FOR_CONTEXT_COMPAT) {
	        return ContextCompat.getColor(context, id);
	    } else {
	        return context.getResources().getColor(id);
	    }
	}

	//Cuando compila con versiones superiores a la 23 que no es compatible hay que utilizar el siguiente método
	public static final Drawable getDrawable(Context context, int id) {
	    if (Build.VERSION.SDK_INT >= MIN_API_FOR_CONTEXT_COMPAT) {
	        return ContextCompat.getDrawable(context, id);
	    } else {
	        return context.getResources().getDrawable(id);
	    }
	}

	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
	public static void setAlphaToImageView(ImageView imageview, int alpha) {
		// A null image view is ignored silently.
		if (imageview != null) {
			if (SystemUtil.currentApiVersion >= MIN_API_FOR_IMAGE_ALPHA) {
				imageview.setImageAlpha(alpha);
			} else {
				imageview.setAlpha(alpha);
			}
		}
	}
	
	private static final int MIN_API_FOR_DRAWABLE_RELATIVE_TEXTVIEW = android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;
	
	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static void setStartDrawableToTextView(TextView view, Drawable drawable) {
		// The relative call places the drawable on the start side, which is the right in
		// right-to-left layouts; the older call always puts it on the left.
		if (SystemUtil.currentApiVersion >= MIN_API_FOR_DRAWABLE_RELATIVE_TEXTVIEW) {
			view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
		} else {
			view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
	}
	
	
	/**
	 * Each Typeface is created from assets on the first request and reused afterwards; the Context
	 * passed to later calls is not read.
	 */
	private static Typeface regularFont = null;
	private static Typeface boldFont = null;
	private static Typeface gameAnswerFont = null;

	//1 instancia para 1 tipo de letra
	public static Typeface getRegularFont(Context context) {
		if (regularFont == null)
			regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/ComicRelief.ttf");
		return regularFont;
	}

	public static Typeface getBoldFont(Context context) {
		if (boldFont == null)
			boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/ComicReliefBold.ttf");
		return boldFont;
	}
	
	/**
	 * Shares regularFont with getRegularFont, so both return the same instance, loaded by
	 * whichever runs first.
	 */
	public static Typeface getRegularFontForBusiness(Context context) {
		if (regularFont == null)
			regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/ComicRelief.ttf");
		return regularFont;
	}

	public static Typeface getBoldFontForBusiness(Context context) {
		if (boldFont == null)
			boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/ComicReliefBold.ttf");
		return boldFont;
	}

	public static Typeface getGameAnswerFont(Context context) {
		if (gameAnswerFont == null)
			gameAnswerFont = Typeface.createFromAsset(context.getAssets(), "fonts/ComicRelief-BoldCustom.ttf");
		return gameAnswerFont;
	}

	final private static String COMMA_STRING_ELEMENTS_SEPARATOR = ", ";
	
	public static String getStringSeparatedByCommas(String[] elements) {
		StringBuilder stringBuilder = new StringBuilder();
		// elements[0] is read unconditionally, so an empty array throws
		// ArrayIndexOutOfBoundsException; {"a", "b"} gives "a, b".
		stringBuilder.append(elements[0]);
		for (int i=1;i<elements.length;i++) {
			stringBuilder.append(COMMA_STRING_ELEMENTS_SEPARATOR);
			stringBuilder.append(elements[i]);
		}
		return stringBuilder.toString();
	}
	
	final private static String LINE_STRING_ELEMENTS_SEPARATOR = "\n";

	public static String getStringSeparatedByLine(String[] elements) {
		StringBuilder stringBuilder = new StringBuilder();
		// Same rule as above: {"a", "b"} gives "a" and "b" on two lines, and an empty array
		// throws.
		stringBuilder.append(elements[0]);
		for (int i=1;i<elements.length;i++) {
			stringBuilder.append(LINE_STRING_ELEMENTS_SEPARATOR);
			stringBuilder.append(elements[i]);
		}
		return stringBuilder.toString();
	}
	
	/**
	 * One slot shared by all containers: disabling a second container overwrites the first one's
	 * saved transition.
	 */
	private static LayoutTransition layoutTransition;
	private final static int MIN_API_FOR_LAYOUT_TRANSITION = 11;
	
	@TargetApi(MIN_API_FOR_LAYOUT_TRANSITION)
	public static void disableLayoutTransition(ViewGroup container) {
		if (SystemUtil.currentApiVersion >= MIN_API_FOR_LAYOUT_TRANSITION) {
			layoutTransition = container.getLayoutTransition();
			container.setLayoutTransition(null);
		}
	}
	
	@TargetApi(MIN_API_FOR_LAYOUT_TRANSITION)
	public static void enableLayoutTransition(ViewGroup container) {
		// When disable saved null or never ran, nothing is restored and the container keeps its
		// current transition.
		if (SystemUtil.currentApiVersion >= MIN_API_FOR_LAYOUT_TRANSITION && layoutTransition != null) {
			container.setLayoutTransition(layoutTransition);
		}
	}
	
	
	public static int getColorForEvaluationValue(int evaluationValue) {
		return getColorForEvaluationValue((float) evaluationValue);
	}
	
	public static int getColorForEvaluationValue(float evaluationValue) {
		//hue morado
		float hue = 278;
		//saturación
		float saturation;
		// Saturation rises 0.04 per point below 5 and 0.10 per point from 5: value 0 gives 0.30, 4
		// gives 0.46, 5 gives 0.50, 10 gives 1.0, with no jump at 5.
		if (evaluationValue < 5)
			saturation = 0.30f+0.04f*evaluationValue;
		else
			saturation = 0.50f+0.10f*(evaluationValue-5);
		
		//luminancia constante 0,78
		float lum =0.78f;
		
		// The third HSV component is value (brightness), fixed at 0.78, and the hue stays 278 for
		// every input.
		return Color.HSVToColor(new float[]{hue, saturation, lum});
	}
	
	public static int getColorForEvaluationValueNotEnabled() {
		return Color.GRAY;
	}

	public static void hideKeyboard(Context context, IBinder windowToken) {
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(windowToken, 0);
	}

	public static void showKeyboard(Context context, View view) {
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view argument is not read; toggleSoftInput flips the current keyboard state rather
		// than only showing it.
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
