/*
 * Saves one Word in the background by building a WordService from the stored Context and passing
 * it the model given at construction.
 */
package by.soldalio.dictionary.task;

import android.content.Context;

import by.soldalio.dictionary.model.dao.Word;
import by.soldalio.dictionary.service.db.WordService;

public class SetWordTask extends BaseTask<Object, Void, Void>{

	private Word model;

	public SetWordTask(Context context, Word model) {
		super(context);
		this.model = model;
	}

	@Override
	protected Void doInBackground(Object... params) {
		// The service is created inside doInBackground, so the save runs on the AsyncTask worker
		// thread rather than the UI thread.
		WordService wordService = new WordService(context);
		wordService.saveModel(model);
		return null;
	}
}
