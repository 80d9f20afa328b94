/*
 * Checks the loading screen that copies the bundled database. On first start the database is
 * copied and the root screen opens. A later start finishes at once and leaves the file untouched.
 * A failed copy shows the not-enough-space dialog, whose OK closes the app. The root screen sends
 * the user back to LoadActivity when the database file is gone.
 */
package by.soldalio.dictionary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import by.soldalio.dictionary.dao.sql.db.DataBaseHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import tafsir.mimpi.R;

import static by.soldalio.dictionary.Launcher.await;
import static by.soldalio.dictionary.Launcher.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

	@Test
	public void firstStartCopiesTheDatabaseAndALaterStartGoesStraightOn() throws Exception {
		Activity root = Launcher.start();
		assertTrue(root instanceof RootDictionaryActivity);
		assertTrue(DataBaseHelper.existDatabase(context()));

		File database = new File(DataBaseHelper.DB_PATH, DataBaseHelper.DB_NAME);
		// The file's modification time is kept so the test can show that the second start does not
		// write the file again.
		long copied = database.lastModified();
		// Built directly rather than through Launcher.start, so nothing is reset before this
		// second start.
		LoadActivity again = Robolectric.buildActivity(LoadActivity.class).setup().get();
		assertTrue(again.isFinishing());
		assertTrue(Launcher.next() instanceof RootDictionaryActivity);
		assertEquals(copied, database.lastModified());
	}

	@Test
	public void aFailedCopyShowsTheNotEnoughSpaceDialogWhoseOkClosesTheApp() throws Exception {
		// Sets DB_PATH without copying, so a plain file can block the folder before the copy
		// starts.
		DataBaseHelper.initPath(context());
		// a file where the databases folder should be: the copy can't write
		new File(DataBaseHelper.DB_PATH).getParentFile().mkdirs();
		new File(DataBaseHelper.DB_PATH).createNewFile();

		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// The dialog only appears after the copy has failed, so await polls until one exists.
		AlertDialog dialog = await(() -> (AlertDialog) ShadowAlertDialog.getLatestDialog());
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		assertEquals(context().getString(R.string.not_enough_free_space_message), message.getText().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launcher.idle();
		assertTrue(load.isFinishing());
		// The failed copy leaves no database behind.
		assertFalse(DataBaseHelper.existDatabase(context()));
	}

	@Test
	public void theRootScreenSendsTheUserBackWhenTheDatabaseIsGone() throws Exception {
		RootDictionaryActivity root = (RootDictionaryActivity) Launcher.start();
		new File(DataBaseHelper.DB_PATH, DataBaseHelper.DB_NAME).delete();

		// Even an empty query makes the root screen notice the missing file; it finishes and
		// starts LoadActivity.
		root.addQuery("");
		assertTrue(root.isFinishing());
		assertTrue(Launcher.next() instanceof LoadActivity);
	}
}
