package com.selvirix.pdc.task.bitmap;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.selvirix.pdc.util.BitmapUtil;

import java.lang.ref.WeakReference;

/**
 * Decodes in background bytes already at hand (a cache hit) and shows the bitmap in the ImageView.
 * Nothing is fetched and nothing is written to the cache.
 */
public class BitmapJustDecoderTask extends AsyncTask<Void, Void, Bitmap> {

	/**
	 * Weak, so a pending decoding does not keep a recycled or destroyed view alive.
	 */
	private final WeakReference<ImageView> imageViewReference;
	private final byte[] bytes;
	private final int requiredWidth;

	public BitmapJustDecoderTask(ImageView imageView, byte[] bytes, int requiredWidth) {
		this.imageViewReference = new WeakReference<ImageView>(imageView);
		this.bytes = bytes;
		this.requiredWidth = requiredWidth;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return BitmapUtil.decodeBitmapTryingToSubsample(bytes, requiredWidth);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);

		if (!isCancelled() && bitmap != null) {
			final ImageView imageView = imageViewReference.get();
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
