/*
 * Hosts the dictionary browser. By default it shows a DictionaryFragment in menuContentView; each
 * non-empty search query replaces it with a WordListFragment that is pushed onto the back stack.
 * Two flags decide what happens next. transitionLetter, set from outside, keeps the back stack
 * when a new query arrives. clearFocus, set by a back press, hides the keyboard on the next empty
 * query. The progress bar stays visible until the database exists and the dictionary view is
 * shown.
 */
package by.soldalio.dictionary;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import by.soldalio.dictionary.dao.sql.db.DataBaseHelper;
import by.soldalio.dictionary.fragment.AdFragment;
import by.soldalio.dictionary.fragment.DictionaryFragment;
import by.soldalio.dictionary.fragment.WordListFragment;
import by.soldalio.dictionary.model.dao.Word;
import by.soldalio.dictionary.view.CustomSearchView;

import java.util.List;

import tafsir.mimpi.R;

public class RootDictionaryActivity extends ShowSearchableListActivity {

	public static Word stubWord = new Word();

	private DictionaryFragment dictionaryFragment;
	private WordListFragment wordListFragment;
	private ProgressBar loadProgressBar;

	/**
	 * Reset to false by onBackPressed; while true, updateSearch does not pop the back stack before
	 * adding a new list.
	 */
	private boolean transitionLetter = false;
	private boolean clearFocus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_root_dictionary);

		loadProgressBar = (ProgressBar) findViewById(R.id.loadProgressBar);
		// Hidden only in setDictionaryFragmentView's branch where the database already exists.
		setVisibleProgress(true);

		// The ad fragment is added only when a banner unit id is configured; otherwise its frame
		// is removed from the layout.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				String bannerAdUnitId = getResources().getString(R.string.banner_ad_unit_id);
				FrameLayout frame = (FrameLayout) findViewById(R.id.adFragmentView);

				if (!bannerAdUnitId.equals("")) {
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.add(R.id.adFragmentView, new AdFragment());
					ft.commit();
				} else {
					frame.setVisibility(View.GONE);
				}
			}
		});

		setDictionaryFragmentView();
	}

	private void setVisibleProgress(boolean visible) {
		if (visible) {
			loadProgressBar.setVisibility(View.VISIBLE);
		} else {
			loadProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null before the first search, or after setDictionaryFragmentView finds no database.
		if (wordListFragment != null) {
			wordListFragment.notifyDataSetInvalidated();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (wordListFragment != null) {
			wordListFragment.notifyDataSetInvalidated();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void updateSearch(String query) {

		// For a non-empty query, the previous list's search is stopped and a new list for the
		// query replaces the content. commitAllowingStateLoss avoids an exception if this runs
		// after state has been saved.
		if (!query.equals("")) {
			clearFocus = false;
			if (!transitionLetter) {
				getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			if (wordListFragment != null) {
				wordListFragment.stopSearch();
			}
			wordListFragment = new WordListFragment();
			wordListFragment.setLetter(query);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.addToBackStack("dictionary_fragment");
			ft.replace(R.id.menuContentView, wordListFragment);
			ft.commitAllowingStateLoss();

		} else {
			setDictionaryFragmentView();
		}

		// A non-empty query resets clearFocus above, so this runs only for an empty query after a
		// back press.
		if (clearFocus) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (getSearchView() != null) {
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						getSearchView().clearFocus();
					}
				}
			});

		}
	}

	private void setDictionaryFragmentView() {

		// While the database is missing, the helper is asked for a read-only database, no fragment
		// is shown and the progress bar stays visible.
		if (!DataBaseHelper.existDatabase(this)) {
			DataBaseHelper sqh = DataBaseHelper.getInstance(RootDictionaryActivity.this);
			sqh.getReadOnlyDatabase();
			wordListFragment = null;

		} else {

			// The list is removed, its search stopped and the back stack cleared before a fresh
			// DictionaryFragment is shown. The wordListFragment field keeps its reference, so
			// onResume still invalidates it.
			if (wordListFragment != null) {
				getSupportFragmentManager().beginTransaction().remove(wordListFragment).commit();
			}

			if (wordListFragment != null) {
				wordListFragment.stopSearch();
			}
			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

			dictionaryFragment = new DictionaryFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.menuContentView, dictionaryFragment);
			ft.commitAllowingStateLoss();
			setVisibleProgress(false);
		}

	}

	@Override
	public void onBackPressed() {
		int count = getSupportFragmentManager().getBackStackEntryCount();
		// With no back stack entries the activity closes. Otherwise the flags are reset, the
		// dictionary view is restored and the query is cleared and submitted.
		if (count == 0) {
			this.finish();
		} else {
			transitionLetter = false;
			clearFocus = true;
			setDictionaryFragmentView();
			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			getSearchView().setQuery("", true);
			getSearchView().clearFocus();
		}

	}

	public WordListFragment getWordListFragment() {
		return wordListFragment;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Must run before the lines below, which read the searchView field.
		boolean result = super.onCreateOptionsMenuNew(menu, R.menu.main);

		SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView
				.findViewById(R.id.search_src_text);
		searchAutoComplete.setHintTextColor(Color.WHITE);
		searchAutoComplete.setTextColor(Color.WHITE);
		searchAutoComplete.setHint(R.string.search_hint);

		ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
		searchIcon.setImageResource(R.drawable.ic_search);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int defaultMargin = 7;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Converts 7 units using the physical horizontal dpi. For example, xdpi 320 gives 7 × 320
		// / 160 = 14 px.
		int pxRight = Math.round(defaultMargin * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		lp.setMargins(0, 0, pxRight, 0);
		searchIcon.setLayoutParams(lp);
		final CustomSearchView searchView = getSearchView();
		searchView.setQuery(letter, false);
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				addQuery("");
				return false;
			}
		});
		// When the current list holds exactly one word, searching opens ResultActivity for it
		// directly. The query is passed to addQuery either way.
		searchView.setOnSearchListener(new CustomSearchView.OnSearchListener() {
			@Override
			public void onSearch(String query) {

				if (query != null) {
					WordListFragment wordListFragment = getWordListFragment();
					List<Word> words = wordListFragment.words;
					if (words != null) {
						if (words.size() == 1) {
							Intent menuIntent = new Intent(wordListFragment.getActivity(), ResultActivity.class);
							Word word = words.get(0);
							menuIntent.putExtra(ResultActivity.PARAM_WORD, word);
							startActivity(menuIntent);
						}
					}
				}

				addQuery(query);
			}
		});

		// Every text change and every submit is forwarded to addQuery.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String s) {
				addQuery(s);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				addQuery(s);
				return false;
			}

		});
		// Restores lastQuery one time after the menu is rebuilt, then clears needToShow.
		if (needToShow) {
			needToShow = false;
			searchView.setQuery(lastQuery, false);
		}
		return result;
	}

	public void setWordListFragment(WordListFragment wordListFragment) {
		this.wordListFragment = wordListFragment;
	}

	public void setTransitionLetter(boolean transitionLetter) {
		this.transitionLetter = transitionLetter;
	}

}
