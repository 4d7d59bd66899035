package com.selvirix.pdc.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.selvirix.pdc.session.ScreenData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtil {
	
	private final static int MIN_API_FOR_BITMAP_BYTES_COUNT = 12;
	
	/**
	 * getByteCount needs API 12; older versions use rowBytes times height, which gives the same
	 * count. The result is cut down to whole KB, e.g. 1000x500 ARGB_8888 is 4000 x 500 = 2,000,000
	 * bytes, which gives 1953.
	 */
	@TargetApi(MIN_API_FOR_BITMAP_BYTES_COUNT)
	public static int getSizeInKB(Bitmap bitmap) {
		return SystemUtil.currentApiVersion < MIN_API_FOR_BITMAP_BYTES_COUNT ?
				bitmap.getRowBytes() * bitmap.getHeight() / 1024 :
				bitmap.getByteCount()/1024;
	}
	
	/**
	 * Re-encodes the pixelated image as JPEG at quality 88.
	 */
	public static byte[] getPixelateImageContent(byte[] imageContent, int pixelSizeInPpm) throws Exception {
		try {
			//Convertir en array bytes las imágenes
			Bitmap  pixelateBitmap = BitmapUtil.getPixelateBitmap(imageContent, pixelSizeInPpm);
			
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			pixelateBitmap.compress(Bitmap.CompressFormat.JPEG, 88, byteArrayOutputStream);
			return byteArrayOutputStream.toByteArray();
		} catch (Exception e) {
			throw e;
		}
	}

	public static Bitmap getPixelateBitmap(byte[] imageContent, int pixelSizeInPpm) {
		InputStream bitmapInputStream = new ByteArrayInputStream(imageContent);
		Options options =  new Options();
		Bitmap bitmap = BitmapFactory.decodeStream(bitmapInputStream, null, options);
		Bitmap bitmapDest = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				bitmap.getConfig());
        // Block side is pixelSizeInPpm thousandths of the width, rounded: width 720, 10 ppm gives
        // 7.2 + 0.5, so 7. After the screen factor, size is kept at least 1 or the loops would
        // never advance.
        int size =  (int)(1.0 * bitmap.getWidth()* pixelSizeInPpm / 1000 + 0.5);
        //se compensa el tamaño del píxel en función del tamaño de la pantalla
        float factorCompensationForSize = getSizeScreenCompensationFactor();
        size = Math.max(1, (int)(factorCompensationForSize * size + 0.5f));
        for (int y = 0; y <bitmap.getHeight(); y+=size) {
            for (int x = 0; x < bitmap.getWidth(); x+=size) {
                // Each block takes the colour of its top-left source pixel. The inner loops clip
                // blocks at the right and bottom edges.
                int color = bitmap.getPixel(x, y);
                for (int yd = y; yd < y + size && yd < bitmapDest.getHeight(); ++yd) {
                    for (int xd = x; xd < x + size && xd < bitmapDest.getWidth(); ++xd) {
                        bitmapDest.setPixel(xd, yd, color);
                    }
                }
            }
        }
        return bitmapDest;
	}
	
	/**
	 * Uses the shorter screen side in dp. The factor is 1 up to 350 dp and drops 0.04 for every 90
	 * dp above it, e.g. 440 dp gives 0.96. Larger screens get slightly smaller blocks.
	 */
	private static float getSizeScreenCompensationFactor() {
		int screenWidthInDp = (int) (1.0 * ScreenData.lowerScreenSidePx / ScreenData.density);
		float factor;
		if (screenWidthInDp > 350)
			factor = 1.0f - (0.04f * (screenWidthInDp - 350) / 90f);
		else
			factor = 1.0f;
		return factor;		
	}

	public static Bitmap decodeBitmap(byte[] imageContent) {
        Options options = new Options();
        return BitmapFactory.decodeByteArray(imageContent, 0, imageContent.length, options);
	}
	
	public static Bitmap decodeBitmapTryingToSubsample(byte[] imageContent, int requiredWidth, int requiredHeight) {
		//obtener el ancho y alto de la imagen
		Options options = new Options();
	    // The first pass fills only outWidth and outHeight, and the returned bitmap is null.
	    options.inJustDecodeBounds = true;
	    Bitmap bitmap = BitmapFactory.decodeByteArray(imageContent, 0, imageContent.length, options);

	    //calcular la escala
	    options.inSampleSize = calculateInSampleSize(options, requiredWidth, requiredHeight);
	
	    //decodificar imagen
	    options.inJustDecodeBounds = false;
	    // Options must keep inSampleSize and have inJustDecodeBounds cleared, or this pass also
	    // returns no pixels.
	    bitmap = BitmapFactory.decodeByteArray(imageContent, 0, imageContent.length, options);

	    return bitmap;
	}
	
	public static Bitmap decodeBitmapTryingToSubsample(byte[] imageContent, int requiredWidth) {
		Options options = new Options();
		return BitmapFactory.decodeByteArray(imageContent, 0, imageContent.length, options);
	}
	
	/**
	 * Returns the largest power of two that keeps both halved sides above the request. For
	 * 4000x3000 with 500x500 requested, the halves are 2000x1500: 1 becomes 2, then 4, and 2000/4
	 * = 500 stops the loop. The result is 4, which decodes to 1000x750.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    // If either side is already at or below the request, no subsampling is done.
	    if (height > reqHeight && width > reqWidth) {
	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;

	        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
	        // height and width larger than the requested height and width.
	        while ((halfHeight / inSampleSize) > reqHeight
	                && (halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }
	    return inSampleSize;
	}
	
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
	    // Raw width of image
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	    if (width > reqWidth) {
	        final int halfWidth = width / 2;
	        // Calculate the largest inSampleSize value that is a power of 2 and keeps
	        // the width larger than the requested width.
	        while ((halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }
	    return inSampleSize;
	}
}
