/*
 * Drives the favorites screen through the running app. Words are starred in the root screen's
 * list, and the favorites activity is opened from the menu. The tests check its sorted rows, the
 * tap through to the word screen and unstarring. They also check the prefix filter and the empty
 * message. Each test begins with Launcher.start, which clears the stored favorites.
 */
package by.soldalio.dictionary;

import android.view.View;
import android.widget.ListView;

import by.soldalio.dictionary.model.FavoritesData;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tafsir.mimpi.R;

import static by.soldalio.dictionary.Launcher.await;
import static by.soldalio.dictionary.Launcher.context;
import static by.soldalio.dictionary.RootDictionaryActivityTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	@Test
	public void starredWordsAreListedSortedOpenOnTapAndDropWhenUnstarred() throws Exception {
		RootDictionaryActivity root = (RootDictionaryActivity) Launcher.start();
		ListView words = Launcher.search(root, "ku");
		// Kuda (row 1) is starred before Kucing (row 0), yet the favorites list shows Kucing
		// first, so it is sorted by name, not by starring order.
		star(words, 1);
		star(words, 0);
		assertTrue(FavoritesData.getInstance().isFavorite("Kucing"));

		shadowOf(root).clickMenuItem(R.id.action_favorites);
		FavoritesActivity favorites = (FavoritesActivity) Launcher.next();
		ListView list = rows(favorites, 2);
		assertEquals(Arrays.asList("Kucing", "Kuda"), names(list));

		// Row 1 is Kuda; the click opens a ResultActivity titled with that word.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("Kuda", ((ResultActivity) Launcher.next()).getSupportActionBar().getTitle());

		// Unstarring row 0, Kucing, on the favorites screen itself drops it from the list, leaving
		// only Kuda.
		star(list, 0);
		assertEquals(Arrays.asList("Kuda"), names(rows(favorites, 1)));
	}

	@Test
	public void theFilterKeepsFavouritesByPrefixAndSaysWhenThereAreNone() throws Exception {
		RootDictionaryActivity root = (RootDictionaryActivity) Launcher.start();
		shadowOf(root).clickMenuItem(R.id.action_favorites);
		FavoritesActivity favorites = (FavoritesActivity) Launcher.next();
		// With no favorites, the empty message shows and the progress bar is hidden once loading
		// ends.
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.noFavoritesTextView).getVisibility());
		assertEquals(View.INVISIBLE, favorites.findViewById(R.id.favoritesLoadProgressBar).getVisibility());

		FavoritesData.getInstance().add(context(), "Kucing", 28);
		FavoritesData.getInstance().add(context(), "Air", 1);
		// The filter keeps favorites whose names start with the query in any case: "KUC" keeps
		// Kucing and drops Air.
		favorites.getSearchView().setQuery("KUC", false);
		assertEquals(Arrays.asList("Kucing"), names(rows(favorites, 1)));
		assertEquals(View.INVISIBLE, favorites.findViewById(R.id.noFavoritesTextView).getVisibility());

		favorites.getSearchView().setQuery("z", false);
		// Lets the filter for "z" run before the visibilities are read; no favorite starts with z,
		// so the list hides and the empty message shows.
		Launcher.idle();
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.noFavoritesTextView).getVisibility());
		assertEquals(View.INVISIBLE, favorites.findViewById(R.id.favoritesListView).getVisibility());
	}

	private static void star(ListView list, int row) {
		// The star is a view inside the row; clicking it toggles the favorite, and idle lets the
		// screen react.
		list.getChildAt(row).findViewById(R.id.starLinearLayout).performClick();
		Launcher.idle();
	}

	private static ListView rows(FavoritesActivity favorites, final int count) throws Exception {
		final ListView list = (ListView) favorites.findViewById(R.id.favoritesListView);
		// The list fills in after loading, so await polls until it has exactly count child rows.
		return await(() -> list.getChildCount() == count ? list : null);
	}
}
