package by.soldalio.dictionary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import by.soldalio.dictionary.fragment.WordListFragment;

import by.soldalio.dictionary.dao.sql.db.DataBaseHelper;
import by.soldalio.dictionary.model.FavoritesData;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tafsir.mimpi.R;

import static org.robolectric.Shadows.shadowOf;

// Runs the app under Robolectric as Android would: the manifest's launcher activity, then each activity that is started
public class Launcher {

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	// A fresh install started from the launcher: returns the activity that the launcher activity opens
	public static Activity start() throws Exception {
		// the app's singletons outlive a Robolectric test: start them as a new process would
		Field helper = DataBaseHelper.class.getDeclaredField("sInstance");
		// sInstance is DataBaseHelper's private field. Renaming it makes getDeclaredField throw
		// NoSuchFieldException.
		helper.setAccessible(true);
		helper.set(null, null);
		// Favorites starred in an earlier test would otherwise still show.
		FavoritesData.getInstance().clear(context());
		open(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
		return next();
	}

	// Starts the activity that the manifest resolves the intent to
	public static Activity open(Intent intent) throws Exception {
		// The manifest, not the caller, picks the class. An intent that matches no activity gives
		// a null from resolveActivity, which fails here.
		String name = context().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		// setup() takes the activity through create, start and resume until it is visible.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
				.setup().get();
		idle();
		return activity;
	}

	// Waits for the next activity that the app starts, and starts it
	public static Activity next() throws Exception {
		// getNextStartedActivity consumes the intent, so each started activity is opened only
		// once.
		return open(await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
	}

	// Types the query into the root screen's search box and waits for the word list
	public static ListView search(RootDictionaryActivity root, String query) throws Exception {
		((TextView) root.getSearchView().findViewById(R.id.search_src_text)).setText(query);
		// Setting the text goes through the SearchView's text listener the same way typing does,
		// and the words arrive afterwards, so the list is awaited.
		return wordList(root);
	}

	// Waits until the root screen's word list shows every word found
	public static ListView wordList(final RootDictionaryActivity root) throws Exception {
		return await(() -> {
			Fragment content = root.getSupportFragmentManager().findFragmentById(R.id.menuContentView);
			if (!(content instanceof WordListFragment) || content.getView() == null) {
				return null;
			}
			ListView list = (ListView) content.getView().findViewById(R.id.wordsListView);
			int found = ((WordListFragment) content).words.size();
			// found must be above 0, so a search with no results times out here. Requiring every
			// row to be laid out lets callers tap rows through getChildAt.
			return found > 0 && list.getCount() == found && list.getChildCount() == found ? list : null;
		});
	}

	// From the app's start: searches the word and taps its row
	public static ResultActivity openWord(String name) throws Exception {
		ListView list = search((RootDictionaryActivity) start(), name);
		list.performItemClick(list.getChildAt(0), 0, 0);
		return (ResultActivity) next();
	}

	// Runs the main looper while the app's own threads work, until the value is there (not null, not false)
	public static <T> T await(Callable<T> value) throws Exception {
		// 200 rounds of 50 ms sleep give about 10 seconds of real waiting, while the looper's
		// clock moves 100 ms per round.
		for (int i = 0; i < 200; i++) {
			idle();
			T result = value.call();
			// Boolean.FALSE counts as not ready, so a condition can be written as a boolean
			// lambda.
			if (result != null && !Boolean.FALSE.equals(result)) {
				return result;
			}
			// The sleep gives the app's own threads real time; idle only moves the main looper's
			// clock.
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for the app");
	}

	// Runs what the main looper has, with the frames that lay the screen out
	public static void idle() {
		// This runs the messages and frames that fall due within the next 100 ms of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
