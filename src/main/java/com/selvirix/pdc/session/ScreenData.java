/*
 * Reads the screen density and the shorter and longer screen sides in pixels once and keeps them
 * in static fields. initialize must run before dpToPx or before either side is read. Until then
 * density is 0, so dpToPx returns 0 and both sides are 0.
 */
package com.selvirix.pdc.session;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * ClassName: ScreenData
 * ClassDescription: Clase local con datos de la sesión del dispositivo.
 */

public class ScreenData {

    public static float density;
    public static int higherScreenSidePx;
    public static int lowerScreenSidePx;

    public static void initialize(Context ctx){
        ScreenData.density = getScreenDensity(ctx);
        Point screenSize = getScreenDimension(ctx);
        ScreenData.lowerScreenSidePx = screenSize.x;
        ScreenData.higherScreenSidePx = screenSize.y;
        // Orders the sides so they do not depend on orientation. A landscape 1920x1080 screen
        // gives lower 1080 and higher 1920.
        if (screenSize.y < screenSize.x) {
            ScreenData.lowerScreenSidePx = screenSize.y;
            ScreenData.higherScreenSidePx = screenSize.x;
        }
    }


    public static int dpToPx(int dps) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.625 gives 26.25 + 0.5, which truncates to 26.
        return (int) (dps * density + 0.5f);
    }


    ////////////////
    /// Utils
    ////////////////
    private static Point getScreenDimension(Context ctx) {
        // Screen dimensions
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;

        return new Point(screenWidth, screenHeight);
    }

    private static float getScreenDensity(Context ctx) {
        return ctx.getResources().getDisplayMetrics().density;
    }
}
