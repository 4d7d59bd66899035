/*
 * Initializes HolderSounds with the supplied context on a background thread, then tells the
 * listener, on the UI thread, that loading has finished. Set the context before execute, since
 * initialization uses it.
 */
package com.selvirix.pdc.task.other;

import android.content.Context;
import android.os.AsyncTask;

import com.selvirix.pdc.HolderSounds;

public class LoadSoundsTask extends AsyncTask<Void, Void, Void>{
	
	private Context context;
	private OnSoundsLoadedListener onSoundsLoadedListener;
	
	
	public void setContext(Context context) {
		this.context = context;
	}
	

	public void setOnSoundsLoadedListener(OnSoundsLoadedListener onSoundsLoadedListener) {
		this.onSoundsLoadedListener = onSoundsLoadedListener;
	}

	
	@Override
	protected Void doInBackground(Void... params) {
		HolderSounds.initialize(context);
				
		return null;
    }


    protected void onPostExecute(Void v) {
    	onSoundsLoadedListener.onSoundsLoaded();
	}
	
}
