/*
 * Runnable that removes all stored trivial entries through TrivialDao's shared instance.
 */
package com.selvirix.pdc.worker;

import com.selvirix.pdc.db.dao.game.TrivialDao;

public class DeleteTrivialWorker implements Runnable
{

	public DeleteTrivialWorker() { }

	@Override
	public void run()
	{
		TrivialDao.getInstance().deleteAll();
	}

}
