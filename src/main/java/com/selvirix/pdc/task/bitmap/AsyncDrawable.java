package com.selvirix.pdc.task.bitmap;

import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

/**
 * Es un ColorDrawable de Android modificado para tener una referencia al BitmapWorkerTask usado para loadBitmap. Este AsyncDrawable es
 * asignado al ImageView
 *
 */
public class AsyncDrawable extends ColorDrawable {
	
    /**
     * Weak, so the drawable held by the ImageView does not keep the task alive.
     */
    private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

    public AsyncDrawable(BitmapWorkerTask bitmapWorkerTask) {
        bitmapWorkerTaskReference =
            new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
    }

    /**
     * Returns null once the task has been collected.
     */
    public BitmapWorkerTask getBitmapWorkerTask() {
        return bitmapWorkerTaskReference.get();
    }
}
