package com.selvirix.pdc.worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool that runs the workers. It is one of its own: MainActivity waits on a worker from inside
 * an AsyncTask, so the AsyncTask executor could not run it.
 */
public class WorkersManager {

	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public static ExecutorService getExecutor() {
		return executor;
	}
}
