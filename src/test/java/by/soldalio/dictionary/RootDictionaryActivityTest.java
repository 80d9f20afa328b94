/*
 * Runs the dictionary's main screen under Robolectric, with a new RootDictionaryActivity from
 * Launcher.start before each test. The tests follow a user from the letter grid to the search box,
 * the word list and ResultActivity. They then check back navigation, recreating the screen, a
 * search that outlives its screen, and the adapter's rows for words not yet loaded. The helpers at
 * the end find views by id, or by their text, so the assertions compare what the screen shows.
 */
package by.soldalio.dictionary;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import by.soldalio.dictionary.adapter.WordModelAdapter;
import by.soldalio.dictionary.fragment.DictionaryFragment;
import by.soldalio.dictionary.model.dao.Word;
import by.soldalio.dictionary.service.db.BaseService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tafsir.mimpi.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RootDictionaryActivityTest {

	private RootDictionaryActivity root;

	@Before
	public void startTheApp() throws Exception {
		root = (RootDictionaryActivity) Launcher.start();
	}

	@Test
	public void theGridShowsTheLettersFiveToARowAndATapShowsTheLettersWords() throws Exception {
		ViewGroup grid = (ViewGroup) root.findViewById(R.id.dictionaryLinearLayout);
		// Twenty-six letters at five a row need six rows: A to Y fill five, and Z starts the
		// sixth, which is padded to five cells; the padding is checked through its last cell only.
		assertEquals(6, grid.getChildCount());
		assertEquals(Arrays.asList("A", "B", "C", "D", "E"), texts((ViewGroup) grid.getChildAt(0)));
		ViewGroup lastRow = (ViewGroup) grid.getChildAt(5);
		assertEquals("Z", ((TextView) lastRow.getChildAt(0)).getText().toString());
		assertEquals(5, lastRow.getChildCount());
		assertEquals(View.INVISIBLE, lastRow.getChildAt(4).getVisibility());

		// A tap on a letter types that letter into the search box, so the list shows the words
		// starting with K.
		cell(grid, "K").performClick();
		assertEquals("K", root.getSearchView().getQuery().toString());
		assertEquals(Arrays.asList("Kafé", "Kapal", "Kucing", "Kuda"), names(Launcher.wordList(root)));
	}

	@Test
	public void lettersWithoutWordsAreGreyedAndNotClickable() {
		ViewGroup grid = (ViewGroup) root.findViewById(R.id.dictionaryLinearLayout);
		// Only letters with no words in the test data are named here; each must refuse clicks.
		for (String name : new String[]{"F", "Q", "V", "X", "Y", "Z"}) {
			assertFalse(name, cell(grid, name).isClickable());
		}
		assertTrue(cell(grid, "A").isClickable());
		// Greyed cells reuse the colour of the button_pressed drawable, so the test reads that
		// colour instead of hard-coding it.
		int grey = ((ColorDrawable) root.getResources().getDrawable(R.drawable.button_pressed)).getColor();
		assertEquals(grey, ((ColorDrawable) cell(grid, "F").getBackground()).getColor());
		assertTrue(grey != ((ColorDrawable) cell(grid, "A").getBackground()).getColor());
	}

	@Test
	public void typingAPrefixShowsItsWordsIgnoringCaseAndDiacritics() throws Exception {
		assertEquals(Arrays.asList("Kucing", "Kuda"), names(Launcher.search(root, "ku")));
		// "KAFE" finds "Kafé", so the match ignores both case and the accent.
		assertEquals(Arrays.asList("Kafé"), names(Launcher.search(root, "KAFE")));
	}

	@Test
	public void anEmptyQueryOrBackReturnsToTheGridAndBackOnTheGridClosesTheApp() throws Exception {
		Launcher.search(root, "ku");
		// Clearing the text is the "empty query" case; idle lets the posted fragment swap run
		// before content() is read.
		searchBox().setText("");
		Launcher.idle();
		assertTrue(content() instanceof DictionaryFragment);

		Launcher.search(root, "ku");
		root.onBackPressed();
		Launcher.idle();
		assertTrue(content() instanceof DictionaryFragment);
		// Back from the results also clears the query, and the activity stays open.
		assertEquals("", root.getSearchView().getQuery().toString());
		assertFalse(root.isFinishing());

		root.onBackPressed();
		assertTrue(root.isFinishing());
	}

	@Test
	public void theKeyboardsSearchActionWithOneMatchOpensTheWord() throws Exception {
		Launcher.search(root, "ku");
		// "ku" matches two words, so the search action must start nothing.
		searchBox().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(shadowOf(root).getNextStartedActivity());

		Launcher.search(root, "kucing");
		searchBox().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// With the single match "kucing", the same action opens ResultActivity, titled with the
		// word's name.
		ResultActivity result = (ResultActivity) Launcher.next();
		assertEquals("Kucing", result.getSupportActionBar().getTitle());
	}

	@Test
	public void aRecreatedScreenSearchesTheLastQueryAgain() throws Exception {
		// A second screen, built from the first one's intent, so that recreate() acts on a
		// controller this test owns.
		ActivityController<RootDictionaryActivity> screen = Robolectric.buildActivity(RootDictionaryActivity.class,
				root.getIntent()).setup();
		Launcher.search(screen.get(), "ku");
		screen.recreate();
		Launcher.idle();
		// After recreation, the query and its results are both restored.
		assertEquals("ku", screen.get().getSearchView().getQuery().toString());
		assertEquals(Arrays.asList("Kucing", "Kuda"), names(Launcher.wordList(screen.get())));
	}

	@Test
	public void aSearchStillDeliveringWhenTheScreenIsLeftDoesNotCrashTheApp() throws Exception {
		final List<Throwable> crashes = new ArrayList<Throwable>();
		// A crash on the search's own thread would not fail the test, so a default handler
		// collects any uncaught throwable for the assertion below.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		final ReentrantLock database = (ReentrantLock) BaseService.lock;
		ActivityController<RootDictionaryActivity> screen = Robolectric.buildActivity(RootDictionaryActivity.class,
				root.getIntent()).setup();
		// Holding the database lock makes the search started by setText block, so the screen can
		// be destroyed while that search still waits.
		database.lock();
		try {
			((TextView) screen.get().getSearchView().findViewById(R.id.search_src_text)).setText("ku");
			// A queued thread on the held lock shows that the search has reached the database and
			// is blocked there.
			Launcher.await(() -> database.hasQueuedThreads());
			screen.pause().stop().destroy();
		} finally {
			database.unlock();
		}
		// the search has the database once nobody waits for it, and gives it back when it ends
		Launcher.await(() -> !crashes.isEmpty() || !database.hasQueuedThreads() && database.tryLock());
		assertEquals(new ArrayList<Throwable>(), crashes);
		// The successful tryLock above left the lock held by this thread, so it is released here.
		database.unlock();
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@Test
	public void rowsWhoseWordsHaveNotArrivedShowTheStubWordWithoutAStar() {
		Word air = new Word();
		air.setID(1);
		air.setName("Air");
		WordModelAdapter<Word> adapter = new WordModelAdapter<Word>(root, new ArrayList<Word>(Arrays.asList(air)),
				R.layout.fragment_word_item);
		// setCount takes effect only after notifyDataSetChanged, as the two assertions around it
		// show.
		adapter.setCount(3);
		assertEquals(0, adapter.getCount());
		adapter.notifyDataSetChanged();
		assertEquals(3, adapter.getCount());
		ViewGroup parent = new ListView(root);
		// Row 0 has its word, so its star shows; row 2 has none yet, so it gets the stub word and
		// its star is gone.
		assertEquals(View.VISIBLE, adapter.getView(0, null, parent).findViewById(R.id.starLinearLayout).getVisibility());
		assertEquals(View.GONE, adapter.getView(2, null, parent).findViewById(R.id.starLinearLayout).getVisibility());
	}

	private SearchView.SearchAutoComplete searchBox() {
		return (SearchView.SearchAutoComplete) root.getSearchView().findViewById(R.id.search_src_text);
	}

	private Fragment content() {
		return root.getSupportFragmentManager().findFragmentById(R.id.menuContentView);
	}

	// The names on the word list's rows
	static List<String> names(ListView list) {
		// Reads only the child views the ListView has laid out, so rows that are scrolled off are
		// not included.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.wordTextView)).getText().toString());
		}
		return names;
	}

	/**
	 * Returns the first cell, in row order, whose text equals name; an AssertionError makes a
	 * missing letter fail the test.
	 */
	private static TextView cell(ViewGroup grid, String name) {
		for (int row = 0; row < grid.getChildCount(); row++) {
			ViewGroup line = (ViewGroup) grid.getChildAt(row);
			for (int i = 0; i < line.getChildCount(); i++) {
				TextView cell = (TextView) line.getChildAt(i);
				if (cell.getText().toString().equals(name)) {
					return cell;
				}
			}
		}
		throw new AssertionError("no cell " + name);
	}

	private static List<String> texts(ViewGroup row) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++) {
			texts.add(((TextView) row.getChildAt(i)).getText().toString());
		}
		return texts;
	}
}
