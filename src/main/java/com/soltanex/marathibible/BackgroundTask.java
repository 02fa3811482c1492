/*
 * Gives AsyncTask subclasses one shared thread pool, so tasks started on it with executeOnExecutor
 * run in parallel rather than one at a time.
 */
package com.soltanex.marathibible;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * Base of the screens' background tasks; executor is the shared pool they run on.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	public static final Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
}
