// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// runs doInBackground on a background thread, onPreExecute before it and onPostExecute after it on
// the main thread.
package com.umeng.socialize.common;

import android.os.Handler;
import android.os.Looper;

public abstract class BaseAsyncTask<Result> {

	protected abstract Result doInBackground();

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	public final void execute() {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		onPreExecute();
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				final Result result = doInBackground();
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		}, "BaseAsyncTask");
		worker.setDaemon(true);
		worker.start();
	}
}
