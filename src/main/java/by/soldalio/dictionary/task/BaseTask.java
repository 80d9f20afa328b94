/*
 * Abstract base for the app's background tasks: it keeps the Context passed in and an exception
 * field for subclasses, and declares an error-callback interface.
 */
package by.soldalio.dictionary.task;

import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	protected Exception e;
	protected Context context;

	public BaseTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
	}
	
	public interface OnCallbackHandler{
		void onError(Exception e);
	}
}
