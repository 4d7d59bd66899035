/*
 * Checks that AssetSmallBitmapMemoryCache tells bitmaps apart by width as well as by asset and
 * height. The same asset at the same 30 px height, asked for at a second, wider dimension, must
 * come back at that wider width. setUp calls initialize before each test so every request starts
 * from the initialized cache.
 */
package com.selvirix.pdc;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared cache of small bitmaps drawn from the SVG assets. */
@RunWith(RobolectricTestRunner.class)
public class AssetSmallBitmapMemoryCacheTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AssetSmallBitmapMemoryCache.initialize();
	}

	@Test
	public void theSameAssetAndHeightAtAnotherWidthIsDrawnAtThatWidth() throws Exception {
		// The expected widths are the dimension values in pixels truncated by the cast, so 36.75
		// px is expected as 36.
		int small = (int) context.getResources().getDimension(R.dimen.asset_dim_icon_rank_tematico);
		int big = (int) context.getResources().getDimension(R.dimen.asset_dim_icon_rank_tematico_big);
		Bitmap first = AssetSmallBitmapMemoryCache.getBitmapGivenWInResHInPx(context, R.dimen.asset_dim_icon_rank_tematico, 30, R.string.asset_time);
		// Asset and height repeat the first request, so a cache keyed only on those would return
		// the first bitmap and fail the big-width check.
		Bitmap second = AssetSmallBitmapMemoryCache.getBitmapGivenWInResHInPx(context, R.dimen.asset_dim_icon_rank_tematico_big, 30, R.string.asset_time);
		assertEquals(small, first.getWidth());
		assertEquals(big, second.getWidth());
		assertEquals(30, second.getHeight());
	}
}
