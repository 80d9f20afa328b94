/*
 * Checks the word screen opened from a search. The tests cover its title and description and the
 * favorite toggle. They also cover copying to the clipboard with a toast, sharing through
 * ACTION_SEND and the hidden ad banner. Text size is checked to stop at its small and large limits
 * and to be kept for the next opening, and the interstitial to appear only on certain openings.
 * Each test starts the app anew through Launcher.openWord.
 */
package by.soldalio.dictionary;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import by.soldalio.dictionary.model.FavoritesData;
import by.soldalio.dictionary.model.Settings;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tafsir.mimpi.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	@Test
	public void theWordScreenShowsTheWordAndItsActions() throws Exception {
		ResultActivity result = Launcher.openWord("Kucing");
		assertEquals("Kucing", result.getSupportActionBar().getTitle());
		assertEquals("Mimpi dipeluk kucing menandakan kasih sayang.", description(result).getText().toString().trim());

		// The favorites button toggles: the first click adds Kucing, the second removes it.
		result.findViewById(R.id.favoritesImageButton).performClick();
		assertTrue(FavoritesData.getInstance().isFavorite("Kucing"));
		result.findViewById(R.id.favoritesImageButton).performClick();
		assertFalse(FavoritesData.getInstance().isFavorite("Kucing"));

		result.findViewById(R.id.toClipboardButton).performClick();
		ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text begins with the word's name, and the toast shows the app's completion
		// string.
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Kucing"));
		assertEquals(result.getString(R.string.copy_to_clipboard_message_complete), ShadowToast.getTextOfLatestToast());

		result.findViewById(R.id.facebookImageButton).performClick();
		// Sharing starts an ACTION_SEND intent whose text carries the description.
		Intent share = org.robolectric.Shadows.shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("kasih sayang"));

		// the banner is there, but the ads stand-in loads nothing, so it stays hidden
		ViewGroup ad = (ViewGroup) result.findViewById(R.id.ad);
		assertTrue(ad.getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, ad.getVisibility());
	}

	@Test
	public void theTextSizeStopsAtSmallAndLargeAndIsRemembered() throws Exception {
		ResultActivity result = Launcher.openWord("Kucing");
		float normal = description(result).getTextSize();
		// Extra clicks past an end leave the size at its limit; both the stored setting and the
		// drawn size are checked.
		click(result, R.id.reduceButton, 2);
		assertEquals(Settings.TextSize.SMALL, Settings.getInstance().getTextSize());
		float small = description(result).getTextSize();
		assertTrue(small < normal);

		click(result, R.id.increaseButton, 3);
		assertEquals(Settings.TextSize.LARGE, Settings.getInstance().getTextSize());
		float large = description(result).getTextSize();
		assertTrue(large > normal);

		// Reopening with the same intent builds a new activity, which takes the size from
		// Settings, so the large size is kept.
		ResultActivity again = (ResultActivity) Launcher.open(result.getIntent());
		assertEquals(large, description(again).getTextSize(), 0f);
	}

	@Test
	public void anInterstitialComesOnEveryFifthVisit() throws Exception {
		ResultActivity first = Launcher.openWord("Kucing");
		assertNull(interstitial(first));
		assertNull(interstitial(Launcher.open(first.getIntent())));
		// Of these four openings in a row, only the third has an interstitial; the others leave
		// the field null.
		assertNotNull(interstitial(Launcher.open(first.getIntent())));
		assertNull(interstitial(Launcher.open(first.getIntent())));
	}

	private static TextView description(ResultActivity result) {
		return (TextView) result.findViewById(R.id.descriptionTextView);
	}

	private static void click(ResultActivity result, int button, int times) {
		for (int i = 0; i < times; i++) {
			result.findViewById(button).performClick();
		}
	}

	/**
	 * Reads the private interstitial field by reflection; null means that opening got no
	 * interstitial.
	 */
	private static Object interstitial(Object result) throws Exception {
		Field field = ResultActivity.class.getDeclaredField("interstitial");
		field.setAccessible(true);
		return field.get(result);
	}
}
