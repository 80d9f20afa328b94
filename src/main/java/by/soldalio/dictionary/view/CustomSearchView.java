/*
 * Search view that reports the keyboard's search action to a listener and tracks whether it is
 * expanded in the action bar.
 */
package by.soldalio.dictionary.view;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import tafsir.mimpi.R;

public class CustomSearchView extends SearchView {

	public interface OnSearchListener {
		public void onSearch(String query);
	}

	/**
	 * Set only by the expand and collapse callbacks. It starts false until the view is first
	 * expanded.
	 */
	private boolean expanded;
	private OnSearchListener searchListener;

	public CustomSearchView(Context context) {
		super(context);
		// The inner text field is looked up by the support library's ID so its editor action can
		// be intercepted.
		SearchView.SearchAutoComplete autoCompl = (SearchView.SearchAutoComplete) findViewById(R.id.search_src_text);
		autoCompl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean performed = false;
				// A return value of false for other actions, or when no listener is set, lets the
				// default handling run. A return value of true consumes the search action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH && searchListener != null) {
					searchListener.onSearch(getQuery().toString());
					performed = true;
				}
				return performed;
			}
		});
	}

	@Override
	public void onActionViewExpanded() {
		super.onActionViewExpanded();
		expanded = true;
	}

	@Override
	public void onActionViewCollapsed() {
		super.onActionViewCollapsed();
		expanded = false;
	}

	public void setOnSearchListener(OnSearchListener searchListener) {
		this.searchListener = searchListener;
	}
	
	public boolean isExpanded(){
		return expanded;
	}
}
