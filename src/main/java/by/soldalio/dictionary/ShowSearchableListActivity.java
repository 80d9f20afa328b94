/*
 * Base for screens that filter a list from a search box in the action bar. Every typed or
 * submitted text goes through addQuery, which stores it as lastQuery and passes it to the
 * subclass's updateSearch. lastQuery is saved with the instance state. After re-creation,
 * needToShow makes onCreateOptionsMenu write it back into the new search box once. getSearchView
 * returns null until one of the menu-creating methods has run.
 */
package by.soldalio.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import by.soldalio.dictionary.view.CustomSearchView;

import tafsir.mimpi.R;

public abstract class ShowSearchableListActivity extends ActionBarActivity {

	/**
	 * Bundle key under which lastQuery survives re-creation of the activity.
	 */
	private final static String PARAM_LAST_QUERY = "last_query";

	protected CustomSearchView searchView;
	protected String letter = "";
	protected String lastQuery = "";
	/**
	 * Set only when onCreate gets a saved state; onCreateOptionsMenu clears it after restoring the
	 * query, so the restore happens once per re-creation.
	 */
	protected boolean needToShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// re-created: the menu's search box shows the last query again
			lastQuery = savedInstanceState.getString(PARAM_LAST_QUERY, "");
			needToShow = true;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(PARAM_LAST_QUERY, lastQuery);
	}

	public CustomSearchView getSearchView() {
		return searchView;
	}

	public void addQuery(String query) {
		lastQuery = query;
		updateSearch(query);
	}

	public abstract void updateSearch(String query);

	// Puts the search box into the menu's search item; the caller wires its listeners
	public boolean onCreateOptionsMenuNew(Menu menu, int menuRes) {
		getMenuInflater().inflate(menuRes, menu);
		// Built from the action bar's themed context so it takes the bar's styling; with iconified
		// off it shows as an open text field rather than an icon.
		searchView = new CustomSearchView(getSupportActionBar().getThemedContext());
		searchView.setIconifiedByDefault(false);
		// menuRes must contain an item with id action_search, or there is no item to hold the
		// search box.
		MenuItemCompat.setActionView(menu.findItem(R.id.action_search), searchView);
		return super.onCreateOptionsMenu(menu);
	}

	// Puts the search box into the menu's search item and hands every typed text to addQuery
	public boolean onCreateOptionsMenu(Menu menu, int menuRes) {
		boolean result = onCreateOptionsMenuNew(menu, menuRes);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				addQuery(query);
				// Returning false leaves the search view's own default handling of the event in
				// place.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String query) {
				addQuery(query);
				return false;
			}
		});
		// setQuery with submit false still fires onQueryTextChange, so the listener set just above
		// runs addQuery and the restored text is searched again; setting the listener first is
		// what makes this work.
		if (needToShow) {
			needToShow = false;
			searchView.setQuery(lastQuery, false);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the favorites item is handled here, by opening FavoritesActivity; every other item
		// goes to the superclass.
		if (item.getItemId() == R.id.action_favorites) {
			startActivity(new Intent(this, FavoritesActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
