/*
 * Lets tasks implement a parameterless doInBackground. The final varargs override forwards to it,
 * and its result reaches onPostExecute.
 */
package com.wellaren.task;

import android.os.AsyncTask;

/** An AsyncTask that takes no parameters: subclasses implement doInBackground(). */
public abstract class BaseAsyncTask extends AsyncTask<Void, Void, Object> {
	@Override
	protected final Object doInBackground(Void... params) {
		return doInBackground();
	}

	protected abstract Object doInBackground();
}
