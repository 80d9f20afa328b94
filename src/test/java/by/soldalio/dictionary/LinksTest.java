package by.soldalio.dictionary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import tafsir.mimpi.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// real text layout, so that a tap finds the link under it
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

	@Test
	public void aWordLinkOpensTheWordAndATextsLinkOpensItsParagraphs() throws Exception {
		ResultActivity banjir = Launcher.openWord("Banjir");
		// "Air" is a link inside Banjir's description; the tap starts a new ResultActivity for
		// that word.
		tap(banjir, "Air");
		ResultActivity air = (ResultActivity) Launcher.next();
		assertEquals("Air", air.getSupportActionBar().getTitle());

		// The link names chapter 1 with positions 1 and 2, so the dialog holds just those two
		// numbered paragraphs, separated by a blank line.
		tap(air, "Primbon 1:1,2");
		AnotherActivity texts = (AnotherActivity) Launcher.next();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Primbon tentang air", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
		assertEquals("1. Air yang jernih adalah tanda hati yang bersih.\n\n"
				+ "2. Air yang mengalir adalah tanda rezeki yang tidak putus.", paragraphs(dialog));

		// OK closes the dialog and also finishes AnotherActivity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launcher.idle();
		assertTrue(texts.isFinishing());
	}

	@Test
	public void withoutPositionsTheDialogShowsTheWholeChapterAndBackClosesIt() throws Exception {
		Launcher.start();
		// positions is empty, so the dialog takes the whole chapter and its title is the chapter
		// name with its number.
		AnotherActivity texts = (AnotherActivity) Launcher.open(new Intent(Intent.ACTION_VIEW,
				Uri.parse("tafsirmimpi://texts?chapter=Primbon&chapter_num=1&positions=&rword=air")));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Primbon 1", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
		assertTrue(paragraphs(dialog).startsWith("1. Air yang jernih"));
		assertTrue(paragraphs(dialog).contains("4. Air yang keruh"));

		// The back key on the dialog finishes the activity too, without any button.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(texts.isFinishing());
	}

	private static String paragraphs(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(R.id.textView1)).getText().toString().trim();
	}

	// A finger on the link's text in the description, as LinkMovementMethod sees it
	private static void tap(ResultActivity result, String link) {
		TextView description = (TextView) result.findViewById(R.id.descriptionTextView);
		// The +1 puts the tap one character into the link so it lands inside the link's span; if
		// the text were missing, indexOf gives -1 and the tap lands on offset 0.
		int offset = description.getText().toString().indexOf(link) + 1;
		Layout layout = description.getLayout();
		int line = layout.getLineForOffset(offset);
		// Layout positions are relative to the text area; adding the total padding turns them into
		// the view coordinates that dispatchTouchEvent expects.
		float x = layout.getPrimaryHorizontal(offset) + description.getTotalPaddingLeft();
		// The vertical middle of the line: a line from 40 to 80 gives y = 60 before padding.
		float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + description.getTotalPaddingTop();
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point form a tap, which LinkMovementMethod acts on at
		// ACTION_UP.
		description.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		description.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}
}
