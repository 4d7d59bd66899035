package com.selvirix.pdc.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.selvirix.pdc.db.entity.ImageSize;

import java.io.IOException;

/**
 * ClassName: LayoutSessionData
 * ClassDescription: Class containing dimensions for layout in the session.
 */
public class LayoutSessionData {

  public static Drawable dialogTopBackgroundDrawable = null;
  public static Drawable dialogBottomBackgroundDrawable = null;

  /*
   * Actionbar height, without status bar.
   */
  private static int actionBarHeightInPx = 0;


  public static int getActionBarHeightInPx(Context context) {
    // 0 means not computed yet. If the attribute can't be resolved, the value stays 0 and is
    // looked up again on the next call.
    if (actionBarHeightInPx == 0) {
      TypedValue typedValue = new TypedValue();
      if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
        actionBarHeightInPx = TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
      }
    }
    return actionBarHeightInPx;
  }

  /*
   * Calculates free space (screen) for content.
   * Includes actionbar (without statusbar)
   */
  public static int getMinFreeVerticalSpaceInPx(Context context) {
    // Must run first, because the next line reads the field that this call fills in.
    int actionBarH = getActionBarHeightInPx(context);
    // The action bar height is also used as the reserve for the status bar.
    int maxValueForStatusBar = actionBarHeightInPx;
    // Needs ScreenData.initialize() to have run first. Example: higher side 1920 and action bar
    // 168 give 1920 - 168 - 168 = 1584.
    return ScreenData.higherScreenSidePx - actionBarH - maxValueForStatusBar;
  }


  /**
   * Return a bitmap from a svg graphic.
   * @param finalWidth The width for the returned bitmap.
   * @param nameAssetFile The name of the svg file in assets.
   */
  public static Bitmap getBitmapFromSvgGivenWidth(Context context, int finalWidth, String nameAssetFile) throws Exception {

    // Get the size of the document in SVG height units.
    ImageSize docSize = getSvgDocumentSize(context, nameAssetFile);
    // Keeps the aspect ratio. The 1.0 forces floating-point division, and the cast truncates.
    // Example: a 200x100 document at width 300 gives height 150.
    int finalHeight = (int) ((1.0 * finalWidth * docSize.height) / docSize.width);

    return getBitmapFromSvgAsset(context, finalWidth, finalHeight, nameAssetFile);
  }

  /**
   * Return a bitmap from a svg graphic.
   * @param finalHeight The height for the returned bitmap.
   * @param nameAssetFile The name of the svg file in assets.
   */
  public static Bitmap getBitmapFromSvgGivenHeight(Context context, int finalHeight, String nameAssetFile) throws Exception {

    // Get the size of the document in SVG height units.
    ImageSize docSize = getSvgDocumentSize(context, nameAssetFile);
    // Same ratio in the other direction. Example: a 200x100 document at height 50 gives width 100.
    int finalWidth = (int) ((1.0 * finalHeight * docSize.width) / docSize.height);

    return getBitmapFromSvgAsset(context, finalWidth, finalHeight, nameAssetFile);
  }

  /**
   * Return the size of an svg document.
   */
  public static ImageSize getSvgDocumentSize(Context context, String nameAssetFile) throws Exception {
    // Create an SVG object from the SVG document file.
    SVG svg = SVG.getFromAsset(context.getAssets(), nameAssetFile);
    // Get the size of the document in SVG height units.
    return new ImageSize(Math.round(svg.getDocumentWidth()), Math.round(svg.getDocumentHeight()));
  }

  /**
   * Returns a bitmap from a svg graphic file.
   * @param finalWidth Must be in int to make a good resize.
   * @param finalHeight Must be in int to make a good resize.
   */
  public static Bitmap getBitmapFromSvgAsset(Context context, int finalWidth, int finalHeight, String nameAssetFile) throws SVGParseException, IOException {
    // Create an SVG object from the SVG document file.
    SVG svg = SVG.getFromAsset(context.getAssets(), nameAssetFile);

    // Create a bitmap to hold the SVG object
    Bitmap newBM = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);


    // Create a canvas to draw onto the new bitmap
    Canvas bmcanvas = new Canvas(newBM);

    // ==> Render the image to the bitmap with scale
    // Get the size of the document in SVG height units.
    float scaleFactorX = (float) (1.0 * finalWidth / svg.getDocumentWidth());
    // Separate X and Y factors make the drawing fill the bitmap exactly, even when the requested
    // ratio differs from the document's.
    float scaleFactorY = (float) (1.0 * finalHeight / svg.getDocumentHeight());

    // Scale the canvas
    bmcanvas.scale(scaleFactorX, scaleFactorY);
    // ==> End scale part

    svg.renderToCanvas(bmcanvas);

    return newBM;
  }


}
