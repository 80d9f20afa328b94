package by.soldalio.dictionary.adapter;

import android.content.Context;

import by.soldalio.dictionary.RootDictionaryActivity;

import java.util.List;

// Shows as many rows as the search reported; a row whose word has not arrived yet shows the stub word
public class WordModelAdapter<T> extends AdjustableModelAdapter<T> {

	private int count;
	/**
	 * The reported count waits here until the next notify, so getCount changes only together with
	 * a notification to the list.
	 */
	private int reportedCount;

	public WordModelAdapter(Context context, List<T> models, int layout) {
		super(context, models, layout);
	}

	// may be called from the search thread: the list sees the new count on the next notify
	public void setCount(int count) {
		reportedCount = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	@SuppressWarnings("unchecked")
	public T getItem(int position) {
		// Positions past the loaded items show the stub word. For example, with 120 reported and
		// 50 loaded, rows 50 to 119 show the stub.
		if (position < super.getCount()) {
			return super.getItem(position);
		}
		return (T) RootDictionaryActivity.stubWord;
	}

	@Override
	public void notifyDataSetChanged() {
		// The count is taken over only here, so the list never sees a count it was not notified
		// of.
		count = reportedCount;
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		count = reportedCount;
		super.notifyDataSetInvalidated();
	}
}
