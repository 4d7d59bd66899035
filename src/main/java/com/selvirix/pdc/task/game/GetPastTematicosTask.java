/*
 * Loads the past thematic trivial blocks from the local database on a background thread, leaving
 * out the block whose id is passed to execute(). The resulting array goes to
 * OnGetPastTematicosListener on the UI thread.
 */
package com.selvirix.pdc.task.game;

import android.os.AsyncTask;

import com.selvirix.pdc.db.dao.game.PastTematicoTrivialBlockDao;
import com.selvirix.pdc.db.entity.game.PastTematicoTrivialBlock;

public class GetPastTematicosTask extends AsyncTask<Integer, Void, PastTematicoTrivialBlock[]> {

    private OnGetPastTematicosListener onGetPastTematicosListener;

    public void setOnGetPastTematicosListener(OnGetPastTematicosListener onGetPastTematicosListener) {
        this.onGetPastTematicosListener = onGetPastTematicosListener;
    }

    @Override
    protected PastTematicoTrivialBlock[] doInBackground(Integer... params) {
        // execute() must be given at least one Integer. Only the first is used, and a null there
        // would throw when unboxed.
        int currentTematicoBlockId = params[0];
        return PastTematicoTrivialBlockDao.getInstance().findAllExceptCurrentTematico(currentTematicoBlockId);
    }

    @Override
    protected void onPostExecute(PastTematicoTrivialBlock[] pastTematicos) {
        onGetPastTematicosListener.onGetPastTematicos(pastTematicos);
    }
}
