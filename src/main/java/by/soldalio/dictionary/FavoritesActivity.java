/*
 * Lists the saved favorites held by the FavoritesData singleton and shows a "no favorites" text
 * instead of the list when there are none. Tapping a row opens ResultActivity with that Favorite
 * as an extra. onCreate restores the stored favorites and stores this instance in a public static
 * listener field. It then builds the adapter and fills it. onFavorites reloads the list and keeps
 * the scroll position. updateSearch refills the same list with prefix matches from findByPref.
 * Every refresh clears and refills the one list the adapter holds, on the UI thread, and then
 * notifies the adapter.
 */
package by.soldalio.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import by.soldalio.dictionary.adapter.AdjustableModelAdapter;
import by.soldalio.dictionary.fragment.AdFragment;
import by.soldalio.dictionary.model.Favorite;
import by.soldalio.dictionary.model.FavoritesData;
import by.soldalio.dictionary.util.OnFavoritesViewListener;

import java.util.ArrayList;
import java.util.List;

import tafsir.mimpi.R;

public class FavoritesActivity extends ShowSearchableListActivity implements OnFavoritesViewListener {

	private AdFragment adFragment;

	private ListView favoritesListView;
	private TextView noFavoritesTextView;
	private ProgressBar favoritesLoadProgressBar;

	/**
	 * initView replaces this list before the adapter is created. After that it must only change in
	 * place (clear/addAll), because the adapter keeps this exact reference.
	 */
	private List<Favorite> wordFavoritesList = new ArrayList<Favorite>();
	private AdjustableModelAdapter<Favorite> adapter;
	/**
	 * Holds the first visible row, saved by onFavorites and restored after the reload.
	 */
	private int scrolly = 0;
	private FavoritesData favoritesData;
	/**
	 * Holds the most recently created instance, so callers can reach onFavorites to trigger a
	 * reload.
	 */
	public static OnFavoritesViewListener favoritesViewListeners;
	
	public FavoritesActivity() {
		this.favoritesData = FavoritesData.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_favorites);
		adFragment = new AdFragment();
		// onCreate already runs on the UI thread, so runOnUiThread runs this at once. The ad
		// fragment is added only when the banner ad unit id is non-empty; otherwise its container
		// is hidden.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String bannerAdUnitId = getResources().getString(R.string.banner_ad_unit_id);
				FrameLayout adFragmentView = (FrameLayout) findViewById(R.id.adFragmentView);
				if (!bannerAdUnitId.equals("")) {
					FragmentManager fragmentManager = getSupportFragmentManager();
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					transaction.add(R.id.adFragmentView, adFragment);
					transaction.commit();
				} else {
					adFragmentView.setVisibility(View.GONE);
				}
			}
		});

		favoritesLoadProgressBar = (ProgressBar) findViewById(R.id.favoritesLoadProgressBar);
		this.setVisibleProgress(true);

		// The stored favorites must be restored before initView reads them through
		// getFavoritesList.
		favoritesData.restore(this);
		favoritesViewListeners = this;

		initView();
		
		updateWordsList();
		adFragment.refresh();
	}

	private void setVisibleProgress(boolean isVisible) {
		if (isVisible) {
			favoritesLoadProgressBar.setVisibility(View.VISIBLE);
		} else {
			favoritesLoadProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	private void initView() {
		favoritesListView = (ListView) findViewById(R.id.favoritesListView);
		noFavoritesTextView = (TextView) findViewById(R.id.noFavoritesTextView);

		wordFavoritesList = getFavoritesList();
		// Chooses between the list and the empty-state text from the loaded size: zero favorites
		// shows the text.
		if (wordFavoritesList.size() < 1) {
			setVisibleNoFavoritesText(true);
		} else {
			setVisibleNoFavoritesText(false);
		}

		adapter = new AdjustableModelAdapter<Favorite>(this, wordFavoritesList,
				R.layout.fragment_favorites_item);
		favoritesListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		favoritesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> myAdapter, View myView,
					int myItemInt, long mylng) {
				Intent intent = new Intent(FavoritesActivity.this, ResultActivity.class);
				// get word by position and store in intent
				Favorite favorite = wordFavoritesList.get(myItemInt);
				intent.putExtra(ResultActivity.PARAM_IS_FAVORITE, true);
				intent.putExtra(ResultActivity.PARAM_FAVORITE, favorite);

				// Start the activity
				startActivity(intent);
			}
		});
	}

	private void setVisibleNoFavoritesText(boolean isVisible) {
		if (isVisible) {
			favoritesListView.setVisibility(View.INVISIBLE);
			noFavoritesTextView.setVisibility(View.VISIBLE);
		} else {
			favoritesListView.setVisibility(View.VISIBLE);
			noFavoritesTextView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing and nulling the list is why updateSearch checks wordFavoritesList for null
		// before using it.
		this.adapter = null;
		this.wordFavoritesList.clear();
		this.wordFavoritesList = null;
		this.favoritesListView = null;

		super.onDestroy();
	}

	private List<Favorite> getFavoritesList() {
		return favoritesData.getFavoritesList(this);
	}
	
	@Override
	public void onFavorites() {
		// The scroll position is captured before the reload, so setSelection can return the user
		// to the same row afterwards.
		scrolly = favoritesListView.getFirstVisiblePosition();
		updateWordsList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu, R.menu.favorite_menu);
	}

	protected void updateWordsList() {
		// A snapshot is built on the calling thread, and the adapter's list is changed only inside
		// the UI-thread runnable.
		final List<Favorite> newList = new ArrayList<Favorite>();
		newList.addAll(getFavoritesList());

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				wordFavoritesList.clear();
				wordFavoritesList.addAll(newList);
				if (wordFavoritesList.size() < 1) {
					setVisibleNoFavoritesText(true);
				} else {
					setVisibleNoFavoritesText(false);
				}
				newList.clear();
				adapter.notifyDataSetChanged();
				// Restores the row saved by onFavorites; it is 0 on the first load.
				favoritesListView.setSelection(scrolly);
				setVisibleProgress(false);
			}
		});
	}

	@Override
	public void updateSearch(final String query) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setVisibleProgress(true);
			}
		});
		final List<Favorite> newList = new ArrayList<Favorite>();
		newList.addAll(favoritesData.findByPref(this, query));
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (wordFavoritesList != null) {
					wordFavoritesList.clear();
					wordFavoritesList.addAll(newList);
					if (wordFavoritesList.size() < 1) {
						setVisibleNoFavoritesText(true);
					} else {
						setVisibleNoFavoritesText(false);
					}
					newList.clear();
					adapter.notifyDataSetChanged();
					setVisibleProgress(false);
				}
			}
		});
	}

}
